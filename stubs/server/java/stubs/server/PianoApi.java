package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the backend API: binding a piano to an account, and the piano firmware server
 * (base-api/ysystem/getPianoSystemVersion on the API address, yp-web/i/ysystem/getPianoSystemVersion
 * on the update server's address, setting update.ip; both are this server).
 *
 * Data: the users' painoId (the number of the piano bound to the account, empty when none; EduApi
 * reads it too) and "pianoVersions" {versionNum "main.other", versionOrder, yfileName,
 * versionAddress} (firmware releases; the image is a file under files/).
 */
public class PianoApi {

    private final Store store;

    public PianoApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("core-api/core/bindPiano", this::bindPiano);
        routes.put("core-api/core/isBindUser", this::isBindUser);
        routes.put("edu-api/edu/unBindPiano", this::unBindPiano);
        routes.put("edu-api/edu/getIsBind", this::getIsBind);
        routes.put("base-api/ysystem/getPianoSystemVersion", this::getPianoSystemVersion);
        routes.put("yp-web/i/ysystem/getPianoSystemVersion", this::getPianoSystemVersion);
    }

    /** Binds piano deviceNum to userId; a piano bound to another account is refused. */
    Reply bindPiano(Req req) {
        JsonObject user = store.byId("users", req.userId());
        String deviceNum = req.text("deviceNum");
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (deviceNum.isEmpty()) {
            return Reply.fail("钢琴编号为空");
        }
        JsonObject owner = store.find("users", "painoId", deviceNum);
        if (owner != null && owner != user) {
            return Reply.fail("该钢琴已被其他账号绑定");
        }
        user.addProperty("painoId", deviceNum);
        return Reply.ok(deviceNum);
    }

    /** "1" when piano deviceNum is bound to an account, else "0". */
    Reply isBindUser(Req req) {
        String deviceNum = req.text("deviceNum");
        return Reply.ok(!deviceNum.isEmpty() && store.find("users", "painoId", deviceNum) != null ? "1" : "0");
    }

    /** Unbinds userId's piano. */
    Reply unBindPiano(Req req) {
        JsonObject user = store.byId("users", req.userId());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        user.addProperty("painoId", "");
        return Reply.ok("0");
    }

    /** "1" when userId has a piano bound, else "0". */
    Reply getIsBind(Req req) {
        String painoId = Store.str(store.byId("users", req.userId()), "painoId");
        return Reply.ok(painoId != null && !painoId.isEmpty() ? "1" : "0");
    }

    /**
     * The newest firmware (highest versionOrder) as the update server answers it:
     * {"message":"操作成功","pianoVersion":{...}}.
     */
    Reply getPianoSystemVersion(Req req) {
        JsonObject newest = null;
        for (JsonObject v : store.all("pianoVersions")) {
            if (newest == null || Store.num(v, "versionOrder") > Store.num(newest, "versionOrder")) {
                newest = v;
            }
        }
        JsonObject body = new JsonObject();
        if (newest == null) {
            body.addProperty("message", "没有固件");
            return new Reply(200, body);
        }
        body.addProperty("message", "操作成功");
        body.add("pianoVersion", newest.deepCopy());
        return new Reply(200, body);
    }
}
