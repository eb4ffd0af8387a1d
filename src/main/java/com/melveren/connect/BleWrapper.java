/*
 * Scans for Bluetooth LE devices whose advertised name starts with "Piano", reports each one once
 * per scan through BleWrapperUiCallbacks, and passes connections and writes on to
 * PianoBlutoochManager. initialize() must run before startScanning() or stopScanning(), because it
 * creates the scanner, filter, settings and callback. If Bluetooth is off, startScanning() turns
 * the adapter on and registers a receiver that restarts the scan once the adapter reports
 * STATE_ON. Devices found are kept in list, keyed by address, and connect() looks addresses up in
 * that map, so it relies on the current scan's results.
 */
package com.melveren.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleWrapper {
    private PianoBlutoochManager mBlueManager = null;
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Start times of up to the last five real scan starts, oldest at the head; startScanning()
     * uses them to limit how often scans start.
     */
    private ConcurrentLinkedQueue<Long> scantimelist=new ConcurrentLinkedQueue<>();
    /**
     * Wait in milliseconds that callers read through getdeltime(): 8000 for a normal scan, 15000
     * when the adapter had to be switched on, or 8000 plus the oldest start's age plus 2 when a
     * scan is deferred.
     */
    private long deltime=0;
    public static boolean mConnected = false;
    private boolean isUpdate = false;


    private static final long SCANNING_TIMEOUT = 8 * 1000;

    /**
     * What 1 restarts a scan (used by the throttle); what 2 connects to the device in obj. The
     * device is looked up in list when the message is posted, since startScanning() clears that
     * map.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startScanning();
            } else if (msg.what == 2) {
                mBlueManager.connect((BluetoothDevice) msg.obj).enqueue();
            }
        }
    };
    /**
     * Devices seen since the last scan start, keyed by address. Cleared on every scan start,
     * deferred ones included; it stops repeat reports of the same address and lets connect() find
     * devices by address.
     */
    HashMap<String, BluetoothDevice> list = new HashMap<String, BluetoothDevice>();
    private Context mContext;
    BleWrapperUiCallbacks muiCallbacks;

    List<ScanFilter> filters;
    ScanSettings settings;
    BluetoothLeScannerCompat scanner;
    MyScanCallback mCallback;

    public BleWrapper(Context context, BleWrapperUiCallbacks gattCallbacks) {
        mContext = context;
        mBlueManager = new PianoBlutoochManager(context);
        mBlueManager.setGattCallbacks(gattCallbacks);
        muiCallbacks = gattCallbacks;
    }

    public long getdeltime(){
        return this.deltime;
    }
    public void setisUpdate(boolean update) {
        isUpdate = update;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * The single empty ScanFilter matches every device, so the name check is done in onScanResult.
     * Always returns true.
     */
    public boolean initialize() {
        mCallback = new MyScanCallback();
        settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().build());
        scanner = BluetoothLeScannerCompat.getScanner();
        return true;
    }

    public boolean isConnected() {
        return mBlueManager.isConnected();
    }

    /**
     * Also refreshes mBluetoothAdapter, which startScanning() reads right after calling this.
     */
    public boolean isBtEnabled() {
        final BluetoothManager manager = getBluetoothManager();
        if (manager == null)
            return false;
        mBluetoothAdapter = manager.getAdapter();
        if (mBluetoothAdapter == null)
            return false;
        return mBluetoothAdapter.isEnabled();
    }

    private BluetoothManager getBluetoothManager() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return mBluetoothManager;
    }

    /**
     * The isregister flag stops a second registration of the receiver; the receiver clears it by
     * unregistering itself on STATE_ON.
     */
    public void initBroadCaster() {
        if (!isregister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(findBleReceiver, filter);
            isregister = true;
        }
    }

    public void UnRegisterReceiver() {
        if (isregister) {
            mContext.unregisterReceiver(findBleReceiver);
            isregister = false;
        }
    }

    public void startScanning() {
        if (!isBtEnabled()) {
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                // No scan starts here. The receiver calls startScanning() again once the adapter
                // reports STATE_ON.
                deltime = SCANNING_TIMEOUT + 7000;
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                }
                initBroadCaster();
            }
        } else {
            // Drops any pending deferred restart, so only this start goes ahead.
            if (myHandler.hasMessages(1)) {
                myHandler.removeMessages(1);
            }
            list.clear();
            // Throttle: at most 5 scan starts within 30 seconds
            if(scantimelist.size()==5){
                long now=System.currentTimeMillis();
                // Age of the oldest of the five recorded starts. Example: if it started at 0 ms
                // and now is 12000 ms, 12000 <= 30000, so deltime becomes 20002 and a restart is
                // posted for 12000 ms later.
                long value=now-scantimelist.peek();
                if(value<=30000){
                    deltime = SCANNING_TIMEOUT + value + 2;
                    // The connected device is put in list and reported here. Because it is in
                    // list, scan results for its address are not reported a second time.
                    if(mBlueManager.isConnected()){
                        BluetoothDevice device=mBlueManager.getBluetoothDevice();
                        MyDevice connectedDevice=new MyDevice();
                        connectedDevice.setConnect(true);
                        connectedDevice.setName(device.getName());
                        connectedDevice.setAddress(device.getAddress());
                        list.put(device.getAddress(),device);
                        Log.e("ltz","已连接："+connectedDevice.getAddress()+" name:"+device.getName());
                        muiCallbacks.uiDeviceFound(connectedDevice);
                    }
                    myHandler.sendEmptyMessageDelayed(1, value);
                    return;
                }
            }
            deltime = SCANNING_TIMEOUT ;
            try{
                // If startScan throws IllegalArgumentException, the scan is stopped, the calling
                // thread sleeps 300 ms, and the start is retried once. A second failure is thrown
                // to the caller.
                scanner.startScan(filters, settings, mCallback);
            }catch (IllegalArgumentException e){
                stopScanning();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException s) {
                    s.printStackTrace();
                }
                scanner.startScan(filters, settings, mCallback);
            }

            // Keeps the window at five entries by dropping the oldest before the new start time is
            // added.
            if(scantimelist.size()==5){
                scantimelist.poll();
            }
            scantimelist.add(System.currentTimeMillis());
            if(mBlueManager.isConnected()){
                BluetoothDevice device=mBlueManager.getBluetoothDevice();
                MyDevice connectedDevice=new MyDevice();
                connectedDevice.setConnect(true);
                connectedDevice.setName(device.getName());
                connectedDevice.setAddress(device.getAddress());
                list.put(device.getAddress(),device);
                Log.e("ltz","已连接："+connectedDevice.getAddress()+" name:"+device.getName());
                muiCallbacks.uiDeviceFound(connectedDevice);
            }
        }
    }

    public void stopScanning() {
        if (isBtEnabled()) {
            scanner.stopScan(mCallback);
        }
    }

    /**
     * Stops scanning first. If the device is already connected to addr, nothing happens. Otherwise
     * the current link is disconnected, and the new connect is posted 1500 ms later as message
     * what 2; any earlier pending message is removed, so only the latest address gets connected.
     */
    public void connect(String addr) {
        stopScanning();
        if (mBlueManager.isConnected()) {
            if (addr.equals(mBlueManager.getBluetoothDevice().getAddress())) return;
            mBlueManager.disconnect().enqueue();

            if (myHandler.hasMessages(2)) {
                myHandler.removeMessages(2);
            }
            Message message = new Message();
            message.what = 2;
            message.obj = list.get(addr);
            Bundle bundle = new Bundle();
            bundle.putString("bleaddress", addr);
            message.setData(bundle);
            myHandler.sendMessageDelayed(message, 1500);
        } else {
            // With no current connection, the calling thread sleeps 300 ms before the connect
            // request is queued.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mBlueManager
                    .connect(list.get(addr))
                    .enqueue();
        }
    }


    public void diconnect() {
        mBlueManager.disconnect().enqueue();
    }

    /**
     * Synchronized on this wrapper, so concurrent callers hand their writes to the manager one at
     * a time.
     */
    public synchronized void writeDataToCharacteristic(final byte[] midimsg) {
        if (isUpdate) {
            mBlueManager.WriteMidiMsg(midimsg);
        } else {
            mBlueManager.WriteMidiMsg(midimsg);
        }
    }

    public synchronized void writeConfigToCharacteristic(final byte[] value) {
        mBlueManager.WritePianoControl(value);
    }

    /**
     * The manager cancels its queue and resends unconfirmed config writes before it writes this
     * stop payload.
     */
    public synchronized void writeStopToCharacteristic(final byte[] value) {
        mBlueManager.WriteStopControl(value);
    }


    public void setNotificationForCharacteristic(boolean enabled) {
        mBlueManager.enableNotify(enabled);
    }

    /**
     * Clears the static mConnected flag. isConnected() reads the manager's state instead.
     */
    public void close() {
        mBlueManager.disconnect().enqueue();
        mConnected = false;
    }

    private boolean isregister = false;

    /**
     * On STATE_ON the receiver unregisters itself before it calls startScanning(). If the adapter
     * is still off, startScanning() can then register it again.
     */
    private BroadcastReceiver findBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    UnRegisterReceiver();
                    startScanning();
                }
            }
        }
    };

    /**
     * onScanResult runs for each advertisement. It trims the advertised name, keeps names starting
     * with "Piano", and reports each address once per scan.
     */
    class MyScanCallback extends ScanCallback {
        public MyScanCallback() {
            super();
        }

        @Override
        public void onScanResult(int callbackType, @NonNull ScanResult result) {
            super.onScanResult(callbackType, result);
            String address = result.getDevice().getAddress();
            // Results with no scan record or no advertised name are skipped.
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (address != null && name != null) {
                name = name.trim();
                if (name.startsWith("Piano")) {
                    if (list.get(address) == null) {
                        Log.e("vLtz", "扫描中：" + address + " name:" + name);
                        muiCallbacks.uiDeviceFound(new MyDevice(result.getDevice(), result.getRssi()));
                        list.put(address, result.getDevice());
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(@NonNull List<ScanResult> results) {
            // Batch results are only logged; devices are reported from onScanResult alone.
            super.onBatchScanResults(results);
            Log.e("vLtz", "扫描结束");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e("vLtz", "扫描出错");
        }
    }
}
