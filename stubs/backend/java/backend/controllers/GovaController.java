package backend.controllers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "gova": the smart-government column (home page and its article lists). */
public class GovaController extends Controller {

    /** Home of the column: banners, sorts with their sub-sorts, latest articles. */
    public Reply gova_home(Request req) {
        req.user();
        JsonObject d = new JsonObject();
        JsonArray adv = new JsonArray();
        for (JsonObject a : req.store.filter("adv_list", "position", "gova")) {
            JsonObject o = Store.pick(a, "ad_name", "open_type", "app_id", "app_key");
            o.addProperty("ad_url", Accounts.imageUrl(Store.str(a, "ad_url")));
            o.addProperty("img_url", Accounts.imageUrl(Store.str(a, "img_url")));
            adv.add(o);
        }
        d.add("adv_list", adv);
        d.add("sort_data", Columns.sorts(req, "gova"));
        d.add("gov_news_data", Columns.articles(req, "column_articles", "gova"));
        return Reply.ok(d);
    }

    /** Sorts of the column and the articles of sort_id, paged. */
    public Reply gova_more(Request req) {
        req.user();
        JsonArray list = Columns.articles(req, "column_articles", "gova");
        if (list.size() == 0 && req.startNum() > 0) {
            return Reply.fail("没有更多数据了");
        }
        JsonObject d = new JsonObject();
        d.add("sort", Columns.sorts(req, "gova"));
        d.add("gova_news_data", Columns.byDay(list));
        return Reply.ok(d);
    }
}
