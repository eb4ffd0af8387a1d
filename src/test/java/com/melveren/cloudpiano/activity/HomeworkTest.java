/*
 * Drives the app end to end through a homework round under Robolectric, against a server and a
 * Wi-Fi piano that the tests share as static fields. The class setup starts the piano once and
 * closes it after all tests, and each test begins with an emptied server store and a fresh camera
 * setup. The main test logs in as the student to film and hand in a take, logs in as the teacher
 * to play the take's notes back on the piano and comment on it, then logs in as the student again
 * to read the comment. `record` and `camera` are package-visible, so other tests can film the same
 * way.
 */
package com.melveren.cloudpiano.activity;

import static com.melveren.cloudpiano.activity.CourseContentTest.row;
import static com.melveren.cloudpiano.activity.TeacherClassTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.RecordPublishTest;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.ShowNextActivity;
import com.melveren.cloudpiano.adapter.CommAdapter;
import com.melveren.cloudpiano.entity.OrgHomeWork;
import com.melveren.cloudpiano.fragment.CommectingHomeWorkFragment;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.piano.WifiPianoStandIn;
import stubs.server.StandInServer;

/**
 * Homework of the lesson C大调音阶: the student 小明 films it on the piano and hands it in, the
 * teacher plays it (its MIDI on the piano) and comments it, and 小明 reads the comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp", shadows = RecordPublishTest.FilmingMediaRecorder.class)
public class HomeworkTest {

    /** What 小明 plays: status, key, velocity and the piano's tick of 5 ms. */
    private static final int[][] PLAYED = {
            {0x90, 60, 90, 1000}, {0x80, 60, 0, 1080}, {0x90, 62, 90, 1100}, {0x80, 62, 0, 1180},
            {0x90, 64, 90, 1200}, {0x80, 64, 0, 1280}, {0x90, 65, 90, 1300}, {0x80, 65, 0, 1380}};

    /**
     * One server for the whole class, reset by `seed` before each test, so no test sees another's
     * stored rows.
     */
    private static StandInServer server;
    /**
     * Opened once in `standIns` and closed in `closePiano`, so every test that connects reaches
     * the same piano.
     */
    private static WifiPianoStandIn piano;

    @BeforeClass
    public static void standIns() throws Exception {
        // `AppHost` supplies the server, and the server keeps its store across tests until `reset`
        // runs.
        server = AppHost.server();
        // The piano is built at this fixed loopback address, and `connectPiano` reaches it through
        // its own search reply.
        piano = new WifiPianoStandIn("127.0.0.31");
        piano.start();
    }

    @AfterClass
    public static void closePiano() {
        // Without this the piano stays running after the class ends.
        piano.close();
    }

    @Before
    public void seed() throws Exception {
        // Clearing the store here makes each test start from the same data, such as the unreviewed
        // count the main test checks.
        server.reset();
        // The camera facts are set again for each test, because `record` depends on them.
        camera();
    }

    /** The phone's back camera and what it can film, with its permissions; every video plays 30 s. */
    static void camera() {
        // A back-facing camera at index 0 is the only camera this setup gives the phone.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The shadow profile's first argument is its duration of 30, and 720p at 1280x720 is the
        // one quality that index 0 offers.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4,
                        MediaRecorder.VideoEncoder.H264, 3072000, 24, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000,
                        44100, 2));
        // Granting these up front keeps the filming screen from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 30000 ms duration with no preparation delay, so any video
        // opens straight away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @After
    public void settle() throws Exception {
        // Gives the main looper 50 ms to run its queued work before the next test resets the
        // server.
        AppHost.idle(50);
    }

    @Test
    public void aStudentHandsInHomeworkTheTeacherPlaysAndCommentsItAndTheStudentReadsTheComment() throws Exception {
        // 小明 opens the lesson from "my classroom", sees its videos and films his homework
        tap(TeacherClassTest.school("13800000001", "student123").getView().findViewById(R.id.iv_my_tearch));
        // Connecting before the lesson opens lets `record` later send notes that the app captures
        // with the take.
        connectPiano();
        MyCourseActivity courses = AppHost.follow(MyCourseActivity.class);
        TeacherClassTest.shows(courses, "C大调音阶");
        TeacherClassTest.clickText(courses, "C大调音阶");
        StudentCourseActivity lesson = AppHost.follow(StudentCourseActivity.class);
        TeacherClassTest.shows(lesson, "右手一到五指的转指，保持手型");
        tap(lesson.findViewById(R.id.tv_shifan_more));
        // The "more" screen must list exactly four demo videos for this lesson.
        assertEquals(4, ((RecyclerView) AppHost.follow(ShowMoreVideoActivity.class).findViewById(R.id.recyclelist))
                .getAdapter().getItemCount());
        tap(lesson.findViewById(R.id.btn_update));
        // `record(piano)` also plays the notes in PLAYED during the take.
        ShowNextActivity next = record(piano);
        ((EditText) next.findViewById(R.id.et_work_name)).setText("小明的音阶");
        tap(next.findViewById(R.id.btn_release));
        // Waiting for the screen to finish and then for the store row keeps the test from checking
        // the row before the upload reply arrives.
        AppHost.until(next::isFinishing);
        AppHost.until(() -> server.store().find("homeworks", "title", "小明的音阶") != null);
        JsonObject homework = server.store().find("homeworks", "title", "小明的音阶");
        // The stored homework must carry the student's user id and the lesson's course id, both as
        // strings.
        assertEquals("1002", homework.get("userId").getAsString());
        assertEquals("1", homework.get("courseId").getAsString());

        // the teacher finds it waiting, plays it on the piano and comments it
        tap(TeacherClassTest.school("13800000002", "teacher123").getView().findViewById(R.id.iv_homework));
        // Each login runs through a new app session, so the teacher connects to the piano again.
        connectPiano();
        CommentHomeworkActivity review = AppHost.follow(CommentHomeworkActivity.class);
        // The header count of 3 includes the homework handed in just above.
        TeacherClassTest.shows(review, "未点评(3)");
        tap(row(review, "小明的音阶").findViewById(R.id.fl_circle_play));
        WoksHomeWorkDetailsActivity detail = AppHost.follow(WoksHomeWorkDetailsActivity.class);
        TeacherClassTest.shows(detail, "小明的音阶");
        AppHost.until(() -> detail.findViewById(R.id.play_icon) != null);
        // Counting the piano's records first means the later sublists hold only what playback
        // sends.
        int before = piano.records().size();
        tap(detail.findViewById(R.id.play_icon));
        // With PLAYED, playback must deliver four note-ons (keys 60, 62, 64, 65) before the keys
        // are compared in order.
        AppHost.until(() -> notesOn(piano.records().subList(before, piano.records().size())).size() == 4);
        assertEquals(notesOn(played()), notesOn(piano.records().subList(before, piano.records().size())));
        ((EditText) detail.findViewById(R.id.et_class_value)).setText("音阶很均匀，注意大拇指");
        tap(detail.findViewById(R.id.submit));
        AppHost.until(() -> detail.findViewById(R.id.dpnr).isShown());
        // This reads again the object fetched before the comment, with no new `find`.
        assertEquals(1, homework.get("iscomment").getAsInt());

        // the course's homework, all of it
        tap(detail.findViewById(R.id.class_name));
        StartClassDetailActivity course = AppHost.follow(StartClassDetailActivity.class);
        AppHost.until(() -> course.findViewById(R.id.tv_more).isShown());
        tap(course.findViewById(R.id.tv_more));
        MoreHomeworkActivity all = AppHost.follow(MoreHomeworkActivity.class);
        // The full list for the course holds four homeworks once loaded.
        AppHost.until(() -> ((RecyclerView) all.findViewById(R.id.recyclelist)).getAdapter().getItemCount() == 4);

        // 小明 reads the comment among his homework handed in
        tap(TeacherClassTest.school("13800000001", "student123").getView().findViewById(R.id.iv_homework));
        CommitHomeworkActivity mine = AppHost.follow(CommitHomeworkActivity.class);
        ((ViewPager) mine.findViewById(R.id.vp_circle_works)).setCurrentItem(1);
        TeacherClassTest.shows(mine, "小明的音阶");
        tap(row(mine, "小明的音阶").findViewById(R.id.fl_circle_play));
        WoksHomeWorkDetailsActivity read = AppHost.follow(WoksHomeWorkDetailsActivity.class);
        TeacherClassTest.shows(read, "音阶很均匀，注意大拇指");
    }

    @Test
    public void aStudentHandsInForALessonThatDoesNotLoadAndGetsTheFilmingScreen() throws Exception {
        // No piano connects here, because nothing is filmed.
        tap(TeacherClassTest.school("13800000001", "student123").getView().findViewById(R.id.iv_my_tearch));
        MyCourseActivity courses = AppHost.follow(MyCourseActivity.class);
        TeacherClassTest.shows(courses, "C大调音阶");
        // Deleting the course after the list has shown it makes the lesson's own load fail.
        server.store().delete("courses", "id", "1");
        TeacherClassTest.clickText(courses, "C大调音阶");
        StudentCourseActivity lesson = AppHost.follow(StudentCourseActivity.class);
        // The toast "课程不存在" shows that the lesson load failed.
        AppHost.until(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        tap(lesson.findViewById(R.id.btn_update));
        // Even so, the filming screen still gets the lesson name through the "classname" extra.
        assertEquals("C大调音阶", AppHost.follow(ShowActivity.class).getIntent().getStringExtra("classname"));
    }

    @Test
    public void theTeachersUnreviewedListHoldsEachHomeworkOnceAfterMoreAndComingBack() throws Exception {
        // Twenty extra unreviewed rows, all for course 1 and user 1201, all with the same date.
        for (int i = 1; i <= 20; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("courseId", "1");
            h.addProperty("userId", "1201");
            h.addProperty("title", "琶音 第" + i + "遍");
            h.addProperty("createDate", "2024-06-01 18:00:00");
            h.addProperty("iscomment", 0);
            server.store().insert("homeworks", h);
        }
        tap(TeacherClassTest.school("13800000002", "teacher123").getView().findViewById(R.id.iv_homework));
        CommentHomeworkActivity review = AppHost.follow(CommentHomeworkActivity.class);
        // 22 = the 20 inserted rows plus the 2 unreviewed rows already in the store.
        TeacherClassTest.shows(review, "未点评(22)");
        RecyclerView list = null;
        // If more than one fragment matches, the last one's list is used.
        for (Fragment f : review.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommectingHomeWorkFragment) {
                list = f.getView().findViewById(R.id.recycler_organization_learning);
            }
        }
        final RecyclerView rows = list;
        // The first load shows 20 rows, and scrolling to the last of them (position 19) makes the
        // list fetch the remaining 2.
        AppHost.until(() -> rows.getAdapter().getItemCount() == 20);
        rows.scrollToPosition(19);
        AppHost.until(() -> rows.getAdapter().getItemCount() == 22);

        // the teacher comes back to the list: it loads again, and no homework shows twice
        AppHost.comeBack(review);
        // Coming back triggers a reload, and the test waits until the count moves away from 22.
        AppHost.until(() -> rows.getAdapter().getItemCount() != 22);
        Set<String> ids = new HashSet<>();
        for (OrgHomeWork h : ((CommAdapter) rows.getAdapter()).getDatas()) {
            // `Set.add` returns false for an id it already holds, so any homework shown twice
            // fails here with its title.
            assertTrue("twice: " + h.getTitle(), ids.add(h.getId()));
        }
    }

    /** The app's Wi-Fi link to the piano stand-in, as MyPianoService makes it. */
    private static void connectPiano() throws Exception {
        // The piano's search reply is wrapped as the device to connect, just as a discovered piano
        // would be.
        MyApplication.newInstance().getBinder().getMyPianoService().connectDevice(new MyDevice(piano.searchReply()));
        // The piano must see the connection within 5000 ms.
        assertTrue(piano.awaitConnection(5000));
        // The app's Wi-Fi flag can lag behind the socket, so the test waits for it too.
        AppHost.until(() -> MyApplication.newInstance().isConnectWifi());
    }

    /**
     * The screen asked to film: the camera's surface comes up, the take starts from the tip
     * dialog, 小明 plays on the piano (when one is connected), and after 10 s the take stops and
     * goes on to ShowNextActivity.
     */
    static ShowNextActivity record(WifiPianoStandIn piano) throws Exception {
        ShowActivity show = AppHost.follow(ShowActivity.class);
        SurfaceView surface = show.findViewById(R.id.sv_move);
        // Each callback registered on the shadow's fake holder is called by hand, so the screen
        // acts as though its surface has come up.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The take starts from the start button in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_record).performClick();
        // The 1500 ms idle lets recording start before any note arrives.
        AppHost.idle(1500);
        // With a null piano the loop runs over an empty array, so a take without a piano just runs
        // for its time.
        for (int[] note : piano == null ? new int[0][] : PLAYED) {
            piano.sendNote(note[0], note[1], note[2], note[3]);
        }
        // The 500 ms idle lets the notes reach the app before the clock jumps.
        AppHost.idle(500);
        // the take runs its 10 s on the app's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Tapping the recorder button after the 10 s stops the take, and the next button shows
        // only after that.
        tap(show.findViewById(R.id.iv_recoder));
        AppHost.until(() -> show.findViewById(R.id.iv_recoder_next).isShown());
        tap(show.findViewById(R.id.iv_recoder_next));
        return AppHost.follow(ShowNextActivity.class);
    }

    private static List<byte[]> played() {
        // Keeps status, key and velocity and drops the tick, so each entry has the three-byte
        // shape that `notesOn` reads.
        List<byte[]> out = new ArrayList<>();
        for (int[] note : PLAYED) {
            out.add(new byte[]{(byte) note[0], (byte) note[1], (byte) note[2]});
        }
        return out;
    }

    /** The keys of the note-ons among what the piano took. */
    private static List<Integer> notesOn(List<byte[]> records) {
        // Masking with 0xF0 ignores the channel, and a zero velocity is excluded because a note-on
        // at velocity 0 acts as a note-off.
        List<Integer> keys = new ArrayList<>();
        for (byte[] r : records) {
            // For example, {0x90, 60, 90} adds 60 and {0x80, 60, 0} adds nothing, so PLAYED gives
            // [60, 62, 64, 65].
            if ((r[0] & 0xF0) == 0x90 && r[2] != 0) {
                keys.add((int) r[1]);
            }
        }
        return keys;
    }
}
