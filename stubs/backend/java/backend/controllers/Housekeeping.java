package backend.controllers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * The housekeeping channel of controller "service": its home page, the provider search,
 * the "more services" page and a provider's details. Providers are in table service_mchs, their
 * items in services (sorts in service_sorts, comments in service_comments); the maintenance
 * providers of controller "servicing" are in the tables of the same shape prefixed "r", and the
 * provider search (service/housekeeping_query, sent by both home pages) looks in both. A
 * provider's page, its items by sort and an item's page serve both channels: they take the
 * prefix of the channel's tables ("" housekeeping, "r" maintenance).
 */
final class Housekeeping {

    private Housekeeping() {
    }

    /** Table prefixes of the channels: housekeeping, maintenance. */
    private static final String[] CHANNELS = {"", "r"};

    private static boolean isAll(String id) {
        return id == null || id.isEmpty() || "0".equals(id);
    }

    /** A provider as its card in the list shows it. */
    static JsonObject card(JsonObject m) {
        JsonObject c = Store.pick(m, "mch_id", "service_type", "mch_name", "star", "average_price");
        c.addProperty("max_ico", Accounts.imageUrl(Store.str(m, "max_ico")));
        return c;
    }

    /** The sort and the sorts under it. */
    private static List<String> sortAndChildren(Request req, String sortsTable, String sort) {
        List<String> ids = new ArrayList<String>();
        ids.add(sort);
        for (JsonObject s : req.store.filter(sortsTable, "parent_id", sort)) {
            ids.add(Store.str(s, "sort_id"));
        }
        return ids;
    }

    static boolean inCity(JsonObject m, String city) {
        String c = Store.str(m, "city_id");
        return c.isEmpty() || city == null || city.isEmpty() || c.equals(city);
    }

    /** The districts of a city (table regions: the city's level-2 region by name, its children). */
    private static JsonArray districts(Request req, String cityId) {
        JsonArray list = new JsonArray();
        JsonObject city = req.store.find("cities", "city_id", cityId);
        if (city == null) {
            return list;
        }
        String name = Store.str(city, "city_name");
        for (JsonObject r : req.store.filter("regions", "region_type", "2")) {
            if (!name.isEmpty() && Store.str(r, "region_name").startsWith(name)) {
                for (JsonObject d : req.store.filter("regions", "parent_id", Store.str(r, "region_id"))) {
                    list.add(Store.pick(d, "region_id", "region_name"));
                }
                break;
            }
        }
        return list;
    }

