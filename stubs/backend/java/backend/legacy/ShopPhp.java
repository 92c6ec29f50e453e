/*
 * Runs the community shop of the older screens over the store's products, goods_sorts,
 * legacy_cart, legacy_orders, addresses and goods_comments tables. handle routes on the type
 * parameter and falls back to home; hasAction accepts any name, and addr and order pass act=add
 * and act=view on to addAddress and orderView. Adding a product the member already has in the cart
 * raises that row's goods_num instead of adding a row. cartTotal prices rows through price, where
 * an unparsable shop_price counts as zero, and money rounds half up to two places, so 3 × 1.255 =
 * 3.765 shows as 3.77. order copies the goods and the default address into the new order, and a
 * cart order then removes the cart rows it used.
 */
package backend.legacy;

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
 * shop.php of the older screens, the community supermarket: the shop home (no type), the
 * categories (category) and a category's goods (catList), a product (detail), the cart (car to add
 * or, with act plus / minus / del, to change a row; view to list it), checkout (shopView totals,
 * addr the default address (act=add a new default one), order from the cart or with act=buyNow one product), the member's
 * orders (order act=list, one with act=view), search (kw) and goods reviews (comment, act=list). Goods are the "products" table, categories "goods_sorts"; the cart is
 * "legacy_cart", orders "legacy_orders".
 */
public class ShopPhp extends Controller {

    /** type names the action; a request without one (page, and rq=1 on later pages) is the shop home. */
    @Override
    public boolean hasAction(String action) {
        return true;
    }

