package backend.controllers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "news": community headlines (home page). */
public class NewsController extends Controller {

    /** Headlines of community_id (those of every community when none are its own). */
    public Reply headlines(Request req) {
        req.user();
        JsonArray out = new JsonArray();
        for (JsonObject n : req.store.table("news")) {
            String cid = Store.str(n, "community_id");
            if (cid.isEmpty() || cid.equals(req.param("community_id"))) {
                JsonObject o = Store.pick(n, "article_id", "article_title", "intro", "post_time", "date");
                o.addProperty("cover_photo", Accounts.imageUrl(Store.str(n, "cover_photo")));
                o.addProperty("big_cover_photo", Accounts.imageUrl(Store.str(n, "cover_photo")));
                o.addProperty("article_url", Accounts.imageUrl("article/" + Store.str(n, "article_id") + ".html"));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** Sorts of the headlines column and the headlines of sort_id, paged (news table). */
    public Reply headlines_more(Request req) {
        req.user();
        JsonArray list = Columns.articles(req, "news", "");
        if (list.size() == 0 && req.startNum() > 0) {
            return Reply.fail("没有更多数据了");
        }
        JsonObject d = new JsonObject();
        d.add("sort", Columns.sorts(req, "headlines"));
        d.add("headlines", Columns.byDay(list));
        return Reply.ok(d);
    }

    /** Sorts of the health column and its articles of sort_id, paged. */
    public Reply health_more(Request req) {
        req.user();
        JsonArray list = Columns.articles(req, "column_articles", "health");
        if (list.size() == 0 && req.startNum() > 0) {
            return Reply.fail("没有更多数据了");
        }
        JsonObject d = new JsonObject();
        d.add("sort", Columns.sorts(req, "health"));
        d.add("health", Columns.byDay(list));
        return Reply.ok(d);
    }

    /** System notices to every member, newest first, paged. */
    public Reply notice(Request req) {
        req.user();
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>(req.store.table("system_notices"));
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        JsonArray out = new JsonArray();
        for (JsonObject n : req.page(rows)) {
            JsonObject o = Store.pick(n, "notice_id", "title", "content", "post_time");
            o.addProperty("url", Accounts.imageUrl("article/" + Store.str(n, "notice_id") + ".html"));
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail(req.startNum() == 0 ? "暂无通知" : "没有更多数据了");
        }
        return Reply.ok(out);
    }

    // ---- neighbourhood feed (posts in feed_posts; see Feed) ----

    /** Posts of the feed, newest first, paged: news_type 1 = community_id's, 2 = every community. */
    public Reply news_list(Request req) {
        JsonObject u = req.user();
        String me = Store.str(u, "member_id");
        String type = req.param("news_type", "1");
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonObject p : req.store.table("feed_posts")) {
            if (!"2".equals(type) && !Store.str(p, "community_id").equals(req.param("community_id"))) {
                continue;
            }
            if ("Y".equals(Store.str(p, "blocked_for_" + me))) {
                continue;
            }
            // who_see: 0 public, 1 private (its author only), 2 its own community only
            boolean mine = me.equals(Store.str(p, "member_id"));
            if ("1".equals(Store.str(p, "who_see")) && !mine) {
                continue;
            }
            if ("2".equals(Store.str(p, "who_see")) && !mine
                    && !Store.str(p, "community_id").equals(req.param("community_id"))) {
                continue;
            }
            rows.add(p);
        }
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        JsonArray out = new JsonArray();
        for (JsonObject p : req.page(rows)) {
            out.add(Feed.post(req.store, p, me));
        }
        if (out.size() == 0) {
            return Reply.fail(req.startNum() == 0 ? "暂无动态" : "没有更多数据了");
        }
        return Reply.ok(out);
    }

    /** One post with its likes and comments. */
    public Reply news_info(Request req) {
        JsonObject u = req.user();
        JsonObject p = req.store.find("feed_posts", "news_id", req.param("news_id"));
        if (p == null) {
            return Reply.fail("动态不存在或已删除");
        }
        return Reply.ok(Feed.post(req.store, p, Store.str(u, "member_id")));
    }

    /** Likes (is_like Y) or unlikes (N) a post; answers the like count. */
    public Reply likes(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String me = Store.str(u, "member_id");
        String id = req.require("likes[news_id]", "缺少动态");
        if (req.store.find("feed_posts", "news_id", id) == null) {
            return Reply.fail("动态不存在或已删除");
        }
        java.util.List<JsonObject> likes = req.store.table("feed_likes");
        JsonObject mine = null;
        for (JsonObject l : likes) {
            if (id.equals(Store.str(l, "news_id")) && me.equals(Store.str(l, "member_id"))) {
                mine = l;
            }
        }
        if ("Y".equals(req.param("likes[is_like]"))) {
            if (mine != null) {
                return Reply.fail("已经赞过了");
            }
            JsonObject l = new JsonObject();
            l.addProperty("news_id", id);
            l.addProperty("member_id", me);
            likes.add(l);
        } else {
            if (mine == null) {
                return Reply.fail("还没有赞过");
            }
            likes.remove(mine);
        }
        return Reply.ok(String.valueOf(req.store.filter("feed_likes", "news_id", id).size()));
    }

    /** Hides a post from the member's feed. */
    public Reply nosee(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String id = req.require("news_id", "缺少动态");
        if (req.store.find("feed_posts", "news_id", id) == null) {
            return Reply.fail("动态不存在或已删除");
        }
        JsonObject n = new JsonObject();
        n.addProperty("news_id", id);
        n.addProperty("member_id", Store.str(u, "member_id"));
        req.store.table("feed_nosee").add(n);
        return Reply.ok("已屏蔽");
    }

    /** Hides every post of the post's author from the member's feed. */
    public Reply nosee2(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject p = req.store.find("feed_posts", "news_id", req.require("news_id", "缺少动态"));
        if (p == null) {
            return Reply.fail("动态不存在或已删除");
        }
        for (JsonObject o : req.store.filter("feed_posts", "member_id", Store.str(p, "member_id"))) {
            o.addProperty("blocked_for_" + Store.str(u, "member_id"), "Y");
        }
        return Reply.ok("已屏蔽");
    }

    /** Deletes one of the member's own posts. */
    public Reply news_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject p = req.store.find("feed_posts", "news_id", req.require("news_id", "缺少动态"));
        if (p == null) {
            return Reply.fail("动态不存在或已删除");
        }
        if (!Store.str(p, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("只能删除自己的动态");
        }
        req.store.table("feed_posts").remove(p);
        return Reply.ok("删除成功");
    }

    /** Comments on a post (a reply when comm[reply_member_id] names someone). */
    public Reply comment(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String id = req.require("comm[news_id]", "缺少动态");
        String text = req.param("comm[comment]").trim();
        if (text.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        if (req.store.find("feed_posts", "news_id", id) == null) {
            return Reply.fail("动态不存在或已删除");
        }
        JsonObject c = new JsonObject();
        c.addProperty("newscom_id", req.store.nextId("feed_comments", "newscom_id"));
        c.addProperty("news_id", id);
        c.addProperty("member_id", Store.str(u, "member_id"));
        c.addProperty("comment", text);
        c.addProperty("post_location", req.param("comm[post_location]"));
        c.addProperty("reply_member_id", req.param("comm[reply_member_id]"));
        c.addProperty("post_time", Feed.now());
        req.store.table("feed_comments").add(c);
        return Reply.ok(Feed.comment(req.store, c, Store.str(u, "member_id")));
    }

    /** Reports a post (kept in table feed_tips). */
    public Reply tip(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String id = req.require("tip[news_id]", "缺少动态");
        if (req.param("tip[tip_coment]").trim().isEmpty() && req.param("tip[tip_title]").trim().isEmpty()) {
            return Reply.fail("请选择举报原因");
        }
        JsonObject t = new JsonObject();
        t.addProperty("tip_id", req.store.nextId("feed_tips", "tip_id"));
        t.addProperty("news_id", id);
        t.addProperty("member_id", Store.str(u, "member_id"));
        t.addProperty("tip_title", req.param("tip[tip_title]"));
        t.addProperty("tip_coment", req.param("tip[tip_coment]"));
        t.addProperty("tip_type", req.param("tip[tip_type]"));
        t.addProperty("post_time", Feed.now());
        req.store.table("feed_tips").add(t);
        return Reply.ok("举报成功");
    }

    /** Publishes a post: text, uploaded "images" or a video (news[type] VIDEO: video_file and its picture video_img). */
    public Reply submit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String content = req.param("news[news_content]").trim();
        java.util.List<Request.Upload> files = req.allFiles();
        if (content.isEmpty() && files.isEmpty()) {
            return Reply.fail("请输入内容或选择图片");
        }
        String id = req.store.nextId("feed_posts", "news_id");
        JsonObject p = new JsonObject();
        p.addProperty("news_id", id);
        p.addProperty("member_id", Store.str(u, "member_id"));
        p.addProperty("community_id", req.param("news[community_id]"));
        p.addProperty("community_name", req.param("news[community_name]"));
        p.addProperty("post_location", req.param("news[post_location]"));
        p.addProperty("news_content", content);
        p.addProperty("who_see", req.param("news[who_see]"));
        p.addProperty("post_time", Feed.now());
        JsonArray images = new JsonArray();
        int i = 0;
        for (Request.Upload f : files) {
            i++;
            String path = "img/feed/feed_" + id + "_" + i + UploadController.ext(f);
            if ("VIDEO".equals(req.param("news[type]")) && f.field.equals("video_img")) {
                p.addProperty("video_img", path);
            } else if ("VIDEO".equals(req.param("news[type]")) && !p.has("video_file")) {
                p.addProperty("video_file", path);
                p.addProperty("video_time", req.param("vv[video_time]"));
            } else if (!"VIDEO".equals(req.param("news[type]"))) {
                images.add(path);
            }
            UploadController.keep(req, f, path, path);
        }
        if (p.has("video_file") && !p.has("video_img")) {
            p.addProperty("video_img", "img/feed/" + id + "/feed_" + id + "_video_img.png");
        }
        p.add("images", images);
        req.store.table("feed_posts").add(p);
        return Reply.ok(Feed.post(req.store, p, Store.str(u, "member_id")));
    }

    /** A member's (uid's) card and posts, newest first, paged, grouped by day ("今天", "昨天", "MM-dd"). */
    public Reply my_news_list(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String me = Store.str(u, "member_id");
        String uid = req.param("uid", me);
        JsonObject owner = req.store.userById(uid);
        if (owner == null) {
            return Reply.fail("该用户不存在");
        }
        JsonObject info = Store.pick(owner, "signature", "nick_name", "sex");
        info.addProperty("avatar", Accounts.imageUrl(Store.str(owner, "avatar")));
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonObject p : req.store.filter("feed_posts", "member_id", uid)) {
            if (uid.equals(me) || !"1".equals(Store.str(p, "who_see"))) {
                rows.add(p);
            }
        }
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        String today = Feed.now().substring(0, 10);
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        java.util.Map<String, JsonArray> days = new java.util.LinkedHashMap<String, JsonArray>();
        for (JsonObject p : req.page(rows)) {
            String date = Store.str(p, "post_time");
            date = date.length() >= 10 ? date.substring(0, 10) : date;
            String key = date.equals(today) ? "今天" : date.equals(yesterday) ? "昨天"
                    : date.length() == 10 ? date.substring(5) : "01-01";
            JsonObject full = Feed.post(req.store, p, me);
            JsonObject o = Store.pick(full, "news_id", "news_content");
            o.add("images_json", full.get("images_json"));
            o.add("video_json", full.get("video_json"));
            days.computeIfAbsent(key, k -> new JsonArray()).add(o);
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject day = new JsonObject();
            day.add(e.getKey(), e.getValue());
            list.add(day);
        }
        JsonObject d = new JsonObject();
        d.add("user_info", info);
        d.add("my_news_list", list);
        return Reply.ok(d);
    }
}
