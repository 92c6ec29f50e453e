package backend.controllers;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "community": the member's bound communities (my_community, change, add,
 * delete) and the pickers of registration and verification (communities of a city, buildings,
 * units, rooms).
 */
public class CommunityController extends Controller {

    /** The member's communities, current one first, with city, room and property data. */
    public Reply my_community(Request req) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>(req.store.filter("my_communities", "member_id",
                Store.str(u, "member_id")));
        rows.sort((a, b) -> Store.str(b, "is_default").compareTo(Store.str(a, "is_default")));
        JsonArray out = new JsonArray();
        for (JsonObject mc : rows) {
            out.add(describe(req.store, mc));
        }
        return Reply.ok(out);
    }

    static JsonObject describe(Store store, JsonObject mc) {
        JsonObject c = store.find("communities", "community_id", Store.str(mc, "community_id"));
        JsonObject city = store.find("cities", "city_id", Store.str(c, "city_id"));
        JsonObject room = store.find("rooms", "room_id", Store.str(mc, "room_id"));
        JsonObject o = new JsonObject();
        o.addProperty("mycommunity_id", Store.str(mc, "mycommunity_id"));
        o.addProperty("city_id", Store.str(c, "city_id"));
        o.addProperty("city_name", Store.str(city, "city_name"));
        o.addProperty("community_id", Store.str(c, "community_id"));
        o.addProperty("community_name", Store.str(c, "community_name"));
        o.addProperty("is_default", Store.str(mc, "is_default"));
        o.addProperty("is_real", Store.str(mc, "is_real").isEmpty() ? "N" : Store.str(mc, "is_real"));
        o.addProperty("verify_type", Store.str(mc, "verify_type"));
        o.addProperty("owner_type", Store.str(mc, "owner_type"));
        o.addProperty("room_id", Store.str(mc, "room_id"));
        o.addProperty("room_address", Accounts.roomAddress(store, room));
        o.addProperty("building_id", Store.str(room, "building_id"));
        o.addProperty("unit_number", Store.str(room, "unit_number"));
        for (String k : new String[] {"property_id", "property_full_name", "property_telephone", "is_pay",
                "counter_fee_rate", "agent_id", "alipay", "wxpay", "unionpay", "longpay"}) {
            o.addProperty(k, Store.str(c, k));
        }
        return o;
    }

    /** Makes comn[mycommunity_id] the current community. */
    public Reply change_community(Request req) {
        JsonObject u = req.user();
        String id = req.first("comn[mycommunity_id]", "mycommunity_id");
        JsonObject target = null;
        for (JsonObject mc : req.store.filter("my_communities", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(mc, "mycommunity_id").equals(id)) {
                target = mc;
            }
        }
        if (target == null) {
            return Reply.fail("小区不存在");
        }
        for (JsonObject mc : req.store.filter("my_communities", "member_id", Store.str(u, "member_id"))) {
            mc.addProperty("is_default", mc == target ? "Y" : "N");
        }
        return Reply.ok("切换成功");
    }

    /** Binds the member to comn[community_id] (and comn[room_id] when given) and makes it current. */
    public Reply add_community(Request req) {
        JsonObject u = req.user();
        String cid = req.first("comn[community_id]", "community_id");
        JsonObject c = req.store.find("communities", "community_id", cid);
        if (c == null) {
            return Reply.fail("请选择小区");
        }
        String roomId = req.first("comn[room_id]", "room_id");
        if (!roomId.isEmpty()) {
            JsonObject room = req.store.find("rooms", "room_id", roomId);
            if (room == null || !Store.str(room, "community_id").equals(cid)) {
                return Reply.fail("房间号不属于该小区");
            }
        }
        JsonObject mc = Accounts.bind(req.store, Store.str(u, "member_id"), cid, roomId);
        return Reply.ok(describe(req.store, mc));
    }

    /** Removes one of the member's communities; the next one becomes current. */
    public Reply del_my_community(Request req) {
        JsonObject u = req.user();
        String id = req.first("mycommunity_id", "comn[mycommunity_id]");
        List<JsonObject> mine = req.store.filter("my_communities", "member_id", Store.str(u, "member_id"));
        JsonObject target = null;
        for (JsonObject mc : mine) {
            if (Store.str(mc, "mycommunity_id").equals(id)) {
                target = mc;
            }
        }
        if (target == null) {
            return Reply.fail("小区不存在");
        }
        req.store.table("my_communities").remove(target);
        mine.remove(target);
        if ("Y".equals(Store.str(target, "is_default")) && !mine.isEmpty()) {
            mine.get(0).addProperty("is_default", "Y");
        }
        return Reply.ok("删除成功");
    }

    /** Communities of city_id whose name contains key_word, paged. Open to guests (registration). */
    public Reply community_list(Request req) {
        String city = req.first("city_id", "comn[city_id]");
        String kw = req.param("key_word").trim();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.table("communities")) {
            if ((city.isEmpty() || Store.str(c, "city_id").equals(city))
                    && (kw.isEmpty() || Store.str(c, "community_name").contains(kw))) {
                JsonObject o = Store.pick(c, "community_id", "community_name", "city_id", "address",
                        "property_full_name");
                o.addProperty("city_name", Store.str(req.store.find("cities", "city_id", Store.str(c, "city_id")),
                        "city_name"));
                all.add(o);
            }
        }
        return Reply.ok(Store.array(req.page(all)));
    }

    /** Buildings of community_id. */
    public Reply building_list(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject b : req.store.filter("buildings", "community_id", req.param("community_id"))) {
            out.add(Store.pick(b, "building_id", "building_no"));
        }
        return Reply.ok(out);
    }

    /** Units of building_id. */
    public Reply unit_list(Request req) {
        JsonObject b = req.store.find("buildings", "building_id", req.param("building_id"));
        JsonArray out = new JsonArray();
        if (b != null && b.has("units")) {
            for (JsonElement e : b.getAsJsonArray("units")) {
                JsonObject o = new JsonObject();
                o.addProperty("unit_number", e.getAsString());
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** Rooms of building_id and unit_number, with the owner phones masked (for the phone check). */
    public Reply room_list(Request req) {
        String unit = req.param("unit_number");
        JsonArray out = new JsonArray();
        for (JsonObject r : req.store.filter("rooms", "building_id", req.param("building_id"))) {
            if (!unit.isEmpty() && !Store.str(r, "unit_number").equals(unit)) {
                continue;
            }
            JsonObject o = Store.pick(r, "room_id", "room_number", "unit_number", "building_id", "community_id");
            JsonArray phones = new JsonArray();
            JsonElement e = r.get("owner_phone");
            if (e != null && e.isJsonArray()) {
                for (JsonElement p : e.getAsJsonArray()) {
                    phones.add(Accounts.mask(p.getAsString()));
                }
            }
            o.add("owner_phone", phones);
            out.add(o);
        }
        return Reply.ok(out);
    }
}
