package backend.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** gain_info.php (type=myroom): the rooms the member is bound to, as the room picker lists them. */
public class GainInfoPhp extends Controller {

    public Reply myroom(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonArray out = new JsonArray();
        for (JsonObject m : req.store.filter("my_communities", "member_id", Store.str(u, "member_id"))) {
            JsonObject room = req.store.find("rooms", "room_id", Store.str(m, "room_id"));
            if (room == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(room, "room_id"));
            o.addProperty("community_id", Store.str(room, "community_id"));
            o.addProperty("name", Accounts.roomAddress(req.store, room));
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail("您还没有绑定房间");
        }
        return Reply.ok(out);
    }
}
