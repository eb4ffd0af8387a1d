/*
 * Finds pianos over Wi-Fi through HandDeviceUtils, lists them and connects to the one the user
 * taps. searchWifi starts a looping search animation, arms a one-second timer and runs the search.
 * The search callback fills myDevices; when the timer fires it stops the animation and shows
 * either the list, sorted by the last IP segment, or the no-piano view. connectWifi clears every
 * device's flags, arms a 25-second timeout and starts the connection. Its success callback cancels
 * that timeout, stores the IP in SharedPreferences and, once per tap, sends a config message
 * through myNetMidiDevice.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.BlueListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.handdevice.HandDeviceConnectCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceSearchCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.base.BaseEvent;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiConnectActivity extends BaseActivity {
    /**
     * Preference key that holds the IP of the last connected device; a later search marks the
     * device with that IP as connected.
     */
    public static final String CONNECTWIFIDEVICE = "CONNECTWIFIDEVICE";
    private View tv_searching;
    private ImageView iv_ble;
    private ImageView iv_search;
    private TextView tv_ble;
    private View tv_serarch;
    private WrapRecyclerView lv_device;
    private View ll_nopiano;
    private View rl_bg;

    private MyApplication application;
    private MyNetMidiDevice myNetMidiDevice;

    private Context mContext;
    private BlueListAdapter mBlueListAdapter;
    /**
     * Shared with mBlueListAdapter, so changes made here appear after notifyDataSetChanged.
     */
    private List<MyDevice> myDevices = new ArrayList<>();

    /**
     * 动画
     */
    private AnimationDrawable frameAnim;
    private Comparator<MyDevice> comparator;
    /**
     * Set on each tap and cleared once the config message is sent, so repeated success callbacks
     * for one tap send it only once.
     */
    boolean isconnect =false;
    /**
     * Handler for the latest connection attempt, kept so that a new attempt or a successful
     * callback can remove its pending timeout.
     */
    private Handler mConectTimeOutHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);
        mContext = this;
        application = MyApplication.newInstance();
        initUi();
        // The binder may be null; myNetMidiDevice then stays null and the config write after
        // connecting is skipped.
        MyPianoService.MyBinder binder =application.getBinder();
        if(binder!=null) {
            myNetMidiDevice = binder.getMyNetMidiDevice();
        }
        comparator  = new Comparator<MyDevice>() {
            @Override
            public int compare(MyDevice lhs, MyDevice rhs) {
                try {
                    String[]lip=lhs.getIp().split("[.]");
                    String str1 =lip[lip.length-1];
                    String[]rip=rhs.getIp().split("[.]");
                    String str2 =rip[rip.length-1];
                    int r1 =Integer.valueOf(str1);
                    int r2 =Integer.valueOf(str2);
                    return r1-r2;
                }catch (Exception e){
                }
                // A null IP or a non-numeric last segment lands here, and the pair counts as
                // equal.
                return 0;
            }
        };
        // The hint dialog appears only when the screen is opened with the tag "setwifi".
        if("setwifi".equals(getIntent().getStringExtra("tag"))){
            new DialogUtils(mContext).showDialog(this, "\n请等待两分钟后,wifi列表中将出现钢琴ip,\n 点击钢琴IP连接钢琴", false);
        }
    }

    /**
     * EventBus handler that runs on the main thread. A report that Wi-Fi is not connected clears
     * all flags, and any DeviceConnectStatus refreshes the list.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof DeviceConnectStatus) {
            if(!((DeviceConnectStatus) event).wifiConnectStatus){
                clearConnectFlags();
            }
            if(mBlueListAdapter!=null){
                mBlueListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initUi() {
        rl_bg=findViewById(R.id.rl_bg);
        lv_device=(WrapRecyclerView) findViewById(R.id.rv_device);
        tv_searching = findViewById(R.id.tv_searching);
        ll_nopiano = findViewById(R.id.ll_nopiano);
        tv_ble = (TextView) findViewById(R.id.tv_ble);
        tv_serarch = findViewById(R.id.tv_serarch);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_ble = (ImageView) findViewById(R.id.iv_ble);
        // The activity itself handles these taps in onClick.
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_disconnect).setOnClickListener(this);
        findViewById(R.id.tv_reseach).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_wifi).setOnClickListener(this);
        tv_serarch.setOnClickListener(this);
        //动画帧
        frameAnim = new AnimationDrawable();
        // Four frames of 500 ms each, repeated, give a two-second cycle while searching.
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi00), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi01), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi02), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi03), 500);
        frameAnim.setOneShot(false);
        iv_ble.setImageDrawable(frameAnim);
        //初始化列表
        lv_device.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mBlueListAdapter = new BlueListAdapter(mContext, myDevices, R.layout.item_bluelist);
        lv_device.setAdapter(mBlueListAdapter);
        mBlueListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                connectWifi(position);
            }
        });
        // Runs last, because searchWifi needs frameAnim and mBlueListAdapter to be set up first.
        searchWifi();
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_disconnect:
                // Disconnects and releases the Wi-Fi helper before closing.
                disConnect();
                finish();
                break;
            case R.id.tv_serarch:
                searchWifi();
                break;
            case R.id.tv_reseach:
                searchWifi();
                break;
            case R.id.btn_wifi:
                // Opens BleConnectActivity with tag 1 and closes this screen.
                Bundle bundle =new Bundle();
                bundle.putInt("tag",1);
                openActivity(BleConnectActivity.class,bundle);
                finish();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void searchWifi() {
        //播放动画
        frameAnim.start();
        tv_searching.setVisibility(View.VISIBLE);
        tv_serarch.setVisibility(View.GONE);
        ll_nopiano.setVisibility(View.GONE);
        tv_ble.setText(R.string.wifi_list);
        iv_search.setImageResource(R.mipmap.searching);
        // The outcome shown depends on what myDevices holds when this one-second timer fires.
        // Results that arrive later still fill the list, but the timer does not sort them.
        setsearchTimeOut(1000);
        HandDeviceUtils.with(mContext).wifi().seachDevice(new HandDeviceSearchCallBack() {
            @Override
            public void seachedDevice(List<MyDevice> devices) {
                // Each callback replaces the whole list.
                myDevices.clear();
                //标记上次连接过的设备
                String lastIp=SharedPreferencesUtils.getString(CONNECTWIFIDEVICE);
                // Only the first device with the saved IP is marked; a null saved IP matches no
                // device.
                for(MyDevice device:devices){
                    if(device.getIp().equals(lastIp)){
                        device.setConnect(true);
                        break;
                    }
                }
                myDevices.addAll(devices);
                mBlueListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 超时处理
     */
    public void setsearchTimeOut(int timerout) {
        // Declared inside the method and created on the calling thread, so its single delayed
        // message runs on that thread.
        class MyHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Index 3 is the last of the four frames, so the icon rests on that frame once
                // stopped.
                frameAnim.selectDrawable(3);
                frameAnim.stop();
                tv_searching.setVisibility(View.GONE);
                tv_serarch.setVisibility(View.VISIBLE);
                if (myDevices != null && myDevices.size() > 0) {
                    tv_searching.setVisibility(View.GONE);
                    tv_serarch.setVisibility(View.VISIBLE);
                    iv_search.setImageResource(R.mipmap.search_success);
                    frameAnim.selectDrawable(3);
                    frameAnim.stop();
                    // Sorting is only needed with two or more devices.
                    if(myDevices.size()>1) {
                        Collections.sort(myDevices, comparator);
                    }
                    // Passes the same list the adapter already holds.
                    mBlueListAdapter.setmData(myDevices);
                } else {
                    iv_search.setImageResource(R.mipmap.search_fail);
                    ll_nopiano.setVisibility(View.VISIBLE);
                    tv_ble.setText(R.string.not_search_wifi);
                }
            }
        }

        new MyHandler().sendEmptyMessageDelayed(0, timerout);
    }


    /**
     * 连接wifi
     */
    private void connectWifi(final int position) {
        // Ignores a position past the end of the list, for example after a new search shrank it.
        if (position >= myDevices.size()) {
            return;
        }
        isconnect=true;
        // Clearing first means at most one device shows as connected or connecting.
        clearConnectFlags();
        final MyDevice device = myDevices.get(position);
        setConectTimeOut(25000, device);// 点击连接后25s，若还不能连接，那么连接超时。
        HandDeviceUtils.with(mContext).wifi().connectDevice(device, new HandDeviceConnectCallBack() {
            @Override
            public void connectDevice(MyDevice device, boolean isTimeOtE) {
                // Cancels the 25-second timeout so a success is not followed by the failure
                // display.
                if (mConectTimeOutHandler != null) {
                    mConectTimeOutHandler.removeMessages(0);
                }
                // The IP is saved under two keys: CONNECTWIFIDEVICE drives the marking in
                // searchWifi, and disConnect later empties WIFI_IP.
                SharedPreferencesUtils.saveString(CONNECTWIFIDEVICE,device.getIp());
                device.connecting = false;
                device.setConnect(true);
                iv_search.setImageResource(R.mipmap.lianjeichenggong);
                mBlueListAdapter.notifyDataSetChanged();
                SharedPreferencesUtils.saveString("WIFI_IP", device.getIp());
                SharedPreferencesUtils.saveInt("mode", 1);
                if (myNetMidiDevice != null&&isconnect) {
                    // Sent at most once per tap, because isconnect goes false right after.
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0f, (byte) 0x01);
                    isconnect=false;
                }

            }
        });
        // Refreshes at once so the cleared flags show while the connection is pending.
        mBlueListAdapter.notifyDataSetChanged();
    }

    /**
     * Used by both onEventMainThread and connectWifi; resets the connected and connecting flags on
     * every listed device.
     */
    public void clearConnectFlags() {
        for (MyDevice d : myDevices) {
            d.setConnect(false);
            d.connecting = false;
        }
    }

    /**
     * 连接超时操作
     */
    public void setConectTimeOut(int value, final MyDevice device) {
        class MyHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                frameAnim.selectDrawable(3);
                frameAnim.stop();
                tv_searching.setVisibility(View.GONE);
                tv_serarch.setVisibility(View.VISIBLE);
                // On timeout the list shows the failure icon and the device's connecting flag is
                // cleared; its connected flag is left unchanged.
                iv_search.setImageResource(R.mipmap.search_fail);
                mBlueListAdapter.notifyDataSetChanged();
                device.connecting = false;
                if (mBlueListAdapter != null) {
                    mBlueListAdapter.notifyDataSetChanged();
                }
            }
        }

        // Removes the previous attempt's pending timeout so only the latest attempt can report a
        // failure.
        if (mConectTimeOutHandler != null) {
            mConectTimeOutHandler.removeMessages(0);
        }
        MyHandler mhanndler = new MyHandler();
        mConectTimeOutHandler = mhanndler;
        mhanndler.sendEmptyMessageDelayed(0, value);
    }

    /**
     * 断开连接
     */
    private void disConnect() {
        // Passes null for all three arguments, then destroys the Wi-Fi helper and stores an empty
        // WIFI_IP.
        HandDeviceUtils.with(mContext).wifi().disconnectDevice(null,null,null);
        HandDeviceUtils.with(mContext).wifi().destroy();
        SharedPreferencesUtils.saveString("WIFI_IP","");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
