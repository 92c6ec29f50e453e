package backend.controllers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "servicing" (home maintenance booked from a provider). Its orders live in
 * table service_orders like the housekeeping ones, with channel "rs" (housekeeping: "hs"), so
 * service/cancel_service and service/del_service act on both.
 */
public class ServicingController extends Controller {

    /** The member's maintenance orders in one status tab (待付款 / 待处理 / 处理中 / 已完成 / 已取消). */
    public Reply service_order_list2(Request req) {
        return ServiceController.listByChannel(req, "rs");
    }

    /** One maintenance order with its progress. */
    public Reply get_service_order_info(Request req) {
        return ServiceController.orderInfo(req);
    }

    // ------------------------------------------------------------------ maintenance stores (J59)
    // Stores (table rservice_mchs), their sorts (rservice_sorts, two levels), services (rservices)
    // and comments (rservice_comments). An order (submit_service_order2) is priced nums x the
    // service's price and kept in service_orders with channel "rs" as 待付款 (no pay service answers).

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static JsonObject mch(JsonObject m) {
        JsonObject s = Store.pick(m, "mch_id", "service_type", "mch_name", "star", "average_price");
        s.addProperty("max_ico", Accounts.imageUrl(Store.str(m, "max_ico")));
        return s;
    }

    /**
     * The maintenance home of the member's city: banners (table servicing_adv), recommended
     * sorts, every top sort, the districts the stores are in, the sort orders and the stores.
     */
    public Reply servicing_home(Request req) {
        req.user();
        String city = req.param("city_id");
        JsonArray adv = new JsonArray();
        for (JsonObject a : req.store.table("servicing_adv")) {
            JsonObject b = a.deepCopy();
            b.addProperty("img_url", Accounts.imageUrl(Store.str(a, "img_url")));
            adv.add(b);
        }
        JsonArray rec = new JsonArray();
        JsonArray comm = new JsonArray();
        for (JsonObject s : req.store.filter("rservice_sorts", "parent_id", "0")) {
            JsonObject r = Store.pick(s, "sort_id", "sort_name");
            r.addProperty("sort_ico", Accounts.imageUrl(Store.str(s, "sort_ico")));
            rec.add(r);
            comm.add(Store.pick(s, "sort_id", "parent_id", "sort_name"));
        }
        JsonArray mchs = new JsonArray();
        Set<String> regions = new LinkedHashSet<String>();
        for (JsonObject m : req.store.table("rservice_mchs")) {
            String c = Store.str(m, "city_id");
            if (c.isEmpty() || city.isEmpty() || c.equals(city)) {
                mchs.add(mch(m));
                regions.add(Store.str(m, "region_id"));
            }
        }
        JsonArray dist = new JsonArray();
        for (String r : regions) {
            JsonObject d = new JsonObject();
            d.addProperty("region_id", r);
            d.addProperty("region_name", Store.str(req.store.find("regions", "region_id", r), "region_name"));
            dist.add(d);
        }
        JsonArray order = new JsonArray();
        String[][] orders = {{"I", "智能排序"}, {"S", "好评优先"}, {"P", "价格最低"}};
        for (String[] o : orders) {
            JsonObject t = new JsonObject();
            t.addProperty("type", o[0]);
            t.addProperty("name", o[1]);
            order.add(t);
        }
        JsonObject d = new JsonObject();
        d.add("home_adv", adv);
        d.add("rec_sort", rec);
        d.add("comm_sort", comm);
        d.add("hsmch", mchs);
        d.add("dist_list", dist);
        d.add("order_type", order);
        return Reply.ok(d);
    }

    private static JsonObject goods(JsonObject s) {
        JsonObject g = Store.pick(s, "service_id", "mch_id", "service_name", "service_price", "market_price", "standard",
                "service_intro", "sale_nums");
        g.addProperty("logo", Accounts.imageUrl(Store.str(s, "logo")));
        return g;
    }

    /** A store's sorts (top sorts with their next_sort) and all its services. */
    public Reply get_rservice_list(Request req) {
        req.user();
        String mch = req.param("mch_id");
        if (req.store.find("rservice_mchs", "mch_id", mch) == null) {
            return Reply.fail("商家不存在");
        }
        JsonArray sorts = new JsonArray();
        for (JsonObject top : req.store.filter("rservice_sorts", "parent_id", "0")) {
            JsonObject t = Store.pick(top, "sort_id", "sort_name");
            JsonArray next = new JsonArray();
            for (JsonObject sub : req.store.filter("rservice_sorts", "parent_id", Store.str(top, "sort_id"))) {
                next.add(Store.pick(sub, "sort_id", "sort_name"));
            }
            t.add("next_sort", next);
            sorts.add(t);
        }
        JsonArray goods = new JsonArray();
        for (JsonObject s : req.store.filter("rservices", "mch_id", mch)) {
            goods.add(goods(s));
        }
        JsonObject d = new JsonObject();
        d.add("hsservice_sort_list", sorts);
        d.add("hsservice_goods_list", goods);
        return Reply.ok(d);
    }

