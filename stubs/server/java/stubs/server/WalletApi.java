package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend API: the golden-bean wallet (wlt), gifts received (wk/workGiftRewards)
 * and tips (wk/workRewards).
 *
 * Data: "walletAccounts" {userId, totalBean (the balance), exchangeBean (beans spent on goods)}:
 * made at zero on first use; nothing here creates beans but a paid recharge order.
 * "transactRecords" {userId, transactType, transactName, transactAmount (signed), createDate}:
 * transactType 1 recharge, 2 exchange, 3 teacher review, 4 tip; findTransactCount adds 5, the
 * worth of the gifts received (TRANSACT_TYPES).
 * "walletRechargeProducts" {id, beanAmount, price, image}; "walletRechargeOrders" {userId,
 * productId, beanAmount, price, prepayid, status "0" unpaid / "1" paid, credited, createDate}:
 * the order is paid by WeChat Pay, which tells its server, never this one, so an order stays
 * unpaid here (a test may set status "1"; the beans are added on the next account read).
 * "walletExchangeGoods" {id, image, beanAmount, price}; "walletExchangeOrders" {userId,
 * exchangeGoodsId, beanAmount, createDate}.
 * "workGiftProducts" {id, giftName, giftImage, beanAmount}: the gifts a work can get (gift,
 * finger, good); "workGiftRewards" {workId, benefactorId, giftId, number, beanAmount,
 * createTime}: gifts given to a work, received by its author (as gifts, not as beans).
 * "workRewards" {workId, authorId, benefactorId, beanAmount, comment, createDate}: tips.
 */
public class WalletApi {

    /** The transaction types in the order findTransactCount lists them. */
    static final String[][] TRANSACT_TYPES = {{"1", "充值"}, {"2", "兑换"}, {"3", "提问"}, {"4", "打赏"}, {"5", "礼物"}};

    private final Store store;
    private final String payKey = UUID.randomUUID().toString().replace("-", "");
    private final SecureRandom random = new SecureRandom();

