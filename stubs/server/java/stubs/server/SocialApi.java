package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: other users (user-api follow and fans, profile of another user,
 * the talents list) and the old yuser endpoints (find a user, a user's own QR code).
 *
 * Data: "follows" {userId, aUserId, createTime}: userId follows aUserId; users as in UserApi,
 * whose "qrcode" (when a user has one) is the address of the picture of their own QR code.
 */
public class SocialApi {

    private final Store store;

    public SocialApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("user-api/user/attr", this::attr);
        routes.put("user-api/user/cancelAttr", this::cancelAttr);
        routes.put("user-api/user/getAttrList", req -> users(req, "userId", "aUserId"));
        routes.put("user-api/user/getFansList", req -> users(req, "aUserId", "userId"));
        routes.put("user-api/user/getVInfo", this::getVInfo);
        routes.put("user-api/user/getHeatUserList", this::getHeatUserList);
        routes.put("yuser/userList", this::userList);
        routes.put("yuser/userCode", this::userCode);
    }

    /** userId follows aUserId. */
    Reply attr(Req req) {
        String me = req.userId();
        String other = req.text("aUserId");
        if (store.byId("users", me) == null || store.byId("users", other) == null) {
            return Reply.fail("用户不存在");
        }
        if (me.equals(other)) {
            return Reply.fail("不能关注自己");
        }
        if (follow(me, other) != null) {
            return Reply.fail("已经关注了");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", me);
        f.addProperty("aUserId", other);
        f.addProperty("createTime", WorksApi.now());
        store.insert("follows", f);
        return Reply.ok(Store.str(f, "id"));
    }

    /** userId stops following aUserId. */
    Reply cancelAttr(Req req) {
        JsonObject f = follow(req.userId(), req.text("aUserId"));
        if (f == null) {
            return Reply.fail("还没有关注");
        }
        store.all("follows").remove(f);
        return Reply.ok((String) null);
    }

    /**
     * One page of users (UserInfoData) linked to the JSON body's userId: those it follows
     * (getAttrList: from userId to aUserId) or its fans (getFansList: from aUserId to userId),
     * the newest link first.
     */
    Reply users(Req req, String by, String other) {
        List<JsonObject> links = new ArrayList<>(store.where("follows", by, req.userId()));
        Collections.reverse(links);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : links) {
            JsonObject user = store.byId("users", Store.str(f, other));
            if (user != null) {
                out.add(UserApi.userInfo(store, user));
            }
        }
        return Reply.page(req, out);
    }

    /** Another user's profile (vuserId) with isAttr "1" when userId follows them. */
    Reply getVInfo(Req req) {
        JsonObject user = store.byId("users", req.text("vuserId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject info = UserApi.userInfo(store, user);
        info.addProperty("isAttr", follow(req.userId(), req.text("vuserId")) != null ? "1" : "0");
        return Reply.ok(info);
    }

    /** The talents: users with a heat amount, the hottest first (GsonDarenBean). */
    Reply getHeatUserList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : store.all("users")) {
            if (Store.num(u, "heatAmount") > 0) {
                out.add(UserApi.userInfo(store, u));
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(Store.num(b, "heatAmount"), Store.num(a, "heatAmount")));
        return Reply.ok(Store.array(out));
    }

    /**
     * Find a user by id, phone or nickname (form: search, type): type 1 finds students
     * (userType "1"), type 2 teachers (userType "2"). resultData.user [{id, niceng, headpic,
     * phone_number}].
     */
    Reply userList(Req req) {
        String search = req.text("search").trim();
        String userType = "1".equals(req.text("type")) ? "1" : "2";
        JsonArray found = new JsonArray();
        for (JsonObject u : store.where("users", "userType", userType)) {
            if (!search.isEmpty() && (search.equals(Store.str(u, "id")) || search.equals(Store.str(u, "phoneNumber"))
                    || String.valueOf(Store.str(u, "niceng")).contains(search))) {
                JsonObject o = Store.pick(u, "id", "niceng", "headpic");
                o.addProperty("phone_number", Store.str(u, "phoneNumber"));
                found.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("user", found);
        return Reply.ok(data);
    }

    /** The address of a user's own QR code picture (form: id): resultData.code. */
    Reply userCode(Req req) {
        JsonObject user = store.byId("users", req.text("id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", Store.str(user, "qrcode"));
        return Reply.ok(data);
    }

    private JsonObject follow(String userId, String aUserId) {
        for (JsonObject f : store.where("follows", "userId", userId)) {
            if (aUserId.equals(Store.str(f, "aUserId"))) {
                return f;
            }
        }
        return null;
    }
}
