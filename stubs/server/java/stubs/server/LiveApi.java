package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the backend API: live broadcast (live/*). These endpoints answer their own JSON,
 * not the replyCode envelope: {"code":0, ...}.
 *
 * Data: "liveCats" {id, name}; "liveRooms" {userid, catid, title, stream, liveimg, rtmpurl (where
 * guests watch), publishUrl (where the host streams), createTime}, one per host;
 * "liveVerifies" {userid, name, cardnum, cardimg1, cardimg2, status, time}: an application to
 * host, status "0" waiting, "1" approved (by the stand-in's operator, i.e. a test through the
 * Store), "-1" refused. The streams are at rtmp://stream.example/pianolive/STREAM, where the
 * streaming and player stand-ins send and fetch nothing.
 */
public class LiveApi {

    static final String STREAMS = "rtmp://stream.example/pianolive/";

    private final Store store;

    public LiveApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("live/getLiveCats", this::getLiveCats);
        routes.put("live/getLiveRooms", this::getLiveRooms);
        routes.put("live/getRoomDetail", this::getRoomDetail);
        routes.put("live/getListPlays", this::getListPlays);
        routes.put("live/getPublishUrl", this::getPublishUrl);
        routes.put("live/liveVerify", this::liveVerify);
        routes.put("live/getLiveVerify", this::getLiveVerify);
    }

    Reply getLiveCats(Req req) {
        return code(0, "data", Store.array(store.all("liveCats")));
    }

    /** The rooms of a category (catid), newest first (GetLiveRoomsBean). */
    Reply getLiveRooms(Req req) {
        JsonArray rooms = new JsonArray();
        for (JsonObject room : WorksApi.newestFirst(store.where("liveRooms", "catid", req.text("catid")))) {
            rooms.add(room(room));
        }
        return code(0, "data", rooms);
    }

    Reply getRoomDetail(Req req) {
        JsonObject room = store.byId("liveRooms", req.text("id"));
        if (room == null) {
            return code(1, "message", "直播间不存在");
        }
        return code(0, "data", room(room));
    }

    /** The streams there are: listRet.keys, their names. */
    Reply getListPlays(Req req) {
        JsonArray keys = new JsonArray();
        for (JsonObject room : store.all("liveRooms")) {
            keys.add(Store.str(room, "stream"));
        }
        JsonObject listRet = new JsonObject();
        listRet.add("keys", keys);
        return code(0, "listRet", listRet);
    }

    /**
     * Where to stream (url): the host's (userid) room, made on the first call, takes the title and
     * category sent; a call with no userid gets a room of its own.
     */
    Reply getPublishUrl(Req req) {
        String userid = req.text("userid");
        JsonObject room = userid.isEmpty() ? null : store.find("liveRooms", "userid", userid);
        if (room == null) {
            room = new JsonObject();
            room.addProperty("userid", userid);
            room.addProperty("stream", "live" + System.currentTimeMillis());
            JsonObject user = store.byId("users", userid);
            room.addProperty("liveimg", user == null ? "" : Store.str(user, "headpic"));
            store.insert("liveRooms", room);
        }
        room.addProperty("title", req.text("title"));
        room.addProperty("catid", req.text("catid"));
        room.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        room.addProperty("rtmpurl", STREAMS + Store.str(room, "stream"));
        room.addProperty("publishUrl", STREAMS + Store.str(room, "stream") + "?e=" + (System.currentTimeMillis() / 1000 + 3600));
        return code(0, "url", Store.str(room, "publishUrl"));
    }

    /** An application to host (userid, name, cardnum, cardimg1, cardimg2): waits for approval. */
    Reply liveVerify(Req req) {
        store.delete("liveVerifies", "userid", req.text("userid"));
        JsonObject v = Store.pick(req.params, "userid", "name", "cardnum", "cardimg1", "cardimg2");
        v.addProperty("status", "0");
        v.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("liveVerifies", v);
        return code(0, "message", "提交成功");
    }

    /** The state of the user's (userid) application: status "-1" none or refused, "0", "1". */
    Reply getLiveVerify(Req req) {
        JsonObject v = store.find("liveVerifies", "userid", req.text("userid"));
        String status = v == null ? "-1" : Store.str(v, "status");
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("status", status);
        out.addProperty("message", "1".equals(status) ? "审核已通过" : "0".equals(status) ? "您的开播申请正在审核中" : "请先提交开播申请");
        return new Reply(200, out);
    }

    private static JsonObject room(JsonObject room) {
        return Store.pick(room, "id", "title", "liveimg", "rtmpurl");
    }

    private static Reply code(int code, String field, Object value) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        if (value instanceof String) {
            out.addProperty(field, (String) value);
        } else {
            out.add(field, (com.google.gson.JsonElement) value);
        }
        return new Reply(200, out);
    }
}
