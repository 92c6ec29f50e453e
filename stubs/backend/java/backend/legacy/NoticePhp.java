package backend.legacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * notice.php of the older screens (type): the notices of the member's community (notice_list,
 * notice_info, join), the home page head (notice banner + app version) and an article by id.
 * Rows come from the same "notices" table as the current article/notice_list action.
 */
public class NoticePhp extends Controller {

    /** Newest first, of the member's community (all communities for a guest). */
    private List<JsonObject> notices(Request req) {
        JsonObject u = req.userOrNull();
        String community = u == null ? "" : LegacyPage.communityOf(req, u);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject n : req.store.table("notices")) {
            if (community.isEmpty() || community.equals(Store.str(n, "community_id"))) {
                rows.add(n);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "post_time").compareTo(Store.str(a, "post_time"));
            }
        });
        return rows;
    }

    /** The notice kind as the screens show it; "近期活动" (an activity) can be joined. */
    static String typeName(String sortId) {
        if ("2".equals(sortId)) {
            return "温馨提示";
        }
        if ("3".equals(sortId)) {
            return "近期活动";
        }
        return "小区通知";
    }

    private static JsonObject row(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(n, "article_id"));
        o.addProperty("title", Store.str(n, "article_title"));
        o.addProperty("content", Store.str(n, "content"));
        o.addProperty("time", Store.str(n, "post_time"));
        o.addProperty("type", typeName(Store.str(n, "sort_id")));
        o.addProperty("bbs_type", typeName(Store.str(n, "sort_id")));
        o.addProperty("img", Accounts.imageUrl(Store.str(n, "cover_photo")));
        return o;
    }

    public Reply notice_list(Request req) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject n : notices(req)) {
            rows.add(row(n));
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无通知");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    /** One notice; is_join says whether this member has signed up for it (type 2 = activity). */
    public Reply notice_info(Request req) {
        JsonObject n = req.store.find("notices", "article_id", req.param("id"));
        if (n == null) {
            return Reply.fail("该通知不存在");
        }
        JsonObject o = row(n);
        JsonObject u = req.userOrNull();
        boolean joined = u != null && joined(req, Store.str(u, "member_id"), Store.str(n, "article_id"));
        o.addProperty("is_join", joined ? "1" : "0");
        return Reply.ok(o);
    }

    private static boolean joined(Request req, String memberId, String id) {
        for (JsonObject j : req.store.filter("notice_joins", "member_id", memberId)) {
            if (Store.str(j, "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Signs the member up for the notice's activity, once. */
    public Reply join(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject n = req.store.find("notices", "article_id", req.param("id"));
        if (n == null) {
            return Reply.fail("该通知不存在");
        }
        String memberId = Store.str(u, "member_id");
        if (joined(req, memberId, Store.str(n, "article_id"))) {
            return Reply.fail("您已报名");
        }
        JsonObject j = new JsonObject();
        j.addProperty("member_id", memberId);
        j.addProperty("id", Store.str(n, "article_id"));
        req.store.table("notice_joins").add(j);
        return Reply.ok("报名成功");
    }

    /** Home page head: the newest notices as banner (id, img) and the current app version. */
    public Reply head(Request req) {
        JsonArray banner = new JsonArray();
        List<JsonObject> rows = notices(req);
        for (int i = 0; i < rows.size() && i < 3; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(rows.get(i), "article_id"));
            o.addProperty("img", Accounts.imageUrl(Store.str(rows.get(i), "cover_photo")));
            banner.add(o);
        }
        JsonObject version = new JsonObject();
        version.addProperty("android", "1.3.0");
        version.addProperty("android_url", "");
        JsonObject o = new JsonObject();
        o.add("notice", banner);
        o.add("version", version);
        return Reply.ok(o);
    }

    /** A notice or news item as an article (title, time, content, img). */
    public Reply article(Request req) {
        JsonObject n = req.store.find("notices", "article_id", req.param("id"));
        if (n == null) {
            n = req.store.find("news", "article_id", req.param("id"));
        }
        if (n == null) {
            return Reply.fail("该文章不存在");
        }
        return Reply.ok(row(n));
    }
}
