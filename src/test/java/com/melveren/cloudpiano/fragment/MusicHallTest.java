package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassicMusicActivity;
import com.melveren.cloudpiano.activity.CommentMusicListActivity;
import com.melveren.cloudpiano.activity.MasterDetailActivity;
import com.melveren.cloudpiano.activity.MusicHomeSearch;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.activity.RecommendMusicActivity;
import com.melveren.cloudpiano.activity.RecommendMusicListActivity;
import com.melveren.cloudpiano.competition.MastersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Browsing the music hall (tab 1) against the stand-in server: a song list and its comments, the
 * recommended song lists by type, the classic list, search, masters and a master's works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MusicHallTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server().reset();
        // granted before, as MainActivity asks for them at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void browsesSongListsCommentsRecommendationsSearchAndMasters() throws Exception {
        final MainActivity main = AppHost.start();
        AppHost.login("13800000001", "student123");
        // the home page: masters, talents, song lists, and below them the hot songs
        final ListView home = main.findViewById(R.id.lv_music_home);
        AppHost.until(() -> AppHost.texts(home).containsAll(Arrays.asList("肖邦夜曲", "李老师的钢琴课", "经典名曲")));
        home.setSelection(home.getHeaderViewsCount());
        AppHost.until(() -> AppHost.texts(home).containsAll(Arrays.asList("致爱丽丝", "卡农", "贝多芬", "最受欢迎的钢琴小品之一")));

        // the first recommended song list, its songs and comments; a new comment joins them
        main.findViewById(R.id.iv_recommend_today).performClick();
        final PlayMusicListActivity songList = AppHost.follow(PlayMusicListActivity.class);
        shows(songList, "今日推荐", "致爱丽丝", "小星星变奏曲", "茉莉花", "(3)");
        songList.findViewById(R.id.tv_comment_num).performClick();
        final CommentMusicListActivity comments = AppHost.follow(CommentMusicListActivity.class);
        shows(comments, "全部评论（1）", "每天都听一遍", "小明");
        ((EditText) comments.findViewById(R.id.search_et_input)).setText("节奏很轻快");
        comments.findViewById(R.id.btn_commment).performClick();
        shows(comments, "全部评论（2）", "节奏很轻快");

        // more song lists: the types with their lists, then all lists of one type
        main.findViewById(R.id.tv_more).performClick();
        RecommendMusicActivity recommend = AppHost.follow(RecommendMusicActivity.class);
        shows(recommend, "古典名曲", "经典名曲", "热门曲目", "入门练习", "轻松练琴");
        RecyclerView types = recommend.findViewById(R.id.recyclelist);
        types.getChildAt(1).findViewById(R.id.tv_more).performClick();
        shows(AppHost.follow(RecommendMusicListActivity.class), "入门练习", "今日推荐", "轻松练琴");

        // search from there: a word finds its songs, a miss says nothing was found
        recommend.findViewById(R.id.linearLayout).performClick();
        final MusicHomeSearch search = AppHost.follow(MusicHomeSearch.class);
        ((EditText) search.findViewById(R.id.search_et_input)).setText("莫扎特");
        shows(search, "小星星变奏曲", "土耳其进行曲");
        assertFalse(AppHost.texts(search.findViewById(R.id.list)).contains("致爱丽丝"));
        ((EditText) search.findViewById(R.id.search_et_input)).setText("肖斯塔科维奇");
        AppHost.until(() -> search.findViewById(R.id.empty_tip).isShown());
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("没有找到相关作品"));

        // the classic list, from the title "经典", keeps to its kind of music
        main.findViewById(R.id.rl_title_songbook).performClick();
        ClassicMusicActivity classics = AppHost.follow(ClassicMusicActivity.class);
        shows(classics, "经典音乐", "致爱丽丝", "卡农", "欢乐颂");
        assertFalse(AppHost.texts(classics.getWindow().getDecorView()).contains("茉莉花"));

        // masters: all of them, one master's works; a talent straight from the home page
        main.findViewById(R.id.ll_master_more).performClick();
        MastersActivity masters = AppHost.follow(MastersActivity.class);
        shows(masters, "名师推荐", "肖邦", "贝多芬", "莫扎特");
        assertFalse(AppHost.texts(masters.getWindow().getDecorView()).contains("李老师"));
        ((RecyclerView) masters.findViewById(R.id.recyclelist)).getChildAt(0).performClick();
        shows(AppHost.follow(MasterDetailActivity.class), "肖邦夜曲", "夜曲精选，静谧而深情", "月光奏鸣曲 第一乐章", "李老师");
        main.findViewById(R.id.iv_new1).performClick();
        shows(AppHost.follow(MasterDetailActivity.class), "李老师的钢琴课", "月光奏鸣曲 第一乐章", "梦中的婚礼");
    }

    /** Waits until the screen shows all these texts. */
    private static void shows(final Activity screen, final String... texts) throws Exception {
        final View root = screen.getWindow().getDecorView();
        try {
            AppHost.until(() -> AppHost.texts(root).containsAll(Arrays.asList(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + Arrays.asList(texts) + " in " + AppHost.texts(root));
        }
    }
}
