package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the backend API: the stand-in's own endpoints, for tests and the run command
 * only (the app calls none of them).
 * GET /standin/sms?phone=... -> {"phone","code","smId","type"} of the last code sent to phone.
 */
public class StandInApi {

    private final Store store;

    public StandInApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("standin/sms", this::sms);
    }

    Reply sms(Req req) {
        JsonObject sms = lastSms(store, req.text("phone"));
        if (sms == null) {
            JsonObject none = new JsonObject();
            none.addProperty("error", "no code sent to " + req.text("phone"));
            return new Reply(404, none);
        }
        JsonObject out = Store.pick(sms, "phone", "code", "type");
        out.addProperty("smId", Store.str(sms, "id"));
        return new Reply(200, out);
    }

    /** The last SMS record sent to phone, or null. */
    static JsonObject lastSms(Store store, String phone) {
        JsonObject last = null;
        for (JsonObject s : store.where("smsCodes", "phone", phone)) {
            last = s;
        }
        return last;
    }
}
