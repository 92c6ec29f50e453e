package backend.controllers;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "menu": the all-services page (ServiceFragment): property card and menu groups. */
public class MenuController extends Controller {

    /** The community's property and every menu entry, grouped by its tag. */
    public Reply menu_list(Request req) {
        req.user();
        JsonObject c = req.store.find("communities", "community_id", req.param("community_id"));
        if (c == null) {
            return Reply.fail("请先选择小区");
        }
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (JsonObject m : req.store.table("app_home_menu")) {
            String tag = Store.str(m, "nav_tag").isEmpty() ? "社区服务" : Store.str(m, "nav_tag");
            JsonArray g = groups.get(tag);
            if (g == null) {
                g = new JsonArray();
                groups.put(tag, g);
            }
            JsonObject o = Store.pick(m, "app_home_id", "app_home_menu", "is_show", "need_real_name", "open_type",
                    "open_url");
            o.addProperty("menu_id", Store.str(m, "app_home_id"));
            o.addProperty("nav_tag", tag);
            o.addProperty("img", Accounts.imageUrl(Store.str(m, "img")));
            g.add(o);
        }
        JsonArray menu = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("tag_name", e.getKey());
            o.add("tag_data", e.getValue());
            menu.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("service_tel", Store.str(c, "property_telephone"));
        d.addProperty("property_full_name", Store.str(c, "property_full_name"));
        d.addProperty("property_address", Store.str(c, "address"));
        d.addProperty("property_logo", Accounts.imageUrl("img/property/property_" + Store.str(c, "property_id") + ".png"));
        d.add("menu_data", menu);
        return Reply.ok(d);
    }
}
