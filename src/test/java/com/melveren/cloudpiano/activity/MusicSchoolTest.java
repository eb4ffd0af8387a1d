package com.melveren.cloudpiano.activity;

import static com.melveren.cloudpiano.activity.PianoClassroomTest.app;
import static com.melveren.cloudpiano.activity.PianoClassroomTest.click;
import static com.melveren.cloudpiano.activity.PianoClassroomTest.clickText;
import static com.melveren.cloudpiano.activity.PianoClassroomTest.shows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.OrganizationLearnedFragment;
import com.melveren.cloudpiano.fragment.OrganizationLearningFragment;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The music school (tab 2, second tab): a student leaves, a user asks to join, the head agrees in
 * his messages and manages the school's students and teachers; the tab shown by user type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MusicSchoolTest {

    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void aStudentLeavesAUserJoinsAndTheHeadManagesTheSchool() throws Exception {
        // a student leaves the school (its name comes with the id her click sends); the app then
        // offers her the schools to join
        OrganizationLearnedFragment mine = school(app("13800000005", "student123"), OrganizationLearnedFragment.class, "星光琴行");
        mine.getView().findViewById(R.id.orgname).performClick();
        OrganizationDetailInfoActivity detail = AppHost.follow(OrganizationDetailInfoActivity.class);
        shows(detail, "星光琴行创办于2010年，专注少儿钢琴启蒙与考级辅导，拥有专业教师团队和智能钢琴教室。");
        detail.findViewById(R.id.exit).performClick();
        AppHost.until(detail::isFinishing);
        // she logs in again: her user type is now "3" (a restart alone races two user-info replies)
        school(app("13800000005", "student123"), OrganizationLearningFragment.class, "星光琴行");

        // a normal user finds the school of his city and asks to join
        OrganizationLearningFragment schools = school(app("13800000003", "user123"), OrganizationLearningFragment.class, "星光琴行");
        schools.getView().findViewById(R.id.bt_add_organization).performClick();
        AppHost.until(() -> "已成功发出申请".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.until(() -> AppHost.texts(schools.getView()).contains("审核中"));

        // the head agrees in his messages and sees the new student in the school
        PianoClassRoomFragment room = app("13800000004", "school123");
        MainActivity main = (MainActivity) room.getActivity();
        AppHost.tab(main, 3, MineFragment.class).getView().findViewById(R.id.rl_user_news).performClick();
        NewMessageActivity messages = AppHost.follow(NewMessageActivity.class);
        shows(messages, "钢琴爱好者申请加入星光琴行");
        AppHost.row(text(messages.getWindow().getDecorView(), "钢琴爱好者申请加入星光琴行")).findViewById(R.id.btn_agree).performClick();

        AppHost.tab(main, 1, PianoClassRoomFragment.class);
        OrganizationLearnedFragment home = school(room, OrganizationLearnedFragment.class, "校长");
        AppHost.until(() -> AppHost.texts(home.getView()).contains("星光琴行"));
        home.getView().findViewById(R.id.iv_stu).performClick();
        ShowTeacherActivity students = AppHost.follow(ShowTeacherActivity.class);
        shows(students, "钢琴爱好者");

        // a remark for a student, then one removed
        clickText(students, "小明");
        PersonalCenterPianoClass student = AppHost.follow(PersonalCenterPianoClass.class);
        shows(student, "学生");
        student.findViewById(R.id.llbz).performClick();
        AppHost.idle(50);
        View dialog = ((DialogFragment) student.getSupportFragmentManager().findFragmentByTag("circleDialog")).getDialog().getWindow().getDecorView();
        AppHost.find(dialog, EditText.class, null).setText("明明");
        text(dialog, student.getString(R.string.ok)).performClick();
        AppHost.idle(300);
        AppHost.comeBack(students);
        shows(students, "明明");
        delete(students, "钢琴爱好者");
        AppHost.until(() -> !AppHost.texts(students.getWindow().getDecorView()).contains("钢琴爱好者"));

        // a teacher found by phone is asked to join
        home.getView().findViewById(R.id.iv_tearch).performClick();
        ShowTeacherActivity teachers = AppHost.follow(ShowTeacherActivity.class);
        shows(teachers, "李老师");
        teachers.findViewById(R.id.iv_right).performClick();
        SearchingActivity search = AppHost.follow(SearchingActivity.class);
        ((EditText) search.findViewById(R.id.search_et_input)).setText("13800000003");
        shows(search, "钢琴爱好者");
        search.findViewById(R.id.btn_add).performClick();
        AppHost.until(search::isFinishing);
    }

    @Test
    public void theSchoolTabFollowsTheUserType() throws Exception {
        // "1" student, "2" teacher, "4" the school's head: the school home; "3" normal: the schools to join
        assertEquals("学生", shengfen(school(app("13800000001", "student123"), OrganizationLearnedFragment.class, "学生")));
        assertEquals("老师", shengfen(school(app("13800000002", "teacher123"), OrganizationLearnedFragment.class, "老师")));
        school(app("13800000003", "user123"), OrganizationLearningFragment.class, "星光琴行");
        assertEquals("校长", shengfen(school(app("13800000004", "school123"), OrganizationLearnedFragment.class, "校长")));
    }

    /** Clicks tab 2's second tab and waits for its fragment of this type to show the text. */
    private static <T extends Fragment> T school(PianoClassRoomFragment room, Class<T> type, String text) throws Exception {
        clickText(room.getActivity(), room.getString(R.string.piano_organizationleaning));
        final List<T> found = new ArrayList<>();
        AppHost.until(() -> {
            for (Fragment f : room.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && AppHost.texts(f.getView()).contains(text)) {
                    found.add(type.cast(f));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static String shengfen(OrganizationLearnedFragment home) {
        return ((TextView) home.getView().findViewById(R.id.shengfen)).getText().toString();
    }

    /** Opens a row's swipe menu, as a swipe would, taps delete and confirms. */
    private static void delete(Activity page, String name) throws Exception {
        View row = AppHost.row(text(page.getWindow().getDecorView(), name));
        SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) row.getParent();
        list.smoothOpenRightMenu(list.getChildAdapterPosition(row));
        AppHost.idle(600);
        row.computeScroll(); // what the next frame's drawing does: the menu slides open
        click(text(row, page.getString(R.string.s_delete)));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    private static TextView text(View root, String text) {
        return AppHost.find(root, TextView.class, text);
    }
}
