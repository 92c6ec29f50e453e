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
}
