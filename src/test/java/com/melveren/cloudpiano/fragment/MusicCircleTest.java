/*
 * Drives the app's circle tab through Robolectric against a server whose store is reset before
 * each test, checking the category lists, the search and a work's detail page. Each test starts
 * the main activity with AppHost, waits for screen text with AppHost.until, and takes over each
 * started activity with AppHost.follow. The static helpers find the visible tab's ListView, read
 * its WorksBean titles, bring one row into view, scroll the detail page to its last comment, and
 * answer or confirm the latest dialog. The first test depends on its order: the list found early
 * is kept and read again at the end, so the deletion shows in it once main is back in front.
 */
package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CircleWorksSearch;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.bean.WorksBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.Store;

/**
 * The music circle (tab 3) against the stand-in server: the category tabs and their lists, the
 * search, and a work's detail page (play, like, comment and reply, collect, share, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicCircleTest {

    /**
     * Shared for the whole test; the reset in setUp keeps likes, comments, collects and deletions
     * from one test out of the next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        // the video player's media: every address plays for 30 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void circleListsSearchesAndAWorksDetailTakesLikeCommentCollectShareAndDelete() throws Exception {
        // The app is started before logging in here; the second test starts it without any login
        // at all.
        MainActivity main = AppHost.start();
        AppHost.login("13800000002", "teacher123");
        // Index 2 selects the third tab, which holds the CircleWorksFragment.
        CircleWorksFragment circle = AppHost.tab(main, 2, CircleWorksFragment.class);
        View root = circle.getView();
        // The labels come in after the fragment is shown, so this waits for the last of them
        // before the containsAll check reads them all at once.
        AppHost.until(() -> AppHost.find(root, TextView.class, "儿歌") != null);
        assertTrue(AppHost.texts(root).containsAll(java.util.Arrays.asList("热门", "关注", "全部", "古典", "流行", "儿歌")));

        // the category tab "流行" lists the two works of that category
        AppHost.find(root, TextView.class, "流行").performClick();
        // Kept for the rest of the test: the rows opened later and the final check after the
        // deletion all use this same ListView.
        ListView pop = list(circle, "梦中的婚礼");
        assertEquals(java.util.Arrays.asList("茉莉花", "梦中的婚礼"), titles(pop));

        // search
        root.findViewById(R.id.iv_circle_search).performClick();
        CircleWorksSearch search = AppHost.follow(CircleWorksSearch.class);
        ((EditText) search.findViewById(R.id.search_et_input)).setText("月光");
        // Only the text is set, with no search button pressed, so the result list is polled until
        // the match appears.
        AppHost.until(() -> titles(search.findViewById(R.id.list)).contains("月光奏鸣曲 第一乐章"));
        assertEquals(1, titles(search.findViewById(R.id.list)).size());

        // another user's work: plays, takes a like, a comment and a reply, is collected and shared
        row(pop, "茉莉花").findViewById(R.id.rl_circle_play).performClick();
        // The detail page for the work opened from the row's play area.
        WoksDetailsActivity detail = AppHost.follow(WoksDetailsActivity.class);
        AppHost.until(() -> AppHost.texts(detail.findViewById(R.id.workList)).contains("茉莉花"));
        detail.findViewById(R.id.app_video_play).performClick();
        // Reaching 00:02 shows that playback has advanced; the media provider in setUp reports
        // every source as 30000 ms long.
        AppHost.until(() -> "00:02".equals(((TextView) detail.findViewById(R.id.app_video_currentTime)).getText().toString()));
        // 30000 ms from setUp, shown as 00:30.
        assertEquals("00:30", ((TextView) detail.findViewById(R.id.app_video_endTime)).getText().toString());

        detail.findViewById(R.id.ll_works).performClick();
        // The count reads 1 after this single like, and the liker's name line then joins the
        // detail list.
        AppHost.until(() -> "1".equals(((TextView) detail.findViewById(R.id.like_code)).getText().toString()));
        AppHost.until(() -> AppHost.texts(detail.findViewById(R.id.workList)).contains("李老师 觉得很赞"));

        // Opens the comment dialog, which answer() fills and confirms.
        detail.findViewById(R.id.btn_commment).performClick();
        answer("弹得很有味道");
        AppHost.until(() -> comments(detail).contains("弹得很有味道"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.ping_code)).getText().toString());

        RecyclerView list = detail.findViewById(R.id.workList);
        // comments() has just scrolled to the end, so the last child is the newest comment;
        // clicking it opens the reply dialog.
        list.getChildAt(list.getChildCount() - 1).performClick();
        answer("谢谢老师");
        // A reply is shown under its comment as a count line, not as a row of its own.
        AppHost.until(() -> comments(detail).contains("弹得很有味道\n1 条回复"));

        detail.findViewById(R.id.iv_collect).performClick();
        AppHost.until(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Work id 4 is the same work whose shareAmount is checked below.
        assertNotNull(server.store().find("worksCollects", "worksId", "4"));

        detail.findViewById(R.id.tv_share).performClick();
        // Sharing starts a system chooser; getNextStartedActivity takes that intent off the queue.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The server counts the share on the work's row, so the counter goes from 0 to 1.
        AppHost.until(() -> Store.num(server.store().byId("works", "4"), "shareAmount") == 1);

        // the author deletes a work of their own; it leaves the circle
        row(pop, "梦中的婚礼").findViewById(R.id.rl_circle_play).performClick();
        // The logged-in teacher is the author of this work, which is why the delete action becomes
        // visible.
        WoksDetailsActivity mine = AppHost.follow(WoksDetailsActivity.class);
        AppHost.until(() -> mine.findViewById(R.id.tv_delete).isShown());
        mine.findViewById(R.id.tv_delete).performClick();
        // Deletion waits for the app's confirm dialog.
        confirm();
        AppHost.until(mine::isFinishing);
        // Work id 2 is the deleted work, now gone from the store.
        assertEquals(null, server.store().byId("works", "2"));
        // Bringing main back lets the kept list reload; afterwards it holds only the other work.
        AppHost.comeBack(main);
        AppHost.until(() -> titles(pop).equals(java.util.Collections.singletonList("茉莉花")));
    }

    @Test
    public void aLoggedOutLikeGoesToLoginAndAnEmptyCommentIsRefused() throws Exception {
        // No login: the like below must send the user to the login screen.
        MainActivity main = AppHost.start();
        CircleWorksFragment circle = AppHost.tab(main, 2, CircleWorksFragment.class);
        AppHost.until(() -> AppHost.find(circle.getView(), TextView.class, "全部") != null);
        AppHost.find(circle.getView(), TextView.class, "全部").performClick();
        ListView all = list(circle, "茉莉花");

        row(all, "茉莉花").findViewById(R.id.tv_circle_like).performClick();
        AppHost.follow(CodeLoginActivity.class);
        // The like made while logged out stored nothing for work 4.
        assertTrue(server.store().where("worksLikes", "worksId", "4").isEmpty());

        AppHost.login("13800000003", "user123");
        row(all, "月光奏鸣曲 第一乐章").findViewById(R.id.tv_circle_comment).performClick();
        WoksDetailsActivity detail = AppHost.follow(WoksDetailsActivity.class);
        AppHost.until(() -> comments(detail).contains("老师弹得真好！"));
        detail.findViewById(R.id.btn_commment).performClick();
        // Text of spaces only counts as empty and is refused with a toast.
        answer("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The idle gives any request time to land; the store must still hold just the one comment
        // that was already shown.
        AppHost.idle(300);
        assertEquals(1, server.store().where("worksComments", "worksId", "1").size());
    }

    /** The list of the shown works tab, once it shows the work. */
    private static ListView list(CircleWorksFragment circle, String title) throws Exception {
        // A one-slot array, because the lambda cannot assign a local variable.
        ListView[] found = new ListView[1];
        AppHost.until(() -> {
            for (Fragment f : circle.getChildFragmentManager().getFragments()) {
                // The user-visible hint picks the tab being shown; a fragment whose view is not
                // yet created is skipped.
                if (f.getUserVisibleHint() && f.getView() != null) {
                    ListView lv = f.getView().findViewById(R.id.lv_essence);
                    if (lv != null && titles(lv).contains(title)) {
                        found[0] = lv;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The titles of the works the list holds, in order. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Positions also cover header or footer items; the instanceof check keeps only works.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof WorksBean) {
                out.add(((WorksBean) item).getTitle());
            }
        }
        return out;
    }

    /** The row of the list that shows the work with this title, scrolled into view. */
    private static View row(ListView list, String title) throws Exception {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof WorksBean && title.equals(((WorksBean) item).getTitle())) {
                // setSelection and the idle let the list lay out the row; child indexes count from
                // the first visible position, so position 5 with first visible 3 is child 2.
                list.setSelection(i);
                AppHost.idle(50);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Fails the test outright when no work has that title.
        throw new AssertionError("no row " + title);
    }

    /** The texts of a work's detail page scrolled to its last comment. */
    private static List<String> comments(WoksDetailsActivity detail) throws Exception {
        RecyclerView list = detail.findViewById(R.id.workList);
        // Scrolling to the last item makes the RecyclerView bind it, since only bound rows give
        // their texts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle(20);
        return AppHost.texts(list);
    }

    /** Types into the shown dialog's text box and presses its positive button. */
    private static void answer(String text) throws Exception {
        // Cast to the support AlertDialog for its getButton.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.find(dialog.getWindow().getDecorView(), EditText.class, null).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the request that the button starts run before the caller goes on.
        AppHost.idle(50);
    }

    /** Presses the confirm button of the app's own confirm dialog. */
    private static void confirm() throws Exception {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // This dialog's confirm control is found by its label text and clicked directly.
        AppHost.find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick();
        AppHost.idle(50);
    }
}
