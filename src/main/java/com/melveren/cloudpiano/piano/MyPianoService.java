/*
 * Android service that keeps the piano connection over Wi-Fi (WifiWrapper) and BLE (BleWrapper)
 * and runs MIDI playback, MIDI recording and firmware upload on top of it. onCreate must run
 * first: it builds the play and record sequencers around the shared myNetMidiDevice, starts the
 * worker threads and wires up both connectors. Bytes from the Wi-Fi uiReader or the BLE
 * uiGotNotification are routed by the flags isNotify, isManagePiano, isReceive and isUpdateRun.
 * They go to bindHandler, to the original queue drained by ReceiveThread for config replies, to
 * upList drained by UpDataThread for the upload, or to the bytes queue that midiResolveThread
 * turns into recorded MIDI. Playback walks the list by index current, and handler message 2
 * advances it according to playMode.
 */
package com.melveren.cloudpiano.piano;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.handdevice.HandDeviceCallBack;
import com.melveren.cloudpiano.pay.MD5Util;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MidiDownThread;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoCallBack;
import com.melveren.cloudpiano.utils.StringUtils;
import com.melveren.cloudpiano.utils.Ymode;
import com.melveren.connect.BleWrapper;
import com.melveren.connect.BleWrapperUiCallbacks;
import com.melveren.connect.MyDevice;
import com.melveren.connect.wifi.WifiWrapper;
import com.melveren.connect.wifi.WifiWrapperUiCallbacks;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.selronia.javax.sound.midi.InvalidMidiDataException;
import jp.selronia.javax.sound.midi.MidiSystem;
import jp.selronia.javax.sound.midi.MidiUnavailableException;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.Sequencer;
import jp.selronia.javax.sound.midi.ShortMessage;
import jp.selronia.javax.sound.midi.impl.SequencerImpl;

/**
 * 维护钢琴的连接，消息处理的服务
 *
 */
public class MyPianoService extends Service {
    private String TAG = "save";

    
    /**
     * Handed to every bound client by onBind. Its getters read the service's fields at call time,
     * so clients share the very sequencers, net MIDI device, download thread and Wi-Fi connector
     * that onCreate assigned, not copies of them.
     */
    public class MyBinder extends Binder {
        public Sequencer getPlaySequencer() {
            return MyPianoService.this.playSequencer;
        }

        public Sequencer getRecordSequencer() {
            return MyPianoService.this.recordSequencer;
        }

        public MyNetMidiDevice getMyNetMidiDevice() {
            return MyPianoService.this.myNetMidiDevice;
        }

        public MidiDownThread getMidiDownThread() {
            return MyPianoService.this.midiDownThread;
        }

        public WifiWrapper getPianoConnector() {
            return MyPianoService.this.pianoConnector;
        }

        /**
         * Returns the static value that onCreate computes once with getIp.
         */
        public String getLocalIp() {
            return localIp;
        }

        public MyPianoService getMyPianoService() {
            return MyPianoService.this;
        }
    }

    private MyBinder binder = new MyBinder();
     MyApplication application;
    /**
     * One instance serves the play sequencer, the record transmitter, Wi-Fi writes and BLE writes;
     * setSendMode and setBle pick which transport its writes use.
     */
    public MyNetMidiDevice myNetMidiDevice = new MyNetMidiDevice();// 通信与录制回放网路数据的device
    /**
     * When isManagePiano is set, incoming piano data goes here as message what 5 or 6 instead of
     * into the recording or config queues.
     */
    private Handler bindHandler;//绑定service 的handler
    /**
     * Shared by setListType and startRecoder; on first recorded packet the value "midi" fixes time
     * at 2000 instead of measuring it.
     */
    private  String type;//开始录制的类型
    private PowerManager.WakeLock wakeLock;// 唤醒锁

    /**
     * Prepares or ends a firmware upload. isManagePiano is cleared so readers stop diverting data
     * to bindHandler and single-byte replies can reach upList. upDataThread.clear() resets the
     * transfer so the next 0x43 reply sends the header again. upDataThread is created in onCreate,
     * so this must be called after it.
     */
    public void setUpdateRun(boolean isUpdateRun, String pName, Handler handler) {
        this.isUpdateRun = isUpdateRun;
        this.isManagePiano = false;
        if (!isUpdateRun) {
            if (mBleWrapper != null) {
                mBleWrapper.setisUpdate(false);
            }
        }
        this.pName = pName;
        this.upHandler = handler;
        upDataThread.clear();
    }

    /**
     * Order matters here: the wake lock exists before the sequencers receive it, the net device is
     * opened and registered before the sequencers are bound to it, and Wi-Fi callbacks are set
     * before the first search so found devices reach uiDeviceFound.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "");
        application = MyApplication.newInstance();
        // 唤醒锁
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock, passed to both sequencers below.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mywakelock");
        try {
            // 设置通信与回放device
            myNetMidiDevice.setHandler(handler);
            myNetMidiDevice.close();
            myNetMidiDevice.open();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MidiSystem.addMidiDevice(myNetMidiDevice);
        try {
            // Both sequencers come from the same factory call and are cast to SequencerImpl; only
            // the play one is bound to myNetMidiDevice, and mode strings tell them apart.
            playSequencer = (SequencerImpl) MidiSystem.getSequencer();
            recordSequencer = (SequencerImpl) MidiSystem.getSequencer();
            playSequencer.setMyNetMidiDevice(myNetMidiDevice);
            playSequencer.setMode("play");
            recordSequencer.setMode("recoder");
            playSequencer.open();
            recordSequencer.open();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
        }
        playSequencer.setWakeLock(wakeLock);
        recordSequencer.setWakeLock(wakeLock);
        // Threads are created only when their field is still null, so a second onCreate path does
        // not start duplicates.
        if (midiDownThread == null) {
            Log.e(TAG, "");
            midiDownThread = new MidiDownThread();
        }
        midiDownThread.open();
        if (midiResolveThread == null) {
            Log.e(TAG, "");
            // The resolver gets the same bytes queue that the Wi-Fi and BLE readers fill during
            // recording, and the net device's transmitter as its output.
            midiResolveThread = new MidiResolveThread(bytes);
            try {
                Log.e("saver", "midiResolveThread.setRecordTransmitter");
                midiResolveThread.setRecordTransmitter(this.myNetMidiDevice.getTransmitter());
            } catch (MidiUnavailableException e) {
                e.printStackTrace();
            }

            midiResolveThread.start();
        }
        // ReceiveThread drains the original queue into config records for pianoCallBack.
        if (receiveThread == null) {
            receiveThread = new ReceiveThread();
            receiveThread.open();
            receiveThread.start();
        }

        // UpDataThread drains upList and drives the firmware upload.
        if (upDataThread == null) {
            upDataThread = new UpDataThread();
            upDataThread.open();
            upDataThread.start();
        }

        //WiFi 模块
        myNetMidiDevice.setPianoConnector(pianoConnector);
        pianoConfigManager.setPianoConnector(pianoConnector);
        myNetMidiDevice.setPianoConfigManager(pianoConfigManager);
        pianoConnector.setUiCallbacks(wifiWrapperUiCallbacks);
        searchWifiDevices();
        localIp = getIp();

        // 开启钢琴配置监听
        pianoConfigManager.startThread();

        // 开启桌面歌曲文件保存监听
        playSave.OpenSave();
        // initBle must run before any BLE method; mBleWrapper stays null until then.
        initBroadCaster();       //初始化广播
        initBle();              //初始化蓝牙模块


        //打开就要发送命令
        pianoConnector.sendSearchCmd();
    }

    //用于截取数据
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * 连接钢琴
     *
     * @param device 需要连接的钢琴
     */
    public void connectDevice(MyDevice device) {
        pianoConnector.disWifiConnect();//断开wifi
        if (application.isConnectBLE()) {
            DisBLE();   //断开蓝牙
        } else {
            String ip = device.getIp();//获取WiFi
            if (TextUtils.isEmpty(ip)) {
                return;
            }
            if (!ip.equals("0.0.0.0")) {
                pianoConnector.reConnectPiano(ip);
            }
            if (myNetMidiDevice != null) {
                myNetMidiDevice.setSendMode("wifi");//netMidi设置连接方式为wifi
            }
            application.setUseConnecttion("wifi");
        }
    }

