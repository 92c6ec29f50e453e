package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Halt;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "service" (home services): the member's service orders (table
 * service_orders). service_type R = repair, W = water delivered with a water card, others =
 * housekeeping booked from a provider (submit_service_order2, listed by service_order_list2).
 * Status: 待付款 (priced orders, no pay service answers) / 待处理 (free orders) -> 处理中 ->
 * 已完成; or 已取消. Only 待付款 / 待处理 orders can be cancelled; only 已完成 / 已取消 deleted.
 */
public class ServiceController extends Controller {

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A new order of the member from the sso[...] fields; s: the service booked (its name and content), or null. */
    private static JsonObject newOrder(Request req, JsonObject u, String noPrefix, JsonObject s) {
        String id = req.store.nextId("service_orders", "hservice_id");
        String now = now();
        JsonObject o = new JsonObject();
        o.addProperty("hservice_id", id);
        o.addProperty("order_no", noPrefix + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format("%04d", Integer.parseInt(id)));
        o.addProperty("member_id", Store.str(u, "member_id"));
        for (String f : new String[]{"mch_id", "service_id", "service_type", "address_id", "address_info", "order_times",
                "contacts", "tel", "remarks", "community_id", "city_id"}) {
            o.addProperty(f, req.param("sso[" + f + "]"));
        }
        o.addProperty("service_name", s == null ? "" : Store.str(s, "service_name"));
        o.addProperty("service_content", s == null ? "" : Store.str(s, "service_intro"));
        o.addProperty("post_time", now);
        o.addProperty("update_time", now);
        return o;
    }

    private static String missing(Request req) {
        if (req.param("sso[address_info]").trim().isEmpty() || req.param("sso[contacts]").trim().isEmpty()
                || req.param("sso[tel]").trim().isEmpty()) {
            return "请选择服务地址";
        }
        if (req.param("sso[order_times]").trim().isEmpty()) {
            return "请选择预约时间";
        }
        return null;
    }

    /** A repair (R) or water (W) order. Water takes one bucket off the member's card of that water. */
    public Reply submit_service_order(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String why = missing(req);
        if (why != null) {
            return Reply.fail(why);
        }
        boolean water = "W".equals(req.param("sso[service_type]"));
        JsonObject o = newOrder(req, u, "FW", req.store.find(water ? "water_cards" : "services", "service_id", req.param("sso[service_id]")));
        if (water) {
            JsonObject card = null;
            for (JsonObject c : req.store.filter("my_water_cards", "member_id", Store.str(u, "member_id"))) {
                if (Store.str(c, "service_id").equals(req.param("sso[service_id]"))) {
                    card = c;
                }
            }
            int left = card == null ? 0 : Integer.parseInt(Store.str(card, "nums").isEmpty() ? "0" : Store.str(card, "nums"));
            if (left <= 0) {
                return Reply.fail("水卡余量不足");
            }
            card.addProperty("nums", String.valueOf(left - 1));
            o.addProperty("nums", "1");
        } else {
            o.addProperty("nums", "1");
        }
        o.addProperty("total_fee", "0.00");
        o.addProperty("status", "待处理");
        req.store.table("service_orders").add(o);
        return Reply.ok(Store.pick(o, "hservice_id", "order_no"));
    }

    /** A housekeeping order from a provider's item: priced nums x the item's price, to be paid. */
    public Reply submit_service_order2(Request req) {
        JsonObject o = bookOrder(req, "", "hs", "FW", false);
        JsonObject made = Store.pick(o, "hservice_id", "order_no", "total_fee");
        made.addProperty("hservice_order_id", Store.str(o, "hservice_id"));
        return Reply.ok(made).put("total_fee", Store.str(o, "total_fee")).put("hservice_order_id", Store.str(o, "hservice_id"));
    }

