package backend.legacy;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * cost.php of the older screens (type): the bills of a room (cost_list), the charge standards of
 * the member's community (standard) and the payment order of one bill (cost; with invoice_type 1
 * the invoice wish is kept on the bill, as bill/do_invoice keeps it). Bills are the rows
 * of the "bills" table the current bill screens read.
 */
public class CostPhp extends Controller {

    /** room_id must be a room the member is bound to. */
    public Reply cost_list(Request req) {
        JsonObject u = LegacySession.user(req);
        String roomId = req.param("room_id");
        if (!boundTo(req, u, roomId)) {
            return Reply.fail("请先选择您的房间");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : req.store.filter("bills", "room_id", roomId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(b, "bills_id"));
            o.addProperty("cost_name", Store.str(b, "bill_name"));
            o.addProperty("cost_num", Store.str(b, "amount"));
            o.addProperty("cost_info", info(b));
            JsonObject inv = b.has("invoice") && b.get("invoice").isJsonObject() ? b.getAsJsonObject("invoice") : null;
            boolean invoiced = inv != null && "Y".equals(Store.str(inv, "is_need_invoice"));
            o.addProperty("invoice_type", invoiced ? "1" : "0");
            o.addProperty("invoice_top", invoiced ? Store.str(inv, "invoice_title") : "");
            o.addProperty("is_invoice", invoiced ? "1" : "0");
            o.addProperty("is_pay", "Y".equals(Store.str(b, "is_paid")) ? "1" : "0");
            o.addProperty("add_time", Store.str(b, "start_time"));
            o.addProperty("pay_time", Store.str(b, "paid_time"));
            rows.add(o);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无缴费信息");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    private static boolean boundTo(Request req, JsonObject u, String roomId) {
        for (JsonObject m : req.store.filter("my_communities", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(m, "room_id").equals(roomId) && !roomId.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The bill's items as "name: fee" lines. */
    private static String info(JsonObject b) {
        StringBuilder sb = new StringBuilder();
        JsonElement e = b.get("cost_data");
        if (e != null && e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                JsonObject co = c.getAsJsonObject();
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(Store.str(co, "cost_name")).append("：").append(Store.str(co, "cost_fee"));
            }
        }
        return sb.toString();
    }

    /** The charge standards of the member's community. */
    public Reply standard(Request req) {
        JsonObject u = LegacySession.user(req);
        String community = LegacyPage.communityOf(req, u);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        int n = 0;
        for (JsonObject s : req.store.filter("charge_standards", "community_id", community)) {
            JsonObject o = new JsonObject();
            o.addProperty("cost_name", Store.str(s, "sort_name"));
            o.addProperty("cost_type", Store.str(s, "work_types"));
            o.addProperty("cost_num", Store.str(s, "labor_price"));
            o.addProperty("cost_unit", "元");
            o.addProperty("cost_no", String.valueOf(++n));
            o.addProperty("cost_info", Store.str(s, "remarks"));
            rows.add(o);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无收费标准");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    /**
     * The payment order of an unpaid bill (the payment itself goes to the payment stand-in, which
     * answers unpaid). A paid bill is refused.
     */
    public Reply cost(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject b = req.store.find("bills", "bills_id", req.param("cost_id"));
        if (b == null || !boundTo(req, u, Store.str(b, "room_id"))) {
            return Reply.fail("该账单不存在");
        }
        if ("Y".equals(Store.str(b, "is_paid"))) {
            return Reply.fail("该账单已缴费");
        }
        if ("1".equals(req.param("invoice_type"))) {
            if (req.param("invoice_top").trim().isEmpty()) {
                return Reply.fail("请填写发票抬头");
            }
            // kept as the current bill screens keep an invoice wish (bill/do_invoice)
            JsonObject inv = new JsonObject();
            inv.addProperty("is_need_invoice", "Y");
            inv.addProperty("invoice_type", "1");
            inv.addProperty("invoice_title", req.param("invoice_top").trim());
            inv.addProperty("contacts", req.param("send_name"));
            inv.addProperty("telephone", req.param("send_phone"));
            inv.addProperty("delivery_way", req.param("send_type"));
            inv.addProperty("delivery_time", req.param("send_time").trim());
            b.add("invoice", inv);
        }
        Reply r = Reply.ok(Store.str(b, "bills_id"));
        r.put("out_trade_no", Store.str(b, "bill_no"));
        r.put("notify_url", "");
        r.put("subject", Store.str(b, "bill_name"));
        r.put("payment_type", "1");
        r.put("body", info(b));
        r.put("total_fee", Store.str(b, "amount"));
        r.put("url", "");
        r.put("ischange", "0");
        return r;
    }
}
