package com.melveren.cloudpiano.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.PopularityRankingFragment;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.ranking.RankingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The competition: enrolment, the popularity ranking, entrants, entries and the work search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CompetitionTest {

    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
        // Every media source reports a 30 000 ms length and no preparation delay, so players on
        // these screens can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void aUserEnrolsAndFindsTheRankingEntrantsAndEntries() throws Exception {
        AppHost.login("13800000003", "user123");
        MainActivity main = AppHost.start();
        // the competition page from the Mine tab; nothing in the app sends the enrolment form:
        // the app's own client sends it as that form would
        AppHost.tab(main, 3, MineFragment.class).getView().findViewById(R.id.rl_user_match).performClick();
        SignUpActivity competition = AppHost.follow(SignUpActivity.class);
        Map<String, Object> form = new HashMap<>();
        form.put("phoneNumber", "13800000003");
        // The first request asks for an SMS code; the wait below lasts until the server has
        // recorded one for this phone, which then goes into the form.
        competition.netHelper.postJsonRequest(NetConstant.sendCompetitionEnrollSmsCode, form, NetConstant.SENDCOMPETITIONENROLLSMSCODE);
        AppHost.until(() -> server.smsCode("13800000003") != null);
        form.put("userId", "1003");
        form.put("realName", "钢琴爱好者");
        form.put("groupName", "业余组");
        form.put("smsCode", server.smsCode("13800000003"));
        competition.netHelper.postJsonRequest(NetConstant.enroll, form, NetConstant.ENROLL);
        // Enrolment is done once the store holds an enrolItems entry for user 1003.
        AppHost.until(() -> server.store().find("enrollItems", "userId", "1003") != null);
        assertEquals("业余组", Store.str(server.store().find("enrollItems", "userId", "1003"), "groupName"));

        // the enrolment slip, kept as a picture
        Intent slip = new Intent(RuntimeEnvironment.getApplication(), ParticipantSuccessActivity.class);
        slip.putExtra("realName1", "钢琴爱好者");
        slip.putExtra("photoNumber", "13800000003");
        slip.putExtra("all", "业余组");
        ParticipantSuccessActivity success = AppHost.open(ParticipantSuccessActivity.class, slip);
        assertTrue(AppHost.texts(success.findViewById(R.id.bitmapview_ly)).containsAll(Arrays.asList("钢琴爱好者", "13800000003", "业余组")));
        shadowOf(success).clickMenuItem(R.id.preservation);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving writes a non-empty picture named 报名凭证.png to external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "报名凭证.png").length() > 0);

        // the popularity ranking, by the gifts each one's works got
        clear();
        competition.findViewById(R.id.sign_up).performClick();
        RankingActivity ranking = AppHost.follow(RankingActivity.class);
        PopularityRankingFragment board = (PopularityRankingFragment) ranking.getSupportFragmentManager().findFragmentById(R.id.fl_ranking);
        // Waits for the third place name, then checks the first two places.
        AppHost.until(() -> "李老师".equals(text(board.getView(), R.id.name_three)));
        assertEquals("小明", text(board.getView(), R.id.name));
        assertEquals("小红", text(board.getView(), R.id.name_two));
        // The first place's gift, finger and good counts, in that order.
        assertEquals(Arrays.asList("2", "0", "1"), Arrays.asList(text(board.getView(), R.id.text_gift_1),
                text(board.getView(), R.id.text_finger_1), text(board.getView(), R.id.text_good_1)));
        // The list below the top three holds rank 4 and the new entrant.
        assertTrue(AppHost.texts(board.getView().findViewById(R.id.listView)).containsAll(Arrays.asList("4", "钢琴爱好者")));
        // offline, a pull past the list's end fails, and its spinner goes
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored and the later steps reach the server.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ViewGroup pull = board.getView().findViewById(R.id.refreshView);
        pullUp(pull);
        // The spinner is the refresh view's last child: shown right after the pull, gone once the
        // load has failed.
        View spinner = pull.getChildAt(pull.getChildCount() - 1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppHost.until(() -> spinner.getVisibility() == View.GONE);
        shadowOf(cm).setActiveNetworkInfo(online);

        // an entrant searched by name
        clear();
        board.getView().findViewById(R.id.linearLayout_seach).performClick();
        SeachActivity entrants = AppHost.follow(SeachActivity.class);
        EditText name = entrants.findViewById(R.id.et_search_student2);
        name.setText("李");
        // The IME search action starts the search; the single character "李" is enough to match
        // 李老师.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.until(() -> AppHost.texts(entrants.findViewById(R.id.listStudent)).contains("李老师"));

        // the entries, and one of them
        clear();
        competition.findViewById(R.id.entries).performClick();
        EventDetailsActivity entries = AppHost.follow(EventDetailsActivity.class);
        ListView list = entries.findViewById(R.id.listView);
        AppHost.until(() -> AppHost.texts(list).containsAll(Arrays.asList("致爱丽丝（参赛）", "小红", "小步舞曲（参赛）", "小明")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first entry's row opens the work with id "402".
        assertEquals("402", AppHost.follow(WoksDetailsActivity.class).getIntent().getStringExtra("workId"));

        // the work search from the entries page: by title, ranked by gifts
        clear();
        shadowOf(entries).clickMenuItem(R.id.action_search);
        WorkSeachActivity search = AppHost.follow(WorkSeachActivity.class);
        ListView works = search.findViewById(R.id.listView);
        // Before any key is entered, the search lists both entries, with 小步舞曲 first.
        AppHost.until(() -> works.getCount() == 2);
        assertEquals("小步舞曲（参赛）", text(works.getChildAt(0), R.id.title));
        EditText key = search.findViewById(R.id.search_et_input);
        key.setText("爱丽丝");
        // This screen searches on the IME send action.
        key.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.until(() -> works.getCount() == 1 && "致爱丽丝（参赛）".equals(text(works.getChildAt(0), R.id.title)));
        assertEquals("3", text(works.getChildAt(0), R.id.text_finger));
        clear();
        works.getChildAt(0).performClick();
        assertEquals("402", AppHost.follow(WoksDetailsActivity.class).getIntent().getStringExtra("workId"));
    }

    /** The user drags the list up past its end and lets go. */
    private static void pullUp(View view) {
        // Presses 10 px above the bottom, moves up 200 and then 600 px, and lifts there, so the
        // drag goes past the list's end.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Forgets the screens asked for so far, so that follow() sees the next one. */
    private static void clear() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static String text(android.view.View root, int id) {
        // The view must exist and be a TextView, or the cast or call fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
