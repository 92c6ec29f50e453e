package backend.controllers;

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
 * ml_api controller "property": what the property office of a community publishes — the
 * community introduction, the company page, its service items, the service guide, the phone
 * directory and the traffic map position. Seed tables: community_intros, property_services,
 * property_contacts, guides, property_kefu (and communities, notices).
 */
public class PropertyController extends Controller {

    /** Introduction of community_id: base facts, schools, businesses and photos. */
    public Reply community_intro(Request req) {
        req.user();
        JsonObject c = community(req);
        JsonObject intro = req.store.find("community_intros", "community_id", Store.str(c, "community_id"));
        if (c == null || intro == null) {
            return Reply.fail("暂无小区介绍");
        }
        JsonObject d = new JsonObject();
        JsonObject base = intro.getAsJsonObject("base_intro").deepCopy();
        base.addProperty("community_name", Store.str(c, "community_name"));
        base.addProperty("address", Store.str(c, "address"));
        base.addProperty("property_company", Store.str(c, "property_full_name"));
        base.addProperty("community_logo", Accounts.imageUrl(Store.str(base, "community_logo")));
        d.add("base_intro", base);
        d.add("education", intro.get("education").deepCopy());
        d.add("business", intro.get("business").deepCopy());
        JsonArray photos = new JsonArray();
        for (JsonElement e : intro.getAsJsonArray("photos")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("photos_name", Store.str(p, "photos_name"));
            o.addProperty("photo_address", Accounts.imageUrl(Store.str(p, "photo")));
            o.addProperty("photo_address_thumbnail", Accounts.imageUrl(Store.str(p, "photo")));
            photos.add(o);
        }
        d.add("photos", photos);
        return Reply.ok(d);
    }

    /** The service items (name and page) the property company offers. */
    public Reply service(Request req) {
        req.user();
        String pid = propertyId(req);
        JsonArray out = new JsonArray();
        for (JsonObject s : req.store.filter("property_services", "property_id", pid)) {
            JsonObject o = new JsonObject();
            o.addProperty("service_name", Store.str(s, "service_name"));
            o.addProperty("h5_url", Accounts.imageUrl("article/" + Store.str(s, "article_id") + ".html"));
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail("暂无服务项目");
        }
        return Reply.ok(out);
    }

    /** The company page: name, logo, phone, address, hours, notice ticker and online service staff. */
    public Reply intro(Request req) {
        req.user();
        JsonObject c = community(req);
        if (c == null) {
            return Reply.fail("请先选择小区");
        }
        JsonObject d = new JsonObject();
        d.addProperty("property_full_name", Store.str(c, "property_full_name"));
        d.addProperty("property_logo", Accounts.imageUrl("img/property/property_" + Store.str(c, "property_id") + ".png"));
        d.addProperty("property_telephone", Store.str(c, "property_telephone"));
        d.addProperty("property_address", Store.str(c, "address"));
        d.addProperty("service_time", "08:00-18:00");
        JsonArray roll = new JsonArray();
        for (JsonObject n : req.store.filter("notices", "community_id", Store.str(c, "community_id"))) {
            roll.add(Store.pick(n, "article_id", "article_title"));
        }
        d.add("roll_notice", roll);
        JsonArray kefu = new JsonArray();
        for (JsonObject k : req.store.filter("property_kefu", "property_id", Store.str(c, "property_id"))) {
            JsonObject o = Store.pick(k, "nick_name", "chat_account");
            o.addProperty("avatar", Accounts.imageUrl(Store.str(k, "avatar")));
            kefu.add(o);
        }
        d.add("property_kefu", kefu);
        return Reply.ok(d);
    }

    /** The phone directory of community_id: department -> group -> (contact, phone). */
    public Reply contacts(Request req) {
        req.user();
        JsonObject c = community(req);
        Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<String, Map<String, JsonArray>>();
        for (JsonObject p : req.store.filter("property_contacts", "community_id", Store.str(c, "community_id"))) {
            Map<String, JsonArray> groups = tree.computeIfAbsent(Store.str(p, "department"), k -> new LinkedHashMap<String, JsonArray>());
            JsonArray list = groups.computeIfAbsent(Store.str(p, "group"), k -> new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("contacts", Store.str(p, "name"));
            o.addProperty("phone", Store.str(p, "phone"));
            list.add(o);
        }
        if (tree.isEmpty()) {
            return Reply.fail("暂无通讯录");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> dep : tree.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("name", dep.getKey());
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> g : dep.getValue().entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", g.getKey());
                o.add("contacts_list", g.getValue());
                groups.add(o);
            }
            d.add("contacts_list", groups);
            out.add(d);
        }
        return Reply.ok(out);
    }

    /** The service guide: articles grouped by sort. */
    public Reply guide(Request req) {
        req.user();
        String pid = propertyId(req);
        Map<String, JsonObject> sorts = new LinkedHashMap<String, JsonObject>();
        for (JsonObject g : req.store.filter("guides", "property_id", pid)) {
            JsonObject s = sorts.get(Store.str(g, "sort_id"));
            if (s == null) {
                s = new JsonObject();
                s.addProperty("sort_id", Store.str(g, "sort_id"));
                s.addProperty("sort_name", Store.str(g, "sort_name"));
                s.add("guide_list", new JsonArray());
                sorts.put(Store.str(g, "sort_id"), s);
            }
            s.getAsJsonArray("guide_list").add(Store.pick(g, "article_id", "article_title", "article_content"));
        }
        if (sorts.isEmpty()) {
            return Reply.fail("暂无办事指南");
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : sorts.values()) {
            out.add(s);
        }
        return Reply.ok(out);
    }

