package backend.controllers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "bill": a room's bills (property fees, prepayments, utilities), one bill's
 * detail, the invoice asked for a bill and utility payments. bills_type: 1 property fee,
 * 2 prepayment, 3 water/electricity/gas, 5/7/8 other fees; "0" or none = every type.
 */
public class BillController extends Controller {

    /** Figures of the bill home page for room_id: due this month, unpaid total, paid total. */
    public Reply bill_home(Request req) {
        req.user();
        String roomId = req.param("room_id");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        BigDecimal thisMonth = BigDecimal.ZERO;
        BigDecimal unpaid = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonObject b : req.store.filter("bills", "room_id", roomId)) {
            BigDecimal amount = money(Store.str(b, "amount"));
            if ("Y".equals(Store.str(b, "is_paid"))) {
                paid = paid.add(amount);
            } else {
                unpaid = unpaid.add(amount);
                if (Store.str(b, "end_time").startsWith(month)) {
                    thisMonth = thisMonth.add(amount);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("expire_this_month", thisMonth.setScale(2).toPlainString());
        d.addProperty("unpaid_bill", unpaid.setScale(2).toPlainString());
        d.addProperty("grand_total", paid.setScale(2).toPlainString());
        return Reply.ok(d);
    }

    /** The room's bills of bill[bills_type] / bill[is_paid] (optionally within start/end time), paged. */
    public Reply bill_list(Request req) {
        req.user();
        String roomId = req.param("bill[room_id]");
        JsonObject room = req.store.find("rooms", "room_id", roomId);
        if (room == null) {
            return Reply.fail("请选择房间");
        }
        String type = req.param("bill[bills_type]");
        String paid = req.param("bill[is_paid]");
        String from = req.param("bill[start_time]");
        String to = req.param("bill[end_time]");
        from = "0".equals(from) ? "" : from; // "0": no time limit
        to = "0".equals(to) ? "" : to;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : req.store.filter("bills", "room_id", roomId)) {
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(Store.str(b, "bills_type"))) {
                continue;
            }
            if (!paid.isEmpty() && !paid.equals(Store.str(b, "is_paid"))) {
                continue;
            }
            if (!from.isEmpty() && Store.str(b, "end_time").compareTo(from) < 0) {
                continue;
            }
            if (!to.isEmpty() && Store.str(b, "start_time").compareTo(to) > 0) {
                continue;
            }
            rows.add(b);
        }
        rows.sort((a, b) -> Store.str(b, "start_time").compareTo(Store.str(a, "start_time")));
        JsonArray data = new JsonArray();
        for (JsonObject b : req.page(rows)) {
            data.add(billJson(b));
        }
        JsonObject d = new JsonObject();
        d.add("room_data", roomData(req, room));
        d.add("bill_data", data);
        return Reply.ok(d);
    }

    /** One bill of the member's rooms with its room. */
    public Reply bill_detail(Request req) {
        req.user();
        JsonObject b = req.store.find("bills", "bills_id", req.param("bills_id"));
        if (b == null) {
            return Reply.fail("账单不存在");
        }
        JsonObject room = req.store.find("rooms", "room_id", Store.str(b, "room_id"));
        JsonObject d = new JsonObject();
        d.add("room_data", roomData(req, room));
        d.add("bill_data", billJson(b));
        return Reply.ok(d);
    }

    /** Records the invoice wish of an unpaid bill before it is paid. */
    public Reply do_invoice(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject b = req.store.find("bills", "bills_id", req.param("bill[bills_id]"));
        if (b == null) {
            return Reply.fail("账单不存在");
        }
        if ("Y".equals(Store.str(b, "is_paid"))) {
            return Reply.fail("该账单已缴费");
        }
        String need = req.param("bill[is_need_invoice]", "N");
        JsonObject inv = new JsonObject();
        inv.addProperty("is_need_invoice", need);
        for (String f : new String[]{"invoice_type", "title_type", "invoice_title", "contacts", "telephone",
                "delivery_way", "delivery_time", "address_id", "Tax_ID_Number", "invoice_fee"}) {
            inv.addProperty(f, "Y".equals(need) ? req.param("bill[" + f + "]") : "");
        }
        if ("Y".equals(need) && inv.get("invoice_title").getAsString().isEmpty()) {
            return Reply.fail("请填写发票抬头");
        }
        b.add("invoice", inv);
        return Reply.ok(Store.str(b, "bills_id"));
    }

