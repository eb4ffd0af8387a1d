package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the backend API: base-api (relay address for the piano, app logs, app version).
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
     * The newest app version of a system type (?systemType=2 is Android), from "versions":
     * versionNum, versionOrder (compared with the installed version code), versionAddress, md5,
     * versionIntroduce.
     */
    Reply version(Req req) {
        JsonObject v = store.find("versions", "systemType", req.text("systemType"));
        if (v == null) {
            return Reply.fail("没有版本信息");
        }
        return Reply.ok(v);
    }
}
