package backend.legacy;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** member_info.php (type): the member's personal data (gain) and its change (alter). */
public class MemberInfoPhp extends Controller {

    public Reply gain(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject o = new JsonObject();
        o.addProperty("member_name", Store.str(u, "nick_name"));
        o.addProperty("phone", Store.str(u, "mobile_phone"));
        o.addProperty("id_card", Store.str(u, "idcard"));
        o.addProperty("mail", Store.str(u, "email"));
        o.addProperty("trname", Store.str(u, "true_name"));
        JsonObject def = Accounts.defaultCommunity(req.store, Store.str(u, "member_id"));
        JsonObject room = def == null ? null : req.store.find("rooms", "room_id", Store.str(def, "room_id"));
        JsonObject community = def == null ? null : req.store.find("communities", "community_id", Store.str(def, "community_id"));
        JsonObject city = community == null ? null : req.store.find("cities", "city_id", Store.str(community, "city_id"));
        JsonObject building = room == null ? null : req.store.find("buildings", "building_id", Store.str(room, "building_id"));
        o.addProperty("city", Store.str(city, "city_name"));
        o.addProperty("community", Store.str(community, "community_name"));
        o.addProperty("building", Store.str(building, "building_no"));
        return Reply.ok(o);
    }

    /** Changes name, true name, id card and mail; the phone (the login) is not changed here. */
    public Reply alter(Request req) {
        JsonObject u = LegacySession.user(req);
        String mail = req.param("mail").trim();
        if (!mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail("邮箱格式不正确");
        }
        String idCard = req.param("id_card").trim();
        if (!idCard.isEmpty() && !idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return Reply.fail("身份证号格式不正确");
        }
        if (req.has("member_name")) {
            u.addProperty("nick_name", req.param("member_name").trim());
        }
        if (req.has("trname")) {
            u.addProperty("true_name", req.param("trname").trim());
        }
        u.addProperty("idcard", idCard);
        u.addProperty("email", mail);
        return Reply.ok("修改成功");
    }
}
