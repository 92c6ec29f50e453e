package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * A reply in the envelope the app reads: {"state":"1","data_ver":...,"ico":...,"return_data":...}.
 * state is a string ("1" success, "0" refused with the message in return_data, "405" session not
 * valid, "4" save_token not valid); other top-level keys (save_token, upgrade_info, ...) can be
 * added with {@link #put}.
 */
public class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final JsonObject json = new JsonObject();

    private Reply(String state, JsonElement returnData) {
        json.addProperty("state", state);
        json.addProperty("data_ver", "1");
        json.addProperty("ico", "1".equals(state) ? "success" : "error");
        json.add("return_data", returnData == null ? new JsonPrimitive("") : returnData);
    }

    /** Success; data may be a JsonElement, a String, a Number, a Boolean or any object gson can write. */
    public static Reply ok(Object data) {
        return new Reply("1", toJson(data));
    }

    /** Refused: state "0" and the message in return_data (and msg). */
    public static Reply fail(String message) {
        Reply r = new Reply("0", new JsonPrimitive(message));
        r.json.addProperty("msg", message);
        return r;
    }

    /** Any other state, with the message in return_data. */
    public static Reply state(String state, String message) {
        Reply r = new Reply(state, new JsonPrimitive(message));
        r.json.addProperty("msg", message);
        return r;
    }

    /** Any state with arbitrary return_data. */
    public static Reply state(String state, Object data) {
        return new Reply(state, toJson(data));
    }

    /** Adds a top-level key next to state/return_data. */
    public Reply put(String key, Object value) {
        json.add(key, toJson(value));
        return this;
    }

    public static JsonElement toJson(Object o) {
        if (o == null) {
            return new JsonPrimitive("");
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        if (o instanceof String) {
            return new JsonPrimitive((String) o);
        }
        if (o instanceof Number) {
            return new JsonPrimitive((Number) o);
        }
        if (o instanceof Boolean) {
            return new JsonPrimitive((Boolean) o);
        }
        return GSON.toJsonTree(o);
    }

    public String body() {
        return GSON.toJson(json);
    }
}
