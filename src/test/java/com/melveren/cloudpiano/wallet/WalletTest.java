/*
 * Drives the golden-bean wallet screens against the test server and checks the server's store. The
 * first test inserts a 500-bean account for the student, checks the balance and gift totals, buys
 * goods for 100 and tips a work's author 50, then expects balances of 350 and 50 and both debits
 * in the records. The second test starts with no account: buying goods and tipping are refused
 * with no order or reward stored, and an unpaid recharge order leaves the balance at 0 with no
 * transaction record. Helpers open the wallet from the Mine tab and pick products from a bean
 * screen's grid.
 */
package com.melveren.cloudpiano.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.competition.RewardActivity;
import com.melveren.cloudpiano.fragment.CircleWorksFragment;
import com.melveren.cloudpiano.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The golden-bean wallet: balance, gifts, goods, a tip, the records; and what it refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WalletTest {

    /**
     * Static so lambdas and helpers share it; it is reassigned before each test.
     */
    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
        // the work's video: every address plays for 30 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void aBalanceSetByTheTestBuysGoodsAndTipsAnAuthor() throws Exception {
        MainActivity main = student();
        // nothing in the app makes beans: the test gives the student 500
        JsonObject account = new JsonObject();
        account.addProperty("userId", "1002");
        account.addProperty("totalBean", 500);
        account.addProperty("exchangeBean", 0);
        server.store().insert("walletAccounts", account);

        MyWalletActivity wallet = wallet(main);
        // Waits until the gift grid has loaded before checking the totals.
        AppHost.until(() -> AppHost.texts(wallet.findViewById(R.id.gridView)).containsAll(Arrays.asList("鲜花-2", "真给力-1")));
        assertEquals("500", text(wallet, R.id.money_num));
        // 70 is the sum of the +50 and +20 that the gift list below shows.
        assertEquals("70", text(wallet, R.id.text_gift));

        // who gave the gifts
        wallet.findViewById(R.id.my_gift).performClick();
        MyGiftActivity gifts = AppHost.follow(MyGiftActivity.class);
        AppHost.until(() -> AppHost.texts(gifts.findViewById(R.id.listView)).containsAll(
                Arrays.asList("钢琴爱好者", "x1", "+金豆50", "李老师", "x2", "+金豆20")));

        // goods for 100 beans
        wallet.findViewById(R.id.exchange).performClick();
        ExChangeActivity goods = AppHost.follow(ExChangeActivity.class);
        // The first product costs 100 beans.
        pick(goods, 0);
        goods.findViewById(R.id.but_ok).performClick();
        ConfirmChangeActivity confirm = AppHost.follow(ConfirmChangeActivity.class);
        confirm.findViewById(R.id.but_ok).performClick();
        // The confirm screen finishing shows the exchange was accepted.
        AppHost.until(confirm::isFinishing);

        // 50 beans to the author of a work in the music circle
        CircleWorksFragment circle = AppHost.tab(main, 2, CircleWorksFragment.class);
        AppHost.until(() -> AppHost.find(circle.getView(), TextView.class, "月光奏鸣曲 第一乐章") != null);
        // Clears earlier started activities so follow finds the work's page.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The title is found by text, then listRow climbs to its row to reach that row's play
        // area.
        listRow(AppHost.find(circle.getView(), TextView.class, "月光奏鸣曲 第一乐章")).findViewById(R.id.rl_circle_play).performClick();
        WoksDetailsActivity work = AppHost.follow(WoksDetailsActivity.class);
        // The author's name appearing shows the work's details have loaded.
        AppHost.until(() -> AppHost.find(work.getWindow().getDecorView(), TextView.class, "李老师") != null);
        work.findViewById(R.id.tv_reward).performClick();
        RewardActivity reward = AppHost.follow(RewardActivity.class);
        ((EditText) reward.findViewById(R.id.edit_num)).setText("50");
        reward.findViewById(R.id.text_ok).performClick();
        AppHost.until(reward::isFinishing);
        // 500 minus 100 for the goods and 50 for the tip leaves 350.
        assertEquals(350, Store.num(server.store().find("walletAccounts", "userId", "1002"), "totalBean"));
        // The author's account shows the 50 tipped.
        assertEquals(50, Store.num(server.store().find("walletAccounts", "userId", "1001"), "totalBean"));

        // the records
        shadowOf(wallet).clickMenuItem(R.id.detailed);
        DetailedActivity records = AppHost.follow(DetailedActivity.class);
        AppHost.until(() -> AppHost.texts(records.findViewById(R.id.listView)).containsAll(
                Arrays.asList("打赏作品", "-50金豆", "兑换礼品", "-100金豆")));
    }

    @Test
    public void beansAreNotSpentBeyondTheBalanceNorAddedByAnUnpaidRecharge() throws Exception {
        MainActivity main = student();
        MyWalletActivity wallet = wallet(main);
        // With no account inserted, the wallet shows 0.
        AppHost.until(() -> "0".equals(text(wallet, R.id.money_num)));

        // goods beyond the balance
        wallet.findViewById(R.id.exchange).performClick();
        ExChangeActivity goods = AppHost.follow(ExChangeActivity.class);
        pick(goods, 0);
        goods.findViewById(R.id.but_ok).performClick();
        ConfirmChangeActivity confirm = AppHost.follow(ConfirmChangeActivity.class);
        confirm.findViewById(R.id.but_ok).performClick();
        // The refusal is shown as a toast and the confirm screen stays open.
        AppHost.until(() -> "金豆不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        // No exchange order is stored for the refused purchase.
        assertTrue(server.store().all("walletExchangeOrders").isEmpty());

        // a tip beyond the balance (the work's page opens this screen so): sent to buy beans
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class);
        // The extras the reward screen reads, set as the work's page sets them.
        intent.putExtra("workid", "1");
        intent.putExtra("realName", "李老师");
        RewardActivity reward = AppHost.open(RewardActivity.class, intent);
        ((EditText) reward.findViewById(R.id.edit_num)).setText("10");
        reward.findViewById(R.id.text_ok).performClick();
        // A tip beyond the balance is refused and the screen sends the student to buy beans.
        AppHost.until(() -> "金豆不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().all("workRewards").isEmpty());

        // the recharge order is made; WeChat Pay (no WeChat here) leaves it unpaid
        BuyGoldenActivity buy = AppHost.follow(BuyGoldenActivity.class);
        // Picks the second recharge product.
        pick(buy, 1);
        buy.findViewById(R.id.but_ok).performClick();
        AppHost.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store().all("walletRechargeOrders").get(0);
        // Status 0 marks the order as unpaid.
        assertEquals("0", Store.str(order, "status"));
        // The wallet is reopened so the balance is loaded again from the server.
        MyWalletActivity again = wallet(main);
        AppHost.until(() -> "0".equals(text(again, R.id.money_num)));
        // No transaction record exists, so the unpaid order added no beans.
        assertTrue(server.store().where("transactRecords", "userId", "1002").isEmpty());
    }

    private static MainActivity student() throws Exception {
        // Logs in as user 1002, the student.
        AppHost.login("13800000001", "student123");
        return AppHost.start();
    }

    /** Mine tab -> my beans. */
    private static MyWalletActivity wallet(MainActivity main) throws Exception {
        MineFragment mine = AppHost.tab(main, 3, MineFragment.class);
        // Clears earlier started activities so follow sees the wallet started by this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mine.getView().findViewById(R.id.rl_user_money).performClick();
        return AppHost.follow(MyWalletActivity.class);
    }

    /** Picks the product at position of a bean screen's grid once it is listed. */
    private static void pick(android.app.Activity screen, int position) throws Exception {
        // The goods screen and the bean-buying screen both use my_gridview, so one helper serves
        // both.
        AdapterView<?> grid = screen.findViewById(R.id.my_gridview);
        // Both the adapter count and the laid-out children must exceed position, since getChildAt
        // returns null for an item not yet laid out.
        AppHost.until(() -> grid.getCount() > position && grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static View listRow(View view) {
        // Climbs parent by parent until the view sits directly inside a ListView, giving the whole
        // row.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
