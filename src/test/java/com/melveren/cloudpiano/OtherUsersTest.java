/*
 * Follows one path through other users' pages against a freshly reset server: from a work in the
 * circle to its author's page, following and unfollowing them while watching their fan count and
 * fans tab, then the Mine tab's follows and works, and finally finding a teacher by phone number.
 * Every step waits with AppHost.until for asynchronous loads before asserting. Helpers read a
 * view's text by id, test whether the visible tab of a given fragment class shows some text, list
 * the WorksBean titles of a ListView, find the circle's visible list, and scroll a row into view
 * by its title.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.competition.SeachActivity;
import com.melveren.cloudpiano.fragment.CircleWorksFragment;
import com.melveren.cloudpiano.fragment.FanseFragment;
import com.melveren.cloudpiano.fragment.GuanzhuFragment;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.musicroom.activity.SeachStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * Other users against the stand-in server: an avatar in the circle opens the author's page,
 * following changes their fans and the follow/fans tabs, my works list, and finding a user by
 * phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherUsersTest {

    @Test
    public void anAuthorsPageFollowAndFansTabsMyWorksAndFindingAUser() throws Exception {
        // Reset first so the counts asserted below, 0 fans and 2 follows for the author, start
        // from the seeded data.
        StandInServer server = AppHost.server();
        server.reset();
        MainActivity main = AppHost.start();
        AppHost.login("13800000001", "student123");

        // the author of a work in the circle
        CircleWorksFragment circle = AppHost.tab(main, 2, CircleWorksFragment.class);
        // The tab labels load asynchronously; the test waits for the label before clicking it.
        AppHost.until(() -> AppHost.find(circle.getView(), TextView.class, "全部") != null);
        AppHost.find(circle.getView(), TextView.class, "全部").performClick();
        ListView all = shownList(circle);
        // The avatar inside the work's row, not the row itself, opens the author's page.
        row(all, "茉莉花").findViewById(R.id.iv_circle_toux).performClick();
        OtherMainActivity other = AppHost.follow(OtherMainActivity.class);
        // Waits for both the nickname and the works list before the counts are read.
        AppHost.until(() -> "钢琴爱好者".equals(text(other, R.id.ivNiCheng)) && works(other).contains("茉莉花"));
        assertEquals("0", text(other, R.id.tv_fensi));
        assertEquals("2", text(other, R.id.tv_guanzhu));

        // follow: one fan more, and the fans tab shows me
        other.findViewById(R.id.btn_guanzhu).performClick();
        // The button's label turning to the followed text marks the follow as done; the fan count
        // then reads 1.
        AppHost.until(() -> "已关注".equals(text(other, R.id.btn_guanzhu)));
        assertEquals("1", text(other, R.id.tv_fensi));
        other.findViewById(R.id.ll_fensi).performClick();
        GuanZhuActivity fans = AppHost.follow(GuanZhuActivity.class);
        // Only the fans tab, while visible, must list the follower.
        AppHost.until(() -> shows(fans, FanseFragment.class, "小明"));
        assertTrue(AppHost.texts(fans.getWindow().getDecorView()).contains("TA的粉丝"));

        // and unfollow
        other.findViewById(R.id.btn_guanzhu).performClick();
        AppHost.until(() -> "+关注".equals(text(other, R.id.btn_guanzhu)));
        assertEquals("0", text(other, R.id.tv_fensi));
        // After unfollowing, no follows row for user 1003 remains in the store.
        assertTrue(server.store().where("follows", "aUserId", "1003").isEmpty());

        // my follows and my works from the Mine tab
        MineFragment mine = AppHost.tab(main, 3, MineFragment.class);
        mine.getView().findViewById(R.id.ll_guanzhu).performClick();
        GuanZhuActivity follows = AppHost.follow(GuanZhuActivity.class);
        // The follows tab of the signed-in user lists the teacher.
        AppHost.until(() -> shows(follows, GuanzhuFragment.class, "李老师"));
        mine.getView().findViewById(R.id.rl_user_works).performClick();
        UserWorksActiivity myWorks = AppHost.follow(UserWorksActiivity.class);
        AppHost.until(() -> titles(myWorks.findViewById(R.id.lv_works)).contains("小星星变奏曲"));
        // Exactly one work belongs to the signed-in user.
        assertEquals(1, titles(myWorks.findViewById(R.id.lv_works)).size());

        // find a teacher by phone number (the entry SeachBoxActivity.go opens)
        SeachStudentActivity add = AppHost.open(SeachStudentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeachStudentActivity.class));
        add.findViewById(R.id.tv_search_student).performClick();
        SeachActivity search = AppHost.follow(SeachActivity.class);
        EditText box = search.findViewById(R.id.et_search_student2);
        box.setText("13800000002");
        // Submitting through the editor action with IME_ACTION_SEARCH starts the phone-number
        // search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listStudent);
        // The adapter is null until results arrive, so it is checked before the texts are read.
        AppHost.until(() -> found.getAdapter() != null && AppHost.texts(found).contains("李老师"));
        found.getChildAt(0).performClick();
        OtherMainActivity teacher = AppHost.follow(OtherMainActivity.class);
        AppHost.until(() -> "李老师".equals(text(teacher, R.id.ivNiCheng)));
        // The teacher's page shows the add button, and its follow button already reads as
        // followed.
        assertTrue(teacher.findViewById(R.id.add_btn).isShown());
        assertEquals("已关注", text(teacher, R.id.btn_guanzhu));
    }

    /**
     * The view must be a TextView or a subclass such as a Button, or the cast throws.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The class must match exactly, and only a fragment that is user-visible and has a view
     * counts, so a hidden tab holding the same text does not pass.
     */
    private static boolean shows(GuanZhuActivity page, Class<? extends Fragment> tab, String text) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab == f.getClass() && f.getUserVisibleHint() && f.getView() != null
                    && AppHost.texts(f.getView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static java.util.List<String> works(OtherMainActivity page) {
        return titles(page.findViewById(R.id.lv_essence));
    }

    /** The list of the circle's shown works tab, once it holds works. */
    private static ListView shownList(CircleWorksFragment circle) throws Exception {
        // A one-element array lets the waiting lambda hand the list out; the last visible child
        // fragment with a view wins.
        ListView[] found = new ListView[1];
        AppHost.until(() -> {
            for (Fragment f : circle.getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.lv_essence);
                }
            }
            // Waits until the list holds at least one work title, not just until the list exists.
            return found[0] != null && !titles(found[0]).isEmpty();
        });
        return found[0];
    }

    /**
     * Items that are not WorksBean are skipped, so the result lists work titles only.
     */
    private static java.util.List<String> titles(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof WorksBean) {
                out.add(((WorksBean) item).getTitle());
            }
        }
        return out;
    }

    private static View row(ListView list, String title) throws Exception {
        // Titles exclude headers, so the header count is added to get the list position: a title
        // at index 2 with one header is position 3.
        int i = titles(list).indexOf(title) + list.getHeaderViewsCount();
        // Selecting the position scrolls it on screen; after a short idle the child index is the
        // position minus the first visible position.
        list.setSelection(i);
        AppHost.idle(50);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }
}
