package backend.controllers;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "article": the user agreement / privacy texts and the community notices. */
public class ArticleController extends Controller {

    /** protocol_type "0" user agreement, "1" privacy policy: title and text. */
    public Reply protocol(Request req) {
        String type = req.param("protocol_type", "0");
        for (JsonObject a : req.store.filter("articles", "sort", "protocol")) {
            if (Store.str(a, "protocol_type").equals(type)) {
                return Reply.ok(Store.pick(a, "article_id", "article_title", "content", "post_time"));
            }
        }
        return Reply.fail("内容不存在");
    }

    /** Notices of community_id (optionally of sort_id), newest first, paged. */
    public Reply notice_list(Request req) {
        req.user();
        String cid = req.param("community_id");
        String sort = req.param("sort_id");
        if ("0".equals(sort)) {
            sort = ""; // the top-level request: every sort
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject n : req.store.table("notices")) {
            if ((cid.isEmpty() || Store.str(n, "community_id").equals(cid))
                    && (sort.isEmpty() || Store.str(n, "sort_id").equals(sort))) {
                all.add(n);
            }
        }
        all.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        JsonArray notice = new JsonArray();
        for (JsonObject n : req.page(all)) {
            JsonObject o = Store.pick(n, "article_id", "article_title", "hits", "post_time", "community_id", "sort_id");
            o.addProperty("url", Accounts.imageUrl("article/" + Store.str(n, "article_id") + ".html"));
            notice.add(o);
        }
        JsonObject d = new JsonObject();
        JsonArray sorts = new JsonArray();
        for (JsonObject s : req.store.filter("column_sorts", "column", "notice")) {
            JsonObject o = Store.pick(s, "sort_id", "sort_name");
            o.addProperty("community_id", cid);
            sorts.add(o);
        }
        d.add("sort", sorts);
        d.add("notice", notice);
        return Reply.ok(d);
    }

    /** One notice; counts a hit. */
    public Reply notice_info(Request req) {
        req.user();
        JsonObject n = req.store.find("notices", "article_id", req.param("article_id"));
        if (n == null) {
            return Reply.fail("公告不存在");
        }
        int hits = 0;
        try {
            hits = Integer.parseInt(Store.str(n, "hits"));
        } catch (NumberFormatException ignored) {
            // no hits yet
        }
        n.addProperty("hits", String.valueOf(hits + 1));
        JsonObject o = Store.pick(n, "article_id", "article_title", "hits", "post_time", "content");
        o.addProperty("url", Accounts.imageUrl("article/" + Store.str(n, "article_id") + ".html"));
        return Reply.ok(o);
    }

    /** The function introductions (settings > about), newest first, paged. */
    public Reply function_intro(Request req) {
        return articlesOfSort(req, "function_intro");
    }

    /** The help articles (settings > about > help), newest first, paged. */
    public Reply help(Request req) {
        return articlesOfSort(req, "help");
    }

    private static Reply articlesOfSort(Request req, String sort) {
        req.user();
        java.util.List<JsonObject> all = new java.util.ArrayList<JsonObject>(req.store.filter("articles", "sort", sort));
        java.util.Collections.reverse(all);
        java.util.List<JsonObject> page = req.page(all);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() > 0 ? "没有更多了" : "暂无内容");
        }
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject a : page) {
            JsonObject o = Store.pick(a, "article_id", "article_title", "post_time");
            o.addProperty("hits", Store.str(a, "hits").isEmpty() ? "0" : Store.str(a, "hits"));
            o.addProperty("url", Accounts.imageUrl("article/" + Store.str(a, "article_id") + ".html"));
            out.add(o);
        }
        return Reply.ok(out);
    }
}
