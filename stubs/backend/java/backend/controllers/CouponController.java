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
 * ml_api controller "coupon": coupons the stores issue (table coupons) and the ones members
 * claimed (my_coupons: is_used N/Y). Claiming takes one of the issued count; a coupon is claimed
 * once per member. My coupons are listed by state: U unused, I used, E expired.
 */
public class CouponController extends Controller {

    /** Coupons of the city that can be claimed ("周边优惠"), each with is_get for this member, paged. */
    public Reply coupon_list3(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String city = req.param("city_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.table("coupons")) {
            // Lucky-draw prizes (grant_type "L") are won, not claimed here.
            if ((city.isEmpty() || city.equals(Store.str(c, "city_id"))) && !expired(c)
                    && !"L".equals(Store.str(c, "grant_type"))) {
                rows.add(c);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : req.page(rows)) {
            JsonObject o = c.deepCopy();
            JsonObject s = req.store.find("stores", "seller_id", Store.str(c, "seller_id"));
            o.addProperty("seller_name", s == null ? "" : Store.str(s, "seller_name"));
            o.addProperty("min_ico", Accounts.imageUrl(s == null ? "" : Store.str(s, "min_ico")));
            o.addProperty("condition", "满" + Store.str(c, "min_user_limit") + "元可用");
            o.addProperty("is_get", mine(req, u, Store.str(c, "coupon_id")) != null ? "Y" : "N");
            // nums = how many were issued, issued_nums = how many are claimed (the app compares them).
            o.addProperty("nums", String.valueOf(intOf(Store.str(c, "issued_nums"))));
            o.addProperty("issued_nums", String.valueOf(intOf(Store.str(c, "got_nums"))));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Claims a coupon: refused when already claimed, all given out, or expired. */
    public Reply coupon_get(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject c = req.store.find("coupons", "coupon_id", req.param("coupon_id"));
        if (c == null || "L".equals(Store.str(c, "grant_type"))) {
            return Reply.fail("优惠券不存在");
        }
        if (mine(req, u, Store.str(c, "coupon_id")) != null) {
            return Reply.fail("您已经领取过了");
        }
        if (expired(c)) {
            return Reply.fail("优惠券已过期");
        }
        if (left(c) <= 0) {
            return Reply.fail("优惠券已发光了");
        }
        JsonObject m = new JsonObject();
        m.addProperty("mcoupon_id", req.store.nextId("my_coupons", "mcoupon_id"));
        m.addProperty("member_id", Store.str(u, "member_id"));
        m.addProperty("coupon_id", Store.str(c, "coupon_id"));
        m.addProperty("is_used", "N");
        m.addProperty("collar_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        req.store.table("my_coupons").add(m);
        c.addProperty("got_nums", String.valueOf(intOf(Store.str(c, "got_nums")) + 1));
        return Reply.ok("领取成功");
    }

    /** The member's coupons of type U / I / E (in one store when seller_id is not "0"), paged. */
    public Reply coupon_list(Request req) {
        JsonObject u = req.user();
        String type = req.param("type");
        String seller = req.param("seller_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : req.store.filter("my_coupons", "member_id", Store.str(u, "member_id"))) {
            JsonObject c = req.store.find("coupons", "coupon_id", Store.str(m, "coupon_id"));
            if (c == null) {
                continue;
            }
            String state = "Y".equals(Store.str(m, "is_used")) ? "I" : expired(c) ? "E" : "U";
            if ((type.isEmpty() || type.equals(state))
                    && (seller.isEmpty() || "0".equals(seller) || seller.equals(Store.str(c, "seller_id")))) {
                rows.add(row(req, m, c, state));
            }
        }
        return Reply.ok(Store.array(req.page(rows)));
    }

    /**
     * One of my coupons, as the coupon detail screen reads it: {coupon_info (expires_time = end of
     * end_time in Unix seconds), share_coupon, guess_like (up to 9 goods of the coupon's store, or
     * the hot goods for a coupon of all stores)}.
     */
    public Reply coupon_info(Request req) {
        JsonObject u = req.user();
        JsonObject m = req.store.find("my_coupons", "mcoupon_id", req.param("mcoupon_id"));
        if (m == null || !Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("优惠券不存在");
        }
        JsonObject c = req.store.find("coupons", "coupon_id", Store.str(m, "coupon_id"));
        if (c == null) {
            return Reply.fail("优惠券不存在");
        }
        JsonObject info = Store.pick(c, "coupon_name", "coupon_type", "coupon_amount", "min_user_limit", "seller_id", "intro");
        info.addProperty("coupon_no", String.format("YHQ%08d", intOf(Store.str(m, "mcoupon_id"))));
        info.addProperty("city_name", cityName(req, c));
        info.addProperty("is_share_coupon", "Y".equals(Store.str(c, "is_share_coupon")) ? "Y" : "N");
        info.addProperty("collar_time", Store.str(m, "collar_time"));
        info.addProperty("deadline", Store.str(c, "end_time"));
        long expires;
        try {
            expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.str(c, "end_time") + " 23:59:59").getTime() / 1000;
        } catch (java.text.ParseException e) {
            expires = System.currentTimeMillis() / 1000;
        }
        info.addProperty("expires_time", String.valueOf(expires));
        JsonObject share = new JsonObject();
        share.addProperty("share_title", Store.str(c, "coupon_name"));
        share.addProperty("share_intro", "满" + Store.str(c, "min_user_limit") + "减" + Store.str(c, "coupon_amount"));
        share.addProperty("share_img", "");
        share.addProperty("share_url", "");
        JsonArray guess = new JsonArray();
        String seller = Store.str(c, "seller_id");
        for (JsonObject p : req.store.table("products")) {
            boolean fits = "0".equals(seller) ? "Y".equals(Store.str(p, "is_hot")) : seller.equals(Store.str(p, "seller_id"));
            if (fits && guess.size() < 9) {
                JsonObject g = Store.pick(p, "goods_id", "goods_name", "standard");
                g.addProperty("goods_thumb", Accounts.imageUrl(Store.str(p, "min_ico")));
                g.addProperty("vip_price", Store.str(p, "shop_price"));
                guess.add(g);
            }
        }
        JsonObject d = new JsonObject();
        d.add("coupon_info", info);
        d.add("share_coupon", share);
        d.add("guess_like", guess);
        return Reply.ok(d);
    }

    /** Deletes one of my coupons. */
    public Reply coupon_del(Request req) {
        JsonObject u = req.user();
        JsonObject m = req.store.find("my_coupons", "mcoupon_id", req.first("mcoupon_id", "coupon_id"));
        if (m == null || !Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("优惠券不存在");
        }
        req.store.table("my_coupons").remove(m);
        return Reply.ok("删除成功");
    }

    /** Holds my coupon for an order being confirmed (is_used P), spends it (Y) or gives it back (N); a spent one is refused. */
    public Reply use_my_coupon(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject m = req.store.find("my_coupons", "mcoupon_id", req.param("mcoupon_id"));
        if (m == null || !Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("优惠券不存在");
        }
        String use = req.param("is_used");
        // P holds the coupon for an order being confirmed, Y spends it, anything else gives it back.
        if (!"N".equals(use) && "Y".equals(Store.str(m, "is_used"))) {
            return Reply.fail("该优惠券已使用");
        }
        m.addProperty("is_used", "Y".equals(use) ? "Y" : "P".equals(use) ? "P" : "N");
        return Reply.ok("操作成功");
    }

    /** The lucky draw's page: rules, draws left today, winners (see Lottery). */
    public Reply lottery_draw(Request req) {
        return Lottery.info(req);
    }

    /** One draw: a prize picked by weight among those in stock; refused with no draws left (see Lottery). */
    public Reply lottery_start(Request req) {
        return Lottery.start(req);
    }

    /** Receives the prize drawn as one of my coupons (see Lottery). */
    public Reply lottery_receive(Request req) {
        return Lottery.receive(req);
    }

    private static JsonObject row(Request req, JsonObject m, JsonObject c, String state) {
        JsonObject o = Store.pick(c, "coupon_id", "coupon_name", "coupon_type", "coupon_amount", "min_user_limit",
                "seller_id", "city_id");
        o.addProperty("mcoupon_id", Store.str(m, "mcoupon_id"));
        // A coupon held (P) by a confirm-order screen can still be picked again; only a spent one is used.
        o.addProperty("is_used", "Y".equals(Store.str(m, "is_used")) ? "Y" : "N");
        o.addProperty("collar_time", Store.str(m, "collar_time"));
        o.addProperty("deadline", Store.str(c, "end_time"));
        o.addProperty("is_expires", "E".equals(state) ? "Y" : "N");
        o.addProperty("type", state);
        o.addProperty("city_name", cityName(req, c));
        JsonObject s = req.store.find("stores", "seller_id", Store.str(c, "seller_id"));
        o.add("seller_info", s == null ? new JsonObject() : ShopController.sellerInfo(s));
        return o;
    }

    /** The name of the coupon's city, "全国" for a coupon of no city. */
    private static String cityName(Request req, JsonObject c) {
        JsonObject city = req.store.find("cities", "city_id", Store.str(c, "city_id"));
        return city == null ? "全国" : Store.str(city, "city_name");
    }

    private static JsonObject mine(Request req, JsonObject u, String couponId) {
        for (JsonObject m : req.store.filter("my_coupons", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(m, "coupon_id").equals(couponId)) {
                return m;
            }
        }
        return null;
    }

    static boolean expired(JsonObject c) {
        String end = Store.str(c, "end_time");
        return !end.isEmpty() && end.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
    }

    private static int left(JsonObject c) {
        return intOf(Store.str(c, "issued_nums")) - intOf(Store.str(c, "got_nums"));
    }

    private static int intOf(String s) {
        try {
            return new BigDecimal(s.trim()).intValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
