/*
 * Lets the user find and connect a Bluetooth piano. On creation it registers an ACL-disconnect
 * receiver, builds the device list and a looping search animation, and starts a scan if both
 * location permissions are granted. Scan results replace myDevices and reach the UI through
 * MyHandler message 1, which may also append the last connected device read from preferences.
 * Tapping a row calls connectBlue, which arms an 8-second timeout (message 0); a successful
 * connect cancels it and posts message 2. The handler, the receiver and the device callbacks all
 * change the connect flags in myDevices and then refresh the adapter.
 */
package com.melveren.cloudpiano.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.BlueListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.handdevice.HandDeviceConnectCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceSearchCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceUtils;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.connect.MyDevice;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BleConnectActivity extends BaseActivity {

    private WrapRecyclerView lv_device;
    private BlueListAdapter mBlueListAdapter;
    /**
     * Shared backing list of the adapter. The scan callback replaces its contents, MyHandler may
     * append to it, and clearConnectFlags resets every entry, so each change must be followed by
     * notifyDataSetChanged.
     */
    private List<MyDevice> myDevices = new ArrayList<>();
    private Context mContext;
    private MyApplication application;

    private View rl_bg, ll_nopiano, tv_serarch;
    /**
     * Posts UI work for three message codes: 0 (connect timeout), 1 (scan results ready) and 2
     * (connect succeeded).
     */
    private MyHandler handler = new MyHandler();
    private TextView tv_ble;

    private ImageView iv_search, iv_ble;
    private AnimationDrawable frameAnim;
    /**
     * Obtained from the application binder in onCreate. It stays null when no binder exists, so
     * every use is null-checked.
     */
    private MyNetMidiDevice myNetMidiDevice;

    /**
     * Device of the latest connect attempt; the timeout case in MyHandler clears its connecting
     * flag.
     */
    private MyDevice myDevice;
    private View tv_searching;
    /**
     * On an ACL disconnect every device loses its connected and connecting flags, so the list no
     * longer shows a connection.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                clearConnectFlags();
                mBlueListAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered before setContentView and paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadCaster();
        setContentView(R.layout.activity_ble_connect);
        mContext = this;
        application = MyApplication.newInstance();
        int tag = getIntent().getIntExtra("tag", 0);
        // A stored mode of 1 sends the user to the Wi-Fi screen unless the caller passed tag 1. A
        // successful Bluetooth connect writes mode back to 0.
        if (SharedPreferencesUtils.getInt("mode", 0) == 1 && tag != 1) {
            openActivity(WifiConnectActivity.class);
            finish();
        }
        initUi();
        // The binder may not exist yet. In that case myNetMidiDevice stays null and no config
        // message is sent after connecting.
        MyPianoService.MyBinder binder = application.getBinder();
        if (binder != null)
            myNetMidiDevice = binder.getMyNetMidiDevice();
    }

    /**
     * init
     */

    private void initUi() {
        rl_bg = findViewById(R.id.rl_bg);

        lv_device = (WrapRecyclerView) findViewById(R.id.rv_device);
        tv_searching = findViewById(R.id.tv_searching);
        ll_nopiano = findViewById(R.id.ll_nopiano);
        tv_serarch = findViewById(R.id.tv_serarch);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_ble = (ImageView) findViewById(R.id.iv_ble);
        tv_ble = (TextView) findViewById(R.id.tv_ble);

        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_disconnect).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_wifi).setOnClickListener(this);
        tv_serarch.setOnClickListener(this);
        // Four frames of 500 ms each, looping. Every stop selects frame 3 first, so the icon rests
        // on the last image.
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.ble0), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.ble1), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.ble2), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.ble3), 500);
        frameAnim.setOneShot(false);

        iv_ble.setImageDrawable(frameAnim);
        lv_device.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mBlueListAdapter = new BlueListAdapter(mContext, myDevices, R.layout.item_bluelist);
        lv_device.setAdapter(mBlueListAdapter);
        // Row taps use the adapter position as an index into myDevices.
        mBlueListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                connectBlue(position);
            }
        });
        // Scanning starts as soon as the views exist.
        searchBlue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            // There is no break here: after disconnecting, control falls through to the back case
            // and closes the screen.
            case R.id.tv_disconnect:
                disConnect();
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_serarch:
                searchBlue();

                break;
            case R.id.btn_wifi:
                openActivity(WifiConnectActivity.class);
                finish();
                break;
        }
    }

    /**
     * Scan and connect callbacks route their view updates through these messages rather than
     * touching views directly.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Connect timeout. It drops any further queued timeouts and stops the animation on
                // its last frame. If an attempt was made, it also clears that attempt's connecting
                // flag and shows a toast.
                case 0:
                    removeMessages(0);
                    if (frameAnim.isRunning()) {
                        frameAnim.selectDrawable(3);
                        frameAnim.stop();
                    }
                    if (myDevice != null) {
                        myDevice.connecting = false;
                        Toast.makeText(mContext, "请确认钢琴通电，并靠近钢琴一些重新连接。", Toast.LENGTH_SHORT).show();
                    }
                    if (mBlueListAdapter != null) {
                        mBlueListAdapter.notifyDataSetChanged();
                    }
                    break;
                // Scan finished. If a name and address were saved under the CONECTBLUEDEVICE keys
                // and that address is not already listed, a connected entry is appended so the
                // saved piano stays visible. If the address is present, only the searching view is
                // hidden and the method returns.
                case 1:
                    String blueDeviceName = SharedPreferencesUtils.getString("CONECTBLUEDEVICENAME");
                    String blueDeviceAddres = SharedPreferencesUtils.getString("CONECTBLUEDEVICEADDRES");
                    if (!TextUtils.isEmpty(blueDeviceName) && !TextUtils.isEmpty(blueDeviceAddres)) {
                        for (MyDevice device : myDevices) {
                            if (device.getAddress().equals(blueDeviceAddres)) {
                                tv_searching.setVisibility(View.GONE);
                                mBlueListAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        MyDevice myDevice = new MyDevice();
                        myDevice.setName(blueDeviceName);
                        myDevice.setAddress(blueDeviceAddres);
                        myDevice.setConnect(true);
                        myDevices.add(myDevice);
                    }
                    tv_searching.setVisibility(View.GONE);
                    tv_serarch.setVisibility(View.VISIBLE);
                    iv_search.setImageResource(R.mipmap.search_success);
                    mBlueListAdapter.notifyDataSetChanged();
                    break;
                // Connect succeeded: shows the success image and stops the animation on frame 3.
                case 2:
                    iv_search.setImageResource(R.mipmap.lianjeichenggong);
                    frameAnim.selectDrawable(3);
                    frameAnim.stop();
                    mBlueListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 开始扫描蓝牙
     */
    private void searchBlue() {
        // Both fine and coarse location must be granted. Otherwise a dialog offers the app
        // settings page and the scan is skipped.
        if (!PkgUtil.lacksPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) && !PkgUtil.lacksPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            tv_searching.setVisibility(View.VISIBLE);
            tv_serarch.setVisibility(View.GONE);
        } else {
            DialogUtils dialogUtils = new DialogUtils(mContext);
            dialogUtils.setCallBack(new DialogUtils.Callback() {
                @Override
                public void confim() {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", BleConnectActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                }
            });
            dialogUtils.showDialog(BleConnectActivity.this, getString(R.string.notifyTitle), getString(R.string.no_power_search_ble));
            // The missing-permission case is also sent to the server log.
            addLog("searchBlue()", "", getString(R.string.no_power_search_ble));
            return;
        }
        ll_nopiano.setVisibility(View.GONE);
        iv_search.setImageResource(R.mipmap.searching);
        tv_ble.setText(R.string.ble_list);
        frameAnim.start();
        // The results callback replaces the list wholesale and hands the UI update to message 1.
        HandDeviceUtils.with(mContext).Ble().seachDevice(new HandDeviceSearchCallBack() {
            @Override
            public void seachedDevice(List<MyDevice> myDeviceList) {
                myDevices.clear();
                myDevices.addAll(myDeviceList);
                handler.sendEmptyMessage(1);
            }


            @Override
            public void connectDevice(MyDevice device, boolean success) {
                frameAnim.selectDrawable(3);
                frameAnim.stop();
                if (myDevices == null || myDevices.size() < 1) {
                    tv_ble.setText(R.string.no_BLE);
                    ll_nopiano.setVisibility(View.VISIBLE);

                    tv_serarch.setVisibility(View.VISIBLE);
                    iv_search.setImageResource(R.mipmap.search_fail);
                } else {
                    tv_searching.setVisibility(View.GONE);
                    tv_serarch.setVisibility(View.VISIBLE);
                    tv_ble.setText(R.string.ble_list);
                    iv_search.setImageResource(R.mipmap.search_success);
                }
            }
        });
    }

    /**
     * 开始连接指定位置的蓝牙
     *
     * @param position
     */
    private void connectBlue(int position) {
        frameAnim.start();
        Log.e("connectBlue: ", position + "");
        // An out-of-range position only stops the animation. For example, position 3 with three
        // devices returns at once.
        if (position >= myDevices.size()) {
            frameAnim.selectDrawable(3);
            frameAnim.stop();
            return;
        }
        // Only one device should show a connection, so older flags are cleared before the new
        // attempt.
        clearConnectFlags();
        myDevice = myDevices.get(position);
        // If no success arrives within 8000 ms, message 0 fires and ends the attempt.
        setConectTimeOut(8000);
        HandDeviceUtils.with(mContext).Ble().connectDevice(myDevice, new HandDeviceConnectCallBack() {
            @Override
            public void connectDevice(MyDevice device, boolean success) {
                // A failed result is ignored here; the pending timeout is what reports it.
                if (!success) {
                    return;
                }
                if (myNetMidiDevice != null) {
                    // Sends a config message to the network MIDI device when one was bound.
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 15, (byte) 1);
                }
                clearConnectFlags();
                myDevice.connecting = false;
                // Stores the device on the application and marks it connected. It also saves mode
                // 0, so the next onCreate stays on this screen.
                application.connectblueed = myDevice;
                myDevice.setConnect(true);
                SharedPreferencesUtils.saveInt("mode", 0);
                handler.sendEmptyMessage(2);
                // Cancels the 8-second timeout so it cannot report a failure after success.
                handler.removeMessages(0);
            }

            @Override
            public void disConnectDevice(MyDevice device, boolean success) {
                super.disConnectDevice(device, success);
            }
        });
        // Refreshes rows right after the flags were cleared, before any result arrives.
        mBlueListAdapter.notifyDataSetChanged();
    }

    /**
     * Resets both flags on every listed device. It is used by the disconnect receiver and both
     * before and after each connect.
     */
    public void clearConnectFlags() {
        for (MyDevice device : myDevices) {
            device.setConnect(false);
            device.connecting = false;
        }
    }

    /**
     * set connect times out
     */
    public void setConectTimeOut(int Times) {
        // Posts message 0 after Times milliseconds. Several calls queue several timeouts, and case
        // 0 collapses them by removing the rest.
        handler.sendEmptyMessageDelayed(0, Times);
    }

    /**
     * 断开当前连接的蓝牙
     */
    private void disConnect() {
        // Disconnects through the helper with null arguments, then destroys the helper's Bluetooth
        // state.
        HandDeviceUtils.with(mContext).Ble().disconnectDevice(null, null, null);
        HandDeviceUtils.with(mContext).Ble().destroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending timeouts and results so they do not touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When no device was found, posts the string event "log" on the EventBus from a new
        // thread.
        if (myDevices.size() <= 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    EventBus.getDefault().post("log");
                }
            }.start();
        }
    }

    /**
     * 检测GPS是否打开
     *
     * @return
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // True when the GPS location provider is enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Request code matched in onActivityResult so a scan restarts after returning from location
     * settings.
     */
    private int GPS_REQUEST_CODE = 10;

    private void openGPSSettings() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "搜索蓝牙需要打开GPS定位");
        dialogUtils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST_CODE) {
            //从GPS设置返回后重新扫描蓝牙
            searchBlue();
        }
    }

    /**
     * Logs locally under tag aaa and sends method, params and exception to the server as a JSON
     * body. Both the response and any failure are ignored.
     */
    private void addLog(String method, String params, String exception) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", method);
        map.put("params", params);
        map.put("exception", exception);
        Log.e("aaa", exception);
        RetrofitUtils.getInstance().addLog(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
            }
        });
    }
}
