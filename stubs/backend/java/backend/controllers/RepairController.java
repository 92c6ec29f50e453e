package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
 * ml_api controller "repair": filing a repair order (text, photo, voice and video uploads), the
 * member's orders by status, one order's detail, cancelling and deleting, accepting a finished
 * repair, location QR codes and the charge standards. repair_status is the text the app shows:
 * 未处理 (pending) -> 处理中 -> 已处理 (waiting for acceptance) -> 已完成; or 已取消.
 */
public class RepairController extends Controller {

    /** The list tabs of RepairsbillActivity1 and the statuses each one shows. */
    private static List<String> statusesOfTab(String tab) {
        switch (tab) {
            case "待处理":
                return Arrays.asList("待处理", "未处理");
            case "处理中":
                return Arrays.asList("已接单", "已分配", "处理中");
            case "待验收":
                return Arrays.asList("已处理");
            case "已完成":
                return Arrays.asList("已完成");
            case "已取消":
                return Arrays.asList("已取消", "已无效");
            default:
                return null; // 全部
        }
    }

    /** Files a repair order for the member's room; uploads go under voice[i], images[i], video[i]. */
    public Reply do_repair(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject room = req.store.find("rooms", "room_id", req.param("repair[room_id]"));
        if (room == null) {
            return Reply.fail("请先选择报修的房间");
        }
        String description = req.param("repair[description]").trim();
        boolean hasMedia = !req.allFiles().isEmpty();
        if (description.isEmpty() && !hasMedia) {
            return Reply.fail("请描述报修内容");
        }
        if (req.param("repair[contact]").trim().isEmpty()) {
            return Reply.fail("请填写联系电话");
        }
        String id = req.store.nextId("repairs", "repair_id");
        String now = now();
        JsonObject r = new JsonObject();
        r.addProperty("repair_id", id);
        r.addProperty("repair_no", "BX" + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format("%04d", Integer.parseInt(id)));
        r.addProperty("member_id", Store.str(u, "member_id"));
        r.addProperty("room_id", Store.str(room, "room_id"));
        r.addProperty("community_id", req.param("repair[community_id]", Store.str(room, "community_id")));
        r.addProperty("property_id", req.param("repair[property_id]"));
        for (String f : new String[]{"sort_class", "name", "contact", "position", "repair_time", "serving_time"}) {
            r.addProperty(f, req.param("repair[" + f + "]"));
        }
        // A 预约 repair comes with the picked visit time in serving_time; that time is the repair_time the app shows.
        if ("预约".equals(req.param("repair[repair_time]")) && !req.param("repair[serving_time]").isEmpty()) {
            r.addProperty("repair_time", req.param("repair[serving_time]"));
        }
        // The kind comes as the filing screen's code (1 个人报修, 2 公共报修); kept as its word, as the seeded orders hold it.
        r.addProperty("parent_class", "2".equals(req.param("repair[parent_class]")) ? "公共报修" : "个人报修");
        r.addProperty("description", description);
        r.addProperty("repair_status", "未处理");
        r.addProperty("post_time", now);
        JsonArray images = new JsonArray();
        JsonArray voice = new JsonArray();
        JsonArray video = new JsonArray();
        int n = 0;
        for (Request.Upload f : req.allFiles()) {
            String path = "img/repair/repair_" + id + "_" + (n++) + "_" + f.fileName;
            UploadController.keep(req, f, path, path);
            if (f.field.startsWith("voice")) {
                JsonObject v = new JsonObject();
                v.addProperty("voice", path);
                v.addProperty("voice_time", req.param("voice_time[0]", "0"));
                voice.add(v);
            } else if (f.field.startsWith("video_img")) {
                if (video.size() > 0) {
                    video.get(0).getAsJsonObject().addProperty("video_img", path);
                }
            } else if (f.field.startsWith("video")) {
                JsonObject v = new JsonObject();
                v.addProperty("video", path);
                v.addProperty("video_img", "");
                video.add(v);
            } else {
                images.add(path);
            }
        }
        r.add("images", images);
        r.add("voice", voice);
        r.add("video", video);
        req.store.table("repairs").add(r);
        return Reply.ok(id);
    }

