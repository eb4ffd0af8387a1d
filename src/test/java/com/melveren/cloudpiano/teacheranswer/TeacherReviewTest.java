/*
 * Walks a student and a teacher through the app's screens against the test server and checks the
 * server's store after each step. The student first asks with no beans and no order is made; the
 * test then sets 150 beans, the second question makes one order and leaves 50. The teacher logs
 * in, opens the question, records and submits a voice answer, whose bytes are read back from the
 * content URL; the teacher's balance shows the 100 paid. The student then opens the answer from
 * the wallet and starts playing it. A second test checks that a recording dialog left by cancel
 * does not block the next recording.
 */
package com.melveren.cloudpiano.teacheranswer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.competition.TeacherCommentsActivity;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.MusicClubFragment;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.wallet.MyCommentActivity;
import com.melveren.cloudpiano.wallet.MyWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubs.server.StandInServer;
import stubs.server.Store;

/** A student pays beans for a teacher's review of a work; the teacher answers by voice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TeacherReviewTest {

    /**
     * Static so the lambdas and helpers share it; it is set again before each test.
     */
    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
        // Any source opened by MediaPlayer reports a 30000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void aPaidQuestionGetsAVoiceAnswerThatTheStudentPlays() throws Exception {
        // as waits until the login has loaded the user id and profile, so later screens see this
        // user.
        as("13800000001", "student123", "1002");
        MainActivity main = AppHost.start();

        // with no beans the server makes no order (the screen closes on any answer)
        PleaseTeacherActivity ask = ask(main);
        AppHost.until(ask::isFinishing);
        // Both the order table and the student's transaction records stay empty after the refused
        // question.
        assertTrue(server.store().all("coachCommentOrders").isEmpty());
        assertTrue(server.store().where("transactRecords", "userId", "1002").isEmpty());

        // test code alone gives the student 150 beans; the teacher's price is 100
        JsonObject account = server.store().find("walletAccounts", "userId", "1002");
        // account is the stored object itself, which is why the same object reads 50 after the
        // server charges the question.
        account.addProperty("totalBean", 150);
        ask(main);
        AppHost.until(() -> server.store().all("coachCommentOrders").size() == 1);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // 150 beans minus the teacher's price of 100 leaves 50.
        assertEquals(50, Store.num(account, "totalBean"));

        // the teacher finds the question and answers with a recording
        as("13800000002", "teacher123", "1001");
        // The teacher's question list is opened directly by intent rather than through the main
        // screen.
        MyCommentActivity questions = AppHost.open(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class));
        ListView orders = questions.findViewById(R.id.listView);
        AppHost.until(() -> AppHost.texts(orders).contains("这段的节奏对吗？"));
        // The first row is the only question in the store.
        orders.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        TeacherCommentActivity answer = AppHost.follow(TeacherCommentActivity.class);
        AppHost.until(() -> AppHost.texts(answer.findViewById(R.id.listView)).contains("这段的节奏对吗？"));
        // Opens the recording dialog whose btn_ok is pressed below.
        answer.findViewById(R.id.sound_recording).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first press starts recording; the second test sees the button's label turn to 停止
        // after it.
        dialog.findViewById(R.id.btn_ok).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        // the microphone's bytes (Robolectric's recorder writes none)
        byte[] voice = "voice of the teacher".getBytes("UTF-8");
        // The file at answer.filePath is overwritten with known bytes before the third press, so
        // the upload can be compared byte for byte.
        Files.write(Paths.get(answer.filePath), voice);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Two comments exist after the answer: the question and the reply, so the reply is at
        // index 1.
        AppHost.until(() -> server.store().all("coachComments").size() == 2);
        AppHost.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject reply = server.store().all("coachComments").get(1);
        // The reply is stored with type 2.
        assertEquals("2", Store.str(reply, "type"));
        // The teacher's account shows the 100 beans the student paid.
        assertEquals(100, Store.num(server.store().find("walletAccounts", "userId", "1001"), "totalBean"));
        // content holds a URL on the test server; the bytes read from it must equal the recorded
        // voice.
        try (InputStream in = new URL(Store.str(reply, "content")).openStream()) {
            assertArrayEquals(voice, readAll(in));
        }

        // the student opens it from the wallet and plays it
        as("13800000001", "student123", "1002");
        MyWalletActivity wallet = wallet(main);
        ListView mine = wallet.findViewById(R.id.listView);
        // The student's wallet lists the one answered question.
        AppHost.until(() -> mine.getCount() == 1);
        mine.getChildAt(0).findViewById(R.id.image).performClick();
        TeacherCommentActivity read = AppHost.follow(TeacherCommentActivity.class);
        ListView comments = read.findViewById(R.id.listView);
        // Both the adapter count and the laid-out rows are awaited, since getChildAt returns null
        // for rows not yet laid out.
        AppHost.until(() -> comments.getCount() == 2 && comments.getChildCount() == 2);
        // recorder_length is visible on the voice row at index 1.
        assertEquals(View.VISIBLE, comments.getChildAt(1).findViewById(R.id.recorder_length).getVisibility());
        comments.performItemClick(comments.getChildAt(1), 1, 1);
        // The running animation shows the click on the voice row started its playback.
        assertTrue(((AnimationDrawable) comments.getChildAt(1).findViewById(R.id.show_anim01).getBackground()).isRunning());
    }

    @Test
    public void aRecordingLeftByTheBackKeyIsStoppedAndTheNextOneStartsAfresh() throws Exception {
        as("13800000002", "teacher123", "1001");
        // The answer screen is opened directly with the workId and id extras it reads.
        TeacherCommentActivity answer = AppHost.open(TeacherCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherCommentActivity.class)
                        .putExtra("workId", "3").putExtra("id", "1"));
        answer.findViewById(R.id.sound_recording).performClick();
        // Starts a recording; the dialog is then cancelled as the back key would.
        answer.btnOK.performClick();
        answer.dialog.cancel();
        // Lets the cancel's work run for 50 ms before recording again.
        AppHost.idle(50);
        answer.findViewById(R.id.sound_recording).performClick();
        answer.btnOK.performClick();
        // 停止 shows the second press started a new recording rather than acting on the first,
        // cancelled one.
        assertEquals("停止", answer.btnOK.getText().toString());
    }

    /** Mine -> my beans -> ask -> the teacher -> a work of mine from the music circle -> ask. */
    private static PleaseTeacherActivity ask(MainActivity main) throws Exception {
        // The question starts from the student's wallet screen.
        MyWalletActivity wallet = wallet(main);
        wallet.findViewById(R.id.text_question).performClick();
        TeacherCommentsActivity teachers = AppHost.follow(TeacherCommentsActivity.class);
        ListView list = teachers.findViewById(R.id.listview);
        // Waits until the teacher's row shows the name, the price of 100 and its unit.
        AppHost.until(() -> AppHost.texts(list).containsAll(Arrays.asList("李老师", "100", "金豆/次")));
        list.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        PleaseTeacherActivity teacher = AppHost.follow(PleaseTeacherActivity.class);
        teacher.findViewById(R.id.music_name).performClick();
        AskMyWorkActivity works = AppHost.follow(AskMyWorkActivity.class);
        ((TabHost) works.findViewById(R.id.tabhost)).setCurrentTab(1);
        // A one-element array lets the lambda below hand the grid out.
        GridView[] grid = new GridView[1];
        AppHost.until(() -> {
            // The music-circle tab's fragment and its view may appear only after some idling, so
            // each poll searches the fragments again.
            for (Fragment f : works.getSupportFragmentManager().getFragments()) {
                if (f instanceof MusicClubFragment && f.getView() != null) {
                    grid[0] = f.getView().findViewById(R.id.gridView);
                }
            }
            return grid[0] != null && AppHost.texts(grid[0]).contains("小星星变奏曲");
        });
        grid[0].getChildAt(0).performClick();
        // Picking a work returns to the question screen with that work's name filled in.
        PleaseTeacherActivity ask = AppHost.follow(PleaseTeacherActivity.class);
        assertEquals("小星星变奏曲", ((android.widget.TextView) ask.findViewById(R.id.music_name)).getText().toString());
        ((EditText) ask.findViewById(R.id.text_question)).setText("这段的节奏对吗？");
        // The screen is returned so the caller can wait on its finishing.
        ask.findViewById(R.id.but_ok).performClick();
        return ask;
    }

    private static MyWalletActivity wallet(MainActivity main) throws Exception {
        // Index 3 is the Mine tab.
        MineFragment mine = AppHost.tab(main, 3, MineFragment.class);
        // Clears earlier started activities so follow sees the one this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mine.getView().findViewById(R.id.rl_user_money).performClick();
        return AppHost.follow(MyWalletActivity.class);
    }

    /** Logs in through the app's login screen as this user. */
    private static void as(String phone, String password, String id) throws Exception {
        AppHost.login(phone, password);
        // Waits for the user id to match and for the nickname and user type to load.
        AppHost.until(() -> id.equals(MyApplication.newInstance().getUid())
                && MyApplication.newInstance().getUserInfo().getNiceng() != null
                && MyApplication.newInstance().getUserInfo().getUserType() != null);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which stops the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
