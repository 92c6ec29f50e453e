/*
 * Serves the older registration screens from req.store. The success paths of login and bindInfo
 * both end in legacyLogin, which adds the member's phone, name and default-room address to the
 * session key and avatar from Accounts.loginData. The pickers narrow the choice from city to
 * community, building and room, each after the first filtered by the id the one before it
 * returned. idInfo and change_phone read a room's owner_phone array through phone; change_phone
 * takes change_num modulo its length, so 5 with three phones picks index 2. bindInfo needs a valid
 * phone, two matching passwords and a "reg" SMS code, then creates or re-checks the member and
 * binds the room if it exists.
 */
package backend.legacy;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * register.php of the older screens (registerfragment.*), action = rq: log in, the pickers
 * (cityList, communityList, buildingNum, roomNum), the owner phone of a room (idInfo,
 * change_phone) and registration with binding (bindInfo).
 */
public class RegisterPhp extends Controller {

    /** userName (phone) + passWord (plain). */
    public Reply login(Request req) {
        String phone = req.param("userName").trim();
        if (phone.isEmpty()) {
            return Reply.fail("请输入用户名");
        }
        JsonObject u = req.store.userByPhone(phone);
        if (u == null || !Store.passwordMatches(u, req.param("passWord"))) {
            return Reply.fail("用户名或密码错误");
        }
        return Reply.ok(legacyLogin(req, u));
    }

    static JsonObject legacyLogin(Request req, JsonObject u) {
        JsonObject d = Accounts.loginData(req.store, u);
        JsonObject o = new JsonObject();
        o.addProperty("member_name", Store.str(u, "mobile_phone"));
        o.addProperty("member_id", Store.str(u, "member_id"));
        o.addProperty("session_key", Store.str(d, "session_key"));
        o.addProperty("photohead", Store.str(d, "avatar"));
        JsonObject def = Accounts.defaultCommunity(req.store, Store.str(u, "member_id"));
        o.addProperty("room", def == null ? "" : Accounts.roomAddress(req.store, req.store.find("rooms", "room_id", Store.str(def, "room_id"))));
        o.addProperty("phone", Store.str(u, "mobile_phone"));
        o.addProperty("name", Store.str(u, "nick_name"));
        return o;
    }

    /** Cities grouped by first letter: [{"letter":"B","citys":[{city_name, city_id, is_enabled}]}]. */
    public Reply cityList(Request req) {
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (JsonObject c : req.store.table("cities")) {
            String letter = Store.str(c, "first_letter");
            JsonArray g = groups.get(letter);
            if (g == null) {
                g = new JsonArray();
                groups.put(letter, g);
            }
            JsonObject o = Store.pick(c, "city_name", "city_id", "is_enabled");
            if (Store.str(o, "is_enabled").isEmpty()) {
                o.addProperty("is_enabled", "Y");
            }
            g.add(o);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("letter", e.getKey());
            o.add("citys", e.getValue());
            out.add(o);
        }
        return Reply.ok(out);
    }

    public Reply communityList(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject c : req.store.filter("communities", "city_id", req.param("cityId"))) {
            JsonObject o = Store.pick(c, "community_name", "community_id");
            o.addProperty("is_enabled", "Y");
            out.add(o);
        }
        return out.size() == 0 ? Reply.fail("暂无数据") : Reply.ok(out);
    }

    public Reply buildingNum(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject b : req.store.filter("buildings", "community_id", req.param("communityId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("building_num", Store.str(b, "building_no"));
            o.addProperty("buliding_id", Store.str(b, "building_id"));
            out.add(o);
        }
        return out.size() == 0 ? Reply.fail("暂无数据") : Reply.ok(out);
    }

    public Reply roomNum(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject r : req.store.filter("rooms", "building_id", req.param("buildingId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("room_info", Store.str(r, "unit_number") + "单元" + Store.str(r, "room_number"));
            o.addProperty("room_id", Store.str(r, "room_id"));
            out.add(o);
        }
        return out.size() == 0 ? Reply.fail("暂无数据") : Reply.ok(out);
    }

    /** The room's first owner phone (the screen asks for its middle four digits). */
    public Reply idInfo(Request req) {
        JsonObject r = req.store.find("rooms", "room_id", req.param("roomId"));
        String phone = phone(r, 0);
        if (phone == null) {
            return Reply.fail("该房间没有登记业主手机号");
        }
        JsonObject o = new JsonObject();
        o.addProperty("checkPhone", phone);
        return Reply.ok(o);
    }

    /** The room's change_num-th owner phone (wrapping round). */
    public Reply change_phone(Request req) {
        JsonObject r = req.store.find("rooms", "room_id", req.param("roomId"));
        int n = req.intParam("change_num", 1);
        JsonElement e = r == null ? null : r.get("owner_phone");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            return Reply.fail("该房间没有登记业主手机号");
        }
        JsonObject o = new JsonObject();
        o.addProperty("return_data", phone(r, n % e.getAsJsonArray().size()));
        return Reply.ok(o);
    }

    /**
     * Registration of the older screens: userName (phone), passWord twice, dxcode (the code of
     * gain_code.php type=login), roomId. Creates the member (or checks the password of an existing
     * one), binds the room and logs in.
     */
    public Reply bindInfo(Request req) {
        String phone = req.param("userName").trim();
        String p1 = req.param("passWord");
        String p2 = req.param("passWord1");
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (p1.isEmpty() || !p1.equals(p2)) {
            return Reply.fail("两次输入的密码不一致");
        }
        if (!req.store.checkSms(phone, "reg", req.param("dxcode"))) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject u = req.store.userByPhone(phone);
        if (u == null) {
            u = Accounts.createUser(req.store, phone, p1);
        } else if (!Store.passwordMatches(u, p1)) {
            return Reply.fail("该手机号已注册，密码错误");
        }
        JsonObject room = req.store.find("rooms", "room_id", req.param("roomId"));
        if (room != null) {
            Accounts.bind(req.store, Store.str(u, "member_id"), Store.str(room, "community_id"),
                    Store.str(room, "room_id"));
        }
        return Reply.ok(legacyLogin(req, u));
    }

    private static String phone(JsonObject room, int i) {
        JsonElement e = room == null ? null : room.get("owner_phone");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() <= i) {
            return null;
        }
        return e.getAsJsonArray().get(i).getAsString();
    }
}
