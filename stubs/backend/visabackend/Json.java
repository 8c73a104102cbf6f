/* Part of the backend stand-in (see StubServer): the reply envelope {"resultCode", "msg", "data"} and paging. */
package visabackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        int page = Math.max(1, req.intParam("page", 1));
        int rows = Math.max(1, req.intParam("rows", 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
