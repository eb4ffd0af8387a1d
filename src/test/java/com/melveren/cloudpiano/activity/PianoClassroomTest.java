/*
 * Tests the piano classroom as a student: each test logs in through AppHost, opens tab 2 and waits
 * for its classroom fragment to load before clicking through lessons, scores, homework, master
 * courses and open classes. The package-visible helpers classroom, app, shows, clickText and click
 * wait for text to appear and click the row that shows it, and the tests then check which activity
 * AppHost.follow finds next. Locked content is checked as a toast or as no activity started;
 * classroom clears the started-activity queue first, so only the test's own clicks count.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.MusicClassFragment;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The piano classroom (tab 2, first tab): the self-study course lesson by lesson, master
 * courses and open classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PianoClassroomTest {

    /**
     * Shared by both tests but fetched again in seed before each one.
     */
    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void aStudentTakesALessonOfTheSelfStudyCourseAndSeesMasterAndOpenClasses() throws Exception {
        MusicClassFragment classroom = classroom("13800000001", "student123");

        classroom.getView().findViewById(R.id.rl_men_stu).performClick();
        PlayPianoClassActivity course = AppHost.follow(PlayPianoClassActivity.class);
        shows(course, "中央C的位置");
        clickText(course, "中央C的位置");
        PianoClassDetailActivity lesson = AppHost.follow(PianoClassDetailActivity.class);
        // The lesson screen shows its body text from the lesson's data.
        assertTrue(AppHost.texts(lesson.getWindow().getDecorView()).contains("找到键盘上的中央C"));

        lesson.findViewById(R.id.rl_video).performClick();
        PlayMidiActivity video = AppHost.follow(PlayMidiActivity.class);
        assertEquals(server.baseUrl() + "/files/lesson1.mid", video.getIntent().getStringExtra("midiPath"));

        lesson.findViewById(R.id.rl_jiaoan).performClick();
        MusicClassContentActivity plan = AppHost.follow(MusicClassContentActivity.class);
        plan.findViewById(R.id.iv_right).performClick();
        MusicPuActivity score = AppHost.follow(MusicPuActivity.class);
        // The score loads after the screen opens; after half a second rl_nomsg must be hidden.
        AppHost.idle(500);
        assertEquals(View.GONE, score.findViewById(R.id.rl_nomsg).getVisibility());

        lesson.findViewById(R.id.rl_homework).performClick();
        HomeWorkActivity homework = AppHost.follow(HomeWorkActivity.class);
        shows(homework, "小红");
        // The homework page shows ll_shifan when there is a model homework to show.
        assertEquals(View.VISIBLE, homework.findViewById(R.id.ll_shifan).getVisibility());
        homework.findViewById(R.id.ll_more).performClick();
        shows(AppHost.follow(BestHomeworkActivity.class), "小红");
        homework.findViewById(R.id.zy_img).performClick();
        AppHost.follow(ShowQuPuActivity.class);

        // The classroom fragment stays under the later screens, so its view keeps serving the
        // master-course and open-class entries.
        View head = classroom.getView();
        head.findViewById(R.id.ll_dashi).performClick();
        shows(AppHost.follow(MasterListActivity.class), "梦中的婚礼");
        head.findViewById(R.id.ll_public).performClick();
        PublicClassActivity open = AppHost.follow(PublicClassActivity.class);
        shows(open, "手型与指法");
        clickText(open, "手型与指法");
        MusicClassDetailActivity brief = AppHost.follow(MusicClassDetailActivity.class);
        // The brief reaches the WebView through loadData, so the wait reads the shadow's last
        // loaded data until it holds the lesson text.
        AppHost.until(() -> shadowOf((WebView) brief.findViewById(R.id.wv_jianjie)).getLastLoadData() != null
                && shadowOf((WebView) brief.findViewById(R.id.wv_jianjie)).getLastLoadData().data.contains("正确的手型是弹好钢琴的第一步"));
        brief.findViewById(R.id.btn_cofim).performClick();
        shows(AppHost.follow(WoksDetailsActivity.class), "手型与指法");
    }

    @Test
    public void aLockedLessonStaysLockedWithTheAppsMessage() throws Exception {
        MusicClassFragment classroom = classroom("13800000001", "student123");
        classroom.getView().findViewById(R.id.rl_men_stu).performClick();
        PlayPianoClassActivity course = AppHost.follow(PlayPianoClassActivity.class);
        shows(course, "欢乐颂");
        clickText(course, "欢乐颂");
        // The app's own resource string is the expected toast, so the check holds in any language
        // the resources take.
        assertEquals(course.getString(R.string.humanlessionopentips), ShadowToast.getTextOfLatestToast());
        // Empty because classroom() cleared the queue, so this proves the locked lesson started
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // master-class works stay locked (grantLock) for a user with no piano bound
        classroom.getView().findViewById(R.id.ll_dashi).performClick();
        MasterListActivity masters = AppHost.follow(MasterListActivity.class);
        shows(masters, "梦中的婚礼");
        clickText(masters, "梦中的婚礼");
        // No screen opens for the locked master work either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Logs in, starts the app and opens tab 2; returns its first tab, the classroom. */
    static MusicClassFragment classroom(String phone, String password) throws Exception {
        PianoClassRoomFragment room = app(phone, password);
        // A one-slot array holds the match, because the lambda can only capture effectively final
        // locals.
        final MusicClassFragment[] found = new MusicClassFragment[1];
        AppHost.until(() -> {
            for (Fragment f : room.getChildFragmentManager().getFragments()) {
                // The fragment is taken only once its view shows a master-course title, which
                // proves its data has loaded.
                if (f instanceof MusicClassFragment && f.getView() != null && AppHost.texts(f.getView()).contains("梦中的婚礼")) {
                    found[0] = (MusicClassFragment) f;
                }
            }
            return found[0] != null;
        });
        // Clears starts from login and navigation, so later assertNull checks see only the test's
        // own clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return found[0];
    }

    /** Logs in (again) through the app's login screen, starts the app and shows tab 2. */
    static PianoClassRoomFragment app(String phone, String password) throws Exception {
        // the screens of the user before are left (their late replies would reset the session)
        AppHost.closeScreens();
        AppHost.login(phone, password);
        // Waits until the stored user carries this phone number, so MainActivity starts on the new
        // session and not on the old one.
        AppHost.until(() -> phone.equals(MyApplication.newInstance().getUserInfo().getPhoneNumber()));
        MainActivity main = AppHost.start();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog is confirmed only when it is up; when it is not shown, the check
        // skips the click.
        if (consent instanceof AlertDialog && consent.isShowing()) {
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Tab index 1 holds the classroom pager whose children classroom() searches.
        return AppHost.tab(main, 1, PianoClassRoomFragment.class);
    }

    static void shows(Activity page, String text) throws Exception {
        // Polls the window's texts, since page content arrives from the server after the activity
        // opens.
        AppHost.until(() -> AppHost.texts(page.getWindow().getDecorView()).contains(text));
    }

    /** Clicks the row (the nearest clickable view) that shows this text. */
    static void clickText(Activity page, String text) {
        // The text's own view is often not clickable, so click climbs from it to the row.
        click(AppHost.find(page.getWindow().getDecorView(), TextView.class, text));
    }

    /** Clicks the nearest view from v up that takes clicks. */
    static void click(View v) {
        // Climbs to the first view, v itself included, that has a click listener, and clicks that
        // view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
