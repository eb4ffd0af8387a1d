/*
 * Follows the notification path for one user through the app. Advancing the main looper by a
 * minute triggers the unread poll, and the badge and the "mine" tab then show the count. Opening
 * the message list marks the messages read in the server store, a work message opens its work, and
 * deleting a row removes it from the store. A chat message delivered through the chat client then
 * raises a notification and a badge and leads to an apply request that the teacher accepts. The
 * steps depend on each other's server state, so their order matters.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.teacheranswer.MyNewsActivity;
import com.melveren.cloudpiano.widget.BadgeView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

/** Messages: the unread badge, the message list, and a chat message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MessagesTest {

    /**
     * Nothing resets the store between tests here, so each test sees what earlier tests left in
     * it.
     */
    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        // Fetched fresh for each test, so the field always holds the server that `AppHost`
        // currently serves.
        server = AppHost.server();
    }

    @Test
    public void theBadgeCountsUnreadMessagesAndChatWhichTheUserReads() throws Exception {
        // The main activity is started before login so that its window exists for the badge
        // searches.
        MainActivity main = AppHost.start();
        // the user logs in by password in the app, and so does its chat
        AppHost.login("13800000002", "teacher123");
        // The whole decor view is searched, so a badge anywhere in the window counts.
        View window = main.getWindow().getDecorView();
        // UserMessageService asks for the unread count each minute and the badge shows it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Two unread messages give a badge reading "2".
        AppHost.until(() -> AppHost.find(window, BadgeView.class, "2") != null);
        MineFragment mine = AppHost.tab(main, 3, MineFragment.class);
        assertTrue(AppHost.texts(mine.getView()).contains("2条新消息"));

        mine.getView().findViewById(R.id.rl_user_news).performClick();
        NewMessageActivity list = AppHost.follow(NewMessageActivity.class);
        AppHost.until(() -> AppHost.texts(list.getWindow().getDecorView()).contains("欢迎加入星光琴行"));
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("小明关注了你", "新的关注")));
        // Opening the list marks all of user 1001's messages read, each with isRead "1".
        AppHost.until(() -> store().where("messages", "userId", "1001").stream()
                .allMatch(m -> "1".equals(Store.str(m, "isRead"))));

        // a message about a work opens the work
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHost.row(AppHost.find(list.getWindow().getDecorView(), TextView.class, "收到礼物")).performClick();
        // The "收到礼物" row must open the work whose id is "1".
        assertEquals("1", AppHost.follow(WoksDetailsActivity.class).getIntent().getStringExtra("workId"));

        // the last one is deleted from its swipe menu
        SwipeMenuRecyclerView recycler = list.findViewById(R.id.recycler_msg_list);
        // Opens the right menu of the row at position 2 with a duration of 1.
        recycler.smoothOpenRightMenu(2, 1);
        AppHost.idle(50);
        // `computeScroll` moves the menu open, as the next drawn frame would.
        recycler.getChildAt(2).computeScroll();
        View delete = AppHost.find(recycler.getChildAt(2), TextView.class, "删除");
        assertNotNull(delete);
        ((View) delete.getParent()).performClick();
        AppHost.until(() -> recycler.getAdapter().getItemCount() == 2);
        // The deleted row must be message 23, and it is gone from the store.
        assertNull(store().byId("messages", "23"));

        // the next poll finds nothing unread: no badge
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // A null text matches any badge, so this waits until no badge is shown.
        AppHost.until(() -> AppHost.find(window, BadgeView.class, null) == null);

        // a chat message reaches the badge and the chat messages screen
        Map<String, Object> ext = new HashMap<>();
        ext.put("businessType", "7");
        ext.put("businessId", "1");
        ext.put("title", "添加好友通知");
        ext.put("content", "钢琴爱好者想跟您学琴");
        // The extras give business type "7" together with the title and content that should appear
        // in the notification.
        assertTrue(EMClient.getInstance().chatManager().deliverMessage(new EMMessage("yhyf", ext)));
        // and the notification the app's provider words
        List<String> shown = new ArrayList<>();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Each notification is recorded as "title: text" so it can be compared with one
            // string.
            shown.add(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
        assertTrue(shown.toString(), shown.contains("添加好友通知: 钢琴爱好者想跟您学琴"));
        // The chat message alone makes the badge read "1".
        AppHost.until(() -> AppHost.find(window, BadgeView.class, "1") != null);
        mine.getView().findViewById(R.id.rl_user_chat).performClick();
        MyNewsActivity chat = AppHost.follow(MyNewsActivity.class);
        ListView rows = chat.findViewById(R.id.listView);
        assertTrue(AppHost.texts(rows).containsAll(java.util.Arrays.asList("添加好友通知", "钢琴爱好者想跟您学琴")));
        // the teacher agrees
        rows.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        // A new toast after the tap is the sign that the agree request has returned.
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();
        AppHost.until(() -> ShadowToast.shownToastCount() > toasts);
        // Apply request 1 must now have status "1".
        assertEquals("1", Store.str(store().byId("classApplies", "1"), "status"));
    }

    private static Store store() {
        return server.store();
    }
}