    @Override
    public Reply handle(String action, Request req) {
        String a = req.has("type") ? req.param("type") : "home";
        return super.handle(a, req);
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal price(JsonObject p) {
        try {
            return new BigDecimal(Store.str(p, "shop_price"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonObject goods(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(p, "goods_id"));
        o.addProperty("goods_name", Store.str(p, "goods_name"));
        o.addProperty("goods_price", Store.str(p, "shop_price"));
        o.addProperty("goods_img", Accounts.imageUrl(Store.str(p, "min_ico")));
        o.addProperty("img", Accounts.imageUrl(Store.str(p, "min_ico")));
        return o;
    }

    private static int cartCount(Request req, JsonObject u) {
        return u == null ? 0 : req.store.filter("legacy_cart", "member_id", Store.str(u, "member_id")).size();
    }

    /** Banner, the category tiles and the goods of each top category that has at least two. */
    public Reply home(Request req) {
        JsonObject data = new JsonObject();
        JsonArray pics = new JsonArray();
        for (JsonObject a : req.store.table("adv_list")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", Store.str(a, "ad_url"));
            o.addProperty("img", Accounts.imageUrl(Store.str(a, "img_url")));
            pics.add(o);
        }
        data.add("scrollPic", pics);
        JsonArray tiles = new JsonArray();
        JsonArray info = new JsonArray();
        for (JsonObject s : req.store.filter("goods_sorts", "parent_id", "0")) {
            JsonObject t = new JsonObject();
            t.addProperty("img", Accounts.imageUrl("img/sort/sort_" + Store.str(s, "sort_id") + ".png"));
            t.addProperty("callback", Store.str(s, "sort_id"));
            tiles.add(t);
            JsonArray list = new JsonArray();
            for (JsonObject p : req.store.filter("products", "sort_parent_id", Store.str(s, "sort_id"))) {
                list.add(goods(p));
            }
            if (list.size() < 2) {
                continue; // a home row shows a category with two of its goods
            }
            JsonObject c = new JsonObject();
            c.addProperty("cat_id", Store.str(s, "sort_id"));
            c.addProperty("cat_name", Store.str(s, "sort_name"));
            c.add("goods", list);
            info.add(c);
        }
        data.add("category", tiles);
        data.add("goodsInfo", info);
        return Reply.ok(data).put("car", String.valueOf(cartCount(req, req.userOrNull())));
    }

    /** Top categories with their sub-categories. */
    public Reply category(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject s : req.store.filter("goods_sorts", "parent_id", "0")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(s, "sort_id"));
            o.addProperty("cat_name", Store.str(s, "sort_name"));
            JsonArray subs = new JsonArray();
            for (JsonObject c : req.store.filter("goods_sorts", "parent_id", Store.str(s, "sort_id"))) {
                JsonObject so = new JsonObject();
                so.addProperty("id", Store.str(c, "sort_id"));
                so.addProperty("cat_name", Store.str(c, "sort_name"));
                subs.add(so);
            }
            o.add("category", subs);
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("category", out);
        return Reply.ok(data);
    }

    /** Goods of a category (top or sub), 10 a page ("page"), in the order "sort" names. */
    public Reply catList(Request req) {
        String id = req.param("id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : req.store.table("products")) {
            if (id.equals(Store.str(p, "sort_id")) || id.equals(Store.str(p, "sort_parent_id"))) {
                rows.add(p);
            }
        }
        // sort: df the shop's order, pa / pd price up / down, ta / td oldest / newest first
        String sort = req.param("sort");
        if ("1".equals(sort) || "pa".equals(sort)) {
            rows.sort((a, b) -> price(a).compareTo(price(b)));
        } else if ("pd".equals(sort)) {
            rows.sort((a, b) -> price(b).compareTo(price(a)));
        } else if ("td".equals(sort)) {
            java.util.Collections.reverse(rows);
        }
        if (rows.isEmpty()) {
            return Reply.fail("该分类暂无商品");
        }
        return Reply.ok(goodsPage(req, rows));
    }

    /** Goods whose name holds kw, 10 a page ("page"), as catList. */
    public Reply search(Request req) {
        String kw = req.param("kw").trim();
        if (kw.isEmpty()) {
            return Reply.fail("请输入你想要搜索的商品");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : req.store.table("products")) {
            if (Store.str(p, "goods_name").contains(kw)) {
                rows.add(p);
            }
        }
        if (rows.isEmpty()) {
            return Reply.fail("没有找到相关商品");
        }
        return Reply.ok(goodsPage(req, rows));
    }

    /** {goods: [...], listPage: {totalPage}} of one page ("page", 10 a page) of the rows. */
    private static JsonObject goodsPage(Request req, List<JsonObject> rows) {
        int per = 10;
        int pages = (rows.size() + per - 1) / per;
        int page = Math.max(1, req.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * per; i < rows.size() && i < page * per; i++) {
            JsonObject g = goods(rows.get(i));
            g.addProperty("goods_id", Store.str(rows.get(i), "goods_id"));
            list.add(g);
        }
        JsonObject lp = new JsonObject();
        lp.addProperty("totalPage", String.valueOf(pages));
        JsonObject data = new JsonObject();
        data.add("goods", list);
        data.add("listPage", lp);
        return data;
    }

    public Reply detail(Request req) {
        JsonObject p = req.store.find("products", "goods_id", req.param("id"));
        if (p == null) {
            return Reply.fail("该商品不存在");
        }
        JsonObject seller = req.store.find("stores", "seller_id", Store.str(p, "seller_id"));
        JsonObject o = new JsonObject();
        JsonArray pics = new JsonArray();
        JsonObject pic = new JsonObject();
        pic.addProperty("img", Accounts.imageUrl(Store.str(p, "min_ico")));
        pics.add(pic);
        o.add("preview_pic", pics);
        o.addProperty("goods_id", Store.str(p, "goods_id"));
        o.addProperty("goods_name", Store.str(p, "goods_name"));
        o.addProperty("goods_price", Store.str(p, "shop_price"));
        o.addProperty("goods_des", Store.str(p, "standard"));
        o.addProperty("addtime", "");
        o.addProperty("market_price", Store.str(p, "market_price"));
        o.addProperty("businessman", Store.str(seller, "seller_name"));
        o.addProperty("tran_expenses", Store.str(seller, "delivery_price"));
        o.addProperty("preferential", "0.00");
        o.addProperty("intro", Store.str(p, "standard"));
        o.addProperty("phone", Store.str(seller, "telephone"));
        o.addProperty("wp_intro", Store.str(seller, "address"));
        return Reply.ok(o);
    }

    /**
     * Without act: puts goods_num of product id in the cart (added to a row already there). With
     * act plus / minus / del: changes cart row id by good_num, or removes it. "car" = rows now.
     */
    public Reply car(Request req) {
        JsonObject u = LegacySession.user(req);
        String memberId = Store.str(u, "member_id");
        String act = req.param("act");
        if (act.isEmpty() || "add".equals(act)) {
            JsonObject p = req.store.find("products", "goods_id", req.param("id"));
            if (p == null) {
                return Reply.fail("该商品不存在");
            }
            int n = req.intParam("goods_num", 1);
            if (n <= 0) {
                return Reply.fail("请选择数量");
            }
            JsonObject row = null;
            for (JsonObject c : req.store.filter("legacy_cart", "member_id", memberId)) {
                if (Store.str(c, "goods_id").equals(Store.str(p, "goods_id"))) {
                    row = c;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("car_id", req.store.nextId("legacy_cart", "car_id"));
                row.addProperty("member_id", memberId);
                row.addProperty("goods_id", Store.str(p, "goods_id"));
                row.addProperty("goods_num", "0");
                req.store.table("legacy_cart").add(row);
            }
            row.addProperty("goods_num", String.valueOf(Integer.parseInt(Store.str(row, "goods_num")) + n));
            return Reply.ok("已加入购物车").put("car", String.valueOf(cartCount(req, u)));
        }
        JsonObject row = req.store.find("legacy_cart", "car_id", req.param("id"));
        if (row == null || !memberId.equals(Store.str(row, "member_id"))) {
            return Reply.fail("购物车中没有该商品");
        }
        int n = Integer.parseInt(Store.str(row, "goods_num"));
        int by = Math.max(1, req.intParam("good_num", 1));
        if ("plus".equals(act)) {
            row.addProperty("goods_num", String.valueOf(n + by));
        } else if ("minus".equals(act)) {
            if (n - by < 1) {
                return Reply.fail("数量不能少于1");
            }
            row.addProperty("goods_num", String.valueOf(n - by));
        } else if ("del".equals(act)) {
            req.store.table("legacy_cart").remove(row);
        } else {
            return Reply.fail("未知的操作");
        }
        return Reply.ok("修改成功").put("car", String.valueOf(cartCount(req, u)));
    }

    private List<JsonObject> cart(Request req, JsonObject u) {
        return req.store.filter("legacy_cart", "member_id", Store.str(u, "member_id"));
    }

    private BigDecimal cartTotal(Request req, JsonObject u) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonObject c : cart(req, u)) {
            JsonObject p = req.store.find("products", "goods_id", Store.str(c, "goods_id"));
            t = t.add(price(p).multiply(new BigDecimal(Store.str(c, "goods_num"))));
        }
        return t;
    }

    /** The cart rows and their total. */
    public Reply view(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonArray out = new JsonArray();
        for (JsonObject c : cart(req, u)) {
            JsonObject p = req.store.find("products", "goods_id", Store.str(c, "goods_id"));
            JsonObject o = goods(p);
            o.addProperty("goods_id", Store.str(p, "goods_id"));
            o.addProperty("goods_num", Store.str(c, "goods_num"));
            o.addProperty("car_id", Store.str(c, "car_id"));
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail("购物车是空的");
        }
        return Reply.ok(out).put("total", money(cartTotal(req, u)));
    }

    /** Checkout of the cart: the rows, delivery fee (free from the seller's amount), total to pay. */
    public Reply shopView(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonArray out = new JsonArray();
        for (JsonObject c : cart(req, u)) {
            JsonObject p = req.store.find("products", "goods_id", Store.str(c, "goods_id"));
            JsonObject o = new JsonObject();
            o.addProperty("goods_num", Store.str(c, "goods_num"));
            o.addProperty("goods_name", Store.str(p, "goods_name"));
            o.addProperty("goods_price", Store.str(p, "shop_price"));
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail("购物车是空的");
        }
        BigDecimal total = cartTotal(req, u);
        return Reply.ok(out).put("tran_expenses", "0.00").put("preferential", "0.00")
                .put("total", money(total)).put("last_total", money(total));
    }

    /** The member's default address. */
    public Reply addr(Request req) {
        JsonObject u = LegacySession.user(req);
        if ("add".equals(req.param("act"))) {
            return addAddress(req, u);
        }
        JsonObject a = defaultAddress(req, u);
        if (a == null) {
            return Reply.fail("请填写收货地址");
        }
        JsonObject o = new JsonObject();
        o.addProperty("consignee", Store.str(a, "consignee"));
        o.addProperty("phone", Store.str(a, "contact"));
        o.addProperty("addr", Store.str(a, "province") + Store.str(a, "city") + Store.str(a, "area")
                + Store.str(a, "detailed"));
        o.addProperty("tel", Store.str(a, "tel"));
        o.addProperty("mail", Store.str(a, "mail"));
        return Reply.ok(o);
    }

    /**
     * act=add: a new address of the member (in the "addresses" the current screens keep, the whole
     * text as "detailed"), made the default. Consignee, an 11-digit mobile and the address needed.
     */
    private Reply addAddress(Request req, JsonObject u) {
        String name = req.param("consignee").trim();
        String phone = req.param("phone").trim();
        String addr = req.param("addr").trim();
        if (name.isEmpty() || addr.isEmpty()) {
            return Reply.fail("请填写收货人和详细地址");
        }
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("请填写正确的手机号码");
        }
        for (JsonObject o : req.store.filter("addresses", "member_id", Store.str(u, "member_id"))) {
            o.addProperty("is_default", "N");
        }
        JsonObject a = new JsonObject();
        a.addProperty("address_id", req.store.nextId("addresses", "address_id"));
        a.addProperty("member_id", Store.str(u, "member_id"));
        a.addProperty("consignee", name);
        a.addProperty("contact", phone);
        a.addProperty("province", "");
        a.addProperty("city", "");
        a.addProperty("area", "");
        a.addProperty("detailed", addr);
        a.addProperty("tel", req.param("tel").trim());
        a.addProperty("mail", req.param("mail").trim());
        a.addProperty("is_default", "Y");
        req.store.table("addresses").add(a);
        return Reply.ok("保存成功");
    }

    private static JsonObject defaultAddress(Request req, JsonObject u) {
        JsonObject a = null;
        for (JsonObject o : req.store.filter("addresses", "member_id", Store.str(u, "member_id"))) {
            if (a == null || "Y".equals(Store.str(o, "is_default"))) {
                a = o;
            }
        }
        return a;
    }

    /**
     * act=view: one of the member's orders, its goods as return_data (is_comment = the member has
     * reviewed the goods) and the order's fields at the top level.
     */
    private Reply orderView(Request req, JsonObject u) {
        JsonObject o = req.store.find("legacy_orders", "id", req.param("id"));
        if (o == null || !Store.str(u, "member_id").equals(Store.str(o, "member_id"))) {
            return Reply.fail("订单不存在");
        }
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject it = new JsonObject();
            it.addProperty("goods_id", Store.str(g, "id"));
            it.addProperty("goods_name", Store.str(g, "goods_name"));
            it.addProperty("goods_num", Store.str(g, "goods_num"));
            it.addProperty("goods_prince", Store.str(g, "goods_price"));
            it.addProperty("goods_img", Store.str(g, "goods_img"));
            it.addProperty("is_pay", Store.str(o, "is_pay"));
            it.addProperty("is_comment", reviewed(req, u, Store.str(g, "id")) ? "1" : "0");
            out.add(it);
        }
        Reply r = Reply.ok(out).put("last_total", Store.str(o, "price"));
        for (String f : new String[]{"order_no", "addtime", "is_pay", "consignee", "phone", "addr", "remark",
                "postman_info", "send_time", "pay_type", "send_state"}) {
            r.put(f, Store.str(o, f));
        }
        return r;
    }