    /** The member's orders of room repair[room_id] in the tab repair[repair_status], newest first, paged. */
    public Reply repair_list(Request req) {
        JsonObject u = req.user();
        String roomId = req.param("repair[room_id]");
        List<String> statuses = statusesOfTab(req.param("repair[repair_status]"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : req.store.table("repairs")) {
            if (!Store.str(r, "member_id").equals(Store.str(u, "member_id")) || "Y".equals(Store.str(r, "deleted"))) {
                continue;
            }
            if (!roomId.isEmpty() && !roomId.equals(Store.str(r, "room_id"))) {
                continue;
            }
            if (statuses != null && !statuses.contains(Store.str(r, "repair_status"))) {
                continue;
            }
            rows.add(r);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无报修记录");
        }
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("没有更多数据了");
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : page) {
            JsonObject o = Store.pick(r, "repair_id", "repair_no", "repair_status", "repair_time", "description", "post_time");
            o.add("ivv_json", ivv(r));
            o.add("repaird", repaird(r));
            data.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("repair_data", data);
        return Reply.ok(d);
    }

    /** One order with its media, the work done, its acceptance and its room. */
    public Reply repair_detail(Request req) {
        JsonObject u = req.user();
        JsonObject r = req.store.find("repairs", "repair_id", req.param("repair_id"));
        if (r == null || "Y".equals(Store.str(r, "deleted"))) {
            return Reply.fail("报修单不存在");
        }
        JsonObject owner = req.store.userById(Store.str(r, "member_id"));
        JsonObject d = Store.pick(r, "repair_id", "repair_no", "name", "contact", "post_time", "sort_class",
                "parent_class", "serving_time", "repair_status", "repair_time", "description", "room_id", "position");
        d.addProperty("is_me", Store.str(u, "member_id").equals(Store.str(r, "member_id")) ? "Y" : "N");
        JsonObject ui = new JsonObject();
        ui.addProperty("avatar", Accounts.imageUrl(Store.str(owner, "avatar")));
        ui.addProperty("nick_name", Store.str(owner, "nick_name"));
        d.add("user_info", ui);
        d.addProperty("paid_time", Store.str(r, "paid_time"));
        d.addProperty("pay_type", Store.str(r, "pay_type"));
        d.addProperty("paid_fee", Store.str(r, "paid_fee"));
        d.addProperty("is_paid", Store.str(r, "is_paid").isEmpty() ? "N" : Store.str(r, "is_paid"));
        d.addProperty("cancel_reason", Store.str(r, "cancel_reason"));
        d.addProperty("repair_qrcode", Accounts.imageUrl("img/qrcode/qrcode_repair_" + Store.str(r, "repair_id") + ".png"));
        d.add("ivv_json", ivv(r));
        d.add("repaird", repaird(r));
        JsonObject acc = r.has("acceptance") && r.get("acceptance").isJsonObject() ? r.getAsJsonObject("acceptance") : null;
        JsonObject a = new JsonObject();
        for (String f : new String[]{"acceptance_id", "accrepair_status", "satisfied", "service_quality", "contents",
                "stars", "post_time", "reply_content", "reply_time"}) {
            a.addProperty(f, acc == null ? "" : Store.str(acc, f));
        }
        if (acc == null) {
            a.addProperty("accrepair_status", "未验收");
        }
        JsonArray ai = new JsonArray();
        if (acc != null && acc.has("images_json")) {
            ai = acc.getAsJsonArray("images_json");
        }
        a.add("images_json", ai);
        d.add("acceptance", a);
        JsonObject room = req.store.find("rooms", "room_id", Store.str(r, "room_id"));
        JsonObject c = req.store.find("communities", "community_id", Store.str(room, "community_id"));
        JsonObject city = req.store.find("cities", "city_id", Store.str(c, "city_id"));
        JsonObject ri = new JsonObject();
        ri.addProperty("room_id", Store.str(room, "room_id"));
        ri.addProperty("city_name", Store.str(city, "city_name"));
        ri.addProperty("owner_name", Store.str(room, "owner_name"));
        ri.addProperty("room_address", Accounts.roomAddress(req.store, room));
        ri.addProperty("community_name", Store.str(c, "community_name"));
        d.add("room_info", ri);
        return Reply.ok(d);
    }

    /** Cancels an order of the member that nobody has worked on yet. */
    public Reply repair_cancel(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject r = mine(req, u, req.param("clrepair[repair_id]"));
        if (r == null) {
            return Reply.fail("报修单不存在");
        }
        String status = Store.str(r, "repair_status");
        if (!status.equals("待处理") && !status.equals("未处理")) {
            return Reply.fail("当前状态不能取消");
        }
        r.addProperty("repair_status", "已取消");
        r.addProperty("cancel_reason", req.param("clrepair[cancel_reason]"));
        return Reply.ok("取消成功");
    }

    /** Deletes a finished or cancelled order from the member's list. */
    public Reply repair_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject r = mine(req, u, req.param("repair_id"));
        if (r == null) {
            return Reply.fail("报修单不存在");
        }
        String status = Store.str(r, "repair_status");
        if (!status.equals("已完成") && !status.equals("已取消") && !status.equals("已无效")) {
            return Reply.fail("进行中的报修单不能删除");
        }
        r.addProperty("deleted", "Y");
        return Reply.ok("删除成功");
    }

