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
}