    private static boolean reviewed(Request req, JsonObject u, String goodsId) {
        for (JsonObject c : req.store.filter("goods_comments", "goods_id", goodsId)) {
            if (Store.str(u, "member_id").equals(Store.str(c, "member_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * act=list: a goods' reviews (the goods_comments the current screens write), newest first,
     * 10 a page, totalPage in listPage. No act: the member reviews goods id once, commstar 1-3,
     * content required.
     */
    public Reply comment(Request req) {
        String goodsId = req.param("id");
        if ("list".equals(req.param("act"))) {
            List<JsonObject> rows = new ArrayList<JsonObject>(req.store.filter("goods_comments", "goods_id", goodsId));
            if (rows.isEmpty()) {
                return Reply.fail("暂无评价");
            }
            java.util.Collections.reverse(rows);
            int per = 10;
            int page = Math.max(1, req.intParam("page", req.intParam("dpage", 1)));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * per; i < rows.size() && i < page * per; i++) {
                JsonObject c = rows.get(i);
                JsonObject m = req.store.userById(Store.str(c, "member_id"));
                JsonObject o = new JsonObject();
                o.addProperty("commstar", Store.str(c, "star"));
                o.addProperty("merber_name", m == null ? "匿名" : Store.str(m, "nick_name"));
                o.addProperty("content", Store.str(c, "comment"));
                o.addProperty("time", Store.str(c, "post_time"));
                out.add(o);
            }
            JsonObject lp = new JsonObject();
            lp.addProperty("totalPage", String.valueOf((rows.size() + per - 1) / per));
            return Reply.ok(out).put("listPage", lp);
        }
        JsonObject u = LegacySession.user(req);
        if (req.store.find("products", "goods_id", goodsId) == null) {
            return Reply.fail("该商品不存在");
        }
        String star = req.param("commstar");
        if (!"1".equals(star) && !"2".equals(star) && !"3".equals(star)) {
            return Reply.fail("请选择评价等级");
        }
        if (req.param("content").trim().isEmpty()) {
            return Reply.fail("请填写评价内容");
        }
        if (reviewed(req, u, goodsId)) {
            return Reply.fail("您已经评价过了");
        }
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", req.store.nextId("goods_comments", "comment_id"));
        c.addProperty("goods_id", goodsId);
        c.addProperty("member_id", Store.str(u, "member_id"));
        c.addProperty("comment", req.param("content").trim());
        c.addProperty("star", star);
        c.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        req.store.table("goods_comments").add(c);
        return Reply.ok("评价成功");
    }

    /**
     * act=list: the member's orders. act=buyNow: an order of num of product id. No act: an order
     * of the whole cart, which is emptied. pay_type 0 = online (left unpaid), 1 = cash on delivery.
     */
    public Reply order(Request req) {
        JsonObject u = LegacySession.user(req);
        String memberId = Store.str(u, "member_id");
        String act = req.param("act");
        if ("view".equals(act)) {
            return orderView(req, u);
        }
        if ("list".equals(act)) {
            JsonArray out = new JsonArray();
            List<JsonObject> mine = req.store.filter("legacy_orders", "member_id", memberId);
            for (int i = mine.size() - 1; i >= 0; i--) {
                out.add(Store.pick(mine.get(i), "id", "order_no", "price", "addtime", "is_pay", "pay_type"));
            }
            if (out.size() == 0) {
                return Reply.fail("暂无订单");
            }
            return Reply.ok(out);
        }
        BigDecimal total;
        JsonArray items = new JsonArray();
        if ("buyNow".equals(act)) {
            JsonObject p = req.store.find("products", "goods_id", req.param("id"));
            int n = req.intParam("num", 0);
            if (p == null || n <= 0) {
                return Reply.fail("请选择商品和数量");
            }
            total = price(p).multiply(new BigDecimal(n));
            JsonObject it = goods(p);
            it.addProperty("goods_num", String.valueOf(n));
            items.add(it);
        } else {
            List<JsonObject> rows = cart(req, u);
            if (rows.isEmpty()) {
                return Reply.fail("购物车是空的");
            }
            total = cartTotal(req, u);
            for (JsonObject c : rows) {
                JsonObject it = goods(req.store.find("products", "goods_id", Store.str(c, "goods_id")));
                it.addProperty("goods_num", Store.str(c, "goods_num"));
                items.add(it);
            }
            req.store.table("legacy_cart").removeAll(rows);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject o = new JsonObject();
        String id = req.store.nextId("legacy_orders", "id");
        o.addProperty("id", id);
        o.addProperty("order_no", "LS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        o.addProperty("member_id", memberId);
        o.addProperty("price", money(total));
        o.addProperty("addtime", now);
        o.addProperty("is_pay", "0");
        o.addProperty("pay_type", req.param("pay_type", "0"));
        o.addProperty("remark", req.param("remark"));
        JsonObject a = defaultAddress(req, u);
        o.addProperty("consignee", Store.str(a, "consignee"));
        o.addProperty("phone", Store.str(a, "contact"));
        o.addProperty("addr", a == null ? "" : Store.str(a, "province") + Store.str(a, "city")
                + Store.str(a, "area") + Store.str(a, "detailed"));
        o.addProperty("postman_info", "");
        o.addProperty("send_time", "");
        o.addProperty("send_state", "0");
        o.add("goods", items);
        req.store.table("legacy_orders").add(o);
        return Reply.ok("下单成功").put("order_id", Store.str(o, "order_no"));
    }
}
