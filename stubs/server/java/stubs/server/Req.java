package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map.Entry;

/**
 * Stand-in for the backend API: one request, with every parameter in one place. The app sends
 * parameters three ways: in the query (Retrofit @Query, also on POST), as a JSON body
 * (RetrofitUtils.getJsonRequestBody; NetHelper's bodies carry non-ASCII text as \\uXXXX escapes,
 * which the JSON parser decodes) or as a form body (loopj RequestParams). All three end up in
 * {@link #params}; a nested JSON object such as "page" stays an object.
 */
public class Req {

    public final String method;
    public final String path;
    public final JsonObject params = new JsonObject();
    /** The request body as sent (a multipart upload is left to its endpoint). */
    public final byte[] body;
    private final HttpExchange exchange;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String p = exchange.getRequestURI().getPath();
        this.path = p.startsWith("/") ? p.substring(1) : p;
        addForm(exchange.getRequestURI().getRawQuery());
        this.body = readBody(exchange.getRequestBody());
        String type = header("Content-Type");
        String body = type != null && type.startsWith("multipart/") ? "" : new String(this.body, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Entry<String, JsonElement> e : json.entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (!body.isEmpty()) {
            addForm(body);
        }
    }

    /** A parameter as text; null when not sent. */
    public String str(String name) {
        return Store.str(params, name);
    }

    /** A parameter as text, or "" when not sent. */
    public String text(String name) {
        String s = str(name);
        return s == null ? "" : s;
    }

    /** The userId parameter, else the "userId" header that RequestInterceptor adds. */
    public String userId() {
        String id = str("userId");
        if (id == null || id.isEmpty()) {
            id = header("userId");
        }
        return id == null ? "" : id;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** page.pageNo of a paged request, 1 when not sent. */
    public int pageNo() {
        return pageField("pageNo", 1);
    }

    /** page.pageSize of a paged request, 20 when not sent. */
    public int pageSize() {
        return pageField("pageSize", 20);
    }

    private int pageField(String field, int dflt) {
        JsonElement page = params.get("page");
        JsonObject from = page != null && page.isJsonObject() ? page.getAsJsonObject() : params;
        long n = Store.num(from, field);
        return n > 0 ? (int) n : dflt;
    }

    private void addForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(k, v);
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return method + " /" + path + " " + params;
    }
}
