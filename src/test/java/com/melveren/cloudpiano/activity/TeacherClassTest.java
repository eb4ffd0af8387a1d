package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.OrganizationLearnedFragment;

import org.junit.After;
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
 * A teacher of the seed school (李老师, 1001) manages classes from the school tab: the students 小明
 * and 小刚 are in the group class 周末提高班, 小丽 is in none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TeacherClassTest {

    /**
     * Set before each test by seed and read only to check what the app stored, as after the
     * refused rename.
     */
    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
    }

    /** Lets the screens finish what the last click posted (ButterKnife enables clicks again so). */
    @After
    public void settle() throws Exception {
        AppHost.idle(50);
    }

    @Test
    public void aTeacherManagesClassesAndSeesTheLessonsOfAClass() throws Exception {
        // Every test starts from the teacher's "my classes" screen.
        MyTearchActivity mine = myClasses();

        // a one-to-one class for 小丽, renamed, then dissolved
        tap(mine.findViewById(R.id.iv_circle_vedio));
        EditClassActivity build = AppHost.follow(EditClassActivity.class);
        // Waits for the student list to load, because clickText needs the text already shown:
        // withText returns null for an absent text.
        shows(build, "小丽");
        clickText(build, "小丽");
        tap(build.findViewById(R.id.btn_send));
        // The list is read only after the build screen has closed, so the new class is looked for
        // on a list shown after the send.
        AppHost.until(build::isFinishing);
        AppHost.comeBack(mine);
        shows(mine, "小丽");
        // The new one-to-one class is listed under its single student's name.
        clickText(mine, "小丽");
        ClassManagerActivity manager = AppHost.follow(ClassManagerActivity.class);
        tap(manager.findViewById(R.id.rl_re_set));
        ReNameClassActivity rename = AppHost.follow(ReNameClassActivity.class);
        ((EditText) rename.findViewById(R.id.et_class_name)).setText("小丽的钢琴课");
        tap(rename.findViewById(R.id.tv_right));
        AppHost.until(rename::isFinishing);
        shows(manager, "小丽的钢琴课");
        tap(manager.findViewById(R.id.tv_right));
        // Dissolving a class asks for confirmation in a dialog before the manager closes.
        confirm();
        AppHost.until(manager::isFinishing);
        AppHost.comeBack(mine);
        // Once dissolved, the renamed class no longer shows on the classes screen.
        AppHost.until(() -> !AppHost.texts(mine.getWindow().getDecorView()).contains("小丽的钢琴课"));

        // the group class: 小丽 added and taken out again
        ((ViewPager) mine.findViewById(R.id.vp_circle_works)).setCurrentItem(1);
        shows(mine, "周末提高班");
        clickText(mine, "周末提高班");
        ClassStudyActivity study = AppHost.follow(ClassStudyActivity.class);
        shows(study, "小刚");
        tap(study.findViewById(R.id.tv_right));
        ClassManagerActivity group = AppHost.follow(ClassManagerActivity.class);
        // The count in brackets is the class's members: the seeded 小明 and 小刚.
        shows(group, "周末提高班(2)");
        // The add and remove tiles show only an image, so they are found by the drawable they were
        // created from.
        tap(tile(group, R.drawable.add_cicle));
        ClassAddStudentActivity add = AppHost.follow(ClassAddStudentActivity.class);
        shows(add, "小丽");
        clickText(add, "小丽");
        tap(add.findViewById(R.id.tv_right));
        AppHost.until(add::isFinishing);
        AppHost.comeBack(group);
        // Adding 小丽 raises the count from 2 to 3.
        shows(group, "周末提高班(3)");
        tap(tile(group, R.drawable.delete_cicle));
        ClassAddStudentActivity remove = AppHost.follow(ClassAddStudentActivity.class);
        shows(remove, "小丽");
        clickText(remove, "小丽");
        tap(remove.findViewById(R.id.tv_right));
        // Removing a student, unlike adding one, asks for confirmation.
        confirm();
        AppHost.until(remove::isFinishing);
        AppHost.comeBack(group);
        shows(group, "周末提高班(2)");

        // a student's lessons of the class, and one lesson's detail
        clickText(study, "小明");
        PersonalCenterPianoClass student = AppHost.follow(PersonalCenterPianoClass.class);
        shows(student, "小明");
        tap(student.findViewById(R.id.llkt));
        StartClassActivity lessons = AppHost.follow(StartClassActivity.class);
        shows(lessons, "C大调音阶");
        tap(lessons.findViewById(R.id.rl_class_title));
        StartClassDetailActivity lesson = AppHost.follow(StartClassDetailActivity.class);
        shows(lesson, "右手一到五指的转指，保持手型");
    }

    @Test
    public void aClassNameLeftEmptyIsRefused() throws Exception {
        MyTearchActivity mine = myClasses();
        tap(mine.findViewById(R.id.iv_circle_vedio));
        EditClassActivity build = AppHost.follow(EditClassActivity.class);
        shows(build, "小丽");
        tap(build.findViewById(R.id.right));
        clickText(build, "小丽");
        tap(build.findViewById(R.id.btn_send));
        // The refusal is a toast with the input_class_name string, and the screen stays open.
        assertEquals(build.getString(R.string.input_class_name), ShadowToast.getTextOfLatestToast());
        assertFalse(build.isFinishing());

        ((ViewPager) mine.findViewById(R.id.vp_circle_works)).setCurrentItem(1);
        shows(mine, "周末提高班");
        clickText(mine, "周末提高班");
        tap(AppHost.follow(ClassStudyActivity.class).findViewById(R.id.tv_right));
        ClassManagerActivity group = AppHost.follow(ClassManagerActivity.class);
        tap(group.findViewById(R.id.rl_re_set));
        ReNameClassActivity rename = AppHost.follow(ReNameClassActivity.class);
        tap(rename.findViewById(R.id.iv_edit));
        // Clears the toast record so the assertion below sees a toast raised by this save tap, not
        // the one left from the build screen.
        ShadowToast.reset();
        tap(rename.findViewById(R.id.tv_right));
        assertEquals(rename.getString(R.string.input_class_name), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        // The store still holds the old name for class "1", so no rename reached the server.
        assertEquals("周末提高班", server.store().byId("classes", "1").get("name").getAsString());
    }

    @Test
    public void aStudentAlreadyInAClassIsNotOfferedAgain() throws Exception {
        MyTearchActivity mine = myClasses();
        tap(mine.findViewById(R.id.iv_circle_vedio));
        EditClassActivity build = AppHost.follow(EditClassActivity.class);
        shows(build, "小丽");
        assertFalse(AppHost.texts(build.getWindow().getDecorView()).contains("小明"));
        assertFalse(AppHost.texts(build.getWindow().getDecorView()).contains("小刚"));
        clickText(build, "小丽");
        tap(build.findViewById(R.id.btn_send));
        AppHost.until(build::isFinishing);

        tap(mine.findViewById(R.id.iv_circle_vedio));
        EditClassActivity again = AppHost.follow(EditClassActivity.class);
        // The expected text joins the two strings around the number, giving the total string, then
        // "0", then the human string, once no free student is left.
        shows(again, again.getString(R.string.total) + 0 + again.getString(R.string.human));
        assertFalse(AppHost.texts(again.getWindow().getDecorView()).contains("小丽"));
    }

    /** Logs in as the teacher, starts the app and opens "my classes" of the school tab. */
    private static MyTearchActivity myClasses() throws Exception {
        // The teacher's phone and password; the class screen opens from iv_my_tearch on the school
        // fragment.
        tap(school("13800000002", "teacher123").getView().findViewById(R.id.iv_my_tearch));
        return AppHost.follow(MyTearchActivity.class);
    }

    /** Logs in, starts the app and opens the school tab of tab 2 (the second tab of the classroom). */
    static OrganizationLearnedFragment school(String phone, String password) throws Exception {
        // Logs in before starting, so MainActivity opens with this user's session.
        AppHost.login(phone, password);
        MainActivity main = AppHost.start();
        // A dialog may show at start; its positive button is pressed only when it is an
        // AlertDialog that is still showing.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent instanceof android.app.AlertDialog && consent.isShowing()) {
            ((android.app.AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        // A one-element array lets the lambda hand back its result, since a captured local must be
        // effectively final.
        final OrganizationLearnedFragment[] school = new OrganizationLearnedFragment[1];
        // Retried until the fragments exist; each pass moves the parent fragment's pager to page 1
        // and looks for the school fragment among its child fragments.
        AppHost.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().findViewById(R.id.vp_circle_works) != null) {
                    ((ViewPager) f.getView().findViewById(R.id.vp_circle_works)).setCurrentItem(1);
                    for (Fragment child : f.getChildFragmentManager().getFragments()) {
                        if (child instanceof OrganizationLearnedFragment && child.getView() != null) {
                            school[0] = (OrganizationLearnedFragment) child;
                        }
                    }
                }
            }
            return school[0] != null;
        });
        // Drops the activities started so far, so the next follow sees the screen that the next
        // tap opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return school[0];
    }

    /** A user's tap: the click, and the frame after it. */
    static void tap(View v) throws Exception {
        v.performClick();
        // Idles 20 ms so work posted by the click runs before the next step.
        AppHost.idle(20);
    }

    static void shows(Activity page, String text) throws Exception {
        // Matches a whole text anywhere in the screen's window, waiting until it appears.
        AppHost.until(() -> AppHost.texts(page.getWindow().getDecorView()).contains(text));
    }

    /** Clicks "确定" on the dialog shown last. */
    static void confirm() {
        // Expects a dialog to have been shown, as the result of getLatestDialog is used without a
        // null check.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** The grid tile of the class manager that shows this image. */
    private static View tile(ClassManagerActivity page, int drawable) throws Exception {
        ViewGroup grid = page.findViewById(R.id.recyclelist);
        final View[] tile = new View[1];
        AppHost.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View icon = grid.getChildAt(i).findViewById(R.id.iv_user_toux);
                // Compares the resource id the tile's image was created from; if several tiles
                // match, the last one wins.
                if (icon != null && shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId() == drawable) {
                    tile[0] = grid.getChildAt(i);
                }
            }
            return tile[0] != null;
        });
        return tile[0];
    }

    /** Clicks the row (the nearest clickable view) that shows this text. */
    static void clickText(Activity page, String text) {
        // The text must be on screen; from the text view the loop climbs parents until one has a
        // click listener, as a row usually handles the click rather than its label.
        View v = withText(page.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View withText(View view, String text) {
        // Only shown views match, and the text is trimmed, so a label padded with spaces still
        // equals the searched text.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
