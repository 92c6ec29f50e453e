package backend.legacy;

import java.util.List;

import com.google.gson.JsonObject;

import backend.Request;
import backend.Store;

/**
 * Paging of the older PHP lists: the screens send dpage (1-based) and read
 * return_data = {"list": [...], "page": {record_total, page_total, page_no, per_num}}.
 */
final class LegacyPage {

    static final int PER_NUM = 10;

    private LegacyPage() {
    }

    static JsonObject page(Request req, List<JsonObject> rows) {
        int dpage = Math.max(1, req.intParam("dpage", 1));
        int total = rows.size();
        int pages = Math.max(1, (total + PER_NUM - 1) / PER_NUM);
        int from = Math.min(total, (dpage - 1) * PER_NUM);
        int to = Math.min(total, from + PER_NUM);
        JsonObject o = new JsonObject();
        o.add("list", Store.array(rows.subList(from, to)));
        JsonObject p = new JsonObject();
        p.addProperty("record_total", String.valueOf(total));
        p.addProperty("page_total", String.valueOf(pages));
        p.addProperty("page_no", String.valueOf(dpage));
        p.addProperty("per_num", String.valueOf(PER_NUM));
        o.add("page", p);
        return o;
    }

    /** The community of the member's default room ("" when none). */
    static String communityOf(Request req, JsonObject user) {
        JsonObject def = backend.Accounts.defaultCommunity(req.store, Store.str(user, "member_id"));
        return def == null ? "" : Store.str(def, "community_id");
    }
}
