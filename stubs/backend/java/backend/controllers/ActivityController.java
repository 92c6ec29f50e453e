package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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
 * ml_api controller "activity": community activities (table activities). A list of subd[type]
 * "进行中" holds those not yet ended, "已结束" those ended (end_time "yyyy-MM-dd HH:mm");
 * is_me "Y" lists the member's own. Sign-ups in table activity_entries (refused once the activity
 * has ended or is full, pepole_limit), "interested" marks in table activity_favs.
 */
public class ActivityController extends Controller {

    /** Activities of the community, newest first, paged. */
    public Reply activity_list(Request req) {
        JsonObject u = req.user();
        String type = req.param("subd[type]");
        String community = req.param("subd[community_id]");
        boolean mine = "Y".equals(req.param("is_me"));
        String now = now();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : req.store.table("activities")) {
            if (mine) {
                if (!Store.str(a, "member_id").equals(Store.str(u, "member_id"))) {
                    continue;
                }
            } else if (!community.isEmpty() && !community.equals(Store.str(a, "community_id"))) {
                continue;
            }
            boolean ended = ended(a, now);
            if ("进行中".equals(type) && ended || "已结束".equals(type) && !ended) {
                continue;
            }
            rows.add(a);
        }
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject a : req.page(rows)) {
            out.add(row(req, u, a));
        }
        return Reply.ok(out);
    }

    /** One activity (activity_id). */
    public Reply activity_info(Request req) {
        JsonObject u = req.user();
        JsonObject a = req.store.find("activities", "activity_id", req.param("activity_id"));
        if (a == null) {
            return Reply.fail("活动不存在或已删除");
        }
        return Reply.ok(row(req, u, a));
    }

    /** Signs up (subd[is_entry] "Y") or withdraws ("N"). */
    public Reply activity_entry(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject a = req.store.find("activities", "activity_id", req.param("subd[activity_id]"));
        if (a == null) {
            return Reply.fail("活动不存在或已删除");
        }
        String id = Store.str(a, "activity_id");
        JsonObject mine = mark(req, "activity_entries", u, id);
        if ("N".equals(req.param("subd[is_entry]"))) {
            if (mine == null) {
                return Reply.fail("您还没有报名");
            }
            req.store.table("activity_entries").remove(mine);
            return Reply.ok("已取消报名");
        }
        if (ended(a, now())) {
            return Reply.fail("活动已结束");
        }
        if (mine != null) {
            return Reply.fail("您已报名");
        }
        int limit = Store.intOf(Store.str(a, "pepole_limit"), 0);
        if (limit > 0 && req.store.filter("activity_entries", "activity_id", id).size() >= limit) {
            return Reply.fail("报名人数已满");
        }
        JsonObject e = new JsonObject();
        e.addProperty("activity_id", id);
        e.addProperty("member_id", Store.str(u, "member_id"));
        e.addProperty("post_time", now());
        req.store.table("activity_entries").add(e);
        return Reply.ok("报名成功");
    }

    /** Toggles the member's "interested" mark. */
    public Reply activity_fav(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject a = req.store.find("activities", "activity_id", req.param("activity_id"));
        if (a == null) {
            return Reply.fail("活动不存在或已删除");
        }
        String id = Store.str(a, "activity_id");
        JsonObject mine = mark(req, "activity_favs", u, id);
        if (mine != null) {
            req.store.table("activity_favs").remove(mine);
            return Reply.ok("已取消");
        }
        JsonObject f = new JsonObject();
        f.addProperty("activity_id", id);
        f.addProperty("member_id", Store.str(u, "member_id"));
        req.store.table("activity_favs").add(f);
        return Reply.ok("已感兴趣");
    }

    /** Publishes (subd[activity_id] "0"/empty) or edits the member's activity; photos under "images". */
    public Reply activity_do(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String subject = req.param("subd[subject]").trim();
        if (subject.isEmpty()) {
            return Reply.fail("请填写活动主题");
        }
        String start = time(req.param("subd[start_time]"));
        String end = time(req.param("subd[end_time]"));
        if (start.isEmpty() || end.isEmpty()) {
            return Reply.fail("请选择活动时间");
        }
        if (end.compareTo(start) <= 0) {
            return Reply.fail("结束时间须晚于开始时间");
        }
        String id = req.param("subd[activity_id]", "0");
        JsonObject a;
        if (id.isEmpty() || "0".equals(id)) {
            a = new JsonObject();
            a.addProperty("activity_id", req.store.nextId("activities", "activity_id"));
            a.addProperty("member_id", Store.str(u, "member_id"));
            a.addProperty("post_time", now());
            req.store.table("activities").add(a);
        } else {
            a = req.store.find("activities", "activity_id", id);
            if (a == null) {
                return Reply.fail("活动不存在或已删除");
            }
            if (!Store.str(a, "member_id").equals(Store.str(u, "member_id"))) {
                return Reply.fail("只能修改自己发布的活动");
            }
        }
        a.addProperty("community_id", req.param("subd[community_id]", Store.str(a, "community_id")));
        a.addProperty("subject", subject);
        a.addProperty("address", req.param("subd[address]"));
        a.addProperty("pepole_limit", req.param("subd[pepole_limit]"));
        a.addProperty("content", req.param("subd[content]"));
        a.addProperty("start_time", start);
        a.addProperty("end_time", end);
        a.addProperty("activity_fee", req.param("subd[activity_fee]", "0"));
        a.addProperty("is_free", req.param("subd[is_free]", "Y"));
        List<Request.Upload> files = req.files("images");
        if (!files.isEmpty()) {
            JsonArray imgs = new JsonArray();
            for (int i = 0; i < files.size(); i++) {
                imgs.add("img/activity/activity_" + req.store.token(8) + ".jpg");
                UploadController.keep(req, files.get(i), imgs.get(i).getAsString(), imgs.get(i).getAsString());
            }
            a.add("images", imgs);
        }
        return Reply.ok(row(req, u, a));
    }

    /** Deletes the member's own activity with its sign-ups and marks. */
    public Reply activity_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject a = req.store.find("activities", "activity_id", req.param("activity_id"));
        if (a == null) {
            return Reply.fail("活动不存在或已删除");
        }
        if (!Store.str(a, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("只能删除自己发布的活动");
        }
        String id = Store.str(a, "activity_id");
        req.store.table("activities").remove(a);
        req.store.table("activity_entries").removeAll(req.store.filter("activity_entries", "activity_id", id));
        req.store.table("activity_favs").removeAll(req.store.filter("activity_favs", "activity_id", id));
        return Reply.ok("删除成功");
    }

    private static final java.util.regex.Pattern TIME = java.util.regex.Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})\\D*?(?:(\\d{1,2}):(\\d{2}))?\\s*$");

    /**
     * A time as the pickers write it ("2026-12-18  星期五  09:00 ") as "yyyy-MM-dd HH:mm";
     * empty when it is not a date.
     */
    static String time(String s) {
        java.util.regex.Matcher m = TIME.matcher(s.trim());
        if (!m.find()) {
            return "";
        }
        String hm = m.group(4) == null ? "00:00" : String.format("%02d:%s", Integer.parseInt(m.group(4)), m.group(5));
        return String.format("%s-%02d-%02d %s", m.group(1), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), hm);
    }

    private static boolean ended(JsonObject a, String now) {
        String end = Store.str(a, "end_time");
        return !end.isEmpty() && end.compareTo(now) <= 0;
    }

    private static JsonObject mark(Request req, String table, JsonObject u, String activityId) {
        for (JsonObject m : req.store.filter(table, "activity_id", activityId)) {
            if (Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonArray people(Request req, String table, String activityId) {
        JsonArray out = new JsonArray();
        for (JsonObject m : req.store.filter(table, "activity_id", activityId)) {
            JsonObject p = req.store.userById(Store.str(m, "member_id"));
            if (p == null) {
                continue;
            }
            JsonObject r = Store.pick(p, "member_id", "nick_name", "sex", "chat_account");
            r.addProperty("avatar", Accounts.imageUrl(Store.str(p, "avatar")));
            r.addProperty("community_name", "");
            out.add(r);
        }
        return out;
    }

    private static JsonObject row(Request req, JsonObject u, JsonObject a) {
        String id = Store.str(a, "activity_id");
        JsonObject r = Store.pick(a, "activity_id", "community_id", "subject", "address", "content", "start_time",
                "end_time", "pepole_limit", "activity_fee", "is_free", "post_time");
        String owner = Store.str(a, "member_id");
        r.addProperty("member_id", owner);
        JsonObject p = req.store.userById(owner);
        r.addProperty("nick_name", p == null ? "" : Store.str(p, "nick_name"));
        r.addProperty("avatar", p == null ? "" : Accounts.imageUrl(Store.str(p, "avatar")));
        r.addProperty("sex", p == null ? "" : Store.str(p, "sex"));
        r.addProperty("chat_account", p == null ? "" : Store.str(p, "chat_account"));
        r.addProperty("chat_pwd", p == null ? "" : Store.str(p, "chat_pwd"));
        JsonObject c = req.store.find("communities", "community_id", Store.str(a, "community_id"));
        r.addProperty("community_name", c == null ? "" : Store.str(c, "community_name"));
        r.addProperty("is_fav", mark(req, "activity_favs", u, id) != null ? "Y" : "N");
        r.addProperty("is_me", owner.equals(Store.str(u, "member_id")) ? "Y" : "N");
        JsonArray imgs = new JsonArray();
        if (a.has("images") && a.get("images").isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray("images")) {
                JsonObject i = new JsonObject();
                i.addProperty("file", Accounts.imageUrl(e.getAsString()));
                i.addProperty("file_ico", Accounts.imageUrl(e.getAsString()));
                imgs.add(i);
            }
        }
        r.add("images_json", imgs);
        JsonArray entries = people(req, "activity_entries", id);
        for (JsonElement e : entries) {
            e.getAsJsonObject().addProperty("community_name", Store.str(r, "community_name"));
        }
        r.add("entry_list", entries);
        r.add("fav_list", people(req, "activity_favs", id));
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
