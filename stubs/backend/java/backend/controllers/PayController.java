package backend.controllers;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "pay": the member's top-up records (no pay service is connected here). */
public class PayController extends Controller {

    /** The member's top-ups, newest first, paged. */
    public Reply recharge_history(Request req) {
        JsonObject u = req.user();
        List<JsonObject> rows = req.store.filter("recharges", "member_id", Store.str(u, "member_id"));
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() == 0 ? "暂无充值记录" : "没有更多数据了");
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : page) {
            out.add(Store.pick(r, "pay_type", "pay_amount", "post_time"));
        }
        return Reply.ok(out);
    }
}
