/*
 * Part of the backend stand-in (see StubServer): its whole state, in memory. Each table is a list of rows
 * (JSON objects), seeded from the files in stubs/backend/resources/seed; keys are those the app reads.
 */
package visabackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Db {
    /** One seed file a part of the server. */
    static final String[] SEEDS = {"account", "catalog", "questions", "orders", "applicants"};

    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Picture id to the bytes uploaded under it. */
    public final Map<String, byte[]> pictures = new HashMap<>();
    /** Anything else a part keeps: SMS codes, tokens and the like, by a key the part chooses. */
    public final Map<String, String> values = new HashMap<>();
    /** Paths asked for since the reset, in order (tests read it to see what the app sent). */
    public final List<String> requests = new ArrayList<>();

    Db() {
        reset();
    }

    /** Back to the seeded state (tests call it between runs). */
    public void reset() {
        tables.clear();
        lastIds.clear();
        pictures.clear();
        values.clear();
        requests.clear();
        for (String seed : SEEDS) {
            InputStream in = Db.class.getResourceAsStream("/seed/" + seed + ".json");
            if (in == null) continue;
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                table(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
        // A seed table "<name>Defaults" holds one row of values that rows of <name> lack.
        for (String name : new ArrayList<>(tables.keySet())) {
            if (!name.endsWith("Defaults")) continue;
            JsonObject defaults = tables.get(name).get(0).getAsJsonObject();
            for (JsonElement row : table(name.substring(0, name.length() - 8))) {
                for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
                    if (!row.getAsJsonObject().has(e.getKey())) row.getAsJsonObject().add(e.getKey(), e.getValue());
                }
            }
        }
    }

    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public List<JsonObject> rows(String table, String key, String value) {
        return rows(table, r -> r.has(key) && !r.get(key).isJsonNull() && r.get(key).getAsString().equals(value));
    }

    /** The first row whose key has that value (compared as text), or null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, Predicate<JsonObject> filter) {
        JsonArray rows = table(table);
        boolean removed = false;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (filter.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** A new id for the table's key: one more than any id it has given or holds. */
    public int nextId(String table, String key) {
        int max = lastIds.getOrDefault(table + "." + key, 0);
        for (JsonElement e : table(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.has(key)) {
                try {
                    max = Math.max(max, Integer.parseInt(r.get(key).getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        lastIds.put(table + "." + key, max + 1);
        return max + 1;
    }
}
