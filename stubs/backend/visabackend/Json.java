/* Part of the backend stand-in (see StubServer): the reply envelope {"resultCode", "msg", "data"} and paging. */
package visabackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class Json {
    private Json() {
    }

    public static JsonObject reply(int code, String msg, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("resultCode", code);
        out.addProperty("msg", msg);
        out.add("data", data == null ? new JsonObject() : data);
        return out;
    }

    public static JsonObject ok(JsonObject data) {
        return reply(1, "成功", data);
    }

    public static JsonObject ok(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return ok(data);
    }

    public static JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    /** The rows of page {@code page} (from 1) of {@code rows} each; an empty array past the end. */
    public static JsonArray page(List<JsonObject> all, Req req) {
        return array(pageRows(all, req));
    }

    public static List<JsonObject> pageRows(List<JsonObject> all, Req req) {
        int page = Math.max(1, req.intParam("page", 1));
        int rows = Math.max(1, req.intParam("rows", 10));
        return all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows));
    }

    /** An object from key, value pairs; a value is a JsonElement, a number, or text (null gives ""). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }

    /** The row's value as text; "" when the row or the value is missing. */
    public static String str(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** The row's value as an int; 0 when missing or not a number. */
    public static int num(JsonObject row, String key) {
        try {
            return Integer.parseInt(str(row, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
