package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.MusicHomeFragment;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.piano.BlePianoStandIn;
import stubs.piano.Piano;
import stubs.piano.WifiPianoStandIn;

/**
 * Connecting the piano from MainActivity's top bar: over Bluetooth (the piano stand-in met through
 * Robolectric's Bluetooth shadows), giving it the home Wi-Fi, and over Wi-Fi (the loopback stand-in
 * of its Wi-Fi module, which comes up once the piano has joined); then MainActivity's rules for the
 * link: the settings reply, and the toast of a dropped link.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoConnectTest {
    private Piano piano;
    private BlePianoStandIn ble;
    private WifiPianoStandIn wifi;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @Before
    public void switchOn() {
        // the user lets the app use the location (BLE scan)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        piano = new Piano("ACCF23000011");
        ble = new BlePianoStandIn(piano, "Piano_0011", -60);
        wifi = new WifiPianoStandIn("127.0.13.1", "ACCF23000011", piano);
        piano.setWifiModule(wifi);
        ble.start();
    }

    @After
    public void switchOff() throws InterruptedException {
        ble.close();
        wifi.close();
        // the app hears of it within this test
        AppHost.idle(300);
    }

    @Test
    public void connectsOverBluetoothPlaysOnThePianoAndShowsTheDrop() throws Exception {
        MainActivity main = AppHost.start();
        TextView status = main.findViewById(R.id.tv_piano_connection);
        assertEquals("未连接", status.getText().toString());
        connectBle(main).findViewById(R.id.ll_back).performClick();
        assertTrue(MyApplication.newInstance().isConnectBLE);

        // a song list's "play all": the notes go to the piano as 8-byte records with their tick
        MusicHomeFragment home = AppHost.tab(main, 0, MusicHomeFragment.class);
        AppHost.idle(300);
        home.getView().findViewById(R.id.iv_recommend_today).performClick();
        PlayMusicListActivity songs = AppHost.follow(PlayMusicListActivity.class);
        RecyclerView rows = songs.findViewById(R.id.recyclelist);
        AppHost.until(() -> rows.getAdapter().getItemCount() > 1);
        int before = piano.records().size();
        songs.findViewById(R.id.ll_play_all).performClick();
        AppHost.until(() -> piano.record(before, 0x90) != null);
        // 致爱丽丝 opens on E5 (76), velocity 90
        assertArrayEquals(new byte[]{(byte) 0x90, 76, 90, 0}, Arrays.copyOf(piano.record(before, 0x90), 4));

        // the piano goes out of range
        ble.dropLink();
        AppHost.idle(100);
        assertFalse(MyApplication.newInstance().isConnectBLE);
        assertEquals("未连接", status.getText().toString());
        assertEquals("蓝牙连接已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givesThePianoTheHomeWifiThenConnectsOverWifi() throws Exception {
        phoneOnWifi("我的家");
        MainActivity main = AppHost.start();
        BleConnectActivity list = connectBle(main);
        // the connected piano's row offers the Wi-Fi setting
        list.findViewById(R.id.wifi_set).performClick();
        SetWifiActivity setWifi = AppHost.follow(SetWifiActivity.class);
        assertTrue(((TextView) setWifi.findViewById(R.id.tv_name)).getText().toString().endsWith("我的家"));
        ((EditText) setWifi.findViewById(R.id.et_input_pwd)).setText("piano2024");
        setWifi.findViewById(R.id.btn_send).performClick();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0)
                .contains("wifi名称不能含有中文字符"));
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.idle(200);
        assertNull(piano.getSsid());

        // the user joins another network in the system's Wi-Fi settings and comes back
        setWifi.findViewById(R.id.tv_other_wifi).performClick();
        assertEquals("com.android.settings", shadowOf(setWifi).getNextStartedActivity().getComponent().getPackageName());
        phoneOnWifi("HomeWifi");
        AppHost.comeBack(setWifi);
        assertTrue(((TextView) setWifi.findViewById(R.id.tv_name)).getText().toString().endsWith("HomeWifi"));
        setWifi.findViewById(R.id.btn_send).performClick();
        assertEquals("HomeWifi", piano.getSsid());
        assertEquals("piano2024", piano.getPassword());
        AppHost.until(() -> wifi.isStarted());

        // the piano has joined the home Wi-Fi: the search lists it
        WifiConnectActivity search = AppHost.follow(WifiConnectActivity.class);
        RecyclerView found = search.findViewById(R.id.rv_device);
        AppHost.until(() -> AppHost.row(found, "钢琴127.0.13.1") != null);
        // the first tap ends the Bluetooth link, the second one connects over Wi-Fi
        AppHost.row(found, "钢琴127.0.13.1").performClick();
        AppHost.until(() -> !MyApplication.newInstance().isConnectBLE);
        int before = piano.records().size();
        AppHost.row(found, "钢琴127.0.13.1").performClick();
        AppHost.until(() -> MyApplication.newInstance().isConnectWifi());
        assertEquals("wifi", MyApplication.newInstance().getUseConnecttion());
        AppHost.idle(100);
        assertEquals("已连接", ((TextView) main.findViewById(R.id.tv_piano_connection)).getText().toString());
        // the app asks the piano for its settings over the new link
        AppHost.until(() -> wifi.isConnected() && piano.record(before, 0xF0, 0x0F, 0x01) != null);
    }

    @Test
    public void mainActivityReadsTheBufferTimeFromTwoHexBytes() throws Exception {
        piano.setBufferTime(0x0104); // 1300 ms in 5 ms units
        MainActivity main = AppHost.start();
        connectBle(main);
        SharedPreferences volume = main.getSharedPreferences("Volume", Context.MODE_PRIVATE);
        AppHost.until(() -> volume.getInt("time", 0) != 0);
        assertEquals(1300, volume.getInt("time", 0));
        assertEquals(piano.getPlayVelocity(), volume.getInt("midikey", 0));
        assertEquals(piano.getCollectVelocity(), volume.getInt("collect", 0));
    }

    @Test
    public void dropsWithinTwoSecondsShowOneToast() throws Exception {
        AppHost.start();
        int toasts = ShadowToast.shownToastCount();
        dropped();
        dropped();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("蓝牙连接已断开", ShadowToast.getTextOfLatestToast());
        AppHost.idle(2100);
        dropped();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    /** The system reports a dropped Bluetooth link. */
    private void dropped() throws InterruptedException {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        AppHost.idle(20);
    }

    /** Top bar -> BleConnectActivity: the scan lists the piano, a tap on it connects. */
    private static BleConnectActivity connectBle(MainActivity main) throws Exception {
        main.findViewById(R.id.rl_ble_connect).performClick();
        BleConnectActivity screen = AppHost.follow(BleConnectActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_device);
        AppHost.until(() -> AppHost.row(list, "钢琴Piano_0011") != null);
        AppHost.row(list, "钢琴Piano_0011").performClick();
        TextView status = main.findViewById(R.id.tv_piano_connection);
        AppHost.until(() -> "已连接".equals(status.getText().toString()));
        return screen;
    }

    /** The phone is on the Wi-Fi network ssid. */
    private static void phoneOnWifi(String ssid) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("\"" + ssid + "\"");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }
}