    /**
     * Books an item of a provider of channel "hs" (tables prefixed ch "") or "rs" (ch "r",
     * servicing/submit_service_order2): address, contact and time required; priced nums x the
     * item's price (when checkTotal, a different sso[total_fee] is refused); the order waits for
     * payment (待付款). Refusals end the request (Halt); returns the order kept.
     */
    static JsonObject bookOrder(Request req, String ch, String channel, String noPrefix, boolean checkTotal) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String why = missing(req);
        if (why != null) {
            throw new Halt(Reply.fail(why));
        }
        JsonObject s = req.store.find(ch + "services", "service_id", req.param("sso[service_id]"));
        if (s == null) {
            throw new Halt(Reply.fail("服务项目不存在"));
        }
        int nums = Math.max(1, req.intParam("sso[nums]", 1));
        double total = nums * Double.parseDouble(Store.str(s, "service_price"));
        String sent = req.param("sso[total_fee]");
        try {
            if (checkTotal && !sent.isEmpty() && Math.abs(Double.parseDouble(sent) - total) > 0.005) {
                throw new Halt(Reply.fail("服务价格已变动，请重新下单"));
            }
        } catch (NumberFormatException e) {
            throw new Halt(Reply.fail("金额有误"));
        }
        JsonObject o = newOrder(req, u, noPrefix, s);
        o.addProperty("mch_id", Store.str(s, "mch_id"));
        o.addProperty("channel", channel);
        o.addProperty("nums", String.valueOf(nums));
        o.addProperty("total_fee", String.format("%.2f", total));
        o.addProperty("status", "待付款");
        req.store.table("service_orders").add(o);
        return o;
    }

    private static List<JsonObject> mine(Request req, JsonObject u) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : req.store.filter("service_orders", "member_id", Store.str(u, "member_id"))) {
            rows.add(0, o);
        }
        return rows;
    }

    /** The member's orders of one service_type (R / W), newest first. */
    public Reply service_order_list(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : mine(req, u)) {
            if (Store.str(o, "service_type").equals(req.param("service_type"))) {
                rows.add(o);
            }
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("暂无订单");
        }
        return Reply.ok(Store.array(page));
    }

    /** The member's housekeeping orders in one status tab. */
    public Reply service_order_list2(Request req) {
        return listByChannel(req, "hs");
    }

    /**
     * The member's orders of one channel ("hs" housekeeping, "rs" maintenance booked from a
     * provider through servicing/submit_service_order2) in the status tab "status", newest first.
     */
    static Reply listByChannel(Request req, String channel) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : mine(req, u)) {
            if (channel.equals(Store.str(o, "channel")) && Store.str(o, "status").equals(req.param("status"))) {
                rows.add(o);
            }
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("暂无订单");
        }
        return Reply.ok(Store.array(page));
    }

    private static JsonObject owned(Request req, JsonObject u) {
        JsonObject o = req.store.find("service_orders", "hservice_id", req.param("hservice_id"));
        return o != null && Store.str(o, "member_id").equals(Store.str(u, "member_id")) ? o : null;
    }

    public Reply get_service_order_info(Request req) {
        return orderInfo(req);
    }

    /**
     * One of the member's orders; update_time as its progress ({info, post_time}: placed, then
     * the last change of status).
     */
    static Reply orderInfo(Request req) {
        JsonObject u = req.user();
        JsonObject o = owned(req, u);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject d = o.deepCopy();
        com.google.gson.JsonArray progress = new com.google.gson.JsonArray();
        JsonObject placed = new JsonObject();
        placed.addProperty("info", "订单已提交");
        placed.addProperty("post_time", Store.str(o, "post_time"));
        progress.add(placed);
        String changed = Store.str(o, "update_time");
        if (!changed.isEmpty() && !changed.equals(Store.str(o, "post_time"))) {
            JsonObject last = new JsonObject();
            last.addProperty("info", "订单" + Store.str(o, "status"));
            last.addProperty("post_time", changed);
            progress.add(last);
        }
        d.add("update_time", progress);
        return Reply.ok(d);
    }

    public Reply cancel_service(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = owned(req, u);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        String status = Store.str(o, "status");
        if (!"待付款".equals(status) && !"待处理".equals(status)) {
            return Reply.fail("订单" + status + "，不能取消");
        }
        o.addProperty("status", "已取消");
        o.addProperty("update_time", now());
        if ("W".equals(Store.str(o, "service_type"))) {
            // The bucket the order took goes back onto the member's card of that water.
            for (JsonObject c : req.store.filter("my_water_cards", "member_id", Store.str(u, "member_id"))) {
                if (Store.str(c, "service_id").equals(Store.str(o, "service_id"))) {
                    int left = Store.str(c, "nums").isEmpty() ? 0 : Integer.parseInt(Store.str(c, "nums"));
                    c.addProperty("nums", String.valueOf(left + Math.max(1, Integer.parseInt("0" + Store.str(o, "nums")))));
                    break;
                }
            }
        }
        return Reply.ok("取消成功");
    }

    public Reply del_service(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = owned(req, u);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        String status = Store.str(o, "status");
        if (!Arrays.asList("已完成", "已取消").contains(status)) {
            return Reply.fail("订单" + status + "，不能删除");
        }
        req.store.table("service_orders").remove(o);
        return Reply.ok("删除成功");
    }

    /** The member's water cards (buckets left per water), with the water's logo. */
    public Reply my_water_card(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.filter("my_water_cards", "member_id", Store.str(u, "member_id"))) {
            JsonObject r = c.deepCopy();
            r.addProperty("water_logo", backend.Accounts.imageUrl(Store.str(c, "water_logo")));
            rows.add(r);
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("暂无水卡");
        }
        return Reply.ok(Store.array(page));
    }

    /** Buys water cards (see WaterOrders): an order to be paid; the buckets come once it is paid. */
    public Reply submit_water_order(Request req) {
        return WaterOrders.submit(req);
    }

    /** The water cards on sale in the member's community (buy buy_much buckets, get get_much more). */
    public Reply water_list(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject w : req.store.table("water_cards")) {
            String c = Store.str(w, "community_id");
            if (c.isEmpty() || c.equals(req.param("community_id"))) {
                JsonObject r = w.deepCopy();
                r.addProperty("logo", backend.Accounts.imageUrl(Store.str(w, "logo")));
                r.addProperty("buy_number", "0");
                rows.add(r);
            }
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("暂无水卡");
        }
        return Reply.ok(Store.array(page));
    }

    /** The convenience services of city_id (home 更多), paged, each opening its page; banners of position "service_more". */
    public Reply service_more(Request req) {
        req.user();
        JsonArray list = new JsonArray();
        for (JsonObject s : req.page(req.store.filter("service_more", "city_id", req.param("city_id")))) {
            JsonObject o = Store.pick(s, "hsm_id", "service_name");
            o.addProperty("service_ico", Accounts.imageUrl(Store.str(s, "service_ico")));
            o.addProperty("service_url", Accounts.imageUrl("article/" + Store.str(s, "article_id") + ".html"));
            list.add(o);
        }
        JsonArray adv = new JsonArray();
        for (JsonObject a : req.store.filter("adv_list", "position", "service_more")) {
            JsonObject o = a.deepCopy();
            o.addProperty("img_url", Accounts.imageUrl(Store.str(a, "img_url")));
            adv.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("adv_list", adv);
        d.add("service_more", list);
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ housekeeping providers

    /** Housekeeping home page (see Housekeeping). */
    public Reply housekeeping_home(Request req) {
        return Housekeeping.home(req);
    }

    /** Providers by sort, district and order (housekeeping and maintenance alike). */
    public Reply housekeeping_query(Request req) {
        return Housekeeping.query(req);
    }

    public Reply homemaking_more(Request req) {
        return Housekeeping.more(req);
    }

    public Reply get_hsmch_info(Request req) {
        return Housekeeping.mchInfo(req, "");
    }

    /** A provider's sorts (top sorts with their next_sort) and its services. */
    public Reply get_hsservice_list(Request req) {
        req.user();
        JsonObject d = Housekeeping.sortsAndGoods(req, "", req.param("mch_id"), true);
        if (d.getAsJsonArray("hsservice_goods_list").size() == 0) {
            return Reply.fail("该商家暂无服务");
        }
        return Reply.ok(d);
    }

    /** A provider's services of one sort (sort_id 0 = every sort under parent_id), paged (see Housekeeping). */
    public Reply get_hsservice_goods_byid(Request req) {
        return Housekeeping.goodsBySort(req, "");
    }

    /** One service with its rates (from table service_comments) and images (see Housekeeping). */
    public Reply get_hsservice_goods_info(Request req) {
        return Housekeeping.goodsInfo(req, "");
    }
}
