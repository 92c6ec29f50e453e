package backend.legacy;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * contact.php: the service phone numbers of the member's community (type=contact) and the
 * convenience services of its city (type=service: the home-service and repair merchants the
 * current service screens list), paged by dpage.
 */
public class ContactPhp extends Controller {

    public Reply service(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject community = req.store.find("communities", "community_id", LegacyPage.communityOf(req, u));
        String city = Store.str(community, "city_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (String table : new String[]{"service_mchs", "rservice_mchs"}) {
            for (JsonObject m : req.store.filter(table, "city_id", city)) {
                JsonObject o = new JsonObject();
                o.addProperty("contact_name", Store.str(m, "mch_name"));
                o.addProperty("contact_phone", Store.str(m, "telephone"));
                rows.add(o);
            }
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无便民服务");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    public Reply contact(Request req) {
        JsonObject u = LegacySession.user(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.filter("property_contacts", "community_id", LegacyPage.communityOf(req, u))) {
            JsonObject o = new JsonObject();
            o.addProperty("contact_name", Store.str(c, "department") + " " + Store.str(c, "name"));
            o.addProperty("contact_phone", Store.str(c, "phone"));
            rows.add(o);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无联系方式");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }
}
