package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "qrc": what a scanned code (qr_codescan.MipcaActivityCapture, "...?qr_type=T&
 * qr_code=C") stands for. auto_qrc, a write (save_token), answers by subd[qr_type]:
 * V a visitor pass (table visitors, by pass_code) checked at the gate: it must be of a community of
 * the scanning member, not expired and not used up (visitor used_times = uses allowed; each scan
 * counts one in scan_count); R a repair order (by repair_id, of a community of the member) as
 * repair/repair_detail answers it; SD a door device (by device_sncode): the member's unexpired key
 * for that door (table door_keys).
 */
public class QrcController extends Controller {

    public Reply auto_qrc(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String type = req.param("subd[qr_type]", "").trim();
        String code = req.param("subd[qr_code]", "").trim();
        if (code.isEmpty()) {
            return Reply.fail("无法识别的二维码");
        }
        if ("V".equals(type)) {
            return visitor(req, u, code);
        }
        if ("R".equals(type)) {
            JsonObject r = req.store.find("repairs", "repair_id", code);
            if (r == null || "Y".equals(Store.str(r, "deleted"))
                    || !inCommunity(req, u, Store.str(r, "community_id"))) {
                return Reply.fail("报修单不存在");
            }
            req.params.put("repair_id", code);
            return new RepairController().repair_detail(req);
        }
        if ("SD".equals(type)) {
            return doorKey(req, u, code);
        }
        return Reply.fail("无法识别的二维码");
    }

    private static Reply visitor(Request req, JsonObject u, String code) {
        JsonObject v = req.store.find("visitors", "pass_code", code);
        if (v == null && code.matches("\\d{6}")) { // passes without a code show their id (visitor_history)
            JsonObject byId = req.store.find("visitors", "visitor_id", String.valueOf(Integer.parseInt(code)));
            v = byId != null && Store.str(byId, "pass_code").isEmpty() ? byId : null;
        }
        if (v == null) {
            return Reply.fail("无效的访客通行证");
        }
        if (!inCommunity(req, u, Store.str(v, "community_id"))) {
            return Reply.fail("该通行证不属于您的小区");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String end = Store.str(v, "ex_date").trim();
        if (end.length() == 10) {
            end += " 23:59";
        }
        if (end.isEmpty() && !Store.str(v, "visit_time").isEmpty()) { // visit_time + valid_hours
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long from = f.parse(Store.str(v, "visit_time")).getTime();
                end = f.format(new Date(from + Store.intOf(Store.str(v, "valid_hours"), 24) * 3600000L));
            } catch (java.text.ParseException e) {
                end = "";
            }
        }
        if (!end.isEmpty() && end.compareTo(now) < 0) {
            return Reply.fail("通行证已过期");
        }
        int allowed = Store.intOf(Store.str(v, "used_times"), 1);
        int used = Store.intOf(Store.str(v, "scan_count"), 0);
        if (used >= allowed) {
            return Reply.fail("通行证次数已用完");
        }
        used++;
        v.addProperty("scan_count", String.valueOf(used));
        JsonObject room = req.store.find("rooms", "room_id", Store.str(v, "room_id"));
        JsonObject c = req.store.find("communities", "community_id", Store.str(v, "community_id"));
        JsonObject o = new JsonObject();
        o.addProperty("visitor_id", Store.str(v, "visitor_id"));
        o.addProperty("pass_code", code);
        o.addProperty("community_id", Store.str(v, "community_id"));
        o.addProperty("community_name", Store.str(c, "community_name"));
        o.addProperty("room_id", Store.str(v, "room_id"));
        o.addProperty("room_address", room == null ? Store.str(v, "room_address") : Accounts.roomAddress(req.store, room));
        String people = Store.str(v, "invite_people");
        o.addProperty("invite_people", people.isEmpty() ? Store.str(v, "visitor_name") : people);
        o.addProperty("phone", Store.str(v, "visitor_phone"));
        o.addProperty("used_times", used + "/" + allowed);
        o.addProperty("ex_date", end);
        o.addProperty("post_time", Store.str(v, "post_time"));
        return Reply.ok(o);
    }

    private static Reply doorKey(Request req, JsonObject u, String sncode) {
        for (JsonObject k : req.store.filter("door_keys", "member_id", Store.str(u, "member_id"))) {
            if (!sncode.equals(Store.str(k, "device_sncode"))) {
                continue;
            }
            long expires;
            try {
                expires = Long.parseLong(Store.str(k, "expires_time").trim());
            } catch (NumberFormatException e) {
                expires = 0;
            }
            if (expires != 0 && expires < System.currentTimeMillis() / 1000) {
                return Reply.fail("钥匙已过期");
            }
            return Reply.ok(Store.pick(k, "key_id", "door_eq_id", "door_eq_name", "device_sncode", "deviceId",
                    "sdkKey", "sdkKey_time", "door_type", "is_oneline"));
        }
        return Reply.fail("您没有该门的钥匙");
    }

    private static boolean inCommunity(Request req, JsonObject u, String communityId) {
        for (JsonObject m : req.store.filter("my_communities", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(m, "community_id").equals(communityId)) {
                return true;
            }
        }
        return false;
    }
}
