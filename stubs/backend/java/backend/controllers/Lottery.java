package backend.controllers;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * The lucky draw behind coupon/lottery_draw, lottery_start and lottery_receive. A city's draw
 * (table lottery) gives each member daily_times draws a day; its prizes (lottery_prizes) are
 * coupons of table coupons (grant_type "L", not on the nearby-coupons list) or coupon_id "0" =
 * no prize, each with a weight and a stock (-1 = no limit). A draw picks among the prizes still in
 * stock by weight, takes one off the stock and is kept in lottery_draws; a prize drawn is
 * received once, as a coupon of my_coupons. Received prizes make the winners ticker.
 */
final class Lottery {

    private static final Random RANDOM = new SecureRandom();

    private Lottery() {
    }

    /** The draw page: rules, draws left today, the latest winners, the prizes and their stock. */
    static Reply info(Request req) {
        JsonObject u = req.user();
        JsonObject l = lottery(req, req.param("city_id"));
        if (l == null) {
            return Reply.fail("本地暂无抽奖活动");
        }
        JsonObject d = new JsonObject();
        d.addProperty("times", String.valueOf(left(req, u, l)));
        d.addProperty("rules", Store.str(l, "rules"));
        List<JsonObject> won = new ArrayList<JsonObject>();
        for (JsonObject w : req.store.filter("lottery_draws", "lottery_id", Store.str(l, "lottery_id"))) {
            if ("Y".equals(Store.str(w, "received"))) {
                won.add(w);
            }
        }
        Collections.reverse(won);
        JsonArray winner = new JsonArray();
        for (JsonObject w : won.subList(0, Math.min(10, won.size()))) {
            winner.add(Store.pick(w, "mcoupon_id", "mobile_phone", "coupon_amount"));
        }
        d.add("winner", winner);
        JsonArray prizes = new JsonArray();
        for (JsonObject p : req.store.filter("lottery_prizes", "lottery_id", Store.str(l, "lottery_id"))) {
            JsonObject c = coupon(req, p);
            if (c != null) {
                JsonObject o = Store.pick(c, "coupon_id", "coupon_amount");
                o.addProperty("nums", Store.str(p, "stock"));
                prizes.add(o);
            }
        }
        d.add("lottery", prizes);
        d.add("share_coupon", share(l));
        return Reply.ok(d);
    }

    /** One draw: refused with no draws left today or nothing left to win; the prize is picked by weight. */
    static Reply start(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject l = lottery(req, req.param("subd[city_id]"));
        if (l == null) {
            return Reply.fail("本地暂无抽奖活动");
        }
        int left = left(req, u, l);
        if (left <= 0) {
            return Reply.fail("今日抽奖次数已用完");
        }
        List<JsonObject> open = new ArrayList<JsonObject>();
        int total = 0;
        for (JsonObject p : req.store.filter("lottery_prizes", "lottery_id", Store.str(l, "lottery_id"))) {
            int w = Store.intOf(Store.str(p, "weight"), 0);
            if (w > 0 && Store.intOf(Store.str(p, "stock"), 0) != 0) {
                open.add(p);
                total += w;
            }
        }
        if (open.isEmpty()) {
            return Reply.fail("奖品已抽完");
        }
        JsonObject prize = open.get(open.size() - 1);
        int roll;
        synchronized (RANDOM) {
            roll = RANDOM.nextInt(total);
        }
        for (JsonObject p : open) {
            roll -= Store.intOf(Store.str(p, "weight"), 0);
            if (roll < 0) {
                prize = p;
                break;
            }
        }
        int stock = Store.intOf(Store.str(prize, "stock"), 0);
        if (stock > 0) {
            prize.addProperty("stock", String.valueOf(stock - 1));
        }
        JsonObject c = coupon(req, prize);
        JsonObject draw = new JsonObject();
        draw.addProperty("draw_id", req.store.nextId("lottery_draws", "draw_id"));
        draw.addProperty("lottery_id", Store.str(l, "lottery_id"));
        draw.addProperty("member_id", Store.str(u, "member_id"));
        draw.addProperty("mobile_phone", Store.str(u, "mobile_phone"));
        draw.addProperty("from_type", req.param("subd[from_type]"));
        draw.addProperty("coupon_id", c == null ? "0" : Store.str(c, "coupon_id"));
        draw.addProperty("coupon_name", c == null ? "谢谢参与" : Store.str(c, "coupon_name"));
        draw.addProperty("coupon_amount", c == null ? "0" : Store.str(c, "coupon_amount"));
        draw.addProperty("draw_date", today());
        draw.addProperty("received", c == null ? "-" : "N");
        draw.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        req.store.table("lottery_draws").add(draw);
        JsonObject lot = Store.pick(draw, "coupon_id", "coupon_name", "coupon_amount");
        lot.addProperty("nums", Store.str(prize, "stock"));
        JsonObject d = new JsonObject();
        d.addProperty("times", String.valueOf(left - 1));
        d.add("lottery", lot);
        return Reply.ok(d);
    }

