package backend.legacy;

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
 * integral.php of the older screens (type): the member's points (integral), the gifts to exchange
 * (gifts_all, gifts_info), an exchange (submit) and the member's exchanges (record_all). Points
 * are the "integral" field of the user row, the same the current screens read; each change is
 * written to integral_history.
 */
public class IntegralPhp extends Controller {

    static int points(JsonObject u) {
        try {
            return Integer.parseInt(Store.str(u, "integral"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds (or with a negative amount takes) points and writes the history row. */
    static void addPoints(Request req, JsonObject u, int amount, String info, String time) {
        u.addProperty("integral", String.valueOf(points(u) + amount));
        JsonObject h = new JsonObject();
        h.addProperty("member_id", Store.str(u, "member_id"));
        h.addProperty("integral_info", info);
        h.addProperty("integral_points", (amount >= 0 ? "+" : "") + amount);
        h.addProperty("post_time", time);
        req.store.table("integral_history").add(0, h);
    }

    /** The member's points, as plain return_data. */
    public Reply integral(Request req) {
        JsonObject u = LegacySession.user(req);
        return Reply.ok(String.valueOf(points(u)));
    }

    private static JsonObject gift(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(g, "gift_id"));
        o.addProperty("name", Store.str(g, "name"));
        o.addProperty("price", Store.str(g, "price"));
        o.addProperty("pricenum", Store.str(g, "pricenum"));
        o.addProperty("img", Accounts.imageUrl(Store.str(g, "img")));
        o.addProperty("info", Store.str(g, "info"));
        return o;
    }

    public Reply gifts_all(Request req) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : req.store.table("gifts")) {
            rows.add(gift(g));
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无礼品");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }

    public Reply gifts_info(Request req) {
        JsonObject g = req.store.find("gifts", "gift_id", req.param("gifts_id"));
        if (g == null) {
            return Reply.fail("该礼品不存在");
        }
        return Reply.ok(gift(g));
    }

    /**
     * Exchanges gifts_num of a gift for points: refused when the number is not a positive whole
     * number, the stock is short or the member's points do not cover it. return_data = the points
     * left.
     */
    public Reply submit(Request req) {
        JsonObject u = LegacySession.user(req);
        JsonObject g = req.store.find("gifts", "gift_id", req.param("gifts_id"));
        if (g == null) {
            return Reply.fail("该礼品不存在");
        }
        int num = req.intParam("gifts_num", 0);
        if (num <= 0) {
            return Reply.fail("请选择兑换数量");
        }
        int stock;
        int each;
        try {
            stock = Integer.parseInt(Store.str(g, "stock"));
            each = Integer.parseInt(Store.str(g, "pricenum"));
        } catch (NumberFormatException e) {
            return Reply.fail("该礼品暂不能兑换");
        }
        if (num > stock) {
            return Reply.fail("礼品库存不足");
        }
        int total = num * each;
        if (points(u) < total) {
            return Reply.fail("积分不足");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        g.addProperty("stock", String.valueOf(stock - num));
        addPoints(req, u, -total, "兑换礼品：" + Store.str(g, "name"), now);
        JsonObject o = new JsonObject();
        o.addProperty("id", req.store.nextId("gift_orders", "id"));
        o.addProperty("member_id", Store.str(u, "member_id"));
        o.addProperty("gift_id", Store.str(g, "gift_id"));
        o.addProperty("name", Store.str(g, "name"));
        o.addProperty("price", String.valueOf(each));
        o.addProperty("num", String.valueOf(num));
        o.addProperty("total", String.valueOf(total));
        o.addProperty("status", "待领取");
        o.addProperty("remark", req.param("order_desc"));
        o.addProperty("time", now);
        req.store.table("gift_orders").add(o);
        return Reply.ok(String.valueOf(points(u)));
    }

    /**
     * The member's exchanges, newest first: id, name, price (points each), num, total, status, time.
     * The points history screen (JifenjiluActivity) sends the very same request but reads
     * return_data as an array of point changes with a top-level "integral"; one reply cannot be
     * both, so that screen gets this one and shows no rows.
     */
    public Reply record_all(Request req) {
        JsonObject u = LegacySession.user(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : req.store.filter("gift_orders", "member_id", Store.str(u, "member_id"))) {
            rows.add(Store.pick(o, "id", "name", "price", "num", "total", "status", "time"));
        }
        Collections.reverse(rows);
        if (rows.isEmpty()) {
            return Reply.fail("暂无兑换记录");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }
}