    /** Where the community lies, for the traffic map. */
    public Reply traffic(Request req) {
        req.user();
        JsonObject c = community(req);
        if (c == null) {
            return Reply.fail("请先选择小区");
        }
        JsonObject d = new JsonObject();
        d.addProperty("map_lat", Store.str(c, "lat"));
        d.addProperty("map_lng", Store.str(c, "lng"));
        return Reply.ok(d);
    }

    /**
     * A visitor pass for one of the member's rooms: checked (visitor, 11-digit phone, uses, end
     * after start), kept in table visitors with a 6-digit pass code and its QR image, answered
     * with the code, the QR and what to share.
     */
    public Reply visitor(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject room = req.store.find("rooms", "room_id", req.param("visitor[room_id]"));
        if (room == null) {
            return Reply.fail("请选择房间");
        }
        if (!ownsRoom(u, room)) {
            return Reply.fail("您不是该房间的业主");
        }
        String people = req.param("visitor[invite_people]", "").trim();
        String phone = req.param("visitor[phone]", "").trim();
        if (people.isEmpty()) {
            return Reply.fail("邀请人不能为空");
        }
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("手机号码不正确");
        }
        int times;
        try {
            times = Integer.parseInt(req.param("visitor[used_times]", "1").trim());
        } catch (NumberFormatException e) {
            times = 0;
        }
        if (times <= 0) {
            return Reply.fail("可用次数不正确");
        }
        String start = req.param("visitor[startTime]", "").trim();
        String end = req.param("visitor[ex_date]", "").trim();
        if (end.isEmpty() || (!start.isEmpty() && end.compareTo(start) <= 0)) {
            return Reply.fail("结束日期不能小于开始日期");
        }
        JsonObject c = req.store.find("communities", "community_id", Store.str(room, "community_id"));
        String id = req.store.nextId("visitors", "visitor_id");
        String code;
        do {
            code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        } while (req.store.find("visitors", "pass_code", code) != null);
        JsonObject v = new JsonObject();
        v.addProperty("visitor_id", id);
        v.addProperty("member_id", Store.str(u, "member_id"));
        v.addProperty("room_id", Store.str(room, "room_id"));
        v.addProperty("community_id", Store.str(room, "community_id"));
        v.addProperty("community_name", Store.str(c, "community_name"));
        v.addProperty("room_address", Accounts.roomAddress(req.store, room));
        v.addProperty("invite_people", people);
        v.addProperty("visitor_phone", phone);
        v.addProperty("visit_time", start);
        v.addProperty("ex_date", end);
        v.addProperty("used_times", String.valueOf(times));
        v.addProperty("plate_number", req.param("visitor[license_plate]", ""));
        v.addProperty("pass_code", code);
        v.addProperty("qrcode", "img/visitor/visitor_" + code + ".png");
        v.addProperty("post_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        req.store.table("visitors").add(v);
        return Reply.ok(visitorRow(v));
    }

    /** The passes issued for a room of the member, newest first, paged. */
    public Reply visitor_history(Request req) {
        JsonObject u = req.user();
        String roomId = req.param("visitor[room_id]");
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonObject v : req.store.filter("visitors", "member_id", Store.str(u, "member_id"))) {
            if (roomId == null || roomId.isEmpty() || roomId.equals(Store.str(v, "room_id"))) {
                rows.add(0, v);
            }
        }
        java.util.List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() > 0 ? "没有更多了" : "暂无访客记录");
        }
        JsonArray out = new JsonArray();
        for (JsonObject v : page) {
            out.add(visitorRow(v));
        }
        return Reply.ok(out);
    }

    private static boolean ownsRoom(JsonObject u, JsonObject room) {
        String phone = Store.str(u, "mobile_phone");
        JsonElement owners = room.get("owner_phone");
        if (owners != null && owners.isJsonArray()) {
            for (JsonElement e : owners.getAsJsonArray()) {
                if (e.getAsString().equals(phone)) {
                    return true;
                }
            }
            return false;
        }
        return phone.equals(Store.str(room, "owner_phone"));
    }

    private static JsonObject visitorRow(JsonObject v) {
        String people = Store.str(v, "invite_people");
        if (people == null || people.isEmpty()) {
            people = Store.str(v, "visitor_name");
        }
        String code = Store.str(v, "pass_code");
        if (code == null || code.isEmpty()) {
            code = String.format("%06d", Integer.parseInt(Store.str(v, "visitor_id")));
        }
        String qrcode = Accounts.imageUrl(Store.str(v, "qrcode")); // the pass's QR code, shown and shared
        JsonObject o = new JsonObject();
        o.addProperty("visitor_id", Store.str(v, "visitor_id"));
        o.addProperty("community_name", Store.str(v, "community_name"));
        o.addProperty("invite_people", people);
        o.addProperty("phone", Store.str(v, "visitor_phone"));
        o.addProperty("pass_code", code);
        o.addProperty("used_times", Store.str(v, "used_times").isEmpty() ? "1" : Store.str(v, "used_times"));
        o.addProperty("ex_date", Store.str(v, "ex_date"));
        o.addProperty("license_plate", Store.str(v, "plate_number"));
        o.addProperty("qrc_url", qrcode);
        o.addProperty("post_time", Store.str(v, "post_time"));
        JsonObject share = new JsonObject();
        share.addProperty("title", "访客通行证");
        share.addProperty("content", people + "，您的通行码：" + code);
        share.addProperty("url", qrcode);
        share.addProperty("images", qrcode);
        o.add("share", share);
        return o;
    }

    private static JsonObject community(Request req) {
        return req.store.find("communities", "community_id", req.param("community_id"));
    }

    /** property_id as sent, else that of community_id. */
    private static String propertyId(Request req) {
        if (req.has("property_id")) {
            return req.param("property_id");
        }
        return Store.str(community(req), "property_id");
    }
}