    /** Receives the member's latest prize of subd[coupon_id] not yet received, as one of my coupons. */
    static Reply receive(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String couponId = req.param("subd[coupon_id]");
        JsonObject draw = null;
        for (JsonObject w : req.store.filter("lottery_draws", "member_id", Store.str(u, "member_id"))) {
            if ("N".equals(Store.str(w, "received")) && Store.str(w, "coupon_id").equals(couponId)) {
                draw = w;
            }
        }
        if (draw == null) {
            return Reply.fail("没有可领取的奖品");
        }
        JsonObject m = new JsonObject();
        m.addProperty("mcoupon_id", req.store.nextId("my_coupons", "mcoupon_id"));
        m.addProperty("member_id", Store.str(u, "member_id"));
        m.addProperty("coupon_id", couponId);
        m.addProperty("is_used", "N");
        m.addProperty("collar_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        req.store.table("my_coupons").add(m);
        draw.addProperty("received", "Y");
        draw.addProperty("mcoupon_id", Store.str(m, "mcoupon_id"));
        String phone = req.param("subd[mobile_phone]");
        if (!phone.isEmpty()) {
            draw.addProperty("mobile_phone", phone);
        }
        JsonObject l = req.store.find("lottery", "lottery_id", Store.str(draw, "lottery_id"));
        JsonObject d = new JsonObject();
        d.addProperty("info", "领取成功，" + Store.str(draw, "coupon_name") + "已放入您的优惠券");
        JsonObject share = l == null ? new JsonObject() : share(l);
        d.addProperty("is_share_coupon", share.size() > 0 && !Store.str(share, "share_url").isEmpty() ? "Y" : "N");
        d.add("share_coupon", share);
        d.addProperty("coupon_amount", Store.str(draw, "coupon_amount"));
        d.addProperty("coupon_name", Store.str(draw, "coupon_name"));
        return Reply.ok(d);
    }

    /** The draw of the city (the first one when no city is sent). */
    private static JsonObject lottery(Request req, String cityId) {
        for (JsonObject l : req.store.table("lottery")) {
            if (cityId.isEmpty() || cityId.equals(Store.str(l, "city_id"))) {
                return l;
            }
        }
        return null;
    }

    /** Draws the member has left today. */
    private static int left(Request req, JsonObject u, JsonObject l) {
        int used = 0;
        for (JsonObject w : req.store.filter("lottery_draws", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(w, "lottery_id").equals(Store.str(l, "lottery_id")) && today().equals(Store.str(w, "draw_date"))) {
                used++;
            }
        }
        return Math.max(0, Store.intOf(Store.str(l, "daily_times"), 0) - used);
    }

    /** The coupon a prize gives, null for "no prize". */
    private static JsonObject coupon(Request req, JsonObject prize) {
        String id = Store.str(prize, "coupon_id");
        return id.isEmpty() || "0".equals(id) ? null : req.store.find("coupons", "coupon_id", id);
    }

    private static JsonObject share(JsonObject l) {
        JsonObject s = new JsonObject();
        if (!Store.str(l, "share_url").isEmpty()) {
            s.addProperty("share_title", Store.str(l, "share_title"));
            s.addProperty("share_intro", Store.str(l, "share_intro"));
            s.addProperty("share_img", Accounts.imageUrl(Store.str(l, "share_img")));
            s.addProperty("share_url", Accounts.imageUrl(Store.str(l, "share_url")));
        }
        return s;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

}
