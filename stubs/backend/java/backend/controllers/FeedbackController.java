/*
 * Keeps praises, complaints, consultations and suggestions as rows of the feedbacks table built by
 * newRow, which starts each row in state 未处理 and in this code always sets post_ip to 127.0.0.1.
 * submit_feedback and addSuggestion store each upload under a path made from the new feedback_id
 * and a running index. submit_feedback sorts uploads into voice, video and images by field name,
 * and a video_img upload attaches only to the first video and only when a video came before it.
 * history adds a numbered entry holding the current state on submit and on rating. mine finds only
 * the member's own rows, and submit_feedback_comment accepts one rating, in state 已回复 or 已完成.
 */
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
 * ml_api controller "feedback": praises and complaints to the property office (submit_feedback,
 * tracked by state 未处理 / 处理中 / 已完成 / 已取消 and rated once handled), consultations and
 * suggestions (feedback, and user/feedback for the app), lists by feed_type, deleting and the
 * contacts of the complaint page. Rows live in the "feedbacks" table; channel "complaint" marks
 * praises/complaints, "feedback" the others. type: 4 praise, 5 complaint, 6 consultation,
 * 7 suggestion.
 */
public class FeedbackController extends Controller {

    /** Complaint phone numbers and other contacts of the community's property office. */
    public Reply feedback_home(Request req) {
        req.user();
        JsonObject c = req.store.find("communities", "community_id", req.param("community_id"));
        JsonArray tel = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonObject p : req.store.table("property_contacts")) {
            if (!Store.str(p, "community_id").equals(req.param("community_id"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("complaint_agency", Store.str(p, "name"));
            o.addProperty("complaint_call", Store.str(p, "phone"));
            ("Y".equals(Store.str(p, "complaint")) ? tel : other).add(o);
        }
        if (tel.size() == 0 && c != null) {
            JsonObject o = new JsonObject();
            o.addProperty("complaint_agency", Store.str(c, "property_full_name"));
            o.addProperty("complaint_call", Store.str(c, "property_telephone"));
            tel.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("tel_contacts", tel);
        d.add("other_contacts", other);
        return Reply.ok(d);
    }

    /** A praise or complaint with text, voice (voice[i]), photos (images[i]) and video (video[i]). */
    public Reply submit_feedback(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String type = req.param("feedback[type]");
        if (type.isEmpty()) {
            return Reply.fail("请选择类型");
        }
        String content = req.param("feedback[content]").trim();
        if (content.isEmpty() && req.allFiles().isEmpty()) {
            return Reply.fail("请填写内容");
        }
        JsonObject f = newRow(req, u, "complaint", type, content);
        f.addProperty("receiving_department", req.param("feedback[receiving_department]"));
        JsonArray images = new JsonArray();
        JsonArray voice = new JsonArray();
        JsonArray video = new JsonArray();
        int n = 0;
        for (Request.Upload up : req.allFiles()) {
            String path = "img/feedback/feedback_" + Store.str(f, "feedback_id") + "_" + (n++) + UploadController.ext(up);
            UploadController.keep(req, up, path, path);
            if (up.field.startsWith("voice")) {
                JsonObject v = new JsonObject();
                v.addProperty("voice", path);
                v.addProperty("voice_time", req.param("voice_time[0]", "0"));
                voice.add(v);
            } else if (up.field.startsWith("video_img")) {
                if (video.size() > 0) {
                    video.get(0).getAsJsonObject().addProperty("video_img", path);
                }
            } else if (up.field.startsWith("video")) {
                JsonObject v = new JsonObject();
                v.addProperty("video", path);
                v.addProperty("video_img", "");
                video.add(v);
            } else {
                images.add(path);
            }
        }
        f.add("images", images);
        f.add("voice", voice);
        f.add("video", video);
        history(f, "业主", "提交");
        req.store.table("feedbacks").add(f);
        return Reply.ok(Store.str(f, "feedback_id"));
    }

    /** A consultation or suggestion with photos under images[i]. */
    public Reply feedback(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        return addSuggestion(req, u);
    }

    /** Shared by feedback/feedback and user/feedback. */
    static Reply addSuggestion(Request req, JsonObject u) {
        String content = req.param("feedback[content]").trim();
        if (content.isEmpty()) {
            return Reply.fail("请填写内容");
        }
        JsonObject f = newRow(req, u, "feedback", req.param("feedback[type]", "6"), content);
        JsonArray images = new JsonArray();
        int n = 0;
        for (Request.Upload up : req.allFiles()) {
            images.add("img/feedback/feedback_" + Store.str(f, "feedback_id") + "_" + (n++) + UploadController.ext(up));
            UploadController.keep(req, up, images.get(images.size() - 1).getAsString(), images.get(images.size() - 1).getAsString());
        }
        f.add("images", images);
        req.store.table("feedbacks").add(f);
        return Reply.ok("提交成功");
    }

    /** The member's consultations / suggestions / praises of feed_type for room_id, newest first, paged. */
    public Reply feedback_list(Request req) {
        JsonObject u = req.user();
        JsonObject room = req.store.find("rooms", "room_id", req.param("room_id"));
        String type = req.param("feed_type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : req.store.table("feedbacks")) {
            if (Store.str(f, "member_id").equals(Store.str(u, "member_id"))
                    && (type.isEmpty() || type.equals(Store.str(f, "type")))
                    && (room == null || Store.str(room, "room_id").equals(Store.str(f, "room_id")))) {
                rows.add(f);
            }
        }
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() == 0 ? "暂无记录" : "没有更多数据了");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : page) {
            JsonObject o = Store.pick(f, "feedback_id", "type", "member_id", "room_id", "content", "contact", "post_time",
                    "post_ip", "is_anonymous", "reply_content", "reply_time");
            o.addProperty("is_reply", Store.str(f, "reply_content").isEmpty() ? "N" : "Y");
            o.add("images_json", files(f, "images"));
            o.add("reply_images", files(f, "reply_images"));
            list.add(o);
        }
        JsonObject rd = room == null ? new JsonObject() : BillController.roomData(req, room);
        JsonObject d = new JsonObject();
        d.add("room_data", rd);
        d.add("feedback_list", list);
        return Reply.ok(d);
    }

    /** Deletes one of the member's entries. */
    public Reply feedback_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject f = mine(req, u, req.param("feedback_id"));
        if (f == null) {
            return Reply.fail("记录不存在");
        }
        req.store.table("feedbacks").remove(f);
        return Reply.ok("删除成功");
    }

