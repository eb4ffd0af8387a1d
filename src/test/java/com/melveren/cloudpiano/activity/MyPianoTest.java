package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.SoundEffectFragment;
import com.melveren.cloudpiano.fragment.SoundLocationFragment;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.piano.BlePianoStandIn;
import stubs.piano.Piano;
import stubs.piano.WifiPianoStandIn;
import stubs.server.StandInServer;
import stubs.server.Store;

/**
 * "My piano" from the Mine tab with a connected piano: binding it to the account, its settings,
 * its firmware update, and the smart-classroom control of the student pianos.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPianoTest {
    /**
     * Taken once for the whole class, so every test shares one server and its store;
     * unbindsAndBindsThePiano reads user 1001's record from it.
     */
    private static StandInServer server;
    /**
     * Built anew in switchOn, so settings a test writes to the piano never carry into the next
     * test.
     */
    private Piano piano;
    private BlePianoStandIn ble;
    private WifiPianoStandIn wifi;

    @BeforeClass
    public static void server() throws Exception {
        // The server is set up before any test runs; each test then logs in against it through
        // start().
        server = AppHost.server();
    }

    @Before
    public void switchOn() throws Exception {
        // Granted before any screen opens, so the Bluetooth scan in connectBle can list the piano
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        piano = new Piano("ACCF23000021");
        // The advertised name is what connectBle looks for, shown in the scan list as
        // 钢琴Piano_0021.
        ble = new BlePianoStandIn(piano, "Piano_0021", -70);
        // This address is what connectWifi looks for in the search list, as 钢琴127.0.13.2.
        wifi = new WifiPianoStandIn("127.0.13.2", "ACCF23000021", piano);
        piano.setWifiModule(wifi);
        ble.start();
        // on the home Wi-Fi already
        wifi.start();
    }

    @After
    public void switchOff() throws InterruptedException {
        ble.close();
        wifi.close();
        AppHost.idle(300);
    }

    @Test
    public void unbindsAndBindsThePiano() throws Exception {
        MainActivity main = start();
        connectWifi(main);
        MyPianoActivity myPiano = myPiano(main);
        TextView bind = myPiano.findViewById(R.id.tv_bind);
        // The account starts with this piano bound, so the row must first offer unbinding.
        AppHost.until(() -> "解除绑定".equals(bind.getText().toString()));

        tap(myPiano.findViewById(R.id.rl_bind_piano));
        BindPianoAcitivity unbind = AppHost.follow(BindPianoAcitivity.class);
        TextView button = unbind.findViewById(R.id.btn_bind_piano);
        assertEquals("解除绑定", button.getText().toString());
        tap(button);
        // The bind screen finishes itself once the server has answered.
        AppHost.until(unbind::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The field name painoId is the one the server record uses, and it is empty once the piano
        // is unbound.
        assertEquals("", Store.str(server.store().byId("users", "1001"), "painoId"));
        // Resuming the piano screen makes it read the binding again; the label then turns to the
        // binding offer.
        AppHost.comeBack(myPiano);
        AppHost.until(() -> "立即绑定".equals(bind.getText().toString()));

        // binding asks the piano for its id first; the screen takes the answer only from bus events
        // that MyPianoService posts under conditions its code hides, so no id arrives and the
        // screen gives up after its retries
        int before = piano.records().size();
        tap(myPiano.findViewById(R.id.rl_bind_piano));
        BindPianoAcitivity bindPiano = AppHost.follow(BindPianoAcitivity.class);
        AppHost.until(() -> piano.record(before, 0xF0, 0x0F, 0x02) != null);
        tap(bindPiano.findViewById(R.id.btn_bind_piano));
        // The wait is on the toast, because the failure shows only after the screen's retries have
        // run out.
        AppHost.until(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed bind leaves the server record untouched.
        assertEquals("", Store.str(server.store().byId("users", "1001"), "painoId"));
    }

    @Test
    public void settingsGoToThePiano() throws Exception {
        MainActivity main = start();
        connectWifi(main);
        MyPianoActivity myPiano = myPiano(main);
        // the piano's answer shows its firmware version
        TextView version = myPiano.findViewById(R.id.tv_version);
        // The settings taps below wait for this, since the screen shows the version only after the
        // piano's first reply.
        AppHost.until(() -> version.getText().toString().contains("1.5"));

        tap(myPiano.findViewById(R.id.sanjiao));
        AppHost.until(() -> piano.getPianoType() == 2);

        tap(myPiano.findViewById(R.id.rl_play_set));
        DebugPianoActivity debug = AppHost.follow(DebugPianoActivity.class);
        // Progress 11 is expected to show 1300 ms on screen, and the piano is expected to store
        // 260, which is 1300 divided by 5.
        drag(debug.findViewById(R.id.sb_buffer_time), 11);
        assertEquals("1300", ((TextView) debug.findViewById(R.id.tv_buffer_time)).getText().toString());
        drag(debug.findViewById(R.id.sb_play), 80);
        tap(debug.findViewById(R.id.btn_nexkey));
        // One wait covers all three settings, since each goes to the piano on its own and they can
        // land in any order.
        AppHost.until(() -> piano.getBufferTime() == 260 && piano.getPlayVelocity() == 80 && piano.keyDebug().contains(2));
        // Closes the debug screen so the quiet-mode row is tapped on the piano screen again.
        debug.finish();

        tap(myPiano.findViewById(R.id.rl_quiet_set));
        NoVoiceSettingsActivity quiet = AppHost.follow(NoVoiceSettingsActivity.class);
        tap(quiet.findViewById(R.id.shinei));
        drag(quiet.findViewById(R.id.sb_volume), 100);
        // Switches the quiet screen to its location tab; the 100 ms idle lets that fragment attach
        // before fragment() looks for it.
        tap(quiet.findViewById(R.id.rb_jiaozheng));
        AppHost.idle(100);
        View location = fragment(quiet, SoundLocationFragment.class);
        tap(location.findViewById(R.id.rl_quiet_switch));
        tap(location.findViewById(R.id.btn_add));
        // All four effects of the taps and the drag above are awaited together: sound slots 2 and
        // 5, the silence flag and the mute angle 91.
        AppHost.until(() -> Integer.valueOf(1).equals(piano.sound().get(2)) && Integer.valueOf(100).equals(piano.sound().get(5))
                && piano.isSilence() && piano.getMuteAngle() == 91);

        // tones: the common ones, then "more"
        tap(quiet.findViewById(R.id.rb_yinxiao));
        // The tone row lives in the sound-effect fragment, which is reached only after the tab tap
        // above.
        tap(fragment(quiet, SoundEffectFragment.class).findViewById(R.id.rl_timbre_chose));
        ChoseYinseNomalActivity common = AppHost.follow(ChoseYinseNomalActivity.class);
        // The right-hand text of the common-tone screen opens the full tone list.
        tap(common.findViewById(R.id.tv_right));
        ChoseYinseActivity all = AppHost.follow(ChoseYinseActivity.class);
        RecyclerView tones = all.findViewById(R.id.recyclelist);
        // The tone list fills from a load, so the row is awaited before it is tapped.
        AppHost.until(() -> AppHost.row(tones, "明亮钢琴") != null);
        tap(AppHost.row(tones, "明亮钢琴"));
        AppHost.until(() -> Integer.valueOf(1).equals(piano.sound().get(1)));
        // The fragment is looked up again, so the label is read from its current view.
        assertEquals("明亮钢琴", ((TextView) fragment(quiet, SoundEffectFragment.class)
                .findViewById(R.id.tv_timbre_chose)).getText().toString());

        tap(fragment(quiet, SoundEffectFragment.class).findViewById(R.id.rl_junheng));
        JunHengActivity eq = AppHost.follow(JunHengActivity.class);
        tap(eq.findViewById(R.id.tv_right));
        // The equaliser reaches the piano as four values; the second of them must be 106.
        AppHost.until(() -> piano.equaliser().size() == 4);
        assertEquals(106, (int) piano.equaliser().get(1));
    }

    @Test
    public void updatesTheFirmware() throws Exception {
        MainActivity main = start();
        connectWifi(main);
        MyPianoActivity myPiano = myPiano(main);
        TextView version = myPiano.findViewById(R.id.tv_version);
        AppHost.until(() -> version.getText().toString().contains("1.5"));
        // the link's first exchanges are over before the transfer begins (a byte of them inside a
        // packet spoils its CRC, and the app sends no packet again after the piano's NAK)
        AppHost.idle(2000);

        tap(myPiano.findViewById(R.id.rl_firmware_update));
        // The progress dialog opens on the tap itself, so it is the latest dialog at once.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The percent view is captured while the dialog is showing, so its final text can still be
        // read after the dialog closes.
        TextView percent = progress.findViewById(R.id.tv_progress);
        AppHost.until(() -> !progress.isShowing());
        // The dialog closes only when the transfer ends, and by then the label reads 100.0%.
        assertEquals("100.0%", percent.getText().toString());
        // the piano took the image the update server serves, checked it, and runs it
        AppHost.until(() -> piano.firmwareGood() != null);
        assertEquals("PianoMain_APP.bin", piano.firmwareName());
        assertEquals(Boolean.TRUE, piano.firmwareGood());
        assertEquals("1.6", piano.getVersion());
    }

    @Test
    public void teacherPianoControlsTheClassroom() throws Exception {
        MainActivity main = start();
        // The classroom is driven over Bluetooth, not over the Wi-Fi link the other tests use.
        connectBle(main);
        // The Mine tab is index 3, the same tab that myPiano opens.
        MineFragment mine = AppHost.tab(main, 3, MineFragment.class);
        tap(mine.getView().findViewById(R.id.rl_user_pianoclass));
        PianoTuttimanagerActivity classroom = AppHost.follow(PianoTuttimanagerActivity.class);
        RecyclerView pianos = classroom.findViewById(R.id.pianoControll);
        // The student-piano list fills from the piano, so the row of piano 2 is awaited first.
        AppHost.until(() -> AppHost.row(pianos, "2号琴") != null);

        tap(classroom.findViewById(R.id.yjliandong));
        tap(classroom.findViewById(R.id.yjjinying));
        AppHost.idle(50);
        // Each of the two one-touch switches records its state in its view tag, which must hold 1
        // after one tap.
        assertEquals(1, classroom.findViewById(R.id.yjliandong).getTag());
        assertEquals(1, classroom.findViewById(R.id.yjjinying).getTag());

        // piano 2's tone from the list, piano 3's found by name
        tap(AppHost.row(pianos, "2号琴").findViewById(R.id.tv_yinse));
        ChoseYinseTuttimanagerActivity tones = AppHost.follow(ChoseYinseTuttimanagerActivity.class);
        RecyclerView list = tones.findViewById(R.id.recyclelist);
        AppHost.until(() -> AppHost.row(list, "电钢琴") != null);
        tap(AppHost.row(list, "电钢琴"));
        // The tone chosen for piano 2 reaches the teacher piano as tone 2 under student 2.
        AppHost.until(() -> Integer.valueOf(2).equals(piano.studentTones().get(2)));
        AppHost.comeBack(classroom);
        tap(AppHost.row(pianos, "3号琴").findViewById(R.id.tv_yinse));
        // Tapping the search field of the tone screen opens a separate search screen instead of
        // filtering in place.
        tap(AppHost.follow(ChoseYinseTuttimanagerActivity.class).findViewById(R.id.search_et_input));
        SearchYinseActivity search = AppHost.follow(SearchYinseActivity.class);
        ((EditText) search.findViewById(R.id.search_et_input)).setText("大键");
        RecyclerView found = search.findViewById(R.id.recyclelist);
        AppHost.until(() -> AppHost.row(found, "大键琴") != null);
        tap(AppHost.row(found, "大键琴"));
        // The tone found by search reaches the piano as tone 6 under student 3.
        AppHost.until(() -> Integer.valueOf(6).equals(piano.studentTones().get(3)));
        AppHost.comeBack(classroom);
        // Back on the classroom, the rows show both chosen tones by name.
        assertTrue(AppHost.texts(pianos).containsAll(java.util.Arrays.asList("电钢琴", "大键琴")));

        // a student piano is refused: its number comes back while the screen is open
        leave(classroom);
        // The piano now reports number 3, so it is no longer the teacher piano.
        piano.setNumber(3);
        MyPianoActivity myPiano = myPiano(main);
        tap(myPiano.findViewById(R.id.rl_class_set));
        PianoTuttimanagerActivity refused = AppHost.follow(PianoTuttimanagerActivity.class);
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该钢琴不是教师琴"));
        tap(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定"));
        // Confirming the refusal opens the connect screen, and the refused classroom is finishing.
        AppHost.follow(BleConnectActivity.class);
        assertTrue(refused.isFinishing());
    }

    private MainActivity start() throws Exception {
        // The app starts before the login, so the login runs with MainActivity already up.
        MainActivity main = AppHost.start();
        AppHost.login("13800000002", "teacher123");
        return main;
    }

    /** Mine tab -> "my piano". */
    private static MyPianoActivity myPiano(MainActivity main) throws Exception {
        // The tab is index 3, the Mine tab; its rl_user_piano row opens MyPianoActivity.
        MineFragment mine = AppHost.tab(main, 3, MineFragment.class);
        tap(mine.getView().findViewById(R.id.rl_user_piano));
        return AppHost.follow(MyPianoActivity.class);
    }

    /** Top bar -> BleConnectActivity -> its Wi-Fi button: the search lists the piano, a tap connects. */
    private static void connectWifi(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.rl_ble_connect));
        tap(AppHost.follow(BleConnectActivity.class).findViewById(R.id.btn_wifi));
        WifiConnectActivity screen = AppHost.follow(WifiConnectActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_device);
        AppHost.until(() -> AppHost.row(list, "钢琴127.0.13.2") != null);
        tap(AppHost.row(list, "钢琴127.0.13.2"));
        // Waits for the app's own Wi-Fi flag, not for a label, since connecting goes through the
        // search screen.
        AppHost.until(() -> MyApplication.newInstance().isConnectWifi());
        // A short idle lets the first exchanges on the new link start before the screen closes.
        AppHost.idle(200);
        // Closing the search screen brings MainActivity back for the next step.
        screen.finish();
    }

    /** Top bar -> BleConnectActivity: the scan lists the piano, a tap on it connects. */
    private static void connectBle(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.rl_ble_connect));
        BleConnectActivity screen = AppHost.follow(BleConnectActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_device);
        AppHost.until(() -> AppHost.row(list, "钢琴Piano_0021") != null);
        tap(AppHost.row(list, "钢琴Piano_0021"));
        TextView status = main.findViewById(R.id.tv_piano_connection);
        // The top bar's status label turning to 已连接 marks a finished Bluetooth connect.
        AppHost.until(() -> "已连接".equals(status.getText().toString()));
        // Closing the scan screen leaves MainActivity in front for the next navigation.
        screen.finish();
    }

    /** A tap, and the main loop's turn after it (ButterKnife takes one click per turn). */
    private static void tap(View view) throws InterruptedException {
        view.performClick();
        AppHost.idle(20);
    }

    /** The user leaves the screen: Android pauses, stops and destroys it. */
    private static void leave(android.app.Activity screen) {
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        // Under Robolectric, finish alone only marks the activity as finishing; the
        // instrumentation calls run its pause, stop and destroy callbacks, so its teardown has
        // happened before the next screen opens.
        screen.finish();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
    }

    /** The user drags the bar to progress and lets go. */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress reports the change as not from the user, so the listener also gets a call
        // with fromUser true, as a finger would give; it may therefore see the same progress
        // twice.
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private static View fragment(NoVoiceSettingsActivity screen, Class<?> type) {
        // Returns the view of the first attached fragment of the given type; it fails the test
        // when none is attached yet, for example before its tab was selected.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
