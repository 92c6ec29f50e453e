package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * The integral mall behind shop/intshop_home and shop/sumbit_order with stor[order_type] "3":
 * goods of table inte_goods bought with points. An exchange takes need_points x number off the
 * member's points (refused when they fall short, beyond the stock or the purchase limit), takes
 * the stock off, writes a points record and an order of table integral_orders (listed by
 * shop/order_list2), shipped ("已发货", listed under 待收货) as nothing is left to pay.
 */
final class IntegralShop {

    static final long FIRST_ID = 900001;

    private IntegralShop() {
    }

    /** The goods on sale (product_type "1" = the points goods), paged. */
    static Reply home(Request req) {
        req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : req.store.table("inte_goods")) {
            if (!"Y".equals(Store.str(g, "is_del"))) {
                rows.add(g);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : req.page(rows)) {
            out.add(row(g));
        }
        return Reply.ok(out);
    }

    static JsonObject row(JsonObject g) {
        JsonObject r = Store.pick(g, "inte_goods_id", "goods_type", "sort_parent_id", "sort_id", "goods_name",
                "standard", "goods_price", "coupon_id", "pur_limits", "goods_stock", "need_points", "goods_intro");
        r.addProperty("goods_thumb", Accounts.imageUrl(Store.str(g, "goods_thumb")));
        r.addProperty("h5url", Accounts.imageUrl("article/inte_goods_" + Store.str(g, "inte_goods_id") + ".html"));
        JsonArray imgs = new JsonArray();
        if (g.has("goods_img_json") && g.get("goods_img_json").isJsonArray()) {
            for (JsonElement e : g.getAsJsonArray("goods_img_json")) {
                imgs.add(Accounts.imageUrl(e.getAsString()));
            }
        }
        r.add("goods_img_json", imgs);
        return r;
    }

    /** An exchange: product_info "...@inte_goods_id#name#price#thumb#num#standard#". */
    static Reply submit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        if (req.param("stor[address_id]").isEmpty()) {
            return Reply.fail("请选择收货地址");
        }
        String info = req.param("stor[product_info]");
        int at = info.indexOf('@');
        if (at < 0) {
            return Reply.fail("请选择商品");
        }
        String[] f = info.substring(at + 1).split("#", -1);
        JsonObject g = req.store.find("inte_goods", "inte_goods_id", f[0]);
        if (g == null || "Y".equals(Store.str(g, "is_del"))) {
            return Reply.fail("商品不存在或已下架");
        }
        int num = f.length > 4 ? Store.intOf(f[4], 0) : 0;
        if (num <= 0) {
            return Reply.fail("请选择换购数量");
        }
        int stock = Store.intOf(Store.str(g, "goods_stock"), 0);
        if (num > stock) {
            return Reply.fail("库存不足");
        }
        String limit = Store.str(g, "pur_limits");
        if (!limit.isEmpty() && num > Store.intOf(limit, 0)) {
            return Reply.fail("超出商品最大兑换数量");
        }
        int need = Store.intOf(Store.str(g, "need_points"), 0) * num;
        int have = SignController.points(u);
        if (need > have) {
            return Reply.fail("积分不足，您暂时无法购买");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        u.addProperty("integral", String.valueOf(have - need));
        g.addProperty("goods_stock", String.valueOf(stock - num));
        JsonObject h = new JsonObject();
        h.addProperty("member_id", Store.str(u, "member_id"));
        h.addProperty("integral_info", "积分兑换：" + Store.str(g, "goods_name"));
        h.addProperty("integral_points", "-" + need);
        h.addProperty("post_time", now.substring(0, 16));
        req.store.table("integral_history").add(0, h);

        JsonObject item = new JsonObject();
        item.addProperty("goods_id", Store.str(g, "inte_goods_id"));
        item.addProperty("goods_name", Store.str(g, "goods_name"));
        item.addProperty("goods_images", Accounts.imageUrl(Store.str(g, "goods_thumb")));
        item.addProperty("goods_num", String.valueOf(num));
        item.addProperty("goods_price", Store.str(g, "goods_price"));
        item.addProperty("need_points", Store.str(g, "need_points"));
        item.addProperty("standard", Store.str(g, "standard"));
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject pi = new JsonObject();
        pi.addProperty("total_nums", String.valueOf(num));
        pi.add("product_list", list);

        // The app sends only order_id to confirm / delete, so exchange ids keep clear of the shop
        // orders' ids: they start at 900001.
        String id = String.valueOf(Math.max(Long.parseLong(req.store.nextId("integral_orders", "gorder_id")), FIRST_ID));
        JsonObject o = new JsonObject();
        o.addProperty("gorder_id", id);
        o.addProperty("order_no", "IO" + System.currentTimeMillis() + id);
        o.addProperty("member_id", Store.str(u, "member_id"));
        o.addProperty("seller_id", "0");
        o.addProperty("seller_name", "积分商城");
        o.addProperty("order_status", "已发货");
        o.addProperty("order_pay_type", "积分兑换");
        o.addProperty("total_price", "0.00");
        o.addProperty("integral", String.valueOf(need));
        o.addProperty("courier_fee", "0");
        o.addProperty("discount_fee", "0.00");
        o.addProperty("address_id", req.param("stor[address_id]"));
        o.addProperty("address_info", req.param("stor[address_info]"));
        o.addProperty("post_time", now);
        o.add("product_info", pi);
        req.store.table("integral_orders").add(o);

        JsonObject d = new JsonObject();
        d.addProperty("order_id", id);
        d.addProperty("total_price", "0.00");
        d.addProperty("integral", String.valueOf(need));
        return Reply.ok(d);
    }

}