    /**
     * 初始化Wifi/获取Wifi设备列表
     *
     * @param wifiSearchCallback 回调
     */
    public void searchWifiDevices(HandDeviceCallBack wifiSearchCallback) {
        // The callback is kept so uiDeviceFound can pass every later search result to it.
        this.wifiSearchCallback = wifiSearchCallback;
        searchWifiDevices();
    }

    private void searchWifiDevices() {
        // Broadcasts "action_phone" before starting the search and sending the search command.
        sendBroadcast(new Intent("action_phone"));//接受本地广播 启动handlerReceive
        pianoConnector.startSearchPiano();
        pianoConnector.sendSearchCmd();
    }

    /**
     * 连接Wifi
     *
     * @param wifiDevice       设备信息
     * @param wifiConnCallback 回调
     */
    public void connectDevice(MyDevice wifiDevice, HandDeviceCallBack wifiConnCallback) {
        // Stored so uiDeviceConnected can report success against this device.
        this.wifiConnCallback = wifiConnCallback;
        this.wifiDevice = wifiDevice;
        connectDevice(wifiDevice);
    }

    /**
     * 断开Wifi
     */
    public void disconnectDevice() {
        // Resets both transport labels to the string "null" before closing the socket, so no write
        // is routed to Wi-Fi afterwards.
        application.setUseConnecttion("null");
        myNetMidiDevice.setSendMode("null");
        pianoConnector.disWifiConnect();
    }

