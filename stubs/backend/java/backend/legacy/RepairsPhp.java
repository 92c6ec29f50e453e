package backend.legacy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * repairs.php of the older screens (type): the repair kinds of the member's community with their
 * labour price (gain; the "charge_standards" rows, id = their place in the list), a repair order
 * for the kinds picked (submit; written to the "repairs" table the current repair screens read)
 * and the member's repair orders (my_repairs, paged by dpage); rating a finished one
 * (comment_type, comment; kept as its acceptance, as the current screens keep it).
 */
public class RepairsPhp extends Controller {

    public Reply my_repairs(Request req) {
        JsonObject u = LegacySession.user(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : req.store.filter("repairs", "member_id", Store.str(u, "member_id"))) {
            // the work done, as the current screens keep it (repaird), else on the row itself
            JsonObject w = r.has("repaird") && r.get("repaird").isJsonObject() ? r.getAsJsonObject("repaird") : r;
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(r, "repair_id"));
            o.addProperty("repairs_content", Store.str(r, "description"));
            o.addProperty("repairs_cost", Store.str(w, "material_fee"));
            o.addProperty("serve_cost", Store.str(w, "service_charge"));
            o.addProperty("final_cost", Store.str(w, "total_cost"));
            o.addProperty("order_phone", Store.str(r, "contact"));
            o.addProperty("order_time", Store.str(r, "post_time"));
            o.addProperty("order_info", Store.str(r, "position"));
            o.addProperty("repairs_style", Store.str(r, "repair_status"));
            o.addProperty("repairs_name", Store.str(w, "repair_master_name"));
            o.addProperty("repairs_phone", Store.str(w, "repair_master_phone"));
            o.addProperty("repairs_info", Store.str(r, "parent_class") + " " + Store.str(r, "sort_class"));
            rows.add(o);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无报修记录");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    private static JsonObject mine(Request req, JsonObject u, String id) {
        JsonObject r = req.store.find("repairs", "repair_id", id);
        return r == null || !Store.str(u, "member_id").equals(Store.str(r, "member_id")) ? null : r;
    }

    /**
     * Whether the member can rate a repair: "0" not finished yet, "1" finished by the workers
     * (已处理) and not rated, "2" rated (it has its acceptance, as the current screens write it).
     */
    public Reply comment_type(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject r = mine(req, u, req.param("repairs_id"));
        if (r == null) {
            return Reply.fail("报修单不存在");
        }
        if (r.has("acceptance") && r.get("acceptance").isJsonObject()) {
            return Reply.ok("2");
        }
        return Reply.ok("已处理".equals(Store.str(r, "repair_status")) ? "1" : "0");
    }

    /**
     * Rates a finished repair (comment_type 1-3, content): kept as its acceptance, as
     * repair/repair_acceptance keeps it, and the order is then done (已完成).
     */
    public Reply comment(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject r = mine(req, u, req.param("repairs_id"));
        if (r == null) {
            return Reply.fail("报修单不存在");
        }
        if (r.has("acceptance") && r.get("acceptance").isJsonObject()) {
            return Reply.fail("您已经评价过了");
        }
        if (!"已处理".equals(Store.str(r, "repair_status"))) {
            return Reply.fail("维修尚未完成，不能评价");
        }
        String star = req.param("comment_type");
        if (!"1".equals(star) && !"2".equals(star) && !"3".equals(star)) {
            return Reply.fail("请选择评价等级");
        }
        JsonObject a = new JsonObject();
        a.addProperty("acceptance_id", Store.str(r, "repair_id"));
        a.addProperty("accrepair_status", "已验收");
        a.addProperty("satisfied", star);
        a.addProperty("service_quality", star);
        a.addProperty("contents", req.param("content").trim());
        a.addProperty("stars", star);
        a.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.addProperty("reply_content", "");
        a.addProperty("reply_time", "");
        a.add("images_json", new JsonArray());
        r.add("acceptance", a);
        r.addProperty("repair_status", "已完成");
        return Reply.ok("评价成功");
    }

    private static List<JsonObject> kinds(Request req, JsonObject u) {
        return req.store.filter("charge_standards", "community_id", LegacyPage.communityOf(req, u));
    }

    public Reply gain(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonArray out = new JsonArray();
        List<JsonObject> ks = kinds(req, u);
        for (int i = 0; i < ks.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i + 1));
            o.addProperty("cost_no", String.valueOf(i + 1));
            o.addProperty("cost_name", Store.str(ks.get(i), "sort_name"));
            o.addProperty("cost_num", Store.str(ks.get(i), "labor_price"));
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail("暂无维修项目");
        }
        return Reply.ok(out);
    }

    /**
     * repairs_id = the kinds picked ("1,3,"), repairs_phone, repairs_time, repairs_info. Refused
     * without a kind, with an unknown kind, without a valid phone or without a bound room.
     * return_data = the kinds with their price ({name, cost}).
     */
    public Reply submit(Request req) {
        JsonObject u = LegacySession.user(req);
        List<JsonObject> ks = kinds(req, u);
        JsonArray picked = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (String id : req.param("repairs_id").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            int i;
            try {
                i = Integer.parseInt(id.trim()) - 1;
            } catch (NumberFormatException e) {
                i = -1;
            }
            if (i < 0 || i >= ks.size()) {
                return Reply.fail("维修项目不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.str(ks.get(i), "sort_name"));
            o.addProperty("cost", Store.str(ks.get(i), "labor_price"));
            picked.add(o);
            names.append(names.length() == 0 ? "" : "、").append(Store.str(ks.get(i), "sort_name"));
        }
        if (picked.size() == 0) {
            return Reply.fail("请选择维修项目");
        }
        String phone = req.param("repairs_phone").trim();
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        String memberId = Store.str(u, "member_id");
        JsonObject def = Accounts.defaultCommunity(req.store, memberId);
        if (def == null || Store.str(def, "room_id").isEmpty()) {
            return Reply.fail("请先绑定您的房间");
        }
        JsonObject community = req.store.find("communities", "community_id", Store.str(def, "community_id"));
        Date now = new Date();
        String id = req.store.nextId("repairs", "repair_id");
        JsonObject r = new JsonObject();
        r.addProperty("repair_id", id);
        r.addProperty("repair_no", "BX" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", Integer.parseInt(id)));
        r.addProperty("member_id", memberId);
        r.addProperty("room_id", Store.str(def, "room_id"));
        r.addProperty("community_id", Store.str(def, "community_id"));
        r.addProperty("property_id", Store.str(community, "property_id"));
        r.addProperty("parent_class", "入室维修");
        r.addProperty("sort_class", names.toString());
        r.addProperty("name", Store.str(u, "true_name"));
        r.addProperty("contact", phone);
        r.addProperty("position", "");
        r.addProperty("repair_time", req.param("repairs_time").trim());
        r.addProperty("serving_time", req.param("repairs_time").trim());
        r.addProperty("description", req.param("repairs_info").trim());
        r.addProperty("repair_status", "待处理");
        r.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        r.add("images", new JsonArray());
        req.store.table("repairs").add(r);
        return Reply.ok(picked);
    }
}
