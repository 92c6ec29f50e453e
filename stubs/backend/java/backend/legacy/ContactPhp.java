package backend.legacy;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** contact.php (type=contact): the service phone numbers of the member's community, paged by dpage. */
public class ContactPhp extends Controller {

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