    /** A utility payment for a room: creates an unpaid bill (type 3) and returns its bills_id. */
    public Reply utilities_submit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject room = req.store.find("rooms", "room_id", req.param("bill[room_id]"));
        if (room == null) {
            return Reply.fail("请选择房间");
        }
        String no = req.param("bill[bill_no]").trim();
        if (no.isEmpty()) {
            return Reply.fail("请输入户号");
        }
        BigDecimal amount = money(req.param("bill[pay_amount]"));
        if (amount.signum() <= 0) {
            return Reply.fail("请输入正确的缴费金额");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject b = new JsonObject();
        b.addProperty("bills_id", req.store.nextId("bills", "bills_id"));
        b.addProperty("bill_no", no);
        b.addProperty("room_id", Store.str(room, "room_id"));
        b.addProperty("community_id", req.param("bill[community_id]", Store.str(room, "community_id")));
        b.addProperty("bills_type", "3");
        b.addProperty("bill_name", "水电煤缴费");
        b.addProperty("amount", amount.setScale(2).toPlainString());
        b.addProperty("is_paid", "N");
        b.addProperty("paid_time", "");
        b.addProperty("pay_type", "");
        b.addProperty("start_time", today);
        b.addProperty("end_time", today);
        JsonArray cost = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("cost_name", "水电煤缴费");
        c.addProperty("cost_fee", amount.setScale(2).toPlainString());
        cost.add(c);
        b.add("cost_data", cost);
        req.store.table("bills").add(b);
        return Reply.ok(Store.str(b, "bills_id"));
    }

    // ------------------------------------------------------------------ shapes

    static JsonObject roomData(Request req, JsonObject room) {
        JsonObject c = req.store.find("communities", "community_id", Store.str(room, "community_id"));
        JsonObject rd = new JsonObject();
        rd.addProperty("room_id", Store.str(room, "room_id"));
        rd.addProperty("owner_name", Store.str(room, "owner_name"));
        rd.addProperty("room_address", Accounts.roomAddress(req.store, room));
        rd.addProperty("building_area", Store.str(room, "building_area"));
        rd.addProperty("community_id", Store.str(c, "community_id"));
        rd.addProperty("community_name", Store.str(c, "community_name"));
        rd.addProperty("property_id", Store.str(c, "property_id"));
        rd.addProperty("property_full_name", Store.str(c, "property_full_name"));
        rd.addProperty("property_telephone", Store.str(c, "property_telephone"));
        // online payment is open where the community takes payments
        rd.addProperty("is_pay_all", "Y".equals(Store.str(c, "is_pay")) ? "N" : "Y");
        return rd;
    }

    static JsonObject billJson(JsonObject b) {
        JsonObject o = Store.pick(b, "bills_id", "bill_no", "bill_name", "amount", "is_paid", "paid_time",
                "pay_type", "bills_type", "start_time", "end_time");
        o.addProperty("bill_data", Store.str(b, "start_time") + "至" + Store.str(b, "end_time"));
        JsonArray content = new JsonArray();
        JsonElement cost = b.get("cost_data");
        if (cost != null && cost.isJsonArray()) {
            for (JsonElement e : cost.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("cost_name", Store.str(c, "cost_name"));
                line.addProperty("cost_fee", Store.str(c, "cost_fee"));
                line.addProperty("cost_data", Store.str(b, "start_time") + "至" + Store.str(b, "end_time"));
                line.addProperty("expire_data", Store.str(b, "end_time"));
                content.add(line);
            }
        }
        o.add("bill_content", content);
        JsonObject inv = b.has("invoice") && b.get("invoice").isJsonObject() ? b.getAsJsonObject("invoice") : new JsonObject();
        JsonObject invoice = new JsonObject();
        for (String f : new String[]{"is_need_invoice", "invoice_type", "title_type", "invoice_title", "contacts",
                "telephone", "delivery_way", "delivery_time", "address_id", "Tax_ID_Number"}) {
            invoice.addProperty(f, f.equals("is_need_invoice") && Store.str(inv, f).isEmpty() ? "N" : Store.str(inv, f));
        }
        o.add("invoice", invoice);
        return o;
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return BigDecimal.ZERO;
        }
    }
}
