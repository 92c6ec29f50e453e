package backend.controllers;

import java.util.LinkedHashSet;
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

    // ------------------------------------------------------------------ maintenance stores
    // Stores (table rservice_mchs), their sorts (rservice_sorts, two levels), services (rservices)
    // and comments (rservice_comments). An order (submit_service_order2) is priced nums x the
    // service's price and kept in service_orders with channel "rs" as 待付款 (no pay service answers).

    /**
     * The maintenance home of the member's city: banners (table servicing_adv), recommended
     * sorts, every top sort, the districts the stores are in, the sort orders and the stores.
     */
    public Reply servicing_home(Request req) {
        req.user();
        String city = req.param("city_id");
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
            if (Housekeeping.inCity(m, city)) {
                mchs.add(Housekeeping.card(m));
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
        JsonObject d = new JsonObject();
        d.add("home_adv", Housekeeping.banners(req, "servicing_adv"));
        d.add("rec_sort", rec);
        d.add("comm_sort", comm);
        d.add("hsmch", mchs);
        d.add("dist_list", dist);
        d.add("order_type", Housekeeping.orderTypes());
        return Reply.ok(d);
    }

    /** A store's sorts (top sorts with their next_sort) and all its services. */
    public Reply get_rservice_list(Request req) {
        req.user();
        String mch = req.param("mch_id");
        if (req.store.find("rservice_mchs", "mch_id", mch) == null) {
            return Reply.fail("商家不存在");
        }
        return Reply.ok(Housekeeping.sortsAndGoods(req, "r", mch, false));
    }

    /** A store's services of one sort (sort_id 0 = the top sort parent_id and all under it), paged. */
    public Reply get_rservice_goods_byid(Request req) {
        return Housekeeping.goodsBySort(req, "r");
    }

    /** A store's page: pictures, hours, notice, intro, address, telephone and its services' comments. */
    public Reply get_mch_info(Request req) {
        return Housekeeping.mchInfo(req, "r");
    }

    /**
     * One service with its comment rates (from rservice_comments: good_rate / bad_rate as
     * fractions, praise_rate as a percentage) and its pictures.
     */
    public Reply get_rservice_goods_info(Request req) {
        return Housekeeping.goodsInfo(req, "r");
    }

    /**
     * Books a maintenance service: address, contact and time required; priced nums x the
     * service's price (a different total_fee is refused); the order waits for payment (待付款).
     */
    public Reply submit_service_order2(Request req) {
        JsonObject o = ServiceController.bookOrder(req, "r", "rs", "WX", true);
        String id = Store.str(o, "hservice_id");
        JsonObject d = Store.pick(o, "order_no", "total_fee");
        d.addProperty("hservice_order_id", id);
        return Reply.ok(d).put("total_fee", Store.str(o, "total_fee")).put("hservice_order_id", id);
    }
}