    /**
     * Accepts a repair the workers finished (status 已处理): rating, remarks, photos (accrepair[images]).
     * pay_type "0" = the fee is paid online next; the order then waits for payment.
     */
    public Reply repair_acceptance(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject r = mine(req, u, req.param("accrepair[repair_id]"));
        if (r == null) {
            return Reply.fail("报修单不存在");
        }
        if (!"已处理".equals(Store.str(r, "repair_status"))) {
            return Reply.fail("维修尚未完成，不能验收");
        }
        String satisfied = req.param("accrepair[satisfied]");
        if (satisfied.isEmpty()) {
            return Reply.fail("请选择满意度");
        }
        JsonObject a = new JsonObject();
        a.addProperty("acceptance_id", r.get("repair_id").getAsString());
        a.addProperty("accrepair_status", "已验收");
        a.addProperty("satisfied", satisfied);
        a.addProperty("service_quality", req.param("accrepair[service_quality]"));
        a.addProperty("contents", req.param("accrepair[contents]"));
        a.addProperty("stars", req.param("accrepair[service_quality]"));
        a.addProperty("post_time", now());
        a.addProperty("reply_content", "");
        a.addProperty("reply_time", "");
        JsonArray imgs = new JsonArray();
        int n = 0;
        for (Request.Upload f : req.allFiles()) {
            imgs.add("img/repair/repair_acc_" + Store.str(r, "repair_id") + "_" + (n++) + ".png");
            UploadController.keep(req, f, imgs.get(imgs.size() - 1).getAsString(), imgs.get(imgs.size() - 1).getAsString());
        }
        a.add("images_json", imgs);
        r.add("acceptance", a);
        r.addProperty("repair_status", "已完成");
        r.addProperty("pay_type", req.param("accrepair[pay_type]"));
        if (!"0".equals(req.param("accrepair[pay_type]"))) {
            r.addProperty("is_paid", "Y");
        }
        JsonObject d = new JsonObject();
        d.addProperty("repair_id", Store.str(r, "repair_id"));
        d.addProperty("repair_no", Store.str(r, "repair_no"));
        return Reply.ok(d);
    }

    /** The place a location QR code (location_no) names. */
    public Reply QRC_location(Request req) {
        req.user();
        JsonObject l = req.store.find("repair_locations", "location_no", req.param("location_no"));
        if (l == null) {
            return Reply.fail("无效的位置二维码");
        }
        return Reply.ok(Store.str(l, "position"));
    }

    /** Labour prices of repair work in community_id, paged. */
    public Reply charge_standard(Request req) {
        req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : req.store.table("charge_standards")) {
            String cid = Store.str(s, "community_id");
            if (cid.isEmpty() || cid.equals(req.param("community_id"))) {
                rows.add(s);
            }
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() == 0 ? "暂无收费标准" : "没有更多数据了");
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : page) {
            out.add(Store.pick(s, "work_types", "sort_name", "remarks", "labor_cut_price", "labor_price"));
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject mine(Request req, JsonObject u, String repairId) {
        JsonObject r = req.store.find("repairs", "repair_id", repairId);
        if (r == null || "Y".equals(Store.str(r, "deleted"))
                || !Store.str(r, "member_id").equals(Store.str(u, "member_id"))) {
            return null;
        }
        return r;
    }

    private static JsonObject ivv(JsonObject r) {
        JsonObject ivv = new JsonObject();
        JsonArray images = new JsonArray();
        for (JsonElement e : arr(r, "images")) {
            JsonObject i = new JsonObject();
            i.addProperty("images", Accounts.imageUrl(e.getAsString()));
            i.addProperty("images_ico", Accounts.imageUrl(e.getAsString()));
            images.add(i);
        }
        JsonArray voice = new JsonArray();
        for (JsonElement e : arr(r, "voice")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("voice", Accounts.imageUrl(Store.str(v, "voice")));
            o.addProperty("voice_time", Store.str(v, "voice_time"));
            voice.add(o);
        }
        JsonArray video = new JsonArray();
        for (JsonElement e : arr(r, "video")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("video", Accounts.imageUrl(Store.str(v, "video")));
            o.addProperty("video_img", Accounts.imageUrl(Store.str(v, "video_img")));
            o.addProperty("video_img_ico", Accounts.imageUrl(Store.str(v, "video_img")));
            video.add(o);
        }
        ivv.add("images", images);
        ivv.add("voice", voice);
        ivv.add("video", video);
        return ivv;
    }

    private static JsonArray arr(JsonObject r, String f) {
        JsonElement e = r.get(f);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject repaird(JsonObject r) {
        JsonObject w = r.has("repaird") && r.get("repaird").isJsonObject() ? r.getAsJsonObject("repaird") : new JsonObject();
        JsonObject o = new JsonObject();
        for (String f : new String[]{"come_in_time", "come_out_time", "service_charge", "total_cost", "repair_master_name",
                "finished_time", "material_fee", "owner_cost", "repair_master_phone"}) {
            o.addProperty(f, Store.str(w, f));
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
