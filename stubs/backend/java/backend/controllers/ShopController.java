/*
 * Answers the mall's requests by reading and changing in-memory tables through req.store: stores,
 * goods, sorts, reviews, favourites, search, merchant lists and shop orders. The store and goods
 * rows that these replies share are built by sellerInfo and goods. sumbit_order parses
 * stor[product_info] one seller part at a time and checks every goods line and coupon before it
 * changes anything. Only after all checks pass does it mark coupons used, take stock and add one
 * "已下单" order per seller, with the submitted total kept on the first. cancel_order, confirm_order,
 * del_order and orderRows then move orders between, or filter them by, these order_status strings.
 */
package backend.controllers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "shop": the mall. Stores (table stores) and their goods (products, sorted by
 * goods_sorts), goods detail and reviews (goods_comments), favourites (favs: fav_type 1 = store,
 * 2 = goods), search, and shop orders (shop_orders): placing one from the confirm-order screen,
 * listing them by state, cancelling, confirming receipt and deleting. Orders start unpaid
 * ("已下单", listed under 待付款); no pay service is connected, so they stay so until cancelled.
 */
public class ShopController extends Controller {

    // ------------------------------------------------------------------ stores and goods

    /** A store's page: its info, pictures, favourite flag, top and hot goods. */
    public Reply shop_info(Request req) {
        JsonObject u = req.user();
        JsonObject s = store(req, req.param("seller_id"));
        if (s == null) {
            return Reply.fail("店铺不存在");
        }
        JsonObject d = sellerInfo(s);
        d.addProperty("star", Store.str(s, "star").isEmpty() ? "5" : Store.str(s, "star"));
        d.addProperty("intro", Store.str(s, "intro"));
        d.addProperty("welcomes", "欢迎光临" + Store.str(s, "seller_name"));
        d.addProperty("is_fav", isFav(req, u, "1", Store.str(s, "seller_id")) ? "Y" : "N");
        JsonObject share = new JsonObject();
        share.addProperty("title", Store.str(s, "seller_name"));
        share.addProperty("content", Store.str(s, "address"));
        share.addProperty("url", Accounts.imageUrl("article/store" + Store.str(s, "seller_id") + ".html"));
        share.addProperty("images", Accounts.imageUrl(Store.str(s, "min_ico")));
        d.add("share", share);
        JsonArray images = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("img_url", Accounts.imageUrl(Store.str(s, "min_ico")));
        images.add(img);
        d.add("images", images);
        JsonObject slide = img.deepCopy(); // the banner's slide: the store's picture, which a tap leaves
        slide.addProperty("open_type", "");
        JsonArray adv = new JsonArray();
        adv.add(slide);
        d.add("adv", adv);
        JsonArray top = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject p : req.store.filter("products", "seller_id", Store.str(s, "seller_id"))) {
            JsonObject g = goods(req, u, p);
            top.add(g);
            if ("Y".equals(Store.str(p, "is_hot"))) {
                hot.add(g);
            }
        }
        return Reply.ok(d).put("top_goods", top).put("hot_goods", hot).put("comment_comment", new JsonArray());
    }

    /** A store's goods sorts (with their sub-sorts), the first sort holding its goods. */
    public Reply product(Request req) {
        JsonObject u = req.user();
        String sellerId = req.param("seller_id");
        JsonArray out = new JsonArray();
        for (JsonObject sort : req.store.filter("goods_sorts", "seller_id", sellerId)) {
            if (!Store.str(sort, "parent_id").equals("0")) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sort_name", Store.str(sort, "sort_name"));
            o.addProperty("parent_id", Store.str(sort, "parent_id"));
            o.addProperty("sort_id", Integer.parseInt(Store.str(sort, "sort_id")));
            JsonArray next = new JsonArray();
            for (JsonObject sub : req.store.filter("goods_sorts", "parent_id", Store.str(sort, "sort_id"))) {
                next.add(Store.pick(sub, "sort_name", "sort_id", "parent_id"));
            }
            o.add("next", next);
            JsonArray goods = new JsonArray();
            for (JsonObject p : sortGoods(req, sellerId, Store.str(sort, "sort_id"), Store.str(sort, "sort_id"))) {
                goods.add(goods(req, u, p));
            }
            o.add("product", goods);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** The goods of one sort of a store (parent_id = the top sort or 0, sort_id = it or a sub-sort), paged. */
    public Reply sort_product(Request req) {
        JsonObject u = req.user();
        List<JsonObject> rows = sortGoods(req, req.param("seller_id"), req.param("parent_id"), req.param("sort_id"));
        return Reply.ok(goodsArray(req, u, req.page(rows)));
    }

    /** One goods' detail: prices, stock, spec, seller, share card, "see see" and "guess like" lists. */
    public Reply goods_info(Request req) {
        JsonObject u = req.user();
        JsonObject p = req.store.find("products", "goods_id", req.param("goods_id"));
        if (p == null) {
            return Reply.fail("商品不存在或已下架");
        }
        JsonObject d = goods(req, u, p);
        d.addProperty("goods_type", "O");
        d.addProperty("standard_name", "规格");
        d.addProperty("standard2_name", "规格");
        d.addProperty("standard2", "");
        d.addProperty("origin", Store.str(p, "origin").isEmpty() ? "产地见包装" : Store.str(p, "origin"));
        d.addProperty("storage_condition", "常温保存");
        d.addProperty("h5url", Accounts.imageUrl("article/goods" + Store.str(p, "goods_id") + ".html"));
        JsonArray params = new JsonArray();
        JsonObject par = new JsonObject();
        par.addProperty("name", "规格");
        par.addProperty("val", Store.str(p, "standard"));
        params.add(par);
        d.add("goods_parameter", params);
        JsonArray see = new JsonArray();
        JsonArray like = new JsonArray();
        for (JsonObject o : req.store.table("products")) {
            if (Store.str(o, "goods_id").equals(Store.str(p, "goods_id"))) {
                continue;
            }
            JsonObject g = Store.pick(o, "goods_id", "goods_name", "standard", "market_price");
            g.addProperty("goods_thumb", Accounts.imageUrl(Store.str(o, "min_ico")));
            g.addProperty("vip_price", Store.str(o, "shop_price"));
            if (Store.str(o, "seller_id").equals(Store.str(p, "seller_id"))) {
                see.add(g);
            } else {
                like.add(g);
            }
        }
        d.add("see_see", see);
        d.add("guess_like", like);
        return Reply.ok(d);
    }

    /** A goods' reviews, newest first, paged. */
    public Reply goods_comment_list(Request req) {
        req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>(req.store.filter("goods_comments", "goods_id", req.param("goods_id")));
        java.util.Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject c : req.page(rows)) {
            JsonObject o = c.deepCopy();
            JsonObject member = req.store.userById(Store.str(c, "member_id"));
            o.addProperty("nick_name", member == null ? "匿名" : Store.str(member, "nick_name"));
            o.addProperty("avatar", Accounts.imageUrl(member == null ? "" : Store.str(member, "avatar")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Adds (set_type Y) or removes (N) a favourite: fav_type 1 = a store, 2 = a goods. */
    public Reply do_fav(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String type = req.param("fav[fav_type]");
        String id = req.param("fav[favd_id]");
        if (id.isEmpty()) {
            return Reply.fail("收藏对象不存在");
        }
        String memberId = Store.str(u, "member_id");
        List<JsonObject> favs = req.store.table("favs");
        JsonObject found = null;
        for (JsonObject f : favs) {
            if (Store.str(f, "member_id").equals(memberId) && Store.str(f, "fav_type").equals(type)
                    && Store.str(f, "favd_id").equals(id)) {
                found = f;
            }
        }
        if ("Y".equals(req.param("fav[set_type]"))) {
            if (found == null) {
                JsonObject f = new JsonObject();
                f.addProperty("fav_id", req.store.nextId("favs", "fav_id"));
                f.addProperty("member_id", memberId);
                f.addProperty("fav_type", type);
                f.addProperty("favd_id", id);
                f.addProperty("post_time", now());
                favs.add(f);
            }
            return Reply.ok("收藏成功");
        }
        if (found != null) {
            favs.remove(found);
        }
        return Reply.ok("已取消收藏");
    }

    /** Goods (type G) whose name holds key_word (in one store when seller_id is sent), or stores (type S), paged. */
    public Reply search(Request req) {
        JsonObject u = req.user();
        String word = req.param("key_word").trim();
        String sellerId = req.param("seller_id");
        if (word.isEmpty()) {
            return Reply.fail("请输入关键字");
        }
        if ("S".equals(req.param("type")) && sellerId.isEmpty()) {
            return searchStores(req, word);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : req.store.table("products")) {
            if (Store.str(p, "goods_name").contains(word)
                    && (sellerId.isEmpty() || sellerId.equals(Store.str(p, "seller_id")))) {
                rows.add(p);
            }
        }
        return Reply.ok(goodsArray(req, u, req.page(rows)));
    }

    /** The hot goods of the city (home page "more"), paged. */
    public Reply hot_goods_more(Request req) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : req.store.table("products")) {
            if ("Y".equals(Store.str(p, "is_hot"))) {
                rows.add(p);
            }
        }
        return Reply.ok(goodsArray(req, u, req.page(rows)));
    }

    /** The goods of one themed channel (product_type as OrganicFood sends it: 2 free trial, 3 group buy, 4 organic, 5 imported, 6 local specialties), paged. */
    public Reply product_list(Request req) {
        JsonObject u = req.user();
        String type = req.param("product_type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : req.store.table("products")) {
            if (type.isEmpty() || Store.str(p, "product_type").equals(type)) {
                rows.add(p);
            }
        }
        return Reply.ok(goodsArray(req, u, req.page(rows)));
    }

    /**
     * Preferred merchants: the stores of mch[city_id] (a city_id of table cities), of one district
     * (mch[dist_id], "0" = all), of one store type (mch[sort_id]: "0" = all; with
     * mch[sort_parent_id] "0" a top type and its sub-types, else that sub-type), ordered by
     * mch[ordby] (rnd = as listed, speed = fastest delivery, star = best rated, distance = nearest
     * to mch[gps_lat]/mch[gps_lng], or to the community when no position is sent), paged. Answers
     * {sort: the store types, merchant: the stores, region: the cities with their districts}.
     */
    public Reply merchant(Request req) {
        req.user();
        String cityId = req.param("mch[city_id]");
        String distId = req.param("mch[dist_id]");
        String sortId = req.param("mch[sort_id]");
        String sortParent = req.param("mch[sort_parent_id]");
        final double[] here = position(req, req.param("mch[gps_lat]"), req.param("mch[gps_lng]"), req.param("mch[community_id]"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : req.store.table("stores")) {
            boolean match = cityId.isEmpty() || "0".equals(cityId) || cityId.equals(Store.str(s, "city_id"));
            if (!distId.isEmpty() && !"0".equals(distId) && !distId.equals(Store.str(s, "dist_id"))) {
                match = false;
            }
            if (!sortId.isEmpty() && !"0".equals(sortId)) {
                if (sortParent.isEmpty() || "0".equals(sortParent)) {
                    match &= sortId.equals(Store.str(s, "type_parent_id")) || sortId.equals(Store.str(s, "type_id"));
                } else {
                    match &= sortId.equals(Store.str(s, "type_id"));
                }
            }
            if (match) {
                rows.add(s);
            }
        }
        String ordby = req.param("mch[ordby]");
        if ("speed".equals(ordby)) {
            rows.sort((a, b) -> Store.intOf(or(Store.str(a, "delivery_speed"), "30"), 0) - Store.intOf(or(Store.str(b, "delivery_speed"), "30"), 0));
        } else if ("star".equals(ordby)) {
            rows.sort((a, b) -> Store.intOf(or(Store.str(b, "star"), "5"), 0) - Store.intOf(or(Store.str(a, "star"), "5"), 0));
        } else if ("distance".equals(ordby)) {
            rows.sort((a, b) -> metres(here, a) - metres(here, b));
        }
        JsonArray merchants = new JsonArray();
        for (JsonObject s : req.page(rows)) {
            merchants.add(merchantRow(s, here));
        }
        JsonArray sorts = new JsonArray();
        for (JsonObject t : req.store.filter("store_types", "parent_id", "0")) {
            JsonObject o = Store.pick(t, "se_id", "parent_id", "type_name");
            JsonArray next = new JsonArray();
            for (JsonObject sub : req.store.filter("store_types", "parent_id", Store.str(t, "se_id"))) {
                next.add(Store.pick(sub, "se_id", "parent_id", "type_name"));
            }
            o.add("next", next);
            sorts.add(o);
        }
        JsonArray regions = new JsonArray();
        for (JsonObject c : req.store.table("cities")) {
            JsonObject o = new JsonObject();
            o.addProperty("region_id", Store.str(c, "city_id"));
            o.addProperty("region_name", Store.str(c, "city_name"));
            JsonArray next = new JsonArray();
            for (JsonObject r : req.store.table("regions")) {
                if ("2".equals(Store.str(r, "region_type")) && Store.str(r, "region_name").startsWith(Store.str(c, "city_name"))) {
                    for (JsonObject d : req.store.filter("regions", "parent_id", Store.str(r, "region_id"))) {
                        next.add(Store.pick(d, "region_id", "region_name"));
                    }
                }
            }
            o.add("region_next", next);
            regions.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("sort", sorts);
        d.add("merchant", merchants);
        d.add("region", regions);
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ orders

    /**
     * Places the order of the confirm-order screen. stor[product_info] holds one part per seller,
     * parts joined by "{}": "seller_id#pay#delivery#Y#coupon_id#postage#N###remark#subtotal#coupon@"
     * then the goods "goods_id#name#price#thumb#number#standard#" joined by "|". Every goods must
     * exist, be in stock for the number asked and cost what the app shows; stock is taken off.
     */
    public Reply sumbit_order(Request req) {
        if ("3".equals(req.param("stor[order_type]"))) {
            return IntegralShop.submit(req);
        }
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String memberId = Store.str(u, "member_id");
        if (req.param("stor[address_id]").isEmpty()) {
            return Reply.fail("请选择收货地址");
        }
        String info = req.param("stor[product_info]");
        if (info.isEmpty()) {
            return Reply.fail("请选择商品");
        }
        List<JsonObject> orders = new ArrayList<JsonObject>();
        List<Object[]> takes = new ArrayList<Object[]>();
        List<JsonObject> usedCoupons = new ArrayList<JsonObject>();
        for (String part : info.split("\\{\\}")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            int at = part.indexOf('@');
            if (at < 0) {
                return Reply.fail("商品信息有误");
            }
            String[] head = part.substring(0, at).split("#", -1);
            String sellerId = head[0];
            JsonObject s = store(req, sellerId);
            if (s == null) {
                return Reply.fail("店铺不存在");
            }
            JsonArray list = new JsonArray();
            int nums = 0;
            BigDecimal goodsTotal = BigDecimal.ZERO;
            for (String item : part.substring(at + 1).split("\\|")) {
                if (item.trim().isEmpty()) {
                    continue;
                }
                String[] f = item.split("#", -1);
                JsonObject p = req.store.find("products", "goods_id", f[0]);
                if (p == null || !Store.str(p, "seller_id").equals(sellerId)) {
                    return Reply.fail("商品不存在或已下架");
                }
                int num;
                try {
                    num = Integer.parseInt(f[4]);
                } catch (RuntimeException e) {
                    num = 0;
                }
                if (num <= 0) {
                    return Reply.fail("商品数量有误");
                }
                if (num > stock(p)) {
                    return Reply.fail(Store.str(p, "goods_name") + "库存不足");
                }
                if (money(f[2]).compareTo(money(Store.str(p, "shop_price"))) != 0) {
                    return Reply.fail(Store.str(p, "goods_name") + "价格已变动，请重新下单");
                }
                takes.add(new Object[]{p, num});
                nums += num;
                goodsTotal = goodsTotal.add(money(Store.str(p, "shop_price")).multiply(new BigDecimal(num)));
                JsonObject g = new JsonObject();
                g.addProperty("goods_id", Store.str(p, "goods_id"));
                g.addProperty("goods_name", Store.str(p, "goods_name"));
                g.addProperty("goods_images", Accounts.imageUrl(Store.str(p, "min_ico")));
                g.addProperty("goods_num", String.valueOf(num));
                g.addProperty("goods_price", Store.str(p, "shop_price"));
                g.addProperty("standard", Store.str(p, "standard"));
                list.add(g);
            }
            if (list.size() == 0) {
                return Reply.fail("请选择商品");
            }
            JsonObject o = new JsonObject();
            // The seller's coupon as the confirm-order screen sends it: flag Y and my coupon's id.
            if (head.length > 4 && "Y".equals(head[3]) && !head[4].isEmpty() && !"0".equals(head[4])) {
                JsonObject mine = req.store.find("my_coupons", "mcoupon_id", head[4]);
                JsonObject c = mine == null ? null : req.store.find("coupons", "coupon_id", Store.str(mine, "coupon_id"));
                if (c == null || !Store.str(mine, "member_id").equals(memberId) || "Y".equals(Store.str(mine, "is_used"))
                        || CouponController.expired(c)
                        || !("0".equals(Store.str(c, "seller_id")) || sellerId.equals(Store.str(c, "seller_id")))) {
                    return Reply.fail("优惠券不可用");
                }
                if (goodsTotal.compareTo(money(Store.str(c, "min_user_limit"))) < 0) {
                    return Reply.fail("该优惠券满" + Store.str(c, "min_user_limit") + "可用");
                }
                usedCoupons.add(mine);
                o.addProperty("mcoupon_id", head[4]);
                o.addProperty("discount_fee", money(Store.str(c, "coupon_amount")).setScale(2).toPlainString());
            }
            o.addProperty("member_id", memberId);
            o.addProperty("seller_id", sellerId);
            o.addProperty("seller_name", Store.str(s, "seller_name"));
            o.addProperty("order_status", "已下单");
            o.addProperty("order_pay_type", head.length > 1 ? head[1] : "在线支付");
            o.addProperty("delivery", head.length > 2 ? head[2] : "");
            o.addProperty("remark", head.length > 9 ? head[9] : "");
            o.addProperty("courier_fee", head.length > 5 && !head[5].isEmpty() ? head[5] : "0");
            o.addProperty("goods_total", goodsTotal.setScale(2).toPlainString());
            o.addProperty("address_id", req.param("stor[address_id]"));
            o.addProperty("address_info", req.param("stor[address_info]"));
            o.addProperty("is_invoice", "Y".equals(req.param("stor[is_invoice]")) ? "Y" : "N");
            o.addProperty("invoice_title", req.param("stor[invoice_title]"));
            o.addProperty("invoice_content", req.param("stor[invoice_content]"));
            o.addProperty("post_time", now());
            JsonObject pi = new JsonObject();
            pi.addProperty("total_nums", String.valueOf(nums));
            pi.add("product_list", list);
            o.add("product_info", pi);
            orders.add(o);
        }
        if (orders.isEmpty()) {
            return Reply.fail("请选择商品");
        }
        for (JsonObject mine : usedCoupons) {
            mine.addProperty("is_used", "Y");
        }
        for (Object[] t : takes) {
            JsonObject p = (JsonObject) t[0];
            p.addProperty("stock", String.valueOf(stock(p) - (Integer) t[1]));
            p.addProperty("sales", String.valueOf(Store.intOf(Store.str(p, "sales"), 0) + (Integer) t[1]));
        }
        String total = money(req.param("stor[total_price]")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        String first = null;
        for (JsonObject o : orders) {
            String id = req.store.nextId("shop_orders", "gorder_id");
            o.addProperty("gorder_id", id);
            o.addProperty("order_no", "SO" + System.currentTimeMillis() + id);
            // One price for the whole submit, as the app computes it: kept on the first order.
            o.addProperty("total_price", first == null ? total : "0.00");
            if (!o.has("discount_fee")) {
                o.addProperty("discount_fee", "0.00");
            }
            req.store.table("shop_orders").add(o);
            if (first == null) {
                first = id;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_id", first);
        d.addProperty("total_price", total);
        return Reply.ok(d);
    }

    /** The member's shop orders of order_type (待付款, 待发货, 待收货, 待评价, 已完成, 已取消, 退款售后, or all), newest first. */
    public Reply order_list(Request req) {
        JsonObject u = req.user();
        return Reply.ok(orderRows(req, Store.str(u, "member_id"), req.param("order_type"), "shop_orders"));
    }

    /** The integral mall's goods (see IntegralShop). */
    public Reply intshop_home(Request req) {
        return IntegralShop.home(req);
    }

    /** Integral-mall exchange orders, the same way. */
    public Reply order_list2(Request req) {
        JsonObject u = req.user();
        return Reply.ok(orderRows(req, Store.str(u, "member_id"), req.param("order_type"), "integral_orders"));
    }

    /** One order's detail (gorder_id). */
    public Reply order_info(Request req) {
        JsonObject u = req.user();
        JsonObject o = myOrder(req, u, req.first("gorder_id", "order_id"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject d = orderRow(o);
        JsonObject s = store(req, Store.str(o, "seller_id"));
        if (s != null) {
            d.add("seller_info", sellerInfo(s));
        }
        d.add("address_info", addressOf(req, o));
        d.addProperty("remark", Store.str(o, "remark"));
        d.addProperty("pay_method", Store.str(o, "order_pay_type"));
        d.addProperty("pay_status", "已下单".equals(Store.str(o, "order_status")) || "已取消".equals(Store.str(o, "order_status")) ? "未支付" : "已支付");
        d.addProperty("deliver_method", Store.str(o, "delivery"));
        d.addProperty("express_company", Store.str(o, "express_company"));
        d.addProperty("express_no", Store.str(o, "express_no"));
        d.addProperty("use_integral", "Y".equals(Store.str(o, "use_integral")) ? "Y" : "N");
        d.addProperty("integral", Store.str(o, "integral"));
        return Reply.ok(d);
    }

    /**
     * The order's delivery address as the order detail reads it: from the confirm-order screen's
     * stor[address_info] "id_consignee_contact_province_city_area__detailed", else from the
     * member's address address_id, else the stored text as the detailed address.
     */
    private static JsonObject addressOf(Request req, JsonObject o) {
        String[] keys = {"consignee", "contact", "province", "city", "area", "detailed"};
        String[] parts = Store.str(o, "address_info").split("_", -1);
        JsonObject a = new JsonObject();
        if (parts.length >= 8) {
            String[] values = {parts[1], parts[2], parts[3], parts[4], parts[5], parts[7]};
            for (int i = 0; i < keys.length; i++) {
                a.addProperty(keys[i], values[i]);
            }
            return a;
        }
        JsonObject saved = req.store.find("addresses", "address_id", Store.str(o, "address_id"));
        if (saved != null && Store.str(saved, "member_id").equals(Store.str(o, "member_id"))) {
            return Store.pick(saved, keys);
        }
        for (String k : keys) {
            a.addProperty(k, "");
        }
        a.addProperty("detailed", Store.str(o, "address_info"));
        return a;
    }

    /** Cancels an unpaid order; its goods go back into stock. */
    public Reply cancel_order(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = myOrder(req, u, req.param("order_id"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!"已下单".equals(Store.str(o, "order_status"))) {
            return Reply.fail("该订单不能取消");
        }
        for (com.google.gson.JsonElement e : o.getAsJsonObject("product_info").getAsJsonArray("product_list")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject p = req.store.find("products", "goods_id", Store.str(g, "goods_id"));
            if (p != null) {
                p.addProperty("stock", String.valueOf(stock(p) + Store.intOf(Store.str(g, "goods_num"), 0)));
            }
        }
        o.addProperty("order_status", "已取消");
        return Reply.ok("订单已取消");
    }

    /** Confirms receipt of a shipped order; it then waits for a review. */
    public Reply confirm_order(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = myOrder(req, u, req.param("order_id"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        String st = Store.str(o, "order_status");
        if (!"已发货".equals(st)) {
            return Reply.fail("该订单还未发货");
        }
        o.addProperty("order_status", "待评价");
        return Reply.ok("已确认收货");
    }

    /** Deletes a finished or cancelled order. */
    public Reply del_order(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = myOrder(req, u, req.param("order_id"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        String st = Store.str(o, "order_status");
        if (!"已取消".equals(st) && !"已完成".equals(st) && !"待评价".equals(st)) {
            return Reply.fail("该订单不能删除");
        }
        req.store.table("shop_orders").remove(o);
        req.store.table("integral_orders").remove(o);
        return Reply.ok("订单已删除");
    }

    /** A review of a received order's goods (subd[i][goods_id/comment/star]); the order is then finished (see ShopAfterSales). */
    public Reply goods_comment_submit(Request req) {
        return ShopAfterSales.comment(req);
    }

    /** An after-sales request on a paid order: the order goes to "退款中" (see ShopAfterSales). */
    public Reply refund_submit(Request req) {
        return ShopAfterSales.refund(req);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject store(Request req, String sellerId) {
        return req.store.find("stores", "seller_id", sellerId);
    }

    private static List<JsonObject> sortGoods(Request req, String sellerId, String parentId, String sortId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : req.store.filter("products", "seller_id", sellerId)) {
            String sp = Store.str(p, "sort_parent_id");
            String s = Store.str(p, "sort_id");
            boolean match;
            if (sortId.isEmpty()) {
                match = true;                       // the whole store
            } else if (sortId.equals(parentId) || "0".equals(parentId)) {
                match = sortId.equals(sp) || sortId.equals(s);   // a top sort (its "全部"), sent with its parent_id 0
            } else {
                match = sortId.equals(s);
            }
            if (match) {
                rows.add(p);
            }
        }
        return rows;
    }

    private static boolean isFav(Request req, JsonObject u, String type, String id) {
        for (JsonObject f : req.store.filter("favs", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(f, "fav_type").equals(type) && Store.str(f, "favd_id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** A store as the goods rows and the cart carry it (the fields of bean.ShangJiaXiang). */
    static JsonObject sellerInfo(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("seller_id", Store.str(s, "seller_id"));
        o.addProperty("seller_name", Store.str(s, "seller_name"));
        o.addProperty("min_ico", Accounts.imageUrl(Store.str(s, "min_ico")));
        o.addProperty("telephone", Store.str(s, "telephone"));
        o.addProperty("contacts", Store.str(s, "contacts"));
        o.addProperty("address", Store.str(s, "address"));
        o.addProperty("business_hours", Store.str(s, "business_hours"));
        o.addProperty("delivery_time", "30分钟");
        o.addProperty("delivery_price", or(Store.str(s, "delivery_price"), "0"));
        o.addProperty("delivery_free_price", or(Store.str(s, "delivery_free_price"), "0"));
        o.addProperty("delivery_range", "3公里");
        o.addProperty("delivery_speed", "30");
        o.addProperty("discount_notice", "");
        o.addProperty("is_door", "Y");
        o.addProperty("pay_online", "Y");
        o.addProperty("pay_cash", "N");
        o.addProperty("is_invoice", "N");
        o.addProperty("least_free_post", or(Store.str(s, "delivery_free_price"), "0"));
        o.addProperty("postage", or(Store.str(s, "postage"), "0"));
        o.addProperty("discount_by_coupon", "Y");
        o.addProperty("discount_in_store", "N");
        o.addProperty("chat_account", Store.str(s, "chat_account"));
        o.addProperty("chat_pwd", "");
        o.addProperty("is_delivery", "Y");
        o.addProperty("is_in_person", "N");
        o.addProperty("welcomes", "欢迎光临" + Store.str(s, "seller_name"));
        // the store's customer-service chat account (stores.chat_account), as the contact buttons read it
        JsonArray kefu = new JsonArray();
        if (!Store.str(s, "chat_account").isEmpty()) {
            JsonObject k = new JsonObject();
            k.addProperty("user_id", Store.str(s, "seller_id"));
            k.addProperty("chat_account", Store.str(s, "chat_account"));
            k.addProperty("chat_pwd", "");
            k.addProperty("nick_name", Store.str(s, "seller_name") + "客服");
            k.addProperty("ture_name", Store.str(s, "contacts"));
            k.addProperty("avatar", Accounts.imageUrl(Store.str(s, "min_ico")));
            kefu.add(k);
        }
        o.add("kefu_josn", kefu);
        return o;
    }

    /** A store in the merchant lists: distance in whole metres from here, as the lists read it. */
    private static JsonObject merchantRow(JsonObject s, double[] here) {
        JsonObject o = sellerInfo(s);
        o.addProperty("star", or(Store.str(s, "star"), "5"));
        o.addProperty("monthly_sales", or(Store.str(s, "monthly_sales"), "0"));
        o.addProperty("distance", String.valueOf(metres(here, s)));
        o.addProperty("delivery_speed", or(Store.str(s, "delivery_speed"), "30"));
        o.addProperty("access_mode", or(Store.str(s, "access_mode"), "NOR"));
        o.addProperty("access_password", Store.str(s, "access_password"));
        o.addProperty("sort_id", Store.str(s, "type_id"));
        o.addProperty("sort_parent_id", Store.str(s, "type_parent_id"));
        o.addProperty("intro", Store.str(s, "intro"));
        return o;
    }

    /** The position sent (lat, lng), or the community's when none is (the app sends "0" then). */
    private static double[] position(Request req, String lat, String lng, String communityId) {
        double la = number(lat);
        double ln = number(lng);
        if (la == 0 && ln == 0) {
            JsonObject c = req.store.find("communities", "community_id", communityId);
            if (c != null) {
                la = number(Store.str(c, "lat"));
                ln = number(Store.str(c, "lng"));
            }
        }
        return new double[]{la, ln};
    }

    private static int metres(double[] here, JsonObject s) {
        double lat = number(Store.str(s, "lat"));
        double lng = number(Store.str(s, "lng"));
        if ((here[0] == 0 && here[1] == 0) || (lat == 0 && lng == 0)) {
            return 0;
        }
        return (int) Math.round(LegworkController.km(here[0], here[1], lat, lng) * 1000);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Stores whose name holds the word (SearchActivity2, type "S"), nearest first, paged. */
    private Reply searchStores(Request req, String word) {
        final double[] here = position(req, req.param("gps_lat"), req.param("gps_lng"), req.param("community_id"));
        String cityId = req.param("city_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : req.store.table("stores")) {
            if (Store.str(s, "seller_name").contains(word)
                    && (cityId.isEmpty() || cityId.equals(Store.str(s, "city_id")))) {
                rows.add(s);
            }
        }
        rows.sort((a, b) -> metres(here, a) - metres(here, b));
        JsonArray out = new JsonArray();
        for (JsonObject s : req.page(rows)) {
            out.add(merchantRow(s, here));
        }
        return Reply.ok(out);
    }

    /** One goods as the lists, the detail and the cart read it. */
    static JsonObject goods(Request req, JsonObject u, JsonObject p) {
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", Store.str(p, "goods_id"));
        g.addProperty("seller_id", Store.str(p, "seller_id"));
        JsonObject s = store(req, Store.str(p, "seller_id"));
        g.add("seller_info", s == null ? new JsonObject() : sellerInfo(s));
        g.addProperty("sort_parent_id", or(Store.str(p, "sort_parent_id"), "0"));
        g.addProperty("sort_id", or(Store.str(p, "sort_id"), "0"));
        g.addProperty("goods_name", Store.str(p, "goods_name"));
        g.addProperty("standard", Store.str(p, "standard"));
        g.addProperty("expiration_date", or(Store.str(p, "expiration_date"), "见包装"));
        g.addProperty("market_price", Store.str(p, "market_price"));
        g.addProperty("vip_price", Store.str(p, "shop_price"));
        g.addProperty("purchase_price", Store.str(p, "shop_price"));
        g.addProperty("courier_fee", or(Store.str(p, "courier_fee"), "0"));
        g.addProperty("goods_thumb", Accounts.imageUrl(Store.str(p, "min_ico")));
        g.addProperty("goods_stock", String.valueOf(stock(p)));
        g.addProperty("sold_nums", or(Store.str(p, "sales"), "0"));
        g.addProperty("is_gifts", "N");
        g.addProperty("need_points", "0");
        g.addProperty("goods_intro", or(Store.str(p, "goods_intro"), Store.str(p, "goods_name")));
        g.addProperty("is_fav", u != null && isFav(req, u, "2", Store.str(p, "goods_id")) ? "Y" : "N");
        g.addProperty("audit_state", "Y");
        g.addProperty("goods_type", "O");
        JsonArray imgs = new JsonArray();
        imgs.add(Accounts.imageUrl(Store.str(p, "min_ico")));
        g.add("goods_img_json", imgs);
        JsonObject share = new JsonObject();
        share.addProperty("share_title", Store.str(p, "goods_name"));
        share.addProperty("share_intro", Store.str(p, "standard"));
        share.addProperty("share_url", Accounts.imageUrl("article/goods" + Store.str(p, "goods_id") + ".html"));
        share.addProperty("share_img", Accounts.imageUrl(Store.str(p, "min_ico")));
        g.add("share", share);
        return g;
    }

    private static JsonArray goodsArray(Request req, JsonObject u, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject p : rows) {
            out.add(goods(req, u, p));
        }
        return out;
    }

    private static JsonArray orderRows(Request req, String memberId, String type, String table) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : req.store.filter(table, "member_id", memberId)) {
            String st = Store.str(o, "order_status");
            boolean match;
            if (type.isEmpty() || "全部".equals(type)) {
                match = true;
            } else if ("待付款".equals(type)) {
                match = "已下单".equals(st);
            } else if ("待收货".equals(type)) {
                match = "已发货".equals(st);
            } else if ("退款售后".equals(type)) {
                match = st.startsWith("退款") || "已退单".equals(st) || "已换货".equals(st) || "拒绝退单".equals(st);
            } else {
                match = type.equals(st);
            }
            if (match) {
                rows.add(o);
            }
        }
        java.util.Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject o : req.page(rows)) {
            out.add(orderRow(o));
        }
        return out;
    }

    private static JsonObject orderRow(JsonObject o) {
        JsonObject r = Store.pick(o, "gorder_id", "order_no", "seller_id", "seller_name", "order_status",
                "order_pay_type", "total_price", "courier_fee", "discount_fee", "post_time",
                "is_invoice", "invoice_title", "invoice_content");
        if (!"Y".equals(Store.str(r, "is_invoice"))) {
            r.addProperty("is_invoice", "N");
        }
        r.add("product_info", o.has("product_info") ? o.get("product_info").deepCopy() : new JsonObject());
        JsonObject refund = new JsonObject();
        refund.addProperty("type", "");
        refund.addProperty("reason", "");
        r.add("refund_info", o.has("refund_info") ? o.get("refund_info").deepCopy() : refund);
        return r;
    }

    private static JsonObject myOrder(Request req, JsonObject u, String id) {
        JsonObject o = req.store.find("shop_orders", "gorder_id", id);
        if (o == null) {
            // An integral-mall exchange (IntegralShop), listed by order_list2.
            o = req.store.find("integral_orders", "gorder_id", id);
        }
        if (o == null || !Store.str(o, "member_id").equals(Store.str(u, "member_id"))) {
            return null;
        }
        return o;
    }

    private static int stock(JsonObject p) {
        return Store.intOf(Store.str(p, "stock"), 0);
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String or(String s, String def) {
        return s == null || s.isEmpty() ? def : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
