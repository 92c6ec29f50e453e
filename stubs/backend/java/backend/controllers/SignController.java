package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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
 * ml_api controller "sign": the member's points (total_integral; 1000 points take one yuan off an
 * order), the points page (today's sign-in, ranking, tasks, exchange channels) and the daily
 * sign-in, worth 5 points once a day (the same record as the older sign.php).
 */
public class SignController extends Controller {

    static final int SIGN_POINTS = 5;
    static final String SIGN_INFO = "每日签到";
    static final int SHARE_POINTS = 2;
    static final int SHARE_POINTS_MAX = 10;

    /** The member's points and the points page. */
    public Reply info(Request req) {
        return Reply.ok(overview(req, req.user()));
    }

    /** The points page of member u. */
    static JsonObject overview(Request req, JsonObject u) {
        String memberId = Store.str(u, "member_id");
        int total = points(u);
        String today = day(new Date());
        int todayPoints = 0;
        for (JsonObject h : req.store.filter("integral_history", "member_id", memberId)) {
            if (Store.str(h, "post_time").startsWith(today)) {
                String p = Store.str(h, "integral_points");
                if (p.startsWith("+")) {
                    todayPoints += parse(p.substring(1));
                }
            }
        }
        int days = consecutiveDays(req, memberId);
        boolean signed = signedOn(req, memberId, today);
        JsonObject d = new JsonObject();
        d.addProperty("total_integral", String.valueOf(total));
        d.addProperty("tody_is_sign", signed ? "Y" : "N");
        d.addProperty("tody_integral", String.valueOf(todayPoints));
        d.addProperty("consecutive_days", String.valueOf(days));
        d.addProperty("tomorrow_integral", String.valueOf(SIGN_POINTS));
        d.addProperty("integral_ranking", String.valueOf(ranking(req, u)));
        int level = total / 500 + 1;
        d.addProperty("next_level", "LV" + (level + 1));
        d.addProperty("also_need_integral", String.valueOf(level * 500 - total));
        d.addProperty("finish_task_integral", String.valueOf(SIGN_POINTS + SHARE_POINTS_MAX));
        JsonObject share = new JsonObject();
        share.addProperty("share_title", "邀请邻居一起签到领积分");
        share.addProperty("share_content", "每日签到可得" + SIGN_POINTS + "积分，积分可在积分商城兑换好礼");
        share.addProperty("share_images", Accounts.imageUrl("img/share/share_integral.png"));
        share.addProperty("share_url", Accounts.imageUrl("article/share.html"));
        share.addProperty("share_integral", String.valueOf(SHARE_POINTS));
        share.addProperty("share_integral_more", String.valueOf(SHARE_POINTS_MAX));
        d.add("share_task", share);
        JsonArray exchange = new JsonArray();
        exchange.add(channel("积分商城", "img/integral/integral_mall.png", "用积分兑换商品"));
        exchange.add(channel("积分抽奖", "img/integral/integral_draw.png", "用积分参与抽奖"));
        d.add("exchange", exchange);
        return d;
    }

    /** The daily sign-in: 5 points, refused when already signed in today. */
    public Reply sign_on(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String memberId = Store.str(u, "member_id");
        Date nowDate = new Date();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(nowDate);
        if (signedOn(req, memberId, day(nowDate))) {
            return Reply.fail("今天已经签到过了");
        }
        u.addProperty("integral", String.valueOf(points(u) + SIGN_POINTS));
        JsonObject h = new JsonObject();
        h.addProperty("member_id", memberId);
        h.addProperty("integral_info", SIGN_INFO);
        h.addProperty("integral_points", "+" + SIGN_POINTS);
        h.addProperty("post_time", now);
        req.store.table("integral_history").add(0, h);
        return Reply.ok("签到成功，获得" + SIGN_POINTS + "积分");
    }

    private static JsonObject channel(String name, String logo, String intro) {
        JsonObject o = new JsonObject();
        o.addProperty("sort_name", name);
        o.addProperty("sort_logo", Accounts.imageUrl(logo));
        o.addProperty("intro", intro);
        return o;
    }

    static int points(JsonObject u) {
        return parse(Store.str(u, "integral"));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static boolean signedOn(Request req, String memberId, String day) {
        for (JsonObject h : req.store.filter("integral_history", "member_id", memberId)) {
            if (SIGN_INFO.equals(Store.str(h, "integral_info")) && Store.str(h, "post_time").startsWith(day)) {
                return true;
            }
        }
        return false;
    }

    /** Days signed in a row, ending today (or yesterday when not yet signed today). */
    private static int consecutiveDays(Request req, String memberId) {
        Calendar c = Calendar.getInstance();
        if (!signedOn(req, memberId, day(c.getTime()))) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        int n = 0;
        while (signedOn(req, memberId, day(c.getTime())) && n < 366) {
            n++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    /** 1 + the number of members with more points. */
    static int ranking(Request req, JsonObject u) {
        int mine = points(u);
        int rank = 1;
        List<JsonObject> users = req.store.table("users");
        for (JsonObject o : users) {
            if (points(o) > mine) {
                rank++;
            }
        }
        return rank;
    }
}