    /** The orders a provider list can be sorted in (see query). */
    static JsonArray orderTypes() {
        JsonArray types = new JsonArray();
        String[][] all = {{"I", "智能排序"}, {"S", "好评优先"}, {"P", "价格最低"}};
        for (String[] t : all) {
            JsonObject o = new JsonObject();
            o.addProperty("type", t[0]);
            o.addProperty("name", t[1]);
            types.add(o);
        }
        return types;
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(Store.str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A home page's banners (rows of the table with img_url made absolute). */
    static JsonArray banners(Request req, String table) {
        JsonArray adv = new JsonArray();
        for (JsonObject a : req.store.table(table)) {
            JsonObject r = a.deepCopy();
            r.addProperty("img_url", Accounts.imageUrl(Store.str(a, "img_url")));
            adv.add(r);
        }
        return adv;
    }

    /** service/housekeeping_home: banner, recommended sorts, filter lists and the city's providers. */
    static Reply home(Request req) {
        req.user();
        String city = req.param("city_id");
        JsonObject d = new JsonObject();
        d.add("home_adv", banners(req, "housekeeping_adv"));
        JsonArray rec = new JsonArray();
        JsonArray comm = new JsonArray();
        for (JsonObject s : req.store.table("service_sorts")) {
            comm.add(Store.pick(s, "sort_id", "parent_id", "sort_name"));
            if ("0".equals(Store.str(s, "parent_id"))) {
                JsonObject r = Store.pick(s, "sort_id", "sort_name");
                String ico = Store.str(s, "sort_ico");
                r.addProperty("sort_ico", Accounts.imageUrl(ico.isEmpty() ? "img/sort/sort_" + Store.str(s, "sort_id") + ".png" : ico));
                rec.add(r);
            }
        }
        d.add("rec_sort", rec);
        d.add("comm_sort", comm);
        JsonArray mchs = new JsonArray();
        for (JsonObject m : req.store.table("service_mchs")) {
            if (inCity(m, city)) {
                mchs.add(card(m));
            }
        }
        d.add("hsmch", mchs);
        d.add("dist_list", districts(req, city));
        d.add("order_type", orderTypes());
        return Reply.ok(d);
    }

    /**
     * service/housekeeping_query: the city's providers in region_id (0 = all) offering an item of
     * sort_id or a sort under it (0 = any), ordered by order_type (I as listed, S best rated
     * first, P cheapest first).
     */
    static Reply query(Request req) {
        req.user();
        String city = req.param("city_id");
        String region = req.param("region_id");
        String sort = req.param("sort_id");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String ch : CHANNELS) {
            if (!isAll(sort) && req.store.find(ch + "service_sorts", "sort_id", sort) == null) {
                continue;
            }
            List<String> sorts = isAll(sort) ? null : sortAndChildren(req, ch + "service_sorts", sort);
            for (JsonObject m : req.store.table(ch + "service_mchs")) {
                if (!inCity(m, city) || (!isAll(region) && !region.equals(Store.str(m, "region_id")))) {
                    continue;
                }
                boolean offers = sorts == null;
                for (JsonObject s : req.store.filter(ch + "services", "mch_id", Store.str(m, "mch_id"))) {
                    offers = offers || sorts.contains(Store.str(s, "sort_id"));
                }
                if (offers) {
                    found.add(m);
                }
            }
        }
        final String order = req.param("order_type");
        if ("S".equals(order) || "P".equals(order)) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return "S".equals(order) ? Double.compare(num(b, "star"), num(a, "star"))
                            : Double.compare(num(a, "average_price"), num(b, "average_price"));
                }
            });
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : found) {
            list.add(card(m));
        }
        return Reply.ok(list);
    }

    /** service/homemaking_more: every housekeeping item of the city's providers, by top sort. */
    static Reply more(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String city = req.param("city_id");
        List<String> mchs = new ArrayList<String>();
        for (JsonObject m : req.store.table("service_mchs")) {
            if (inCity(m, city)) {
                mchs.add(Store.str(m, "mch_id"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject top : req.store.filter("service_sorts", "parent_id", "0")) {
            List<String> sorts = sortAndChildren(req, "service_sorts", Store.str(top, "sort_id"));
            JsonArray items = new JsonArray();
            for (JsonObject s : req.store.table("services")) {
                if (mchs.contains(Store.str(s, "mch_id")) && sorts.contains(Store.str(s, "sort_id"))) {
                    JsonObject i = Store.pick(s, "service_id", "service_name", "service_intro");
                    i.addProperty("logo", Accounts.imageUrl(Store.str(s, "logo")));
                    items.add(i);
                }
            }
            if (items.size() > 0) {
                JsonObject r = Store.pick(top, "sort_id", "sort_name");
                r.add("service_list", items);
                list.add(r);
            }
        }
        if (list.size() == 0) {
            return Reply.fail("暂无家政服务");
        }
        return Reply.ok(list);
    }

    /**
     * A provider's page with the comments on its items (service/get_hsmch_info, ch "";
     * servicing/get_mch_info, ch "r").
     */
    static Reply mchInfo(Request req, String ch) {
        req.user();
        JsonObject m = req.store.find(ch + "service_mchs", "mch_id", req.param("mch_id"));
        if (m == null) {
            return Reply.fail("商家不存在");
        }
        JsonObject d = Store.pick(m, "mch_id", "mch_name", "star", "address", "telephone", "business_hours", "intro",
                "discount_notice");
        for (String ico : new String[]{"min_ico", "mid_ico", "max_ico"}) {
            d.addProperty(ico, Accounts.imageUrl(Store.str(m, ico)));
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : req.store.filter(ch + "service_comments", "mch_id", Store.str(m, "mch_id"))) {
            JsonObject r = Store.pick(c, "nick_name", "comment", "star", "post_time");
            r.addProperty("avatar", Accounts.imageUrl(Store.str(c, "avatar")));
            comments.add(r);
        }
        d.add("service_comment", comments);
        return Reply.ok(d);
    }

    /**
     * A provider's sorts (top sorts with their next_sort) and its items (service/get_hsservice_list,
     * ch "", only the sorts it has items in; servicing/get_rservice_list, ch "r", every sort).
     */
    static JsonObject sortsAndGoods(Request req, String ch, String mch, boolean onlyOffered) {
        JsonArray goods = new JsonArray();
        List<String> offered = new ArrayList<String>();
        for (JsonObject s : req.store.filter(ch + "services", "mch_id", mch)) {
            goods.add(goods(s));
            offered.add(Store.str(s, "sort_id"));
        }
        JsonArray sorts = new JsonArray();
        for (JsonObject top : req.store.filter(ch + "service_sorts", "parent_id", "0")) {
            JsonObject t = Store.pick(top, "sort_id", "sort_name");
            JsonArray next = new JsonArray();
            boolean used = !onlyOffered || offered.contains(Store.str(top, "sort_id"));
            for (JsonObject sub : req.store.filter(ch + "service_sorts", "parent_id", Store.str(top, "sort_id"))) {
                if (!onlyOffered || offered.contains(Store.str(sub, "sort_id"))) {
                    next.add(Store.pick(sub, "sort_id", "sort_name"));
                    used = true;
                }
            }
            t.add("next_sort", next);
            if (used) {
                sorts.add(t);
            }
        }
        JsonObject d = new JsonObject();
        d.add("hsservice_sort_list", sorts);
        d.add("hsservice_goods_list", goods);
        return d;
    }

    /** An item as the lists and its page show it. */
    static JsonObject goods(JsonObject s) {
        JsonObject g = Store.pick(s, "service_id", "mch_id", "service_name", "service_price", "market_price", "standard",
                "service_intro", "sale_nums");
        g.addProperty("logo", Accounts.imageUrl(Store.str(s, "logo")));
        return g;
    }

    /**
     * A provider's items of one sort (sort_id 0 = the top sort parent_id and all under it), paged
     * (service/get_hsservice_goods_byid, ch ""; servicing/get_rservice_goods_byid, ch "r").
     */
    static Reply goodsBySort(Request req, String ch) {
        req.user();
        String sort = req.param("sort_id");
        List<String> sorts;
        if (isAll(sort)) {
            sorts = sortAndChildren(req, ch + "service_sorts", req.param("parent_id"));
        } else {
            sorts = new ArrayList<String>();
            sorts.add(sort);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : req.store.filter(ch + "services", "mch_id", req.param("mch_id"))) {
            if (sorts.contains(Store.str(s, "sort_id"))) {
                rows.add(goods(s));
            }
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() == 0 || ch.isEmpty() ? "暂无服务" : "没有更多数据了");
        }
        return Reply.ok(Store.array(page));
    }

    /**
     * One item with its comment rates (4-5 stars good, 1-2 bad; praise_rate as a percentage) and
     * its pictures (service/get_hsservice_goods_info, ch ""; servicing/get_rservice_goods_info,
     * ch "r"). good_rate / bad_rate: fractions of the comments, which the item screens show as
     * percentages.
     */
    static Reply goodsInfo(Request req, String ch) {
        req.user();
        JsonObject s = req.store.find(ch + "services", "service_id", req.param("service_id"));
        if (s == null) {
            return Reply.fail("服务不存在");
        }
        JsonObject d = goods(s);
        List<JsonObject> comments = req.store.filter(ch + "service_comments", "service_id", Store.str(s, "service_id"));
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
}
