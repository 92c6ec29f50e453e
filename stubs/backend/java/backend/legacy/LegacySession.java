package backend.legacy;

import com.google.gson.JsonObject;

import backend.Halt;
import backend.Reply;
import backend.Request;

/** Session check of the older PHP scripts: member_id + session_key, refused with their state "4". */
final class LegacySession {

    private LegacySession() {
    }

    static JsonObject user(Request req) {
        JsonObject u = req.store.sessionUser(req.param("member_id"), req.param("session_key"));
        if (u == null) {
            throw new Halt(Reply.state("4", "登录已过期，请重新登录"));
        }
        return u;
    }
}
