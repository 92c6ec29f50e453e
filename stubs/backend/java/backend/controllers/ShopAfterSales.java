package backend.controllers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * After-sales of shop orders behind shop/refund_submit and shop/goods_comment_submit: an
 * after-sales request (refund only, return and refund, or exchange) on a paid order puts the
 * order in "退款中" and keeps the request in table shop_refunds (made as used), its photos in
 * uploads; a review of a received order ("待评价") keeps one review per goods in goods_comments
 * and finishes the order ("已完成").
 */
final class ShopAfterSales {

    /** The kinds of request the screen offers (arrays shop_tuihuan / shop_jintui). */
    private static final List<String> TYPES = Arrays.asList("仅退款", "退货退款", "换货");

    /** Order states after payment, on which an after-sales request can be filed. */
    private static final List<String> PAID = Arrays.asList("待发货", "已支付", "已发货", "已签收",
            "待评价", "已完成");

    private ShopAfterSales() {
    }

    /**
     * ref[order_id] of the member, ref[mch_id] its seller, ref[good_ids] goods of it joined by
     * "|", ref[type], ref[goods_status], ref[refund_reason] chosen, ref[amount] within what the
     * goods cost less the discount (0 for an exchange); photos in the upload field "images".
     */
    static Reply refund(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = order(req, u, req.param("ref[order_id]"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!PAID.contains(Store.str(o, "order_status"))) {
            return Reply.fail("该订单不能申请售后");
        }
        if (!req.param("ref[mch_id]").isEmpty() && !req.param("ref[mch_id]").equals(Store.str(o, "seller_id"))) {
            return Reply.fail("商家信息有误");
        }
        String type = req.param("ref[type]");
        if (!TYPES.contains(type)) {
            return Reply.fail("请选择服务类型");
        }
        String goodsStatus = req.param("ref[goods_status]");
        if (goodsStatus.isEmpty() || "请选择".equals(goodsStatus)) {
            return Reply.fail("请选择货物状态");
        }
        String reason = req.param("ref[refund_reason]");
        if (reason.isEmpty() || "请选择".equals(reason)) {
            return Reply.fail("请选择退款原因");
        }
        JsonArray goods = o.getAsJsonObject("product_info").getAsJsonArray("product_list");
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            paid = paid.add(money(Store.str(g, "goods_price")).multiply(money(Store.str(g, "goods_num"))));
        }
        paid = paid.subtract(money(Store.str(o, "discount_fee")));
        for (String id : req.param("ref[good_ids]").split("\\|")) {
            boolean found = false;
            for (JsonElement e : goods) {
                found |= Store.str(e.getAsJsonObject(), "goods_id").equals(id);
            }
            if (!found) {
                return Reply.fail("商品不在该订单中");
            }
        }
        BigDecimal amount = "换货".equals(type) ? BigDecimal.ZERO : money(req.param("ref[amount]"));
        if (amount.signum() < 0 || amount.compareTo(paid) > 0) {
            return Reply.fail("退款金额不能超过实付金额");
        }
        JsonArray images = new JsonArray();
        for (Request.Upload f : req.files("images")) {
            String path = "img/refund/refund_" + req.store.token(8) + ".jpg";
            UploadController.keep(req, f, path, path);
            images.add(path);
        }
        JsonObject r = new JsonObject();
        r.addProperty("refund_id", req.store.nextId("shop_refunds", "refund_id"));
        r.addProperty("gorder_id", Store.str(o, "gorder_id"));
        r.addProperty("member_id", Store.str(u, "member_id"));
        r.addProperty("seller_id", Store.str(o, "seller_id"));
        r.addProperty("type", type);
        r.addProperty("good_ids", req.param("ref[good_ids]"));
        r.addProperty("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        r.addProperty("goods_status", goodsStatus);
        r.addProperty("refund_reason", reason);
        r.addProperty("remarks", req.param("ref[remarks]"));
        r.add("images", images);
        r.addProperty("order_status_before", Store.str(o, "order_status"));
        r.addProperty("status", "待处理");
        r.addProperty("post_time", now());
        req.store.table("shop_refunds").add(r);
        o.addProperty("order_status", "退款中");
        JsonObject info = new JsonObject();
        info.addProperty("type", type);
        info.addProperty("reason", reason);
        o.add("refund_info", info);
        return Reply.ok("售后申请已提交，请等待商家处理");
    }

    /**
     * gorder_id of the member, waiting for a review; per goods subd[i][goods_id],
     * subd[i][comment] (not empty) and subd[i][star] (1-5).
     */
    static Reply comment(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = order(req, u, req.param("gorder_id"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!"待评价".equals(Store.str(o, "order_status")) && !"已签收".equals(Store.str(o, "order_status"))) {
            return Reply.fail("该订单不能评价");
        }
        JsonArray goods = o.getAsJsonObject("product_info").getAsJsonArray("product_list");
        JsonArray reviews = new JsonArray();
        for (int i = 0; req.has("subd[" + i + "][goods_id]"); i++) {
            String gid = req.param("subd[" + i + "][goods_id]");
            boolean found = false;
            for (JsonElement e : goods) {
                found |= Store.str(e.getAsJsonObject(), "goods_id").equals(gid);
            }
            if (!found) {
                return Reply.fail("商品不在该订单中");
            }
            String text = req.param("subd[" + i + "][comment]").trim();
            if (text.isEmpty()) {
                return Reply.fail("请输入评论内容");
            }
            int star = req.intParam("subd[" + i + "][star]", 5);
            JsonObject c = new JsonObject();
            c.addProperty("goods_id", gid);
            c.addProperty("seller_id", Store.str(o, "seller_id"));
            c.addProperty("gorder_id", Store.str(o, "gorder_id"));
            c.addProperty("member_id", Store.str(u, "member_id"));
            c.addProperty("comment", text);
            c.addProperty("star", String.valueOf(Math.max(1, Math.min(5, star))));
            c.addProperty("post_time", now());
            reviews.add(c);
        }
        if (reviews.size() == 0) {
            return Reply.fail("请输入评论内容");
        }
        for (JsonElement e : reviews) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("comment_id", req.store.nextId("goods_comments", "comment_id"));
            req.store.table("goods_comments").add(c);
        }
        o.addProperty("order_status", "已完成");
        return Reply.ok("评价成功");
    }

    private static JsonObject order(Request req, JsonObject u, String id) {
        JsonObject o = req.store.find("shop_orders", "gorder_id", id);
        if (o == null) {
            o = req.store.find("integral_orders", "gorder_id", id);
        }
        if (o == null || !Store.str(o, "member_id").equals(Store.str(u, "member_id"))
                || !o.has("product_info")) {
            return null;
        }
        return o;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
