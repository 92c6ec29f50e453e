package backend.legacy;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** repairs.php of the older screens (type=my_repairs): the member's repair orders, paged by dpage. */
public class RepairsPhp extends Controller {

    public Reply my_repairs(Request req) {
        JsonObject u = LegacySession.user(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : req.store.filter("repairs", "member_id", Store.str(u, "member_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(r, "repair_id"));
            o.addProperty("repairs_content", Store.str(r, "description"));
            o.addProperty("repairs_cost", Store.str(r, "material_fee"));
            o.addProperty("serve_cost", Store.str(r, "service_charge"));
            o.addProperty("final_cost", Store.str(r, "total_cost"));
            o.addProperty("order_phone", Store.str(r, "contact"));
            o.addProperty("order_time", Store.str(r, "post_time"));
            o.addProperty("order_info", Store.str(r, "position"));
            o.addProperty("repairs_style", Store.str(r, "repair_status"));
            o.addProperty("repairs_name", Store.str(r, "repair_master_name"));
            o.addProperty("repairs_phone", Store.str(r, "repair_master_phone"));
            o.addProperty("repairs_info", Store.str(r, "parent_class") + " " + Store.str(r, "sort_class"));
            rows.add(o);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无报修记录");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }
}
