/*
 * Starts the app under Robolectric against the server set up by AppHost.server. It accepts the
 * first-start consent dialog and checks that the acceptance is stored. It then waits for the
 * update banner's pages and checks the four tab titles. For each tab it waits until that tab's
 * fragment shows a text from the seed data. Every wait polls the main looper through
 * AppHost.until, because replies arrive on other threads.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.dratara.mxupdeteandroid.FlyBanner;
import com.melveren.cloudpiano.fragment.CircleWorksFragment;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.MusicClassFragment;
import com.melveren.cloudpiano.fragment.MusicHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A fixed 360×640 dp screen keeps the layout, and which views count as shown, the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

    /**
     * This runs once per class; it starts the server and reloads its seed data before any screen
     * asks for it.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @Test
    public void startsIntoMainActivityWhoseFourTabsShowTheServersData() throws Exception {
        final MainActivity main = AppHost.start();
        // first start: the consent dialog; accepting it is remembered
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(20);
        // Accepting clears firstStart in the "gengxin" file, so the dialog is not shown on the
        // next start.
        assertFalse(main.getSharedPreferences("gengxin", Context.MODE_PRIVATE).getBoolean("firstStart", true));

        // the update module's banner shows the pages its server gives
        AppHost.until(() -> AppHost.find(main.getWindow().getDecorView(), FlyBanner.class, null) != null);
        FlyBanner banner = AppHost.find(main.getWindow().getDecorView(), FlyBanner.class, null);
        // The banner holds a ViewPager whose adapter has one page per banner page the server sent;
        // the seed data gives two.
        assertEquals(2, AppHost.find(banner, ViewPager.class, null).getAdapter().getCount());

        TabHost tabs = main.findViewById(R.id.tabhost);
        // (Robolectric's TabHost keeps the tab views itself, not in its TabWidget)
        assertTrue(AppHost.texts(tabs).containsAll(
                java.util.Arrays.asList("音乐厅", "钢琴课堂", "音乐圈", "我的")));

        shows(main, tabs, 0, MusicHomeFragment.class, "肖邦夜曲");
        shows(main, tabs, 1, MusicClassFragment.class, "梦中的婚礼");
        shows(main, tabs, 2, CircleWorksFragment.class, "小星星变奏曲");
        shows(main, tabs, 3, MineFragment.class, "点击登录");
    }

    /**
     * Selects a tab and checks that the main ViewPager moved to the same index. It then waits
     * until a fragment of the given type shows the text. That fragment may be a top-level fragment
     * or the child of one, one level down.
     */
    private static void shows(final MainActivity main, TabHost tabs, int tab, final Class<? extends Fragment> screen,
                              final String text) throws Exception {
        tabs.setCurrentTab(tab);
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        AppHost.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Fragments without a view yet are passed over, since texts needs a view tree.
                if (screen.isInstance(f) && f.getView() != null && AppHost.texts(f.getView()).contains(text)) {
                    return true;
                }
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (screen.isInstance(child) && child.getView() != null && AppHost.texts(child.getView()).contains(text)) {
                        return true;
                    }
                }
            }
            return false;
        });
    }
}
