/*
 * Drives the live features through the real screens. It watches the live class from the home
 * banner and checks that a pushed MIDI frame reaches the piano. It opens a room's page, sends a
 * message over its MIDI socket, and checks that leaving closes the socket. It applies to host with
 * two uploaded ID photos and goes live once approved. A second test checks that a bad ID number is
 * refused with no record stored. The server and the piano listener are shared by both tests, and
 * the store is reset before each.
 */
package com.melveren.cloudpiano.Live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.DemoLiveActivity;
import com.melveren.cloudpiano.activity.GusetZhiBoActivity;
import com.melveren.cloudpiano.Live.activity.AVStreamingActivity;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;
import com.youth.banner.Banner;

import org.anyrtc.core.RTMPGuestKit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.piano.WifiPianoStandIn;
import stubs.server.LiveMidiSocket;
import stubs.server.StandInServer;

/**
 * Live broadcast: watching the live class of the home banner with the teacher's MIDI mirrored on
 * my piano, the rooms and a room's page with its MIDI socket, applying to host and going live.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

    /**
     * pushFrame addresses the guest's stream by this address, and the room's media player is given
     * info for it.
     */
    private static final String LIVE = "rtmp://stream.example/pianolive/live1001";
    private static StandInServer server;
    private static WifiPianoStandIn piano;

    /**
     * Both are started once for the class, before any app start, so that connectDevice can reach
     * the piano.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        server = AppHost.server();
        piano = new WifiPianoStandIn("127.0.0.23");
        piano.start();
    }

    @AfterClass
    public static void closePiano() {
        piano.close();
    }

    /**
     * Each test starts from the seed data, so the first test's application and new room cannot
     * affect the second.
     */
    @Before
    public void reset() throws Exception {
        server.reset();
    }

    @Test
    public void watchALiveClassOnMyPianoThenApplyAndGoLive() throws Exception {
        MainActivity main = AppHost.start();
        // The store lookups below use userid 1003, the id this login is expected to give.
        AppHost.login("13800000003", "user123");
        // This connects straight from the piano's search reply rather than through the search
        // screen.
        MyApplication.newInstance().getBinder().getMyPianoService().connectDevice(new MyDevice(piano.searchReply()));
        assertTrue(piano.awaitConnection(5000));

        // the live class in the home banner: the teacher's MIDI in the stream reaches my piano
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        AppHost.until(() -> banner.getAdapter() != null);
        // The page position is taken as the ad's index in the store's ads, so the banner must list
        // them in that order.
        clickPage(banner, indexOfAd("live1"));
        GusetZhiBoActivity guest = AppHost.started(GusetZhiBoActivity.class);
        // The bytes start with a note-on (0x90) for key 64 at velocity 90; the whole frame must
        // reach the piano unchanged.
        byte[] note = {(byte) 0x90, 64, 90, 0, 0, 0, 0, 20};
        RTMPGuestKit.pushFrame(LIVE, note);
        // Arrays.equals compares contents, so the frame matches by its bytes, not by identity.
        AppHost.until(() -> piano.records().stream().anyMatch(r -> Arrays.equals(note, r)));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.ivPlayStatusOut).getVisibility());

        // the rooms of a category; a room's page plays its stream and listens on the MIDI socket
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LIVE), new ShadowMediaPlayer.MediaInfo(0, 0));
        MineFragment mine = AppHost.tab(main, 3, MineFragment.class);
        mine.getView().findViewById(R.id.rl_user_live).performClick();
        DemoLiveActivity demo = AppHost.started(DemoLiveActivity.class);
        ListView rooms = demo.findViewById(R.id.listview);
        // This waits for exactly one room title; list rows arrive from the server asynchronously.
        AppHost.until(() -> AppHost.rows(rooms, R.id.tv_title).equals(Arrays.asList("李老师的钢琴直播课")));
        // The row view comes from the adapter, since the ListView may not have laid out its
        // children yet.
        rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
        LiveBroadcastActivity room = AppHost.started(LiveBroadcastActivity.class);
        AppHost.until(() -> AppHost.texts(room.getWindow().getDecorView()).contains("李老师的钢琴直播课"));
        // AppHost.server also took the app's live.ws address from LiveMidiSocket.start().
        LiveMidiSocket socket = LiveMidiSocket.start();
        assertTrue(socket.awaitClients(1, 5000));
        // The socket's first client must send the session cookie in its Cookie header.
        assertEquals("session=abcd", socket.clients().get(0).get("Cookie"));
        socket.send("noteOn:64");
        // The room logs each message it receives, so the log shows that the message arrived.
        AppHost.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> "noteOn:64".equals(l.msg)));
        // leaving the room closes its socket
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(room);
        // Destroying the room must close its connection; the wait ends once no client is left.
        AppHost.until(() -> socket.clients().isEmpty());

        // not a host yet: apply with name, ID number and both ID photos
        demo.findViewById(R.id.iv_right).performClick();
        ToExamineActivity apply = AppHost.started(ToExamineActivity.class);
        ((EditText) apply.findViewById(R.id.name)).setText("张三");
        ((EditText) apply.findViewById(R.id.edit_num)).setText("110105199003070017");
        // Each slot opens the selector and uploads its photo before the next one is picked.
        pickPhoto(apply, R.id.linearLayout, photo("front.png"));
        pickPhoto(apply, R.id.linearLayout1, photo("back.png"));
        apply.findViewById(R.id.sign_up).performClick();
        AppHost.until(apply::isFinishing);
        assertEquals("提交成功，正在审核", ShadowToast.getTextOfLatestToast());
        JsonObject application = server.store().find("liveVerifies", "userid", "1003");
        // The second card image is stored as the back photo's address under /files, where
        // AppHost.server pointed media.url.
        assertEquals(server.baseUrl() + "/files/back.png", application.get("cardimg2").getAsString());

        demo.findViewById(R.id.iv_right).performClick();
        // A second click while the application is pending only shows the pending toast.
        AppHost.until(() -> "您的开播申请正在审核中".equals(ShadowToast.getTextOfLatestToast()));

        // approved: go live in a category with a title
        application.addProperty("status", "1");
        demo.findViewById(R.id.iv_right).performClick();
        OpenLiveBroActivity open = AppHost.started(OpenLiveBroActivity.class);
        // The category spinner fills from the server; two categories are expected.
        AppHost.until(() -> open.findViewById(R.id.spinner_cat) != null
                && ((android.widget.Spinner) open.findViewById(R.id.spinner_cat)).getCount() == 2);
        ((EditText) open.findViewById(R.id.live_title)).setText("小曲弹唱");
        // Without these grants the streaming screen could not use the camera and microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open.findViewById(R.id.btn_open).performClick();
        AVStreamingActivity streaming = AppHost.started(AVStreamingActivity.class);
        AppHost.until(() -> AppHost.texts(streaming.getWindow().getDecorView()).contains("准备就绪"));
        streaming.findViewById(R.id.toggleRecording_button).performClick();
        // The streaming screen shows 准备就绪 before its button can be clicked, and 直播中 once live.
        AppHost.until(() -> AppHost.texts(streaming.getWindow().getDecorView()).contains("直播中"));

        // the new room is listed, and its stream among the plays
        mine.getView().findViewById(R.id.rl_user_live).performClick();
        DemoLiveActivity again = AppHost.started(DemoLiveActivity.class);
        ListView newRooms = again.findViewById(R.id.listview);
        // The new room is listed above the seeded one.
        AppHost.until(() -> AppHost.rows(newRooms, R.id.tv_title).equals(Arrays.asList("小曲弹唱", "李老师的钢琴直播课")));
        again.findViewById(R.id.btn_1).performClick();
        LiveBroadcastListActivity plays = AppHost.started(LiveBroadcastListActivity.class);
        String stream = server.store().find("liveRooms", "userid", "1003").get("stream").getAsString();
        // The plays list shows the seeded stream key first and then the key stored for the new
        // room.
        AppHost.until(() -> AppHost.rows(plays.findViewById(R.id.listview), R.id.key_num).equals(Arrays.asList("live1001", stream)));
    }

    @Test
    public void anIdNumberWithAWrongCheckDigitIsRefused() throws Exception {
        AppHost.start();
        AppHost.login("13800000003", "user123");
        // The form is opened directly, since the test only needs its input check.
        ToExamineActivity apply = AppHost.open(ToExamineActivity.class, new Intent());
        ((EditText) apply.findViewById(R.id.name)).setText("张三");
        ((EditText) apply.findViewById(R.id.edit_num)).setText("110105199003070014");
        apply.findViewById(R.id.sign_up).performClick();
        // The refusal is shown during the click itself, with no wait.
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        // The idle time lets any request that was sent reach the server before the store is
        // checked.
        AppHost.idle(200);
        assertTrue(server.store().where("liveVerifies", "userid", "1003").isEmpty());
    }



    /** Shows the banner's page of the ad and clicks it. */
    private static void clickPage(ViewPager pager, int position) throws Exception {
        // Moving without smooth scrolling puts the page in place at once.
        pager.setCurrentItem(position, false);
        AppHost.idle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static int indexOfAd(String id) {
        List<JsonObject> ads = server.store().all("ads");
        for (int i = 0; i < ads.size(); i++) {
            if (id.equals(ads.get(i).get("id").getAsString())) {
                return i;
            }
        }
        throw new AssertionError("no ad " + id);
    }

    /** Clicks the photo slot, answers the image selector it opens with the photo, waits for its upload. */
    private static void pickPhoto(Activity page, int slot, File photo) throws Exception {
        // Upload log lines are counted beforehand, so the wait below needs one more than before.
        int uploaded = ShadowLog.getLogsForTag("qiniutest").size();
        page.findViewById(slot).performClick();
        // The slot's click must start the image selector for a result.
        Intent selector = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        Intent result = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath())));
        // This takes the selector's start off the application's queue too, so a later
        // AppHost.started does not meet it first.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The selected path is delivered as the selector's result, and the page starts its upload.
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK, result);
        AppHost.until(() -> ShadowLog.getLogsForTag("qiniutest").size() > uploaded);
    }

    /** A photo on the phone. */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A small 32×20 bitmap in one colour is enough to give a valid PNG to upload.
        Bitmap bitmap = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
