package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Stand-in for the backend API: a reply. Every endpoint answers HTTP 200 with the envelope the
 * app reads (GsonBaseBean, and the screens that parse by hand with JSONObject):
 * {"replyCode":"0","replyMsg":"...","resultData":...}; replyCode "0" is success, anything else
 * is a failure whose replyMsg the app shows.
 */
public class Reply {

    public final int status;
    public final JsonElement body;

    public Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(JsonElement resultData) {
        return envelope("0", "成功", resultData);
    }

    public static Reply ok(String resultData) {
        return ok(resultData == null ? null : new JsonPrimitive(resultData));
    }

    public static Reply fail(String msg) {
        return envelope("1", msg, null);
    }

    /**
     * One page of a list: resultData {"list":[...],"total":n,"pages":n,"pageNo":n}, the pageNo
     * and pageSize taken from the request's "page" object.
     */
    public static Reply page(Req req, List<JsonObject> items) {
        int no = req.pageNo();
        int size = req.pageSize();
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < items.size() && i < no * size; i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", items.size());
        data.addProperty("pages", (items.size() + size - 1) / size);
        data.addProperty("pageNo", no);
        return ok(data);
    }

    /** An HTTP error (no endpoint, bad request, stand-in fault), replyCode = the status. */
    public static Reply error(int status, String msg) {
        return new Reply(status, envelope(String.valueOf(status), msg, null).body);
    }

    static Reply envelope(String code, String msg, JsonElement resultData) {
        JsonObject o = new JsonObject();
        o.addProperty("replyCode", code);
        o.addProperty("replyMsg", msg);
        if (resultData != null) {
            o.add("resultData", resultData);
        }
        return new Reply(200, o);
    }
}