    /** The member's praises/complaints of room_id in state (未处理 / 处理中 / 已完成 / 已取消), paged. */
    public Reply get_feedback_list(Request req) {
        JsonObject u = req.user();
        String state = req.param("state");
        String roomId = req.param("room_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : req.store.table("feedbacks")) {
            if (Store.str(f, "member_id").equals(Store.str(u, "member_id"))
                    && "complaint".equals(Store.str(f, "channel"))
                    && (roomId.isEmpty() || roomId.equals(Store.str(f, "room_id")))
                    && (state.isEmpty() || state.equals(listState(f)))) {
                rows.add(f);
            }
        }
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("没有数据");
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : page) {
            out.add(info(req, f));
        }
        return Reply.ok(out);
    }

    /** One praise/complaint with its media, reply and handling history. */
    public Reply get_feedback_info(Request req) {
        JsonObject u = req.user();
        JsonObject f = mine(req, u, req.param("feedback_id"));
        if (f == null) {
            return Reply.fail("记录不存在");
        }
        JsonObject o = info(req, f);
        o.add("reply_images", files(f, "reply_images"));
        JsonArray hist = f.has("history") ? f.getAsJsonArray("history") : new JsonArray();
        o.add("feedback_history", hist);
        return Reply.ok(o);
    }

    /** Rates how a handled complaint was dealt with (once). */
    public Reply submit_feedback_comment(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject f = mine(req, u, req.param("subd[feedback_id]"));
        if (f == null) {
            return Reply.fail("记录不存在");
        }
        String st = Store.str(f, "state");
        if (!st.equals("已回复") && !st.equals("已完成")) {
            return Reply.fail("处理完成后才能评价");
        }
        if (f.has("comment")) {
            return Reply.fail("您已评价过了");
        }
        if (req.param("subd[satisfied]").isEmpty()) {
            return Reply.fail("请选择满意度");
        }
        JsonObject c = new JsonObject();
        c.addProperty("satisfied", req.param("subd[satisfied]"));
        c.addProperty("service_quality", req.param("subd[service_quality]"));
        c.addProperty("contents", req.param("subd[contents]"));
        c.addProperty("post_time", RepairController.now());
        f.add("comment", c);
        f.addProperty("state", "已完成");
        history(f, "业主", "评价");
        return Reply.ok("评价成功");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject newRow(Request req, JsonObject u, String channel, String type, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("feedback_id", req.store.nextId("feedbacks", "feedback_id"));
        f.addProperty("channel", channel);
        f.addProperty("type", type);
        f.addProperty("member_id", Store.str(u, "member_id"));
        f.addProperty("room_id", req.param("feedback[room_id]"));
        f.addProperty("community_id", req.param("feedback[community_id]"));
        f.addProperty("property_id", req.param("feedback[property_id]"));
        f.addProperty("content", content);
        f.addProperty("contact", req.param("feedback[contact]"));
        f.addProperty("is_anonymous", req.param("feedback[is_anonymous]", "N"));
        f.addProperty("post_time", RepairController.now());
        f.addProperty("post_ip", "127.0.0.1");
        f.addProperty("state", "未处理");
        f.addProperty("reply_content", "");
        f.addProperty("reply_time", "");
        return f;
    }

    private static void history(JsonObject f, String operator, String remark) {
        JsonArray h = f.has("history") ? f.getAsJsonArray("history") : new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("fhistory_id", String.valueOf(h.size() + 1));
        o.addProperty("feedback_id", Store.str(f, "feedback_id"));
        o.addProperty("operator", operator);
        o.addProperty("receiving_department", Store.str(f, "receiving_department"));
        o.addProperty("state", Store.str(f, "state"));
        o.addProperty("remark", remark);
        o.addProperty("post_time", RepairController.now());
        h.add(o);
        f.add("history", h);
    }

    /** 已回复 counts as 已完成 in the list tabs. */
    private static String listState(JsonObject f) {
        String s = Store.str(f, "state");
        return s.equals("已回复") ? "已完成" : s;
    }

    private static JsonObject mine(Request req, JsonObject u, String id) {
        JsonObject f = req.store.find("feedbacks", "feedback_id", id);
        return f != null && Store.str(f, "member_id").equals(Store.str(u, "member_id")) ? f : null;
    }

    private static JsonArray files(JsonObject f, String field) {
        JsonArray out = new JsonArray();
        JsonElement e = f.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement p : e.getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("file", Accounts.imageUrl(p.getAsString()));
                o.addProperty("file_ico", Accounts.imageUrl(p.getAsString()));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject info(Request req, JsonObject f) {
        JsonObject o = Store.pick(f, "feedback_id", "content", "state", "post_time", "is_anonymous", "reply_content");
        // these screens read reply_time as Unix seconds
        o.addProperty("reply_time", epochSeconds(Store.str(f, "reply_time")));
        JsonObject owner = req.store.userById(Store.str(f, "member_id"));
        JsonObject room = req.store.find("rooms", "room_id", Store.str(f, "room_id"));
        o.addProperty("room_info", room == null ? "" : Accounts.roomAddress(req.store, room));
        // the complaint form sends contact as "联系地址-联系人-联系方式"; its 联系人 is the name shown
        String[] contact = Store.str(f, "contact").split("-");
        o.addProperty("contact_uname", "Y".equals(Store.str(f, "is_anonymous")) ? "匿名"
                : contact.length >= 3 ? contact[contact.length - 2] : Store.str(owner, "true_name"));
        JsonObject ui = new JsonObject();
        ui.addProperty("true_name", Store.str(owner, "true_name"));
        ui.addProperty("avatar", Accounts.imageUrl(Store.str(owner, "avatar")));
        o.add("user_info", ui);
        JsonObject ivv = new JsonObject();
        JsonArray images = new JsonArray();
        for (JsonElement e : arr(f, "images")) {
            JsonObject i = new JsonObject();
            i.addProperty("images", Accounts.imageUrl(e.getAsString()));
            i.addProperty("images_ico", Accounts.imageUrl(e.getAsString()));
            images.add(i);
        }
        JsonArray voice = new JsonArray();
        for (JsonElement e : arr(f, "voice")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject i = new JsonObject();
            i.addProperty("voice", Accounts.imageUrl(Store.str(v, "voice")));
            i.addProperty("voice_time", Store.str(v, "voice_time"));
            voice.add(i);
        }
        JsonArray video = new JsonArray();
        for (JsonElement e : arr(f, "video")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject i = new JsonObject();
            i.addProperty("video", Accounts.imageUrl(Store.str(v, "video")));
            i.addProperty("video_img", Accounts.imageUrl(Store.str(v, "video_img")));
            i.addProperty("video_img_ico", Accounts.imageUrl(Store.str(v, "video_img")));
            video.add(i);
        }
        ivv.add("images", images);
        ivv.add("voice", voice);
        ivv.add("video", video);
        o.add("ivv_json", ivv);
        return o;
    }

    private static JsonArray arr(JsonObject r, String f) {
        JsonElement e = r.get(f);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** "2026-12-06 09:00:00" as Unix seconds ("" when empty or not a time). */
    static String epochSeconds(String time) {
        if (time.isEmpty()) {
            return "";
        }
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return time.matches("\\d+") ? time : "";
        }
    }
}