    /** A store's services of one sort (sort_id 0 = the top sort parent_id and all under it), paged. */
    public Reply get_rservice_goods_byid(Request req) {
        req.user();
        String sort = req.param("sort_id");
        List<String> sorts = new ArrayList<String>();
        if (sort.isEmpty() || "0".equals(sort)) {
            sorts.add(req.param("parent_id"));
            for (JsonObject sub : req.store.filter("rservice_sorts", "parent_id", req.param("parent_id"))) {
                sorts.add(Store.str(sub, "sort_id"));
            }
        } else {
            sorts.add(sort);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : req.store.filter("rservices", "mch_id", req.param("mch_id"))) {
            if (sorts.contains(Store.str(s, "sort_id"))) {
                rows.add(goods(s));
            }
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() == 0 ? "暂无服务" : "没有更多数据了");
        }
        return Reply.ok(Store.array(page));
    }

    /** A store's page: pictures, hours, notice, intro, address, telephone and its services' comments. */
    public Reply get_mch_info(Request req) {
        req.user();
        JsonObject m = req.store.find("rservice_mchs", "mch_id", req.param("mch_id"));
        if (m == null) {
            return Reply.fail("商家不存在");
        }
        JsonObject d = Store.pick(m, "mch_id", "mch_name", "address", "telephone", "business_hours", "intro",
                "discount_notice", "star");
        for (String ico : new String[]{"min_ico", "mid_ico", "max_ico"}) {
            d.addProperty(ico, Accounts.imageUrl(Store.str(m, ico)));
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : req.store.filter("rservice_comments", "mch_id", Store.str(m, "mch_id"))) {
            JsonObject r = Store.pick(c, "nick_name", "comment", "star", "post_time");
            r.addProperty("avatar", Accounts.imageUrl(Store.str(c, "avatar")));
            comments.add(r);
        }
        d.add("service_comment", comments);
        return Reply.ok(d);
    }

    /**
     * One service with its comment rates (from rservice_comments: 4-5 stars good, 1-2 bad;
     * good_rate / bad_rate as fractions, praise_rate as a percentage) and its pictures.
     */
    public Reply get_rservice_goods_info(Request req) {
        req.user();
        JsonObject s = req.store.find("rservices", "service_id", req.param("service_id"));
        if (s == null) {
            return Reply.fail("服务不存在");
        }
        JsonObject d = goods(s);
        List<JsonObject> comments = req.store.filter("rservice_comments", "service_id", Store.str(s, "service_id"));
        int good = 0;
        int bad = 0;
        for (JsonObject c : comments) {
            int star = Integer.parseInt(Store.str(c, "star").isEmpty() ? "5" : Store.str(c, "star"));
            if (star >= 4) {
                good++;
            } else if (star <= 2) {
                bad++;
            }
        }
        int n = comments.size();
        JsonObject rates = new JsonObject();
        rates.addProperty("praise_rate", (n == 0 ? 100 : good * 100 / n) + "%");
        rates.addProperty("good_rate", n == 0 ? "1" : String.format("%.2f", good / (double) n));
        rates.addProperty("bad_rate", n == 0 ? "0" : String.format("%.2f", bad / (double) n));
        d.add("home_service_comment", rates);
        JsonArray imgs = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("file_ico", Store.str(d, "logo"));
        img.addProperty("file", Store.str(d, "logo"));
        imgs.add(img);
        d.add("img_json", imgs);
        return Reply.ok(d);
    }

    /**
     * Books a maintenance service: address, contact and time required; priced nums x the
     * service's price (a different total_fee is refused); the order waits for payment (待付款).
     */
    public Reply submit_service_order2(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        if (req.param("sso[address_info]").trim().isEmpty() || req.param("sso[contacts]").trim().isEmpty()
                || req.param("sso[tel]").trim().isEmpty()) {
            return Reply.fail("请选择服务地址");
        }
        if (req.param("sso[order_times]").trim().isEmpty()) {
            return Reply.fail("请选择预约时间");
        }
        JsonObject s = req.store.find("rservices", "service_id", req.param("sso[service_id]"));
        if (s == null) {
            return Reply.fail("服务项目不存在");
        }
        int nums = Math.max(1, req.intParam("sso[nums]", 1));
        double total = nums * Double.parseDouble(Store.str(s, "service_price"));
        String sent = req.param("sso[total_fee]");
        try {
            if (!sent.isEmpty() && Math.abs(Double.parseDouble(sent) - total) > 0.005) {
                return Reply.fail("服务价格已变动，请重新下单");
            }
        } catch (NumberFormatException e) {
            return Reply.fail("金额有误");
        }
        String id = req.store.nextId("service_orders", "hservice_id");
        String now = now();
        JsonObject o = new JsonObject();
        o.addProperty("hservice_id", id);
        o.addProperty("order_no", "WX" + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format("%04d", Integer.parseInt(id)));
        o.addProperty("member_id", Store.str(u, "member_id"));
        o.addProperty("channel", "rs");
        for (String f : new String[]{"community_id", "city_id", "service_type", "address_id", "address_info", "order_times",
                "contacts", "tel", "remarks"}) {
            o.addProperty(f, req.param("sso[" + f + "]"));
        }
        o.addProperty("mch_id", Store.str(s, "mch_id"));
        o.addProperty("service_id", Store.str(s, "service_id"));
        o.addProperty("service_name", Store.str(s, "service_name"));
        o.addProperty("service_content", Store.str(s, "service_intro"));
        o.addProperty("nums", String.valueOf(nums));
        String fee = String.format("%.2f", total);
        o.addProperty("total_fee", fee);
        o.addProperty("status", "待付款");
        o.addProperty("post_time", now);
        o.addProperty("update_time", now);
        req.store.table("service_orders").add(o);
        JsonObject d = new JsonObject();
        d.addProperty("hservice_order_id", id);
        d.addProperty("order_no", Store.str(o, "order_no"));
        d.addProperty("total_fee", fee);
        return Reply.ok(d).put("total_fee", fee).put("hservice_order_id", id);
    }
}
