package backend.controllers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "app_config": settings and fixed data the app downloads. */
public class AppConfigController extends Controller {

    /**
     * Provinces with their cities and districts (CascadeCity's three wheels), from the regions
     * table: each level holds region_id, region_name, region_type and its children in "next".
     */
    public Reply pca(Request req) {
        return Reply.ok(children(req.store, "0"));
    }

    private static JsonArray children(Store store, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject r : store.filter("regions", "parent_id", parentId)) {
            JsonObject o = Store.pick(r, "region_id", "region_name", "region_type");
            if (!"3".equals(Store.str(r, "region_type"))) {
                o.add("next", children(store, Store.str(r, "region_id")));
            }
            out.add(o);
        }
        return out;
    }
}