    public WalletApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("wlt/account/getPersonWalletAccount", this::getPersonWalletAccount);
        routes.put("wlt/transactRecord/findTransactCount", this::findTransactCount);
        routes.put("wlt/transactRecord/findTransactRecord", this::findTransactRecord);
        routes.put("wlt/walletRechargeProduct/findWalletRechargeProduct", req -> Reply.ok(Store.array(store.all("walletRechargeProducts"))));
        routes.put("wlt/walletRechargeOrder/makeRechargeOrder", this::makeRechargeOrder);
        routes.put("wlt/walletExchageGoods/findWalletExchangeGoods", req -> Reply.ok(Store.array(store.all("walletExchangeGoods"))));
        routes.put("wlt/walletExchageOrder/makeWalletExchageOrder", this::makeWalletExchageOrder);
        routes.put("wk/workGiftRewards/findPersonRewardCount", this::findPersonRewardCount);
        routes.put("wk/workGiftRewards/findPersonRewards", this::findPersonRewards);
        routes.put("wk/workRewards/doOnymousWorkRewards", this::doOnymousWorkRewards);
    }

    /** userId's balance (totalBean) and beans spent on goods (exchangeBean). */
    Reply getPersonWalletAccount(Req req) {
        if (store.byId("users", req.userId()) == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(account(store, req.userId()));
    }

    /** The beans userId moved by each transaction type, TRANSACT_TYPES in order. */
    Reply findTransactCount(Req req) {
        String userId = req.userId();
        JsonArray out = new JsonArray();
        for (String[] type : TRANSACT_TYPES) {
            long sum = 0;
            if ("5".equals(type[0])) {
                for (JsonObject g : giftsTo(userId)) {
                    sum += Store.num(g, "beanAmount");
                }
            } else {
                for (JsonObject r : store.where("transactRecords", "userId", userId)) {
                    if (type[0].equals(Store.str(r, "transactType"))) {
                        sum += Math.abs(Store.num(r, "transactAmount"));
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("transactType", type[0]);
            o.addProperty("transactName", type[1]);
            o.addProperty("transactAmount", String.valueOf(sum));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** userId's transactions, newest first, one page. */
    Reply findTransactRecord(Req req) {
        List<JsonObject> records = new ArrayList<>(store.where("transactRecords", "userId", req.userId()));
        java.util.Collections.reverse(records);
        return Reply.page(req, records);
    }

    /**
     * An unpaid order for a recharge product (userId, productId); resultData holds what WeChat
     * Pay's app needs (appid, partnerid, prepayid, noncestr, timestamp, package, sign).
     */
    Reply makeRechargeOrder(Req req) {
        JsonObject product = store.byId("walletRechargeProducts", req.text("productId"));
        if (product == null || store.byId("users", req.userId()) == null) {
            return Reply.fail("商品不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", req.userId());
        order.addProperty("productId", Store.str(product, "id"));
        order.addProperty("beanAmount", Store.str(product, "beanAmount"));
        order.addProperty("price", Store.str(product, "price"));
        order.addProperty("prepayid", "wx" + new BigInteger(96, random).toString(16));
        order.addProperty("status", "0");
        order.addProperty("credited", false);
        order.addProperty("createDate", WorksApi.now());
        store.insert("walletRechargeOrders", order);

        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "wxstandin");
        pay.addProperty("partnerid", "standin");
        pay.addProperty("prepayid", Store.str(order, "prepayid"));
        pay.addProperty("noncestr", new BigInteger(64, random).toString(16));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("package", "Sign=WXPay");
        // WeChat Pay's app signature: MD5 of the sorted fields and the merchant key, upper case
        pay.addProperty("sign", md5("appid=" + Store.str(pay, "appid") + "&noncestr=" + Store.str(pay, "noncestr")
                + "&package=Sign=WXPay&partnerid=" + Store.str(pay, "partnerid") + "&prepayid="
                + Store.str(pay, "prepayid") + "&timestamp=" + Store.str(pay, "timestamp") + "&key=" + payKey));
        pay.addProperty("orderId", Store.str(order, "id"));
        return Reply.ok(pay);
    }

    /** userId exchanges beans for goods (exchangeGoodsId); refused when the balance is short. */
    Reply makeWalletExchageOrder(Req req) {
        JsonObject goods = store.byId("walletExchangeGoods", req.text("exchangeGoodsId"));
        if (goods == null || store.byId("users", req.userId()) == null) {
            return Reply.fail("商品不存在");
        }
        long beans = Store.num(goods, "beanAmount");
        if (!spend(store, req.userId(), beans, "2", "兑换礼品")) {
            return Reply.fail("金豆不足");
        }
        JsonObject account = account(store, req.userId());
        account.addProperty("exchangeBean", Store.num(account, "exchangeBean") + beans);
        JsonObject order = new JsonObject();
        order.addProperty("userId", req.userId());
        order.addProperty("exchangeGoodsId", Store.str(goods, "id"));
        order.addProperty("beanAmount", beans);
        order.addProperty("createDate", WorksApi.now());
        store.insert("walletExchangeOrders", order);
        return Reply.ok("兑换成功");
    }

    /** How many of each gift userId's works got (MyWalletGiftBean), gifts got only. */
    Reply findPersonRewardCount(Req req) {
        List<JsonObject> gifts = giftsTo(req.userId());
        JsonArray out = new JsonArray();
        for (JsonObject product : store.all("workGiftProducts")) {
            long count = 0;
            for (JsonObject g : gifts) {
                if (Store.str(product, "id").equals(Store.str(g, "giftId"))) {
                    count += Store.num(g, "number");
                }
            }
            if (count > 0) {
                JsonObject o = Store.pick(product, "giftName", "giftImage");
                o.addProperty("rewardCount", String.valueOf(count));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** The gifts userId's works got, newest first, one page (GiftBean: who gave, what, worth). */
    Reply findPersonRewards(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : WorksApi.newestFirst(giftsTo(req.userId()))) {
            JsonObject o = Store.pick(g, "number", "beanAmount", "createTime");
            JsonObject from = store.byId("users", Store.str(g, "benefactorId"));
            JsonObject product = store.byId("workGiftProducts", Store.str(g, "giftId"));
            o.addProperty("benefactorName", from == null ? "" : Store.str(from, "niceng"));
            o.addProperty("benefactorHeadpic", from == null ? "" : Store.str(from, "headpic"));
            o.addProperty("giftName", product == null ? "" : Store.str(product, "giftName"));
            out.add(o);
        }
        return Reply.page(req, out);
    }

    /**
     * benefactorId tips beanAmount beans to the author of workId (with a comment); refused when
     * his balance is short.
     */
    Reply doOnymousWorkRewards(Req req) {
        JsonObject work = store.byId("works", req.text("workId"));
        String from = req.text("benefactorId");
        long beans;
        try {
            beans = Long.parseLong(req.text("beanAmount").trim());
        } catch (NumberFormatException e) {
            beans = 0;
        }
        if (work == null || store.byId("users", from) == null) {
            return Reply.fail("作品不存在");
        }
        if (beans <= 0) {
            return Reply.fail("打赏金豆数不正确");
        }
        String authorId = Store.str(work, "userId");
        if (!spend(store, from, beans, "4", "打赏作品")) {
            return Reply.fail("金豆不足，请先充值");
        }
        credit(store, authorId, beans, "4", "收到打赏");
        JsonObject reward = new JsonObject();
        reward.addProperty("workId", Store.str(work, "id"));
        reward.addProperty("authorId", authorId);
        reward.addProperty("benefactorId", from);
        reward.addProperty("beanAmount", beans);
        reward.addProperty("comment", req.text("comment"));
        reward.addProperty("createDate", WorksApi.now());
        store.insert("workRewards", reward);
        return Reply.ok("打赏成功");
    }

    /** The gifts given to userId's works. */
    private List<JsonObject> giftsTo(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.all("workGiftRewards")) {
            JsonObject work = store.byId("works", Store.str(g, "workId"));
            if (work != null && userId.equals(Store.str(work, "userId"))) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * userId's wallet, made at zero beans on first use; recharge orders marked paid since the
     * last read are added to it first.
     */
    static JsonObject account(Store store, String userId) {
        JsonObject account = store.find("walletAccounts", "userId", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("userId", userId);
            account.addProperty("totalBean", 0);
            account.addProperty("exchangeBean", 0);
            store.insert("walletAccounts", account);
        }
        for (JsonObject order : store.where("walletRechargeOrders", "userId", userId)) {
            if ("1".equals(Store.str(order, "status")) && !order.get("credited").getAsBoolean()) {
                order.addProperty("credited", true);
                credit(store, userId, Store.num(order, "beanAmount"), "1", "充值");
            }
        }
        return account;
    }

    /** Takes beans from userId's balance with a record; false (and nothing taken) when short. */
    static boolean spend(Store store, String userId, long beans, String type, String name) {
        JsonObject account = account(store, userId);
        long balance = Store.num(account, "totalBean");
        if (balance < beans) {
            return false;
        }
        account.addProperty("totalBean", balance - beans);
        record(store, userId, type, name, -beans);
        return true;
    }

    /** Adds beans to userId's balance with a record. */
    static void credit(Store store, String userId, long beans, String type, String name) {
        JsonObject account = account(store, userId);
        account.addProperty("totalBean", Store.num(account, "totalBean") + beans);
        record(store, userId, type, name, beans);
    }

    private static void record(Store store, String userId, String type, String name, long beans) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("transactType", type);
        r.addProperty("transactName", name);
        r.addProperty("transactAmount", String.valueOf(beans));
        r.addProperty("createDate", WorksApi.now());
        store.insert("transactRecords", r);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
