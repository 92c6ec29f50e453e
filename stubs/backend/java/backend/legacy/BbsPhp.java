package backend.legacy;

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
 * bbs.php of the older screens (type): the forum board of the member's community (new), a post
 * with its comments (info, comment_list), praising (praise), commenting (comment), writing a
 * post (publish), deleting one's own (del) and signing up for an activity post of board 47 (apply, apply_list, my_apply).
 * Posts are the "bbs_posts" table, comments "bbs_comments", sign-ups "bbs_applies".
 */
public class BbsPhp extends Controller {

    /** The board of community activities members sign up for. */
    private static final String ACTIVITY_BOARD = "47";

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String firstImg(JsonObject p) {
        JsonElement e = p.get("imgs");
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0) {
            return Accounts.imageUrl(e.getAsJsonArray().get(0).getAsString());
        }
        return "";
    }

    /** A post's board as the screens show it (boards 43-47: the tags the post lists colour). */
    private static String boardName(JsonObject p) {
        String board = Store.str(p, "bbs_type");
        int i = java.util.Arrays.asList("43", "44", "45", "46", "47").indexOf(board);
        return i < 0 ? board : new String[] {"帮忙", "分享", "表扬", "讨论", "活动"}[i];
    }

    private static int commentCount(Request req, String bbsId) {
        return req.store.filter("bbs_comments", "bbs_id", bbsId).size();
    }

    /**
     * Posts of a board (bbs_type; "0" = every board) of the member's community, newest first;
     * author=1 keeps the member's own posts only.
     */
    public Reply new_(Request req) {
        return list(req);
    }

    /** "new" cannot name a Java method: it is answered by new_. */
    @Override
    public boolean hasAction(String action) {
        return super.hasAction(alias(action));
    }

    @Override
    public Reply handle(String action, Request req) {
        return super.handle(alias(action), req);
    }

    private static String alias(String action) {
        return "new".equals(action) ? "new_" : action;
    }

    private Reply list(Request req) {
        JsonObject u = LegacySession.user(req);
        String community = LegacyPage.communityOf(req, u);
        String type = req.param("bbs_type", "0");
        boolean mine = "1".equals(req.param("author"));
        // the activity board's kind (1-4); "0" = every kind
        String kind = req.param("activity_type_follow", "0");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : req.store.table("bbs_posts")) {
            if (!community.equals(Store.str(p, "community_id"))) {
                continue;
            }
            if (!"0".equals(type) && !type.equals(Store.str(p, "bbs_type"))) {
                continue;
            }
            if (mine && !Store.str(p, "member_id").equals(Store.str(u, "member_id"))) {
                continue;
            }
            if (!"0".equals(kind) && !kind.equals(Store.str(p, "activity_type"))) {
                continue;
            }
            rows.add(p);
        }
        return rows(req, rows);
    }

    /** Posts as list rows, newest first, paged. */
    private static Reply rows(Request req, List<JsonObject> posts) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : posts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(p, "bbs_id"));
            o.addProperty("title", Store.str(p, "title"));
            o.addProperty("img", firstImg(p));
            o.addProperty("comment_num", String.valueOf(commentCount(req, Store.str(p, "bbs_id"))));
            o.addProperty("time", Store.str(p, "time"));
            o.addProperty("bbs_type", boardName(p));
            o.addProperty("member_name", Store.str(req.store.userById(Store.str(p, "member_id")), "nick_name"));
            rows.add(o);
        }
        Collections.reverse(rows);
        if (rows.isEmpty()) {
            return Reply.fail("暂无帖子");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    private static JsonObject comment(Request req, JsonObject c) {
        JsonObject author = req.store.userById(Store.str(c, "member_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(c, "comment_id"));
        o.addProperty("member_name", Store.str(author, "nick_name"));
        o.addProperty("photohead", Accounts.imageUrl(Store.str(author, "avatar")));
        o.addProperty("content", Store.str(c, "content"));
        o.addProperty("time", Store.str(c, "time"));
        JsonObject quoted = req.store.find("bbs_comments", "comment_id", Store.str(c, "quote_comment_id"));
        String quoteName = "";
        if (quoted != null && !Store.str(c, "quote_comment_id").isEmpty()) {
            quoteName = Store.str(req.store.userById(Store.str(quoted, "member_id")), "nick_name");
        }
        o.addProperty("quote_member_name", quoteName);
        o.addProperty("quote_content", quoted == null || quoteName.isEmpty() ? "" : Store.str(quoted, "content"));
        return o;
    }

    private static List<JsonObject> comments(Request req, String bbsId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.filter("bbs_comments", "bbs_id", bbsId)) {
            rows.add(comment(req, c));
        }
        return rows;
    }

    private static JsonObject post(Request req) {
        return req.store.find("bbs_posts", "bbs_id", req.first("bbs_id", "id"));
    }

    /** A post: its text, author, images {"img":[{"img":url}]} and the first page of comments. */
    public Reply info(Request req) {
        JsonObject p = post(req);
        if (p == null) {
            return Reply.fail("该帖子不存在");
        }
        JsonObject author = req.store.userById(Store.str(p, "member_id"));
        JsonObject o = LegacyPage.page(req, comments(req, Store.str(p, "bbs_id")));
        o.addProperty("id", Store.str(p, "bbs_id"));
        o.addProperty("title", Store.str(p, "title"));
        o.addProperty("content", Store.str(p, "content"));
        o.addProperty("time", Store.str(p, "time"));
        o.addProperty("bbs_type", boardName(p));
        o.addProperty("praise_num", Store.str(p, "praise_num"));
        o.addProperty("comment_num", String.valueOf(commentCount(req, Store.str(p, "bbs_id"))));
        o.addProperty("member_name", Store.str(author, "nick_name"));
        o.addProperty("photohead", Accounts.imageUrl(Store.str(author, "avatar")));
        JsonArray imgs = new JsonArray();
        JsonElement e = p.get("imgs");
        if (e != null && e.isJsonArray()) {
            for (JsonElement i : e.getAsJsonArray()) {
                JsonObject io = new JsonObject();
                io.addProperty("img", Accounts.imageUrl(i.getAsString()));
                imgs.add(io);
            }
        }
        JsonObject img = new JsonObject();
        img.add("img", imgs);
        o.add("img", img);
        // sign-ups of an activity post: count, limit and "0" full / "1" open / "2" signed up
        JsonObject me = req.store.sessionUser(req.param("member_id"), req.param("session_key"));
        int now = applies(req, Store.str(p, "bbs_id")).size();
        o.addProperty("now_num", String.valueOf(now));
        o.addProperty("activity_num", Store.str(p, "activity_num"));
        o.addProperty("is_apply", me != null && applied(req, me, Store.str(p, "bbs_id")) ? "2" : full(p, now) ? "0" : "1");
        return Reply.ok(o);
    }

    private static List<JsonObject> applies(Request req, String bbsId) {
        return req.store.filter("bbs_applies", "bbs_id", bbsId);
    }

    private static boolean applied(Request req, JsonObject u, String bbsId) {
        for (JsonObject a : applies(req, bbsId)) {
            if (Store.str(u, "member_id").equals(Store.str(a, "member_id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean full(JsonObject p, int now) {
        try {
            int limit = Integer.parseInt(Store.str(p, "activity_num"));
            return limit > 0 && now >= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Signs the member up for an activity post (bbs_type 47): not the author's own, once, and not
     * past its limit (activity_num). now_num / activity_num at the top level.
     */
    public Reply apply(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject p = post(req);
        if (p == null || !ACTIVITY_BOARD.equals(Store.str(p, "bbs_type"))) {
            return Reply.fail("该活动不存在");
        }
        String id = Store.str(p, "bbs_id");
        if (Store.str(p, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("不能报名自己发起的活动");
        }
        if (applied(req, u, id)) {
            return Reply.fail("您已报名");
        }
        if (full(p, applies(req, id).size())) {
            return Reply.fail("报名人数已满");
        }
        JsonObject a = new JsonObject();
        a.addProperty("bbs_id", id);
        a.addProperty("member_id", Store.str(u, "member_id"));
        a.addProperty("time", now());
        req.store.table("bbs_applies").add(a);
        return Reply.ok("报名成功").put("now_num", String.valueOf(applies(req, id).size()))
                .put("activity_num", Store.str(p, "activity_num"));
    }

    /** Who signed up for the member's own activity post: name, trname, phone, photohead, time. */
    public Reply apply_list(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject p = post(req);
        if (p == null || !Store.str(p, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("只有发起者可以查看报名者");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : applies(req, Store.str(p, "bbs_id"))) {
            JsonObject m = req.store.userById(Store.str(a, "member_id"));
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.str(m, "nick_name"));
            o.addProperty("trname", Store.str(m, "true_name"));
            o.addProperty("phone", Store.str(m, "mobile_phone"));
            o.addProperty("photohead", Accounts.imageUrl(Store.str(m, "avatar")));
            o.addProperty("time", Store.str(a, "time"));
            rows.add(o);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无报名者");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    /** The activity posts the member signed up for, as list rows. */
    public Reply my_apply(Request req) {
        JsonObject u = LegacySession.user(req);
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject a : req.store.filter("bbs_applies", "member_id", Store.str(u, "member_id"))) {
            JsonObject p = req.store.find("bbs_posts", "bbs_id", Store.str(a, "bbs_id"));
            if (p != null) {
                posts.add(p);
            }
        }
        return rows(req, posts);
    }

    public Reply comment_list(Request req) {
        JsonObject p = post(req);
        if (p == null) {
            return Reply.fail("该帖子不存在");
        }
        return Reply.ok(LegacyPage.page(req, comments(req, Store.str(p, "bbs_id"))));
    }

    /** Praises a post once per member; return_data = the new praise count. */
    public Reply praise(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject p = post(req);
        if (p == null) {
            return Reply.fail("该帖子不存在");
        }
        String memberId = Store.str(u, "member_id");
        for (JsonObject pr : req.store.filter("bbs_praises", "bbs_id", Store.str(p, "bbs_id"))) {
            if (Store.str(pr, "member_id").equals(memberId)) {
                return Reply.fail("您已经赞过了");
            }
        }
        JsonObject pr = new JsonObject();
        pr.addProperty("bbs_id", Store.str(p, "bbs_id"));
        pr.addProperty("member_id", memberId);
        req.store.table("bbs_praises").add(pr);
        int n = 0;
        try {
            n = Integer.parseInt(Store.str(p, "praise_num"));
        } catch (NumberFormatException ignored) {
            // no count yet
        }
        p.addProperty("praise_num", String.valueOf(n + 1));
        return Reply.ok(String.valueOf(n + 1));
    }

    /** Comments on a post (comment_id = the comment replied to, if any). */
    public Reply comment(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject p = post(req);
        if (p == null) {
            return Reply.fail("该帖子不存在");
        }
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("请输入评论内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", req.store.nextId("bbs_comments", "comment_id"));
        c.addProperty("bbs_id", Store.str(p, "bbs_id"));
        c.addProperty("member_id", Store.str(u, "member_id"));
        c.addProperty("content", content);
        c.addProperty("quote_comment_id", req.param("comment_id"));
        c.addProperty("time", now());
        req.store.table("bbs_comments").add(c);
        return Reply.ok("评论成功")
                .put("praise_num", Store.str(p, "praise_num"))
                .put("comment_num", String.valueOf(commentCount(req, Store.str(p, "bbs_id"))));
    }

    /**
     * The member's comment lists by my_type: "0" comments others left on the member's posts
     * (member_name = who wrote it), "1" the member's own comments, "2" replies to the member's
     * comments (fname = who wrote the post). Rows: id (the post), title, content, time.
     */
    public Reply my_comment(Request req) {
        JsonObject u = LegacySession.user(req);
        String memberId = Store.str(u, "member_id");
        String type = req.param("my_type", "0");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.table("bbs_comments")) {
            JsonObject p = req.store.find("bbs_posts", "bbs_id", Store.str(c, "bbs_id"));
            if (p == null) {
                continue;
            }
            boolean mineToo = memberId.equals(Store.str(c, "member_id"));
            boolean keep;
            if ("1".equals(type)) {
                keep = mineToo;
            } else if ("2".equals(type)) {
                JsonObject q = req.store.find("bbs_comments", "comment_id", Store.str(c, "quote_comment_id"));
                keep = !mineToo && q != null && !Store.str(c, "quote_comment_id").isEmpty()
                        && memberId.equals(Store.str(q, "member_id"));
            } else {
                keep = !mineToo && memberId.equals(Store.str(p, "member_id"));
            }
            if (!keep) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(p, "bbs_id"));
            o.addProperty("title", Store.str(p, "title"));
            o.addProperty("content", Store.str(c, "content"));
            o.addProperty("time", Store.str(c, "time"));
            o.addProperty("member_name", Store.str(req.store.userById(Store.str(c, "member_id")), "nick_name"));
            o.addProperty("fname", Store.str(req.store.userById(Store.str(p, "member_id")), "nick_name"));
            rows.add(o);
        }
        Collections.reverse(rows);
        if (rows.isEmpty()) {
            return Reply.fail("暂无评论");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    /** Deletes one of the member's own posts with its comments, praises and sign-ups. */
    public Reply del(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject p = post(req);
        if (p == null || !Store.str(p, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("只能删除自己发布的信息");
        }
        String id = Store.str(p, "bbs_id");
        req.store.table("bbs_posts").remove(p);
        for (String t : new String[]{"bbs_comments", "bbs_praises", "bbs_applies"}) {
            req.store.table(t).removeAll(req.store.filter(t, "bbs_id", id));
        }
        return Reply.ok("删除成功");
    }

    /** A new post on board bbs_type of the member's community. */
    public Reply publish(Request req) {
        JsonObject u = LegacySession.user(req);
        String title = req.param("title").trim();
        String content = req.param("content").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Reply.fail("请输入标题和内容");
        }
        JsonObject p = new JsonObject();
        p.addProperty("bbs_id", req.store.nextId("bbs_posts", "bbs_id"));
        p.addProperty("member_id", Store.str(u, "member_id"));
        p.addProperty("community_id", LegacyPage.communityOf(req, u));
        p.addProperty("bbs_type", req.param("bbs_type", "0"));
        p.addProperty("activity_type", req.param("activity_type"));
        p.addProperty("title", title);
        p.addProperty("content", content);
        p.addProperty("time", now());
        p.addProperty("praise_num", "0");
        p.add("imgs", new JsonArray());
        req.store.table("bbs_posts").add(p);
        return Reply.ok(Store.str(p, "bbs_id"));
    }
}
