package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stand-in for the backend API: the in-memory data, from seed.json and then each seed-*.json
 * beside it (one per area of the app). Each top-level array of a seed file is a
 * collection of JSON objects kept by name ("users", "works", ...); each top-level object is a
 * single record kept by name ("tcpAddress"). Field names are those of the app's beans.
 * The text "{base}" in the seed becomes the server's own address, so image URLs point at it.
 */
public class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonObject> records = new LinkedHashMap<>();

    /** Reads the seed file, with "{base}" replaced by baseUrl (e.g. http://127.0.0.1:4711). */
    public synchronized void load(File seed, String baseUrl) throws IOException {
        collections.clear();
        records.clear();
        add(seed, baseUrl);
        File[] more = seed.getParentFile().listFiles((d, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        if (more != null) {
            java.util.Arrays.sort(more);
            for (File f : more) {
                add(f, baseUrl);
            }
        }
    }

    /** Adds a seed file's collections (appended by name) and records. */
    private void add(File seed, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        for (Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = all(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    list.add(item.getAsJsonObject());
                }
            } else if (e.getValue().isJsonObject()) {
                records.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /** The live list of a collection (created empty when the seed has none). */
    public synchronized List<JsonObject> all(String name) {
        List<JsonObject> list = collections.get(name);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(name, list);
        }
        return list;
    }

    /** A single record of the seed, e.g. "tcpAddress"; null when absent. */
    public synchronized JsonObject record(String name) {
        return records.get(name);
    }

    /** The items whose field equals value (compared as text). */
    public synchronized List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first item whose field equals value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        List<JsonObject> found = where(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The item with this id, or null. */
    public JsonObject byId(String name, String id) {
        return find(name, "id", id);
    }

    /** Adds an item; an item without id gets the next number of its collection. */
    public synchronized JsonObject insert(String name, JsonObject item) {
        if (!item.has("id")) {
            item.addProperty("id", nextId(name));
        }
        all(name).add(item);
        return item;
    }

    /** Removes the items whose field equals value; returns how many went. */
    public synchronized int delete(String name, String field, String value) {
        List<JsonObject> gone = where(name, field, value);
        all(name).removeAll(gone);
        return gone.size();
    }

    /** One more than the largest numeric id of the collection (1 for an empty one). */
    public synchronized String nextId(String name) {
        long max = 0;
        for (JsonObject o : all(name)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, "id")));
            } catch (NumberFormatException e) {
                // ids that are not numbers don't take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as text; null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a number; 0 when absent or not a number. */
    public static long num(JsonObject o, String field) {
        try {
            String s = str(o, field);
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A shallow copy with only the named fields that the item has. */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                out.add(f, o.get(f));
            }
        }
        return out;
    }

    /** A JSON array of the given objects. */
    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
