package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the backend API: file uploads (Qiniu's side of them, which can't be had here).
 *
 * Tokens: base-api/qiniu/getImageUploadToken and getFileUploadToken (?suffix=) give one token
 * for one key {token, path (the key), visitUrl}; base-api/qiniu/getUploadToken gives one each
 * for a MIDI, an image and a video (GsonTokenBean); ysystem/getUpToken (the Volley screens) gives
 * a token for any key, as {"result":"1","data":token} and {"message":"操作成功","token":token}.
 * A token is Qiniu's "accessKey:sign:putPolicy" (putPolicy {scope "bucket[:key]", deadline},
 * signed with HMAC-SHA1 by a key of this server), so the served SDK can read it.
 *
 * Upload: POST / is the form upload of the served Qiniu SDK (multipart: token, key, file; its
 * upload host is the setting qiniu.up.host, see the stand-in com.qiniu.android.common.AutoZone).
 * It checks the token, keeps the file in a temporary folder with a record in "uploads" {key,
 * hash, fsize, putTime, file} and answers {hash, key}; GET /files/KEY then serves it (visitUrl
 * is this server's /files). Files above the SDK's 4 MB form threshold go through its block
 * upload, which this stand-in does not answer.
 */
public class UploadApi {

    private static final String BUCKET = "cloudpiano";

    private final Store store;
    private final byte[] secret = new byte[20];
    private File dir;

    public UploadApi(Store store) {
        this.store = store;
        new SecureRandom().nextBytes(secret);
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("base-api/qiniu/getImageUploadToken", req -> keyToken(req, "image", "png"));
        routes.put("base-api/qiniu/getFileUploadToken", req -> keyToken(req, "file", req.text("suffix")));
        routes.put("base-api/qiniu/getUploadToken", this::getUploadToken);
        routes.put("ysystem/getUpToken", this::getUpToken);
        routes.put("", this::upload);
    }

    /** One key in folder/yyyyMMdd/ with its token and the address prefix (GsonTokenUSER_img). */
    Reply keyToken(Req req, String folder, String suffix) {
        return Reply.ok(keyToken(req, folder, suffix, "path", "token", "visitUrl"));
    }

    /** Keys and tokens for a work's MIDI, cover and video (GsonTokenBean). */
    Reply getUploadToken(Req req) {
        JsonObject data = keyToken(req, "midi", "mid", "midiPath", "midiToken", "midiVisitUrl");
        for (Map.Entry<String, JsonElement> e
                : keyToken(req, "image", "png", "imagePath", "imageToken", "imageVisitUrl").entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e
                : keyToken(req, "video", "mp4", "videoPath", "videoToken", "videoVisitUrl").entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        return Reply.ok(data);
    }

    /** A token for any key, in the two forms the Volley screens read. */
    Reply getUpToken(Req req) {
        String token = token(BUCKET);
        JsonObject out = new JsonObject();
        out.addProperty("result", "1");
        out.addProperty("data", token);
        out.addProperty("message", "操作成功");
        out.addProperty("token", token);
        return new Reply(200, out);
    }

    private JsonObject keyToken(Req req, String folder, String suffix, String pathField, String tokenField,
                                String visitField) {
        String key = folder + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + (suffix.isEmpty() ? "" : "." + suffix);
        JsonObject o = new JsonObject();
        o.addProperty(pathField, key);
        o.addProperty(tokenField, token(BUCKET + ":" + key));
        o.addProperty(visitField, "http://" + req.header("Host") + "/files");
        return o;
    }

    /** An upload token for the scope, good for an hour. */
    private String token(String scope) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", scope);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign(encoded) + ":" + encoded;
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK's form upload: checks the token and stores the file under its key. */
    Reply upload(Req req) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        String type = req.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return qiniuError(400, "not a multipart upload");
        }
        multipart(req.body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), parts);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        if (t.length != 3 || !sign(t[2]).equals(t[1])) {
            return qiniuError(401, "bad token");
        }
        JsonObject policy = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (Store.num(policy, "deadline") < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "expired token");
        }
        byte[] data = parts.get("file");
        if (data == null) {
            return qiniuError(400, "file is empty");
        }
        String hash = etag(data);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        String scope = Store.str(policy, "scope");
        if (scope.contains(":") && !scope.equals(BUCKET + ":" + key)) {
            return qiniuError(403, "key doesn't match with scope");
        }
        if (dir == null) {
            dir = Files.createTempDirectory("stand-in-uploads").toFile();
        }
        store.delete("uploads", "key", key);
        JsonObject up = new JsonObject();
        up.addProperty("id", store.nextId("uploads"));
        File file = new File(dir, Store.str(up, "id") + "-" + System.nanoTime());
        Files.write(file.toPath(), data);
        up.addProperty("key", key);
        up.addProperty("hash", hash);
        up.addProperty("fsize", data.length);
        up.addProperty("putTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        up.addProperty("file", file.getPath());
        store.insert("uploads", up);
        StandInServer.log("stored upload " + key + " (" + data.length + " bytes)");
        JsonObject out = new JsonObject();
        out.addProperty("hash", hash);
        out.addProperty("key", key);
        return new Reply(200, out);
    }

    /** The uploaded file kept under this key, or null. */
    static File stored(Store store, String key) {
        JsonObject up = store.find("uploads", "key", key);
        return up == null ? null : new File(Store.str(up, "file"));
    }

    private static Reply qiniuError(int status, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("error", msg);
        return new Reply(status, out);
    }

    /** The parts of a multipart/form-data body by name. */
    private static void multipart(byte[] body, String boundary, Map<String, byte[]> parts) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(start, headEnd);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            at = next + 2;
        }
    }

    /** Qiniu's hash of a file of at most one 4 MB block: 0x16 and its SHA-1, URL-safe Base64. */
    private static String etag(byte[] data) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] out = new byte[21];
        out[0] = 0x16;
        System.arraycopy(sha1, 0, out, 1, 20);
        return base64(out);
    }

    private static String base64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
