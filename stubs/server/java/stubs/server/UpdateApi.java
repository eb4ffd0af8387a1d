package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the update/banner module's server (setting update.url, this server's /update):
 * it answers in the module's own JSON, not in the backend's envelope.
 *
 * Data: "mxVersions" {appId, versionCode, versionName, content, downloadUrl} (the newest version
 * of an app) and "mxBanners" {id, list: [{imageUrl, linkUrl}]} (the pages of a banner).
 */
public class UpdateApi {

    private final Store store;

    public UpdateApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("update/version", req -> found(store.find("mxVersions", "appId", req.text("appId"))));
        routes.put("update/banner", req -> found(store.byId("mxBanners", req.text("id"))));
    }

    /** The record as it stands, or a 404 when the seed has none. */
    private static Reply found(JsonObject record) {
        return record == null ? Reply.error(404, "no such record") : new Reply(200, record);
    }
}
