package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the backend API: base-api (relay address for the piano, app logs, app version)
 * and the user's feedback.
 */
public class BaseApi {

    private final Store store;

    public BaseApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("base-api/sys/getTcpAddress", this::getTcpAddress);
        routes.put("base-api/sys/addLog", this::addLog);
        routes.put("base-api/sys/version", this::version);
        routes.put("ysystem/doFeedback", this::doFeedback);
    }

    /**
     * The relay address the piano is told to use (record "tcpAddress": ip, port), with
     * painoUserId, the id the piano reports for its user: the id of the asking user.
     */
    Reply getTcpAddress(Req req) {
        JsonObject address = store.record("tcpAddress").deepCopy();
        address.addProperty("painoUserId", req.userId());
        return Reply.ok(address);
    }

    /** Keeps a log the app uploads (JSON body {method, params, exception}) in "logs". */
    Reply addLog(Req req) {
        JsonObject log = new JsonObject();
        log.addProperty("userId", req.userId());
        log.addProperty("method", req.text("method"));
        log.addProperty("params", req.text("params"));
        log.addProperty("exception", req.text("exception"));
        log.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("logs", log);
        return Reply.ok(Store.str(log, "id"));
    }

    /**
     * The newest app version of a system type (?systemType=2 is Android), from "versions": the
     * one with the highest versionOrder (compared with the installed version code), with
     * versionNum, versionAddress, md5 (of the file at versionAddress), versionIntroduce.
     */
    Reply version(Req req) {
        JsonObject v = null;
        for (JsonObject o : store.where("versions", "systemType", req.text("systemType"))) {
            if (v == null || Store.num(o, "versionOrder") > Store.num(v, "versionOrder")) {
                v = o;
            }
        }
        if (v == null) {
            return Reply.fail("没有版本信息");
        }
        return Reply.ok(v);
    }

    /** A user's feedback (userId, content) kept in "feedbacks". */
    Reply doFeedback(Req req) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", req.userId());
        f.addProperty("content", req.text("content"));
        f.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("feedbacks", f);
        return Reply.ok(Store.str(f, "id"));
    }
}
