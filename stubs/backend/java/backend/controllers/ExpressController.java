package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "express": parcels the property holds for the member (table express, by
 * is_sign), and the member's send orders (table express_sends: a courier comes to the address at
 * the ordered time). A send order starts "待处理" and can be cancelled while not yet done.
 */
public class ExpressController extends Controller {

    /** Parcels waiting for (is_sign N) or already collected by (Y) the member, newest first. */
    public Reply accept_list(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String sign = req.param("is_sign", "N");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : req.store.filter("express", "member_id", Store.str(u, "member_id"))) {
            if (sign.equals(Store.str(e, "is_sign"))) {
                JsonObject r = e.deepCopy();
                r.addProperty("express_company_logo", Accounts.imageUrl(Store.str(e, "express_company_logo")));
                rows.add(r);
            }
        }
        Collections.sort(rows, (a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("暂无快递");
        }
        return Reply.ok(Store.array(page));
    }

    /** Books a courier to fetch a parcel from the member's address. */
    public Reply delivery_send(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String contacts = req.param("ds[contacts]").trim();
        String tel = req.param("ds[tel]").trim();
        String address = req.param("ds[address_info]").trim();
        if (contacts.isEmpty() || tel.isEmpty() || address.isEmpty()) {
            return Reply.fail("请选择寄件地址");
        }
        if (req.param("ds[ordered_time]").trim().isEmpty()) {
            return Reply.fail("请选择上门时间");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String id = req.store.nextId("express_sends", "exservice_id");
        JsonObject o = new JsonObject();
        o.addProperty("exservice_id", id);
        o.addProperty("order_no", "KD" + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format("%04d", Integer.parseInt(id)));
        o.addProperty("member_id", Store.str(u, "member_id"));
        o.addProperty("express_type", req.param("ds[express_type]", "S"));
        o.addProperty("address_id", req.param("ds[address_id]"));
        o.addProperty("address_info", address);
        o.addProperty("ordered_time", req.param("ds[ordered_time]"));
        o.addProperty("contacts", contacts);
        o.addProperty("tel", tel);
        o.addProperty("community_id", req.param("ds[community_id]", req.param("community_id")));
        o.addProperty("remark", req.param("ds[remark]"));
        o.addProperty("status", "待处理");
        o.addProperty("post_time", now);
        o.addProperty("update_time", now);
        req.store.table("express_sends").add(o);
        return Reply.ok(Store.pick(o, "exservice_id", "order_no"));
    }

    /** The member's send orders, newest first. */
    public Reply dsservice_list(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        List<JsonObject> rows = new ArrayList<JsonObject>(req.store.filter("express_sends", "member_id", Store.str(u, "member_id")));
        Collections.reverse(rows);
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("暂无订单");
        }
        return Reply.ok(Store.array(page));
    }

    /** Cancels one of the member's send orders (eo[status] 已取消) unless it is done or cancelled. */
    public Reply cancel_dsservice(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = req.store.find("express_sends", "exservice_id", req.param("eo[exservice_id]"));
        if (o == null || !Store.str(o, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("订单不存在");
        }
        String status = Store.str(o, "status");
        if (!"待处理".equals(status)) {
            return Reply.fail("订单" + status + "，不能取消");
        }
        o.addProperty("status", req.param("eo[status]", "已取消").isEmpty() ? "已取消" : req.param("eo[status]"));
        o.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.ok("取消成功");
    }
}
