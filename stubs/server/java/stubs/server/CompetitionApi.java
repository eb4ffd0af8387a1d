package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * Stand-in for the backend API: the piano competition (cpt: enrolment, entries), its SMS code,
 * and the popularity rankings of entrants and entries (wk/order).
 *
 * Data: "enrollItems" {userId, phoneNumber, and what the form sent (realName, idNumber,
 * groupName, teacherName, cost ...), createTime}: one enrolment each; the code comes from
 * message/sendCompetitionEnrollSmsCode, kept in "smsCodes" with type "enroll" (see UserApi).
 * An entry is a work (WorksApi) with bizType "2" and bizId its enrolment. Rankings count the
 * gifts of WalletApi ("workGiftProducts", "workGiftRewards"): one orderItem per gift product.
 */
public class CompetitionApi {

    private final Store store;
    private final Random random = new SecureRandom();

    public CompetitionApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("message/sendCompetitionEnrollSmsCode", this::sendCompetitionEnrollSmsCode);
        routes.put("cpt/enroll/create", this::create);
        routes.put("cpt/enrollItem/findMyEnrollItem", this::findMyEnrollItem);
        routes.put("cpt/enrollItemWork/findPage", this::findPage);
        routes.put("wk/order/workUserOrder/findWorkUserOrder", this::findWorkUserOrder);
        routes.put("wk/order/workOrder/findWorkOrder", this::findWorkOrder);
    }

    /** A code for enrolling, sent to phoneNumber. */
    Reply sendCompetitionEnrollSmsCode(Req req) {
        String phone = req.text("phoneNumber");
        if (phone.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", "enroll");
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        sms.addProperty("used", false);
        sms.addProperty("time", WorksApi.now());
        store.insert("smsCodes", sms);
        StandInServer.log("SMS to " + phone + ": code " + Store.str(sms, "code") + " (enroll)");
        return Reply.ok(Store.str(sms, "id"));
    }

    /** userId enrols (phoneNumber with its code smsCode, and the form's fields); once only. */
    Reply create(Req req) {
        String userId = req.userId();
        String phone = req.text("phoneNumber");
        if (store.byId("users", userId) == null) {
            return Reply.fail("请先登录");
        }
        if (store.find("enrollItems", "userId", userId) != null) {
            return Reply.fail("您已报名");
        }
        JsonObject sms = null;
        for (JsonObject s : store.where("smsCodes", "phone", phone)) {
            if ("enroll".equals(Store.str(s, "type"))) {
                sms = s;
            }
        }
        if (sms == null || sms.get("used").getAsBoolean() || !req.text("smsCode").equals(Store.str(sms, "code"))) {
            return Reply.fail("验证码错误");
        }
        sms.addProperty("used", true);
        JsonObject item = new JsonObject();
        for (Entry<String, JsonElement> e : req.params.entrySet()) {
            if (!"smsCode".equals(e.getKey()) && e.getValue().isJsonPrimitive()) {
                item.add(e.getKey(), e.getValue());
            }
        }
        item.remove("id");
        item.addProperty("userId", userId);
        item.addProperty("createTime", WorksApi.now());
        store.insert("enrollItems", item);
        return Reply.ok(Store.str(item, "id"));
    }

    /** The enrolments of the user (id), as a bare array as the screen reads it. */
    Reply findMyEnrollItem(Req req) {
        return new Reply(200, Store.array(store.where("enrollItems", "userId", req.text("id"))));
    }

    /** The entries, newest first, one page (WorkRankingBean: id, title, authorName, videoCover). */
    Reply findPage(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : WorksApi.newestFirst(store.where("works", "bizType", "2"))) {
            out.add(entry(w));
        }
        return Reply.page(req, out);
    }

    /**
     * The users by the gifts their works got, most first, one page (pageNo, pageSize): resultData
     * {"users": [PopularityRankingBean: id, niceng, headpic, orderNumber, orderItems [{giftAmount,
     * giftImage}] one per gift]}.
     */
    Reply findWorkUserOrder(Req req) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : store.all("users")) {
            JsonObject o = Store.pick(u, "id", "niceng", "headpic");
            o.add("orderItems", items(Store.str(u, "id"), null, "giftAmount", "giftImage"));
            users.add(o);
        }
        return ranked(req, users, "users", "giftAmount");
    }

    /**
     * The entries whose title or author has keyWord, by the gifts they got, most first, one page:
     * resultData {"works": [WorkRankingBean with orderNumber and orderItems [{amount,
     * workGiftImage}]]}.
     */
    Reply findWorkOrder(Req req) {
        String key = req.text("keyWord").trim();
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject w : store.where("works", "bizType", "2")) {
            JsonObject o = entry(w);
            if (key.isEmpty() || Store.str(o, "title").contains(key) || Store.str(o, "authorName").contains(key)) {
                o.add("orderItems", items(null, Store.str(w, "id"), "amount", "workGiftImage"));
                works.add(o);
            }
        }
        return ranked(req, works, "works", "amount");
    }

    private JsonObject entry(JsonObject w) {
        JsonObject o = Store.pick(w, "id", "title", "videoCover");
        JsonObject author = store.byId("users", Store.str(w, "userId"));
        o.addProperty("authorName", author == null ? "" : Store.str(author, "niceng"));
        return o;
    }

    /** How many of each gift the works of userId (or the work workId) got. */
    private JsonArray items(String userId, String workId, String amountField, String imageField) {
        JsonArray items = new JsonArray();
        for (JsonObject product : store.all("workGiftProducts")) {
            long n = 0;
            for (JsonObject g : store.where("workGiftRewards", "giftId", Store.str(product, "id"))) {
                JsonObject work = store.byId("works", Store.str(g, "workId"));
                if (work != null && (workId != null ? workId.equals(Store.str(work, "id"))
                        : userId.equals(Store.str(work, "userId")))) {
                    n += Store.num(g, "number");
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty(amountField, String.valueOf(n));
            item.addProperty(imageField, Store.str(product, "giftImage"));
            items.add(item);
        }
        return items;
    }

    /** Sorts by the sum of the orderItems, numbers them (orderNumber) and answers one page. */
    private Reply ranked(Req req, List<JsonObject> rows, String name, String amountField) {
        Collections.sort(rows, (a, b) -> Long.compare(total(b, amountField), total(a, amountField)));
        int no = req.pageNo();
        int size = req.pageSize();
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i < rows.size() && i < no * size; i++) {
            rows.get(i).addProperty("orderNumber", String.valueOf(i + 1));
            page.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(name, page);
        data.addProperty("total", rows.size());
        return Reply.ok(data);
    }

    private static long total(JsonObject row, String amountField) {
        long n = 0;
        for (JsonElement item : row.getAsJsonArray("orderItems")) {
            n += Store.num(item.getAsJsonObject(), amountField);
        }
        return n;
    }
}