    private HandDeviceCallBack wifiSearchCallback;
    private HandDeviceCallBack wifiConnCallback;
    private MyDevice wifiDevice;
    private WifiWrapper pianoConnector = new WifiWrapper();
    private WifiWrapperUiCallbacks wifiWrapperUiCallbacks = new WifiWrapperUiCallbacks() {
        @Override
        public void uiDeviceFound(List<MyDevice> mydeviceList) {//发现wifi钢琴
            application.setWifiList(mydeviceList);

            autoConnectTeacherPiano(mydeviceList);
            for (MyDevice myDevice : mydeviceList) {
                if (myDevice.getIp().equals(SharedPreferencesUtils.getString("WIFI_IP"))) {
                    if (!application.isConnectWifi) {
                        connectDevice(myDevice);
                    }
                }
            }
            if (wifiSearchCallback != null) {
                wifiSearchCallback.seachedDevice(mydeviceList);
            }
        }

        @Override
        public void uiDeviceConnected(String ip) {
            application.setConnectWifi(true);//是否连接Wifi
            if (wifiConnCallback != null) {
                wifiConnCallback.connectDevice(wifiDevice, true);
            }
            sendBroadcast(new Intent(ActionUtils.ACTION_CONNECT_UP_DEVICE));
            SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", ip);
            EventBus.getDefault().post(EventConstat.UPDATE_CONNECT_STATUS);
            DeviceConnectStatus deviceConnectStatus = new DeviceConnectStatus();
            deviceConnectStatus.wifiConnectStatus = true;
            deviceConnectStatus.connectStatus = true;
            EventBus.getDefault().postSticky(deviceConnectStatus);
        }

        @Override
        public void uiDeviceDisconnected(String ip) {
            MyApplication.newInstance().setConnectWifi(false);
            if (ip != null)
                SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", "");
            //连接失败
            DeviceConnectStatus deviceConnectStatus = new DeviceConnectStatus();
            deviceConnectStatus.wifiConnectStatus = false;
            deviceConnectStatus.connectStatus = false;
            EventBus.getDefault().postSticky(deviceConnectStatus);
            EventBus.getDefault().post(EventConstat.UPDATE_CONNECT_STATUS);

        }

        @Override
        public void uiSuccessfulWrite(byte[] writes) {
            Log.e("", "WIFI写 " + MD5Util.byteArrayToHexString(writes));
        }

        @Override
        public void uiReader(final byte[] value) {
            Log.e("", "" + MD5Util.byteArrayToHexString(value));
            //接收到的数据为20个byte
            if (value != null && value.length >= 20) {
                String recy = StringUtils.bytesToHexString(value);
                //采用帧检测 如果数据正常则 使用EventBus 发送数据
               if (recy.substring(0, 4).equals("9099") && recy.substring(24, 30).equals("")) {
                   EventBus.getDefault().post(new BusEvent("Wifi",recy));
                } else if (recy.substring(0, 4).equals("9099") && recy.substring(24, 30).equals("")) {
                    EventBus.getDefault().post(new BusEvent("Wifi",recy));
                } else if (recy.substring(0, 4).equals("9099") && recy.substring(24, 30).equals("")) {
                    EventBus.getDefault().post(new BusEvent("Wifi",recy));
                } else if (recy.substring(0, 4).equals("9099") && recy.substring(24, 30).equals("")) {
                    EventBus.getDefault().post(new BusEvent("Wifi",recy));
                }
            }
            // 用于钢琴配置部分的数据回调
            if (isNotify)//是否需要回调数据
            {
                // While configuring, the reader bypasses the queues. In bind mode the whole
                // reading goes out as what 6. Otherwise each 20-byte frame is checked and its
                // 8-byte payload at offset 12 is sent as what 5.
                if (isManagePiano) {
                    // 是否正在配置钢琴
                    //接收到的数据发送到presenter中
                    if (bindHandler != null) {
                        Message msg = Message.obtain();
                        if (isBinder) {
                            msg.what = 6;
                            msg.obj = value;
                            bindHandler.sendMessage(msg);
                        } else {
                            msg.what = 5;
                            // Integer division drops a trailing partial frame: a 45-byte reading
                            // yields frames at 0 and 20, and the last 5 bytes are ignored.
                            for (int i = 0; i < value.length / 20; i++) {
                                byte[] datas = subBytes(value, 0 + i * 20, 20);
                                String hex = StringUtils.bytesToHexString(datas);
                                if (hex.substring(0, 4).equals("9099") && hex.substring(24, 30).equals("")) {
                                    msg.obj = subBytes(datas, 12, 8);
                                    bindHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                } else {
                    if (value != null) {
                        if (isReceive) {//是否接收数据
                            // During an upload, a reading shorter than 20 bytes is a one-byte
                            // reply; only value[0] is queued. The lock on upList is the one
                            // UpDataThread holds while draining.
                            if (isUpdateRun && value.length < 20) {
                                synchronized (upList) {
                                    upList.add(value[0]);
                                }
                            } else {
                                // Otherwise the 8 payload bytes of each "9099" frame are appended
                                // to original, so one 20-byte frame gives ReceiveThread exactly
                                // one 8-byte record.
                                for (int i = 0; i < value.length / 20; i++) {
                                    byte[] datas = subBytes(value, 0 + i * 20, 20);
                                    String receive = StringUtils.bytesToHexString(datas);
                                    if (receive.substring(0, 4).equals("9099") && !isUpdateRun) {
                                        //获取数据有效字段
                                        synchronized (original) {
                                            for (byte data : subBytes(datas, 12, 8)) {
                                                original.add(data);
                                            }
                                        }
                                    }
                                   
                                }
                            }
                            Log.e("PianoCALL", "original size" + original.size());
                        } else {
                            // receive counts recorded packets since startRecoder. The first packet
                            // sets time: fixed 2000 for type "midi", else the delay from
                            // midiStartTime clamped at 0. Example: recording started at 10000 ms
                            // and the first packet arrived at 10350 ms, so time is 350.
                            if (receive == 0) {
                                if ("midi".equals(type)) {
                                    time = 2000;
                                } else {
                                    firstMsgTime = System.currentTimeMillis();//取到系统时间
                                    time = (int) (firstMsgTime - midiStartTime);
                                    if (time < 0) {
                                        time = 0;
                                    }
                                }
                                logStr += " 第一包midi数据记录时间 ;";
                            }
                            // 发送接受到midi消息
                            EventBus.getDefault().post(EventConstat.RECIVER_MIDI_MESSAGE);
                            // Only frames whose hex starts with "8888" carry recording data; their
                            // 8-byte payload goes to bytes and the resolver is woken, once per
                            // frame.
                            for (int i = 0; i < value.length / 20; i++) {
                                byte[] datas = subBytes(value, 0 + i * 20, 20);
                                String receiveHex = StringUtils.bytesToHexString(datas);
                                if (receiveHex.substring(0, 4).equals("8888")) {
                                    bytes.add(subBytes(datas, 12, 8));
                                    midiResolveThread.startSolve();
                                    receive++;
                                }
                            }
                        }
                    } else {
                        Log.e("data", "valeu null");
                    }
                }
            }
        }
    };

    /**
     * IPs currently being probed by autoConnectTeacherPiano; an entry is removed on that probe's
     * disconnect so a later discovery probes the piano again.
     */
    private HashMap<String, Object> wifidevice = new HashMap<>();
    private BroadcastReceiver findBleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Receiving "action_pad" closes the main Wi-Fi connector.
            if ("action_pad".equals(action)) {
                Log.e("test", "");
                pianoConnector.close();
            }
        }
    };

    /**
     * 为教室钢琴自动连接，之后可以自动接连
     */
    private void autoConnectTeacherPiano(List<MyDevice> mReceDeviceList) {
        // For each IP not yet in wifidevice, a temporary WifiWrapper connects, sends an empty
        // buffer and waits for a reply frame. From that frame it saves data under the device name,
        // then disconnects. Discovery therefore never touches the main connector.
        for (int i = 0; i < mReceDeviceList.size(); i++) {
            final MyDevice myDevice = mReceDeviceList.get(i);
            final String ip = myDevice.getIp();
            if (!wifidevice.containsKey(ip)) {
                wifidevice.put(ip, mReceDeviceList.get(i));
                final WifiWrapper tmpwrapper = new WifiWrapper();
                tmpwrapper.setUiCallbacks(new WifiWrapperUiCallbacks() {
                    @Override
                    public void uiDeviceFound(List<MyDevice> mydeviceListt) {

                    }

                    @Override
                    public void uiDeviceConnected(String pianoIp) {
                        try {
                            // The write runs on its own thread, off the connector's callback
                            // thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    tmpwrapper.sendForPlayMsgBuff(new byte[]{});
                                }
                            }.start();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void uiDeviceDisconnected(String pianoIp) {
                        wifidevice.remove(pianoIp);
                    }

                    @Override
                    public void uiReader(byte[] value) {
                        for (int i = 0; i < value.length / 20; i++) {
                            byte[] data = subBytes(value, 0 + i * 20, 20);
                            String receive = StringUtils.bytesToHexString(data);
                            if (receive.substring(0, 4).equals("9099") && receive.substring(24, 30).equals("")) {
                                // Hex characters 30 to 32 are the single byte at offset 15 of the
                                // frame; it is saved only when non-blank.
                                String ver = receive.substring(30, 32);
                                if (!TextUtils.isEmpty(ver.trim())) {
                                    SharedPreferencesUtils.saveString("" + myDevice.getName(), ver);
                                }
                                Log.e("", "" + ip + "" + ver);
                                tmpwrapper.disWifiConnect();
                            }
                        }

                    }

                    @Override
                    public void uiSuccessfulWrite(byte[] writes) {

                    }

                });
                tmpwrapper.reConnectPiano(ip);
            }

            if (TextUtils.isEmpty(SharedPreferencesUtils.getString(myDevice.getName())) && !wifidevice.containsKey(ip)) {
                wifidevice.put(ip, mReceDeviceList.get(i));
                final WifiWrapper tmpwrapper = new WifiWrapper();
                tmpwrapper.setUiCallbacks(new WifiWrapperUiCallbacks() {
                    @Override
                    public void uiDeviceFound(List<MyDevice> mydeviceListt) {

                    }

                    @Override
                    public void uiDeviceConnected(String pianoIp) {
                        try {
                            new Thread() {
                                @Override
                                public void run() {
                                    tmpwrapper.sendForPlayMsgBuff(new byte[]{});
                                }
                            }.start();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void uiDeviceDisconnected(String pianoIp) {
                        wifidevice.remove(pianoIp);
                    }

                    @Override
                    public void uiReader(byte[] value) {
                        for (int i = 0; i < value.length / 20; i++) {
                            byte[] data = subBytes(value, 0 + i * 20, 20);
                            String receive = StringUtils.bytesToHexString(data);
                            if (receive.substring(0, 4).equals("9099") && receive.substring(24, 30).equals("")) {
                                // Hex characters 30 to 40 are the five bytes at offsets 15 to 19,
                                // converted to ASCII before saving.
                                String name = StringUtils.asciiToString(receive.substring(30, 40));
                                if (!TextUtils.isEmpty(name.trim())) {
                                    SharedPreferencesUtils.saveString(myDevice.getName(), name);
                                }
                                tmpwrapper.disWifiConnect();
                            }
                        }

                    }

                    @Override
                    public void uiSuccessfulWrite(byte[] writes) {

                    }

                });
                tmpwrapper.reConnectPiano(ip);
            }
        }
    }

    /**
     * Paired with UnRegisterReceiver, which onDestroy calls; unregistering a receiver that was
     * never registered throws IllegalArgumentException.
     */
    public void initBroadCaster() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pad");
        registerReceiver(findBleReceiver, filter);
    }

    public void UnRegisterReceiver() {
        unregisterReceiver(findBleReceiver);
    }

    /**
     * Turns Wi-Fi on if it is off, then formats the address int low byte first. Example:
     * 0x0B01A8C0 gives 192.168.1.11.
     */
    private String getIp() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    public static String localIp;
    //设置pianoconnfigmanager回调
    private PianoCallBack pianoCallBack;
    /**
     * Given the Wi-Fi connector in onCreate and started there with startThread.
     */
    private PianoConfigManager pianoConfigManager = new PianoConfigManager();

    /**
     * ReceiveThread hands completed config records to this callback.
     */
    public  void setPianoCallBack(
            PianoCallBack pianoCallBack) {
        this.pianoCallBack = pianoCallBack;
    }

    
    /**
     * Picks the message code used for bindHandler: 6 when true, 5 when false.
     */
    private boolean isBinder = false;//是否bind之后启动

   
    private boolean isManagePiano = false;//是否绑定钢琴（is是否接收到数据）

    /**
     * Only the exact type "bind" sets bind mode; any other value, including null, clears it.
     */
    public void setBinder(boolean isManagePiano, String type) {
        if ("bind".equals(type)) {
            isBinder = true;
        } else {
            isBinder = false;
        }
        this.isManagePiano = isManagePiano;
    }

    /**
     * 跟presentRecoder建立联系的
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.bindHandler = handler;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.e(TAG, "");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "");
        return true;
    }

    
    @Override
    public void onDestroy() {
        Log.e(TAG, "服务-Destroy");
        super.onDestroy();
        pianoConnector.close();
        UnRegisterReceiver();
        close();
    }

    /**
     * Disconnects BLE only when it is connected, and stops the download, resolver and receive
     * threads; each is null-checked.
     */
    public void close() {
        if (midiDownThread != null) {
            midiDownThread.stop();
        }
        //资源回收
        if (mBleWrapper != null) {
            if (mBleWrapper.isConnected()) {
                mBleWrapper.diconnect();
                mBleWrapper.close();
            }
        }
        if (midiResolveThread != null) {
            midiResolveThread.stopThread();
        }
        if (receiveThread != null) {
            receiveThread.close();
        }
    }

    /**
     * 播放部分
     */
    private int current = -1;
    private MidiDownThread midiDownThread;
    private PlaySave playSave = new PlaySave();
    private String playType = "";

    /**
     * 播放的类型
     *
     * @return String
     */
    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    private boolean isseek = false;

    //是否是seek操作
    public void setIsSeek() {
        this.isseek = true;
    }

    /**
     * 播放完成后按播放模式切换下一首，并处理日志消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (list == null) {
                        Log.e(TAG, "list null");
                        break;
                    }
                    if (list.size() == 0) {
                        Log.e(TAG, "list size 0");
                        break;
                    }
                    if (playMode == 0) {
                        current++;
                    } else if (playMode == 2) {
                        Random random = new Random();
                        current = random.nextInt(list.size());
                    }
                    if (current >= list.size() || current < 0) {
                        current = 0;
                    }

                    broadcastUpdatePlay(ActionUtils.ACTION_PLAY_UPDATA, current);
                    String path = list.get(current).getMidiPath();
                    if (!TextUtils.isEmpty(path)) {
                        if (path.startsWith("http")) {
                            if (!TextUtils.isEmpty(path)) {
                                midiDownThread.setPath(path);
                                midiDownThread.start();
                            }
                        } else {
                            //本地
                            playMidiFile(path);
                        }
                    }
                    break;
                // What 3 appends the message text to logStr and broadcasts the whole log.
                case 3: //发送消息的位置
                    logStr += " " + msg.obj + " ";
                    broadcastUpdateMange(ActionUtils.ACTION_Midi_COMPLETE);
                    break;

            }
        }
    };
    /**
     * A finished download plays straight from the stream; a failed one is ignored.
     */
    private MidiDownThread.onDownComplete onDownComplete = new MidiDownThread.onDownComplete() {
        @Override
        public void onSuccess(InputStream io) {
            if (io != null) {
                MyPianoService.this.playMidi(io);
            } else {
                Log.e("Midi", "io null");
            }
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * 播放设备
     */
    public SequencerImpl playSequencer;

    /**
     * Parses the stream into a Sequence, closes it, and attaches handler so the sequencer's
     * end-of-play and log messages come back to handleMessage before start.
     */
    private void playMidi(InputStream io) {
        Sequence sequence;
        try {
            sequence = MidiSystem.getSequence(io);
            io.close();
            playSequencer.setSequence(sequence);
            playSequencer.setHandler(handler);
            playSequencer.start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as playMidi, but for a local file path.
     */
    private void playMidiFile(String path) {
        Sequence sequence;
        FileInputStream io = null;
        try {
            io = new FileInputStream(new File(path));
            sequence = MidiSystem.getSequence(io);
            io.close();
            playSequencer.setSequence(sequence);
            playSequencer.setHandler(handler);
            playSequencer.start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing the playing index again while paused resumes it. Choosing the same index in any
     * other state reloads it from the start. Choosing another index stops the running song first
     * and then loads the new one. Each start, but not a resume, broadcasts ACTION_PLAY_START.
     */
    public void playMidiStart(int pos, String type) {
        if (playSequencer == null) {
            Log.e("ERROR", "mySequencer==null");
            return;
        }
        if (current == pos) {
            if (playSequencer.isRunning() && playSequencer.isPause) {//暂停状态
                // pause状态  start为restart
                playSequencer.restart();//必须是上一次的暂停状态
                Log.e("ERROR", "restart");
            } else {
                playMidiinit(current, type);
                broadcastUpdatePlay(ActionUtils.ACTION_PLAY_START, current);
            }
        } else {
            // 点击其他则播放
            current = pos;
            if (playSequencer.isRunning) {
                playMidiStop();
            }
            playMidiinit(current, type);
            broadcastUpdatePlay(ActionUtils.ACTION_PLAY_START, current);
        }
       }



    /**
     * Returns quietly when current is past the list end. Paths starting with "http", and any type
     * "work", are fetched by the download thread and recorded by playSave. Other non-empty paths
     * are played as local files.
     */
    private void playMidiinit(int current, String type) {
        Log.e("service", "paly:midi size" + list.size());
        if (list.size() == 0 || list.size() <= current) {
            Log.e("list", "null");
            return;
        }
        String url = list.get(current).getMidiPath();
        Log.e("plya", "url" + url);
        // 网络地址下载播放并缓存，本地文件直接播放（与播完切歌时一样按地址分）
        if (String.valueOf(url).startsWith("http") || "work".equals(type)) {
            //播放并缓存
            midiDownThread.setCallBack(onDownComplete);
            midiDownThread.setPath(url);
            midiDownThread.start();
            playSave.addData(list.get(current));
        } else if (!TextUtils.isEmpty(url)) {
            //播放
            playMidiFile(url);
        }

    }

    public void playMidiStop() {
        // The stop broadcast is sent only when something was actually running.
        if (playSequencer != null && playSequencer.isRunning) {
            playSequencer.stop();
            broadcastUpdatePlay(ActionUtils.ACTION_PLAY_STOP, current);
        }
    }

    public void playMidiPause() {
        if (playSequencer != null) {
            // Pause is broadcast whenever the sequencer exists, even if nothing is playing.
            playSequencer.pause();
            broadcastUpdatePlay(ActionUtils.ACTION_PLAY_PAUSE, current);
        } else {
            Log.e("Pause", "in Pause");
        }
    }

    // 0顺序播放，1单曲播放，2随机播放
    public static int playMode;

    public String getType() {
        return type;
    }

    /**
     * Writes the same field that startRecoder sets, so the list type also affects the first-packet
     * timing.
     */
    public void setListType(String type) {
        this.type = type;
    }

    private PlayCallBack callBack;

    public PlayCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(PlayCallBack callBack) {
        this.callBack = callBack;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public interface PlayCallBack {
        void playPosition(int cur);
    }

    public List<SelectionData> getList() {
        return list;
    }

    // 播放列表
    private List<SelectionData> list = new ArrayList<>();

    /**
     * Items are copied into the service's own list. A non-empty list that differs by List.equals
     * is replaced and current is reset to -1; an equal list keeps the current index. Filling an
     * empty list does not reset current.
     */
    public void setList(List<SelectionData> list) {
        Log.e(TAG, "datas" + list.size());
        if (this.list.size() != 0) {
            if (!this.list.equals(list)) {
                Log.e(TAG, "list" + this.list.size());
                this.list.clear();
                for (SelectionData data : list) {
                    this.list.add(data);
                }
                current = -1;
                Log.e("service", "play list  change");
            } else {
                Log.e("service", "play list not change");
            }
        } else {
            for (SelectionData data : list) {
                this.list.add(data);
            }
            Log.e("service", "play list null chang" + this.list.size());
        }

    }

    /**
     * BLE
     */
    // LibsHandDeviceBLE //
    private final static long SCANNING_TIMEOUT = 8 * 1000;
    private static final int ENABLE_BT_REQUEST_ID = 1;
    public BleWrapper mBleWrapper = null;
    private boolean mScanning = false;
    public boolean isConnectBLE;
    private  HandDeviceCallBack searchCallback;
    /**
     * Keyed by address, so repeated advertisements from one device replace its entry instead of
     * adding duplicates.
     */
    private Map<String, MyDevice> mBlueMap = new HashMap<>();
    private List<BluetoothGattService> mBTServices = new ArrayList<>();   //service列表
    private List<BluetoothGattCharacteristic> mCharacteristics = new ArrayList<>(); //characteristic列表
    BluetoothDevice mConnectDevice;

    private  HandDeviceCallBack connCallback;

    private Handler mHandler = new Handler();

    /**
     * When the scan time runs out, scanning stops, the collected devices are reported, and
     * connectDevice(null, false) tells the caller the scan ended without a connection.
     */
    Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (mBleWrapper == null)
                return;
            mBleWrapper.stopScanning();
            if (searchCallback != null) {
                searchCallback.seachedDevice(new ArrayList<>(mBlueMap.values()));
                searchCallback.connectDevice(null, false);
            }
        }
    };

    /**
     * Removes any pending timeout first so a restarted scan has exactly one timer; the delay comes
     * from mBleWrapper.getdeltime().
     */
    private void addScanningTimeout() {
        mHandler.removeCallbacks(timeout);
        mHandler.postDelayed(timeout, mBleWrapper.getdeltime());
    }
    public int msgid;
    private boolean isOneSend;

    private BleWrapperUiCallbacks bleWrapperUiCallbacks = new BleWrapperUiCallbacks() {
        // Wi-Fi wins: if it is already connected, BLE is dropped at once. Otherwise the device
        // name and address are saved, and the name is used as the key when a 0x07 reply arrives.
        // The net device is switched to BLE, and after a 50 ms pause on the callback thread the F0
        // 0F 07 config message is sent.
        @Override
        public void onDeviceReady(BluetoothDevice device) {
            // 如果当前已经连接wifi，则自动断开蓝牙
            if (application.isConnectWifi) {
                DisBLE();
                return;
            }

            //连接成功
            mConnectDevice = device;
            isConnectBLE = true;
            application.setConnectBLE(true);
            application.reSetConnect("");
            broadcastUpdate(ActionUtils.ACTION_CONNECT_DEVICE, device);
            DeviceConnectStatus deviceConnectStatus = new DeviceConnectStatus();
            SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME", device.getName());
            SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES", device.getAddress());
            deviceConnectStatus.connectStatus = true;
            deviceConnectStatus.buleConnectStatus = true;
            EventBus.getDefault().postSticky(deviceConnectStatus);
            if (myNetMidiDevice != null) {
                myNetMidiDevice.setSendMode("");
                myNetMidiDevice.setBle(mBleWrapper);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            myNetMidiDevice.writeConfigMsg((byte) 0xF0, (byte) 0x0f, (byte) 0x07);
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {

        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            application.setUseConnecttion("");
            application.setConnectBLE(true);
            if (connCallback != null) {
                connCallback.connectDevice(new MyDevice(device, -90), true);
            }
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            isConnectBLE = false;
            application.setConnectBLE(false);
            application.reSetConnect(ActionUtils.BLUE_CONNECT);
            myNetMidiDevice.setSendMode(ActionUtils.NONE_CONNECT);
            myNetMidiDevice.setBle(null);
            application.setUseConnecttion(ActionUtils.NONE_CONNECT);
            broadcastUpdate(ActionUtils.ACTION_DISCONNECT_DEVICE, device);
            if (connCallback != null) {
                connCallback.disConnectDevice(new MyDevice(device, -90), true);
            }
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {

        }

        @Override
        public void uiDeviceFound(MyDevice device) {
            mBlueMap.put(device.getAddress(), device);
            if (searchCallback!=null){
                searchCallback.seachedDevice(new ArrayList<>(mBlueMap.values()));
            }
        }

        @Override
        public void uiGotNotification(byte[] value) {

            try {
                //设备列表  手机会接收到自己发送的数据
                if(value[0]==(byte)0xF0&&value[1]==(byte)0x0F){

                    if(value[2]==(byte)0x07){
                        byte[] version = {value[3]};
                        EventBus.getDefault().post(new BusEvent("",MD5Util.byteArrayToHexString(value)));
                        SharedPreferencesUtils.saveString(SharedPreferencesUtils.getString("CONECTBLUEDEVICENAME"),MD5Util.byteArrayToHexString(version));
                    }else if(value[2]==(byte)0x02||value[2]==(byte)0x08){
                        EventBus.getDefault().post(new BusEvent("",MD5Util.byteArrayToHexString(value)));
                    }else
                        EventBus.getDefault().post(new BusEvent("",MD5Util.byteArrayToHexString(value)));
                    return;
                }
            }catch (Exception e){

            }
            // Same routing as the Wi-Fi reader, except BLE packets are used whole rather than cut
            // into 20-byte frames. During an upload only value[0] is queued, whatever the length.
            // receive is counted even for an empty packet.
            if (isNotify) {
                if (isManagePiano) {
                    //接收到的数据发送到SettingActivity中
                    if (bindHandler != null) {
                        Message msg = Message.obtain();
                        if (isBinder)
                            msg.what = 6;
                        else msg.what = 5;
                        msg.obj = value;
                        bindHandler.sendMessage(msg);
                    }
                } else {
                    if (value != null) {
                        if (isReceive) {
                            if (isUpdateRun) {
                                synchronized (upList) {
                                    upList.add(value[0]);
                                }
                                Log.e("PianoCALL", "data value:" + value[0]);
                            } else {
                                synchronized (original) {
                                    for (byte data : value) {
                                        original.add(data);
                                    }
                                }
                            }
                        } else {


                            if (receive == 0) {
                                if ("midi".equals(type)) {
                                    time = 2000;
                                } else {
                                    firstMsgTime = System.currentTimeMillis();//取到系统时间
                                    time = (int) (firstMsgTime - midiStartTime);
                                }
                                logStr += " 第一包midi数据记录时间 ;";
                            }
                            Log.e("saver", "" + bytes.size() + "" + value.length);
                            if (value.length > 0) {
                                bytes.add(value);
                                midiResolveThread.startSolve();
                            }
                            receive++;
                            EventBus.getDefault().post(EventConstat.RECIVER_MIDI_MESSAGE);
                        }
                    } else {
                        Log.e("data", "valeu null");
                    }
                }
            }
        }

        @Override
        public void uiSuccessfulWrite(byte[] writes) {
            Log.e("", "钢琴指令写成功 " + MD5Util.byteArrayToHexString(writes));
        }

        @Override
        public void onError(BluetoothDevice device, String errorMessage, int errorCode) {
            Log.e("", "蓝牙使用异常：" + errorMessage + " code:" + errorCode);
        }
    };

    private void initBle() {
        // Creates the wrapper with this service's callbacks; all BLE events come back through
        // bleWrapperUiCallbacks.
        mBleWrapper = new BleWrapper(this, bleWrapperUiCallbacks);
        mBleWrapper.initialize();       //初始化ble
    }

    /**
     * 连接蓝牙
     *
     * @param device
     * @param connCallback
     */
    public void ConnectBLE(MyDevice device, HandDeviceCallBack connCallback) {
        this.connCallback = connCallback;
        if (device == null) {
            return;
        }
        if (mBleWrapper == null) {
            Log.e("mBleWrapper.initialize", "error");
            return;
        }
        StopScanBLE();
        if (searchCallback != null) {
            searchCallback.seachedDevice(new ArrayList<>(mBlueMap.values()));
        }
        if (mBleWrapper.isConnected() && mConnectDevice != null && mConnectDevice.getAddress().equals(device.getAddress())) {
            if (this.connCallback != null) {
                this.connCallback.connectDevice(device, true);
            }
            return;
        }
        if (mBleWrapper.isConnected()) {
            mBleWrapper.diconnect();
        }
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mBleWrapper.connect(device.getAddress());
    }

    /**
     * 断开蓝牙
     */
    public void DisBLE() {
        // Does nothing but log when BLE is not connected.
        if (mBleWrapper == null)
            return;
        if (mBleWrapper.isConnected()) {
            mBleWrapper.diconnect();
        } else {
            Log.e("servce ", "is disconnected");
        }
    }

    /**
     * 停止扫描蓝牙
     */
    public void StopScanBLE() {
        // Unlike the other BLE methods, this has no null check, so it needs initBle to have run.
        mScanning = false;
        mBleWrapper.stopScanning();
    }

    private void broadcastUpdate(final String action, BluetoothDevice device) {
        // A null device sends no broadcast; otherwise the address and name go as extras.
        if (device == null)
            return;
        final Intent intent = new Intent(action);
        intent.putExtra("address", device.getAddress());
        intent.putExtra("name", device.getName());
        sendBroadcast(intent);
    }

    private void broadcastUpdatePlay(final String action, int current) {
        final Intent intent = new Intent(action);
        intent.putExtra("current", current);
        sendBroadcast(intent);
    }

    private void broadcastUpdateMange(final String action) {
        final Intent intent = new Intent(action);
        // The accumulated logStr goes along as extra "str".
        intent.putExtra("str", logStr);
        sendBroadcast(intent);
    }

    /**
     * 搜索蓝牙设备
     *
     * @param searchCallback
     */
    public void startScanble( HandDeviceCallBack searchCallback) {
        // The device map is cleared even when mBleWrapper is null and no scan starts.
        this.searchCallback = searchCallback;
        mBlueMap.clear();
        if (mBleWrapper == null)
            return;
        mBleWrapper.startScanning();
        addScanningTimeout();
    }

    public void setNotify() {
        // Notifications are switched on only on the first call while BLE is connected. isNotify is
        // set either way, and it gates all data routing in both readers.
        if (mBleWrapper != null && mBleWrapper.isConnected() && !isNotify) {
            mBleWrapper.setNotificationForCharacteristic(true);       //打开通知
        }
        isNotify = true;
        logStr += "";
    }

    //录制部分
    private MidiResolveThread midiResolveThread;
    private ReceiveThread receiveThread;
    /**
     * Holds one 8-byte config record at a time for ReceiveThread.
     */
    private ByteBuffer receivebuffer = ByteBuffer.allocate(200);
    /**
     * Starts true, so before any recording incoming data goes to the config queue; startRecoder
     * turns it off.
     */
    private boolean isReceive = true;
    /**
     * Filled by both readers and drained by ReceiveThread 8 bytes at a time; every access that
     * changes it locks on the list itself.
     */
    private LinkedList<Byte> original = new LinkedList<>();
    /**
     * Config records of five ints each, handed to pianoCallBack.
     */
    private LinkedList<int[]> callDates = new LinkedList<>();
    /**
     * Number of recorded packets since startRecoder; it is zero only before the first packet,
     * which is what triggers the first-packet timing.
     */
    private int receive;
    public String byteStr = "";
    public String midiByteStr = "";
    public String saveStr = "";
    public String errorStr = "";
    // 用于展示记录软件
    private String logStr = "";
    /**
     * Delay in milliseconds from midiStartTime to the first recorded packet, set by the readers.
     */
    public static long time;
    public static long midiStartTime;
    public static long firstMsgTime;

    /**
     * Switches routing from config receive to recording, stores the type, zeroes the packet count
     * and logs, resets the resolver input, and marks midiStartTime as the time base for the first
     * packet.
     */
    public void startRecoder(String type) {
        if (this.isReceive) {
            stopReceive();
        }
        this.type = type;
        time = 0;
        receive = 0;
        midiResolveThread.resetInput();
        isComplete = false;
        isManagePiano = false;
        lenth = 0;
        logStr = "";
        logStr += "";
        errorStr = "";
        saveStr = "";
        byteStr = "";
        midiByteStr = "";
        midiStartTime = System.currentTimeMillis();
    }

    /**
     * 注意！！开启接收数据，用于控制台发送20数据的简易版本
     */
    public void startReceive(boolean isOneSend) {
        // Turns routing back to config receive and clears any queued config bytes and records, so
        // ReceiveThread starts on a record boundary.
        this.isReceive = true;
        this.isOneSend = isOneSend;
        callDates.clear();
        original.clear();
        lenth = 0;
    }
    /**
     * 注意！！关闭接收数据，用于控制台发送20数据的简易版本
     */
    public void stopReceive() {
        this.isReceive = false;
    }

    public void closeNotify() {
        isNotify = false;
        if (mBleWrapper != null && mBleWrapper.isConnected()) {
            Log.e(TAG, "setNotification flase");
            mBleWrapper.setNotificationForCharacteristic(false);   //关闭通知
        }
        logStr += "";
    }

    /**
     * Resets the packet count, so the next recording measures its first-packet delay again, then
     * finishes the take.
     */
    public void stopRecoder(long time) {
        receive = 0;
        startResolve(time);
    }

    /**
     * Gives the record transmitter a receiver from recordSequencer if it has none, then posts the
     * end position in ticks: milliseconds times 1000 gives microseconds, times ticks per
     * microsecond. Example: 2000 ms at 0.001 ticks per microsecond gives 2000 ticks.
     */
    public void startResolve(long timeMillis) {
        if (midiResolveThread.getRecordTransmitter() != null) {
            if (midiResolveThread.getRecordTransmitter().getReceiver() == null) {
                try {
                    midiResolveThread.getRecordTransmitter().setReceiver(recordSequencer.getNewReceiver());
                    Log.e("saver", "startResolve receiver == null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        midiResolveThread.postMessageEvent(((long) ((timeMillis * 1000.0F) * recordSequencer.getTicksPerMicrosecond())));

    }

    public void stopResolve() {
        // Drops both unresolved byte queues, leaving msgBuffer and the net device untouched.
        if (midiByte.size() > 0) {
            midiByte.clear();
        }
        if (bytes.size() > 0) {
            bytes.clear();
        }
    }

    public void clearRecord() {
        // Unlike stopResolve, this also clears msgBuffer and the net device's recorded data.
        if (bytes != null) {
            bytes.clear();
        }
        if (midiByte != null) {
            midiByte.clear();
        }
        if (msgBuffer != null) {
            msgBuffer.clear();
        }
        if (myNetMidiDevice != null) {
            myNetMidiDevice.clear();
        }
        logStr += "clearRecord ";
    }

    /**
     * Holds one 8-byte recording record while it is parsed.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(200);
    private LinkedList<Byte> midiByte = new LinkedList<>();
    /**
     * A concurrent queue, because reader callbacks add while the resolver polls on its own thread.
     */
    private ConcurrentLinkedQueue<byte[]> bytes = new ConcurrentLinkedQueue<>();
    /**
     * Set by stratSolve to wake the resolver and cleared when a resolve pass ends.
     */
    public boolean isRecoder = false;  //检测到连续监听线程在运行还是等待中
    public boolean isNotify = false;
    public SequencerImpl recordSequencer;
    private int lenth = 0;            //长度判断
    private boolean isComplete = false;
    private NetMessageBuffer msgBuffer = new NetMessageBuffer();

    /**
     * Loops while open, taking 8 bytes from original per record and reading the first five. Only
     * records whose status high nibble is 0xF0 are passed on. In one-send mode each record is
     * reported alone. Otherwise records pile up and the callback fires when there are four; later
     * records keep being added without another call until startReceive clears them.
     */
    class ReceiveThread extends Thread {

        private boolean isOpen = false;

        public void run() {
            super.run();
            while (isOpen) {
                while (original.size() >= 8) {
                    if (original.size() >= 8) {
                        receivebuffer.clear();// Clears this buffer
                        synchronized (original) {
                            for (int i = 0; i < 8; i++) {
                                try {
                                    Log.e("PianoCALL", " receivebuffer.put" + i);
                                    receivebuffer.put(original.removeFirst());
                                } catch (Exception e) {
                                    Log.e("PianoCALL", " receivebuffer.put error" + i);
                                }

                            }
                        }

                        receivebuffer.flip();//Flips this buffer
                        // After flip the buffer holds 8 bytes only if all eight removals
                        // succeeded; a short record is skipped.
                        if (receivebuffer.limit() - receivebuffer.position() >= 8) {
                            // Example: a record starting F0 0F 07 gives data 240 and cmd 240, so
                            // it is passed on; one starting 90 gives cmd 144 and is only logged.
                            int data = receivebuffer.get() & 0xFF;
                            int cmd = data & 0xF0;
                            int data0 = receivebuffer.get() & 0xFF;
                            int data1 = receivebuffer.get() & 0xFF;
                            int data2 = receivebuffer.get() & 0xFF;
                            int data3 = receivebuffer.get() & 0xFF;
                            if (cmd == 0xF0) {
                                int[] intData = new int[]{data, data0, data1, data2, data3
                                };
                                //单次发送
                                if (isOneSend) {

                                    if (callDates != null) {
                                        if (pianoCallBack != null) {
                                            callDates.clear();
                                            callDates.add(intData);
                                            pianoCallBack.CallMsg(callDates);
                                            Log.e("PianoCALL", "isOneSend" + " cmd : " + cmd + "data0 : " + data + "data1 : " + data0 + "data2 :" + data1 + "data3 : " + data2);
                                        }
                                    }
                                } else {
                                    // 连续发送
                                    callDates.add(intData);
                                    if (callDates.size() == 4) {
                                        if (pianoCallBack != null) {
                                            pianoCallBack.CallMsg(callDates);
                                        }
                                    }
                                    Log.e("PianoCALL", "cmd : " + cmd + "data0 : " + data + "data1 : " + data0 + "data2 :" + data1 + "data3 : " + data2);
                                }
                            } else {
                                Log.e("PianoCALL", "cmd : " + cmd + "data0 : " + data + "data1 : " + data0 + "data2 :" + data1 + "data3 : " + data2);
                            }
                        }
                    }
                    Log.e(" ReceiveThread", "run" + original.size());

                }
                if (original.size() <= 0) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        public void open() {
            isOpen = true;
        }

        public void close() {
            isOpen = false;
        }
    }


    /**
     * Sleeps until isRecoder is set. It moves bytes into midiByte, dropping leading bytes until
     * one whose high nibble is 0x80, 0x90 or 0xB0 (MIDI note off, note on and control change).
     * Then it cuts midiByte into 8-byte records and turns them into MyNetMessage objects in
     * msgBuffer. Finally it hands all of them to myNetMidiDevice and calls startRecord.
     */
    class MidiResolveThread11 extends Thread {

        private boolean isOpen;

        /**
         * 将bytes转化为message
         */
        public void run() {
            super.run();
            while (isOpen) {
                //根据构造的message来启动子进程
                synchronized (this) {
                    while (!isRecoder && isOpen) {
                        try {
                            Log.e(TAG, "recoder for sleep ");
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                int data;
                int cmd;
                int data0;
                int data1;
                int ticks;
                Log.e(TAG, "recoder run " + this.toString() + " bytes size:" + bytes.size());
                while (bytes.size() > 0) {
                    logStr += "bytes ruan ;";
                    byte[] tmp = null;
                    try {
                        Log.e("saver", " before remove .");
                        tmp = bytes.poll();
                        if (tmp == null) {
                            Log.e("saver", " after remove: tmp is null");
                        } else {
                            Log.e("saver", " after remove:" + MD5Util.byteArrayToHexString(tmp));
                        }
                    } catch (Exception e) {
                        errorStr += "byte[] remove error";
                    }
                    //单片机会出现丢包的现象，因此先将byte存入midiByte
                    if (tmp != null) {
                        Log.e("saver", "");
                        for (int i = 0; i < tmp.length; i++) {
                            //当midiByte为空时，默认为存入的第一个数据非控制消息
                            if (midiByte.size() == 0) {
                                int command = (tmp[i] & 0xff & 0xF0);
                                if (command == 128 || command == 144 || command == 176) {
                                    midiByte.add(tmp[i]);
                                }
                            } else {
                                midiByte.add(tmp[i]);
                                midiByteStr += tmp[i] + ":";
                            }

                        }
                        Log.e("saver", "" + midiByte.size());
                    }
                }
                Log.e("saver", "midiByte 前");
                while (midiByte.size() > 0) {
                    logStr += "midiByte ruan ;";
                    //这里必须对最后一包的数据小于8 分别考虑
                    if (midiByte.size() < 8) {
                        Log.e("saver", "长度异常，抛掉:" + midiByte.size());
                        break;
                    }
                    buffer.clear();// Clears this buffer
                    synchronized (midiByte) {
                        for (int i = 0; i < 8; i++) {
                            try {
                                buffer.put(midiByte.removeFirst());
                            } catch (Exception e) {
                                errorStr += "midibyte remove error";
                            }

                        }
                    }

                    Log.e("saver", "buffer position:" + buffer.position());
                    buffer.flip();//Flips this buffer
                    if (buffer.limit() - buffer.position() >= 8) {
                        // Layout of a record: status byte, two data bytes, an unused byte, then a
                        // 4-byte big-endian tick count. Example: 90 3C 64 00 00 00 01 E0 gives cmd
                        // 144, data0 60, data1 100, ticks 480.
                        data = buffer.get() & 0xFF;
                        cmd = data & 0xF0;
                        data0 = buffer.get() & 0xFF;
                        data1 = buffer.get() & 0xFF;
                        // 第4个字节不使用
                        buffer.get();
                        ticks = buffer.getInt();
                        Log.e("saver", "cmd:" + cmd);
                        // A tick count of 0 becomes 1.
                        if (ticks == 0) {
                            ticks = 1;
                        }
                        //丢包还是会导致cmd出错
                        if (cmd == 128 || cmd == 144 || cmd == 176) {

                            saveStr += "" + cmd + "data0" + data + "data1" + data0 + "data2" + data1 + "ticks" + ticks + ";";
                            MyNetMessage message;
                            try {
                                Log.e("saver", "转换为Message后，还剩:" + midiByte.size());
                                ShortMessage shortMessage = new ShortMessage(data, 0, data0, data1);
                                message = new MyNetMessage(shortMessage, ticks, 0);

                            } catch (InvalidMidiDataException e) {
                                e.printStackTrace();
                                message = null;
                            }
                            try {
                                msgBuffer.quckAdd(message);
                                Log.e("saver", "转换为成功，队列大小：" + msgBuffer.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            errorStr += "save error:cmd" + cmd + "data0" + data + "data1" + data0 + "data2" + data1 + "ticks" + ticks + ";";
                        }
                    }
                }
                Log.e("saver", "");
                logStr += " msgBuffer.size()" + msgBuffer.size() + " ;";
                // The device's old recording is cleared before the new messages are buffered into
                // it.
                myNetMidiDevice.clear();
                Log.e("saver", "解析队列 msgBuffer size:" + msgBuffer.size());
                while (msgBuffer.size() > 0) {
                    logStr += "msgBuffer.size() ;";
                    try {
                        myNetMidiDevice.bufferReceivedNetMsg(msgBuffer.quckOut());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (msgBuffer.size() <= 0) {
                    logStr += "处理线程自动停止, myNetMidiDevice.startRecord(); ;msgBuffer.size()" + msgBuffer.size() + " ;";
                    myNetMidiDevice.startRecord();
                    isRecoder = false;
                }
            }
        }

        /**
         * Returns early if a pass is already requested. isRecoder is set before notifyAll so the
         * waiting loop sees it when it wakes; the wait and the notify use this thread object as
         * their lock.
         */
        private void stratSolve() {
            Log.e("save", "stratSolve isRecoder" + isRecoder);
            if (isRecoder) {
                return;
            }
            Log.e("save", "stratSolve notifyAll");
            logStr += "";
            isRecoder = true;
            synchronized (this) {
                notifyAll();
            }
        }

        private void stopSove() {
            isRecoder = false;
            logStr += "";
        }


        public void open() {
            this.isOpen = true;
            logStr += "开启处理线程 ;";
        }

        private void close() {
            this.isOpen = false;
            logStr += "";
        }
    }

    /**
     * Runs the firmware upload as a state machine driven by single reply bytes from upList. 0x43
     * sends the header once and later resends the last block. 0x06 sends the next 1027-byte block,
     * then the 0x04 end marker, then the last packet, and then ends the upload. 15 and 0x18 leave
     * update mode. upHandler gets progress as what 2, the last packet as what 10 and a cancel as
     * what 11. The upList lock is held while files are read and sent, so the readers wait
     * meanwhile.
     */
    class UpDataThread extends Thread {

        private boolean isOpen = false;
        private boolean isSendHeader;//发送头了
        private boolean isShouldSend;
        private String runType;//区分类型
        private boolean isFirstData;
        private byte[] oldData;
        private int sendNum;
        private boolean isEOT;//发送结束
        private boolean isLastData;//发送最后一帧了
        private long fileSize;

        public void run() {

            super.run();
            while (isOpen) {
                //读取队列
                synchronized (upList) {
                    while (upList.size() > 0) {
                        Byte data;
                        try {
                            data = upList.removeFirst();
                        } catch (Exception e) {
                            // A failed removal ends run, so the thread stops for good.
                            return;
                        }
                        //数据转换

                        int value = data & 0xff;//to int
                        switch (value) {
                            case 0x06:
                                //启动 单片机进入升级模式

                                mBleWrapper.setisUpdate(true);
                                Log.e("PianoCALL", "ack managereadSize" + readSize + "fileSize" + fileSize + "sendNum" + sendNum);

                                countC = 0;
                                // Data blocks go out only after the header has been sent on a 0x43
                                // reply.
                                if (isShouldSend) {
                                    //成功进入升级模式并接收到返回数据之后才发送数据

                                    sendNum++;
                                    //读取并组装
                                    String path = FileUtil.getFile("mid")+"/"+pName;
                                    File file = new File(path);
                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(file);
                                        // The file size is read again on every 0x06 reply; a
                                        // missing file leaves the previous size in place.
                                        fileSize = (int) fis.getChannel().size();
                                        fis.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (fis != null) {
                                            try {
                                                fis.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    Ymode ymode = new Ymode();
                                    // readSize counts bytes already sent. When it is 0 the first
                                    // block goes out; while it is below fileSize the next block
                                    // goes out. After that, the first 0x06 sends 0x04, the next
                                    // sends the last packet, and the one after clears isUpdateRun.
                                    if (fileSize != 0) {
                                        /**
                                         *  第一帧数据读完了，并且还没发送过给单片机，就不用再次重发
                                         *  根据1024进行第一次读取
                                         **/
                                        if (!isFirstData && readSize == 0) {
                                            isFirstData = true;
                                            // 1027 is the block length including the frame's three
                                            // leading bytes; sendMSG adds the two check bytes.
                                            int readLength = 1027;//包括帧头帧尾校验
                                            byte[] command = new byte[readLength];
                                            readSize += ymode.PrepareDate(path, command, (int) fileSize, readSize, sendNum);
                                            sendMSG(ymode, command);//含识别字，不含校验字
                                            // Kept so a repeated 0x43 can resend this exact block.
                                            oldData = command;
                                            //更新进度

                                            if (upHandler != null) {
                                                Message message = Message.obtain();
                                                message.what = 2;
                                                message.arg1 = readSize;
                                                message.arg2 = (int) fileSize;
                                                upHandler.sendMessage(message);
                                            }
                                            runType = "first";
                                        } else {
                                            if (readSize > 0) {
                                                if (readSize >= fileSize) {
                                                    //结束标志，验证识别 发ctrl D
                                                    if (!isEOT) {
                                                        isEOT = true;
                                                        myNetMidiDevice.write((byte) 0x04);//发送结束传输标志
                                                        runType = "";
                                                        Log.e("PianoUpdate", "");
                                                    } else {
                                                        //发送最后两字节
                                                        if (!isLastData) {
                                                            isLastData = true;
                                                            sendMSG(ymode, ymode.PrepareLast());
                                                            runType = "last";
                                                            Log.e("PianoUpdate", "last data");
                                                            if (upHandler != null) {
                                                                Message message = Message.obtain();
                                                                message.what = 10;
                                                                message.arg1 = readSize;
                                                                message.arg2 = (int) fileSize;
                                                                upHandler.sendMessage(message);
                                                            }
                                                        } else {
                                                            //结束
                                                            isUpdateRun = false;
                                                        }
                                                    }
                                                } else {
                                                    //再次读取
                                                    int readLength = 1027;
                                                    byte[] command = new byte[readLength];
                                                    readSize += ymode.PrepareDate(path, command, (int) fileSize, readSize, sendNum);

                                                    sendMSG(ymode, command);
                                                    oldData = command;
                                                    runType = "other";
                                                    //更新进度
                                                    if (upHandler != null) {
                                                        Message message = Message.obtain();
                                                        message.what = 2;
                                                        message.arg1 = readSize;
                                                        message.arg2 = (int) fileSize;
                                                        upHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        Log.e("PianoUpdate", "error file size =0");
                                    }
                                }
                                break;
                            case 15:
                                mBleWrapper.setisUpdate(false);
                                Log.e("PianoUpdate", "error nak");
                                break;
                            case 0x18:
                                //取消或异常退出

                                mBleWrapper.setisUpdate(false);
                                if (upHandler != null) {
                                    Message message = Message.obtain();
                                    message.what = 11;
                                    upHandler.sendMessage(message);
                                }
                                break;
                            case 0x43:
                                //单片机返回C后，启动传送   第一包发送后没有回复应答，重新发送第一包


                                mBleWrapper.setisUpdate(true);
                                // Only the first 0x43 sends the header, and only if the file
                                // exists. Later ones resend oldData, or the header again while no
                                // block has been sent yet.
                                if (!isSendHeader) {
                                    isSendHeader = true;
                                    //组装头部数据
                                    String path = FileUtil.getFile("mid")+"/"+pName;
                                    File file = new File(path);
                                    if (file.exists()) {
                                        Ymode ymode = new Ymode();
                                        sendMSG(ymode, ymode.PrepareHeader(path));
                                        runType = "header";
                                        isShouldSend = true;
                                    } else {
                                        Log.e("PianoUpdate", "file null" + pName );
                                    }


                                } else {
                                    Log.e("PianoUpdate", "oldData");
                                    if (oldData != null) {
                                        sendMSG(new Ymode(), oldData);
                                    } else {
                                        //组装头部数据
                                        String path = FileUtil.getFile("mid")+"/"+pName;
                                        File file = new File(path);
                                        if (file.exists()) {
                                            Ymode ymode = new Ymode();
                                            sendMSG(ymode, ymode.PrepareHeader(path));
                                            runType = "header";
                                            isShouldSend = true;
                                        }
                                    }

                                }

                                break;
                        }

                    }
                }

                if (upList.size() <= 0) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private int readSize;
        private int countC;

        /**
         * 加上校验，然后发给钢琴
         */
        public void sendMSG(Ymode ymode, byte command[]) {
            // Writes the block, then a CRC over everything after the first three bytes, high byte
            // first. Example: a 1027-byte block gives a 1024-byte payload, and a CRC of 0x1A2B is
            // written as 0x1A then 0x2B.
            myNetMidiDevice.write(command);
            byte[] payload = new byte[command.length - 3];
            for (int i = 0; i < payload.length; i++) {
                payload[i] = command[i + 3];
            }
            int crc = ymode.GetCRC(payload, payload.length);
            Log.e("date", "" + crc);
            myNetMidiDevice.write((byte) (crc >> 8));
            myNetMidiDevice.write((byte) (crc & 0xFF));

        }

        public void open() {
            this.isOpen = true;
        }

        public void close() {
            this.isOpen = false;
        }

        /**
         * Resets counters, flags and the saved block so the next 0x43 starts a fresh transfer with
         * the header; runType and countC are left as they were.
         */
        public void clear() {
            fileSize = 0;
            sendNum = 0;
            readSize = 0;
            if (isSendHeader) {
                isSendHeader = false;
            }
            if (isShouldSend) {
                isShouldSend = false;
            }
            if (isFirstData) {
                isFirstData = false;
            }
            if (isEOT) {
                isEOT = false;
            }
            if (isLastData) {
                isLastData = false;
            }
            if (oldData != null) {
                oldData = null;
            }
        }

    }

    private UpDataThread upDataThread;
    /**
     * Read by both readers to send one-byte replies to upList; UpDataThread clears it after the
     * final step.
     */
    private boolean isUpdateRun = false;
    /**
     * Reply bytes queued by the readers and drained by UpDataThread under this list's lock.
     */
    private LinkedList<Byte> upList = new LinkedList<>();
    /**
     * Receives upload progress and cancel messages; it is set through setUpdateRun and may be
     * null.
     */
    private Handler upHandler;
    /**
     * File name of the upload, looked up in the directory from FileUtil.getFile("mid").
     */
    private String pName = "PianoMain_APP.bin";

}
