/*
 * Sends the phone's current Wi-Fi name and a typed password to the connected piano over Bluetooth,
 * and binds the piano to the user on the server. The SSID is read again on each resume, so a
 * network switched in system settings shows up. Sending writes the credentials and a config
 * message through the MIDI device, then moves on to WifiConnectActivity. A Bluetooth event whose
 * data contains the stored PainoUserId gives the device number for the bind request. An address
 * reply configures the device and starts a ten-second timer that shows a bind failure unless the
 * activity is destroyed first.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonAddressBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public class SetWifiActivity extends ToolBarActivity implements CompoundButton.OnCheckedChangeListener {
    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * ssid is rewritten by getWifi on every resume; painoID is set only from a matching Bluetooth
     * event.
     */
    private String ssid, painoID;
    private TextView tv_name;
    private CheckBox mCbHintPwd;
    private EditText mEtInputPwd;
    private MyNetMidiDevice myNetMidiDevice;
    private MyHandler handler;
    private MyPianoService.MyBinder binder;
    private MyPianoService myPianoService;
    private int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputwifipassword);
        initView();
        getData();
        // Warns at once when Bluetooth is not connected; the send button checks again.
        if (!application.isConnectBLE) {
            new DialogUtils(mContext).showConnectDialog(mContext);
        }
        // Created on the main thread in onCreate, so its delayed messages are handled there.
        handler = new MyHandler();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a network chosen in system settings is picked up on
        // return.
        getWifi();
    }

    public void onEventMainThread(BusEvent event) {
        if ("Ble".equals(event.getMsg())) {
            String ble_mac = (String) event.getData();
            // Both sides are lowercased, so matching ignores case; the device number is what
            // remains after the user id is removed. For example, data "ABC123xyz" with stored
            // "XYZ" gives "abc123".
            String painoUserId = SharedPreferencesUtils.getString("PainoUserId").toLowerCase();
            String lowerBleMac = ble_mac.toLowerCase();
            if (lowerBleMac.contains(painoUserId)) {
                painoID = lowerBleMac.replace(painoUserId, "");
                Log.e("BleWrapper11", painoID);
                setBindPiano();
            }
        }
    }


    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        mCbHintPwd = (CheckBox) findViewById(R.id.cb_hint_pwd);
        mCbHintPwd.setOnCheckedChangeListener(this);
        mEtInputPwd = (EditText) findViewById(R.id.et_input_pwd);
        // Both click targets go to onClick, which this activity overrides.
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.tv_other_wifi).setOnClickListener(this);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        setTopBar(getString(R.string.wifi_connect_set));
    }

    private void getWifi() {
        NetworkInfo networkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The network's extra info is the first source of the SSID; when it is empty, the SSID of
        // the configured network whose id matches the current connection is used.
        ssid = networkInfo.getExtraInfo();

        if (TextUtils.isEmpty(ssid)) {
            WifiInfo wifiInfo;
            WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (null != wifiMgr) {
                wifiInfo = wifiMgr.getConnectionInfo();
                int netId = wifiInfo.getNetworkId();
                List<WifiConfiguration> wifiConfiguration = wifiMgr
                        .getConfiguredNetworks();
                if (wifiConfiguration != null)
                for (WifiConfiguration wifi : wifiConfiguration) {
                    if (wifi.networkId == netId) {
                        ssid = wifi.SSID;
                        break;
                    }
                }
            }
        }
        if (ssid != null) {
            // Surrounding double quotes are stripped one side at a time, so a name stored as
            // "Home" in quotes becomes Home, and a name with only one quote loses just that one.
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
        }
        tv_name.setText(getString(R.string.string_state_connecting) + ssid);
    }

    private void getData() {
        // The device and service come from the application's binder; the device is checked for
        // null before each use.
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        myPianoService = binder.getMyPianoService();
        tag = getIntent().getIntExtra("tag", 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checked shows the password as plain text; unchecked brings back masked text input.
            mEtInputPwd.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtInputPwd.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type changes.
        mEtInputPwd.setSelection(mEtInputPwd.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // An SSID containing Chinese ideographs is refused before anything is written to
                // the device.
                if (isContainChinese(ssid)) {
                    new DialogUtils(mContext).showDialog(mContext, "\nwifi名称不能含有中文字符,请更换网络\n或更改路由器名称\n", false);
                    return;
                }
                if (application.isConnectBLE) {
                    // Notification is turned on for the device before the credentials are written.
                    if (myNetMidiDevice != null && application.isConnectBLE()) {
                        myNetMidiDevice.setNotify();
                    }
                    sendWifiSSIDAndPwd();
                } else {
                    new DialogUtils(mContext).showConnectDialog(mContext);
                }
                break;
            case R.id.tv_other_wifi:
                try {
                    Intent intent = new Intent();
                    // The settings screen class depends on the Android version; if it cannot be
                    // started, a toast asks the user to open it by hand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        intent.setClassName("com.android.settings",
                                "com.android.settings.Settings$WifiSettingsActivity");
                    } else {
                        intent.setClassName("com.android.settings",
                                "com.android.settings.wifi.WifiSettings");
                    }
                    startActivity(intent);
                } catch (Exception ex) {
                    ToastUtil.showToast(mContext, "打开wifi列表失败，请手动打开");
                }
                break;
        }
    }

    private void sendWifiSSIDAndPwd() {
        String password = mEtInputPwd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, getString(R.string.input_password));
            return;
        }

        // Needs both a device and a live Bluetooth connection; otherwise only a toast is shown.
        if (myNetMidiDevice != null && application.isConnectBLE()) {
            myNetMidiDevice.sendWifiAndPwd(ssid, password);        //向蓝牙发送名称和密码
            myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0d, (byte) 0x01);
            ToastUtil.showToast(mContext, getString(R.string.set_wifi_send));
            try {
                // This runs on the main thread from the click handler, so the screen is held for
                // one second between the send toast and the success toast.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ToastUtil.showLongToast(mContext, getString(R.string.wifi_set_success));
            Bundle bundle = new Bundle();
            bundle.putString("tag", "setwifi");
            openActivity(WifiConnectActivity.class, bundle);
            finish();
        } else {
            ToastUtil.showToast(mContext, getString(R.string.plase_connect_ble));

        }
    }

    private void setTime() {
        // Posts message 0 ten seconds ahead. It is removed only in onDestroy, so the failure toast
        // shows unless the screen is destroyed first, as happens after a bind confirmation.
        handler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so the failure toast does not show after the screen is gone.
        handler.removeMessages(0);
        handler = null;
    }

    private void setBindPiano() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        // deviceNum is the painoID taken from the Bluetooth event.
        map.put("deviceNum", painoID);
        RetrofitUtils.getInstance().bindPiano(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        if (result instanceof GsonAddressBean) {
            GsonAddressBean gsonAddressBean = (GsonAddressBean) result;
            GsonAddressBean.ResultDataBean resultData = gsonAddressBean.getResultData();
            if (myNetMidiDevice != null && application.isConnectBLE()) {
                // Address and user are written with a 20 ms pause between them. The saved
                // PainoUserId is what later Bluetooth events are matched against.
                myNetMidiDevice.setAddress(resultData.getIp(), resultData.getPort());
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                myNetMidiDevice.setUser(resultData.getPainoUserId());
                SharedPreferencesUtils.saveString("PainoUserId", resultData.getPainoUserId());
                // Starts the bind timeout; a bind confirmation finishes the screen and so cancels
                // it.
                setTime();
            } else {
                ToastUtil.showToast(mContext, getString(R.string.plase_connect_ble));
            }
        } else if (result instanceof GsonSimpleBean) {
            ToastUtil.showToast(mContext, getString(R.string.bind_success));
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
            finish();
        }
    }

    public static boolean isContainChinese(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // Matches the CJK ideograph range U+4E00 to U+9FA5. Null or empty input returns false, and
        // one match is enough, so a name with a single ideograph returns true.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Inner handler tied to the activity; any message, whatever its what value, shows the bind
     * failure toast.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showToast(SetWifiActivity.this.mContext, getString(R.string.bind_fail));
        }
    }

}
