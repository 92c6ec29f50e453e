package backend.controllers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "legwork" (errands): the member's own errand orders by status tab, one
 * order's detail, cancelling and deleting it; and the runner side: the audit check, the open
 * orders of the city to grab, grabbing. Table legworks keeps leg_type as the code the order
 * screens send (1 取东西, 2 送东西, 3 买东西, 4 代排队) and answers its name. Status:
 * 待付款 -> 待处理 (paid) -> 处理中 (grabbed by a runner) -> 已完成; or 已无效 (cancelled, listed under
 * 已取消; the order detail offers to delete it). Table legers: the
 * members who asked to run errands (leger_apply), audit_result Y (approved), A (in review), N
 * (refused); leger_home answers NO for a member who never asked. Runner screens read a grabbed
 * order as 已接单 and distance in metres (forRunner).
 */
public class LegworkController extends Controller {

    private static final String[] TYPE_NAMES = {"", "取东西", "送东西", "买东西", "代排队"};

    /** The statuses each tab (otype) of the member's order list shows. */
    private static List<String> statusesOf(String otype) {
        if ("已取消".equals(otype)) {
            return Arrays.asList("已取消", "已无效", "已失效");
        }
        return Collections.singletonList(otype);
    }

    private static JsonObject out(JsonObject row) {
        JsonObject o = row.deepCopy();
        String t = Store.str(row, "leg_type");
        try {
            o.addProperty("leg_type", TYPE_NAMES[Integer.parseInt(t)]);
        } catch (RuntimeException notACode) {
            // already a name
        }
        return o;
    }

    /**
     * An order as the runner screens read it: a grabbed order (处理中) is "已接单" to them (their
     * cancel button gives it back), and distance is the route's length in metres from the
     * order's coordinates (the stored distance is in km).
     */
    private static JsonObject forRunner(JsonObject row) {
        JsonObject o = out(row);
        if ("处理中".equals(Store.str(row, "status"))) {
            o.addProperty("status", "已接单");
        }
        try {
            double metres = km(Double.parseDouble(Store.str(row, "start_lat")), Double.parseDouble(Store.str(row, "start_lng")),
                    Double.parseDouble(Store.str(row, "end_lat")), Double.parseDouble(Store.str(row, "end_lng"))) * 1000;
            o.addProperty("distance", String.valueOf(Math.round(metres)));
        } catch (NumberFormatException noPlace) {
            o.addProperty("distance", "0");
        }
        return o;
    }

    private static boolean owns(JsonObject order, JsonObject u) {
        return order != null && Store.str(order, "member_id").equals(Store.str(u, "member_id"));
    }

    /** The member's errand orders in one status tab, newest first, paged. */
    public Reply my_legwork_list(Request req) {
        JsonObject u = req.user();
        List<String> statuses = statusesOf(req.param("otype"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : req.store.filter("legworks", "member_id", Store.str(u, "member_id"))) {
            if (statuses.contains(Store.str(o, "status"))) {
                rows.add(0, out(o));
            }
        }
        return Reply.ok(Store.array(req.page(rows)));
    }

    /** One order, to its owner or to the runner who grabbed it. */
    public Reply legwork_detail(Request req) {
        JsonObject u = req.user();
        JsonObject o = req.store.find("legworks", "legwork_id", req.param("legwork_id"));
        if (o == null || !(owns(o, u) || Store.str(o, "leger_id").equals(Store.str(u, "member_id"))
                || Store.str(o, "leger_id").isEmpty())) {
            return Reply.fail("订单不存在");
        }
        return Reply.ok(owns(o, u) ? out(o) : forRunner(o));
    }

    /**
     * The owner cancels an order nobody runs yet (待付款 / 待处理); the runner who grabbed an order
     * gives it back, and it is open to grab again.
     */
    public Reply legwork_cancel(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = req.store.find("legworks", "legwork_id", req.param("legwork_id"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        String status = Store.str(o, "status");
        String me = Store.str(u, "member_id");
        if (owns(o, u) && ("待付款".equals(status) || "待处理".equals(status))) {
            o.addProperty("status", "已无效");
            return Reply.ok("订单已取消");
        }
        if ("处理中".equals(status) && me.equals(Store.str(o, "leger_id"))) {
            o.addProperty("status", "待处理");
            o.addProperty("leger_id", "");
            o.addProperty("leger_time", "");
            return Reply.ok("已取消接单");
        }
        return Reply.fail("订单" + status + "，不能取消");
    }

    /** The owner deletes a cancelled, void or finished order. */
    public Reply legwork_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject o = req.store.find("legworks", "legwork_id", req.param("legwork_id"));
        if (!owns(o, u)) {
            return Reply.fail("订单不存在");
        }
        String status = Store.str(o, "status");
        if (!Arrays.asList("已取消", "已无效", "已失效", "已完成").contains(status)) {
            return Reply.fail("订单" + status + "，不能删除");
        }
        req.store.table("legworks").remove(o);
        return Reply.ok("删除成功");
    }

    /** The runner audit of the member: audit_result Y, A (in review), N (refused) or NO (never asked). */
    public Reply leger_home(Request req) {
        JsonObject u = req.user();
        JsonObject l = req.store.find("legers", "member_id", Store.str(u, "member_id"));
        String audit = l == null ? "NO" : Store.str(l, "audit_result");
        JsonObject d = new JsonObject();
        d.addProperty("audit_result", audit);
        int done = 0;
        for (JsonObject o : req.store.filter("legworks", "leger_id", Store.str(u, "member_id"))) {
            if ("已完成".equals(Store.str(o, "status"))) {
                done++;
            }
        }
        d.addProperty("finish_nums", String.valueOf(done));
        return Reply.ok(d).put("audit_result", audit);
    }

    /**
     * A member asks to run errands: real name, an 18-character ID number, an 11-digit phone and
     * both sides of the ID card (images). The request waits for review (audit_result A); a
     * refused member may ask again, an approved one or one in review may not.
     */
    public Reply leger_apply(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String name = req.param("leger[true_name]").trim();
        String idCard = req.param("leger[id_card]").trim().toUpperCase();
        String phone = req.param("leger[phone]").trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入真实姓名");
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return Reply.fail("请输入正确的身份证号");
        }
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        List<Request.Upload> images = req.files("images").isEmpty() ? req.allFiles() : req.files("images");
        if (images.size() < 2) {
            return Reply.fail("请上传身份证正反面照片");
        }
        JsonObject l = req.store.find("legers", "member_id", Store.str(u, "member_id"));
        if (l != null && "Y".equals(Store.str(l, "audit_result"))) {
            return Reply.fail("您已是跑腿员");
        }
        if (l != null && "A".equals(Store.str(l, "audit_result"))) {
            return Reply.fail("飞人权限审核中");
        }
        if (l == null) {
            l = new JsonObject();
            l.addProperty("member_id", Store.str(u, "member_id"));
            req.store.table("legers").add(l);
        }
        l.addProperty("true_name", name);
        l.addProperty("id_card", idCard);
        l.addProperty("phone", phone);
        l.addProperty("id_front", "img/leger/leger_" + req.store.token(8) + ".jpg");
        l.addProperty("id_back", "img/leger/leger_" + req.store.token(8) + ".jpg");
        UploadController.keep(req, images.get(0), Store.str(l, "id_front"), Store.str(l, "id_front"));
        UploadController.keep(req, images.get(1), Store.str(l, "id_back"), Store.str(l, "id_back"));
        l.addProperty("audit_result", "A");
        return Reply.ok("提交成功，请等待审核");
    }

    private static boolean approved(Request req, JsonObject u) {
        JsonObject l = req.store.find("legers", "member_id", Store.str(u, "member_id"));
        return l != null && "Y".equals(Store.str(l, "audit_result"));
    }

    /**
     * For an approved runner: otype A = open orders of the city to grab (paid, nobody
     * runs them, not the runner's own), otype B = the orders the runner is running.
     */
    public Reply legwork_list(Request req) {
        JsonObject u = req.user();
        if (!approved(req, u)) {
            return Reply.fail("请先通过跑腿员认证");
        }
        String me = Store.str(u, "member_id");
        boolean mine = "B".equals(req.param("otype")) || "2".equals(req.param("otype"));
        String city = req.param("city_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : req.store.table("legworks")) {
            boolean take = mine
                    ? "处理中".equals(Store.str(o, "status")) && me.equals(Store.str(o, "leger_id"))
                    : "待处理".equals(Store.str(o, "status")) && !me.equals(Store.str(o, "member_id"))
                    && (city.isEmpty() || Store.str(o, "city_id").isEmpty() || city.equals(Store.str(o, "city_id")));
            if (take) {
                rows.add(0, forRunner(o));
            }
        }
        List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail("暂无订单");
        }
        return Reply.ok(Store.array(page));
    }

    /** An approved runner grabs a paid order nobody runs yet. */
    public Reply legwork_grab(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        if (!approved(req, u)) {
            return Reply.fail("请先通过跑腿员认证");
        }
        JsonObject o = req.store.find("legworks", "legwork_id", req.param("legwork_id"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (Store.str(o, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("不能抢自己的订单");
        }
        synchronized (o) {
            if (!"待处理".equals(Store.str(o, "status"))) {
                return Reply.fail("订单已被抢");
            }
            o.addProperty("status", "处理中");
            o.addProperty("leger_id", Store.str(u, "member_id"));
            o.addProperty("leger_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        }
        return Reply.ok("抢单成功");
    }

    // ------------------------------------------------------------------ placing orders

    /** Distance bands: km from start to end (0 = no upper bound), per km; up to 2 km the base. */
    private static final double BASE_FEE = 10;
    private static final int[][] KM_BANDS = {{2, 5, 2}, {5, 0, 3}};
    /** Queueing: the base covers the first hour (the queue price screen shows 20 for it), then each half hour. */
    private static final double QUEUE_BASE_FEE = 20;
    private static final int QUEUE_BASE_MINUTES = 60;
    private static final double QUEUE_HALF_HOUR_FEE = 5;
    /** Night bands: hours from..to inclusive, fee added once. */
    private static final int[][] NIGHT_BANDS = {{22, 23, 3}, {0, 6, 5}};

    private static JsonObject item(String tids, int start, int end, String price, String per) {
        JsonObject o = new JsonObject();
        o.addProperty("tids", tids);
        o.addProperty("start", start);
        o.addProperty("end", end);
        o.addProperty("price", price);
        o.addProperty("per", per);
        return o;
    }

    private static JsonObject list(String name, JsonObject... items) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (JsonObject i : items) {
            a.add(i);
        }
        o.add("item", a);
        return o;
    }

    /** The price rules of the city: distance bands, queueing bands and the night fees. */
    public Reply price_stand(Request req) {
        req.user();
        com.google.gson.JsonArray lists = new com.google.gson.JsonArray();
        lists.add(list("里程费",
                item("起步价(2公里内)", 0, 2, "10", "元/单"),
                item("2-5公里", KM_BANDS[0][0], KM_BANDS[0][1], String.valueOf(KM_BANDS[0][2]), "元/公里"),
                item("5公里以上", KM_BANDS[1][0], KM_BANDS[1][1], String.valueOf(KM_BANDS[1][2]), "元/公里")));
        // Queueing bands in minutes, as the queue screen compares the chosen duration with them.
        lists.add(list("排队费用",
                item("起步价(1小时内)", 0, QUEUE_BASE_MINUTES, String.valueOf((int) QUEUE_BASE_FEE), "元/单"),
                item("超出1小时", QUEUE_BASE_MINUTES, 0, String.valueOf((int) QUEUE_HALF_HOUR_FEE), "元/半小时")));
        lists.add(list("夜间服务费用",
                item("22:00-23:00", NIGHT_BANDS[0][0], NIGHT_BANDS[0][1], String.valueOf(NIGHT_BANDS[0][2]), "元/单"),
                item("0:00-6:00", NIGHT_BANDS[1][0], NIGHT_BANDS[1][1], String.valueOf(NIGHT_BANDS[1][2]), "元/单")));
        JsonObject d = new JsonObject();
        d.addProperty("city_name", req.param("city_name"));
        d.add("list_data", lists);
        return Reply.ok(d);
    }

    /** Great-circle distance in km, rounded to two places as the app rounds the route. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        double m = Math.round(2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h))));
        return Math.round(m / 1000.0 * 100) / 100.0;
    }

    /** The distance fee: the base up to 2 km, then each band's part of the distance. */
    static double distanceFee(double km) {
        double fee = BASE_FEE;
        if (km <= 2) {
            return fee;
        }
        for (int[] b : KM_BANDS) {
            if (km > b[0]) {
                double upTo = b[1] == 0 ? km : Math.min(km, b[1]);
                fee += (upTo - b[0]) * b[2];
            }
        }
        return Math.round(fee * 100) / 100.0;
    }

    /** The night fee of an hour (minutes past the hour count as the next hour), 0 by day. */
    static double nightFee(int hour) {
        for (int[] b : NIGHT_BANDS) {
            if (hour >= b[0] && hour <= b[1]) {
                return b[2];
            }
        }
        return 0;
    }

    /** The hour the order is for (rounded up), or -1 when legwork_time names none (立即取货 = now). */
    private static int hourOf(String time) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(time);
        if (!m.find()) {
            return -1;
        }
        int h = Integer.parseInt(m.group(1));
        return Integer.parseInt(m.group(2)) > 0 ? h + 1 : h;
    }

    /**
     * Files an errand. The fee is the service's own: for errands with a route, the distance fee
     * of the great-circle distance plus the night fee of the ordered hour (of now for an order at
     * once, either way around the hour the app may have priced); queueing from its base. A
     * pay_fee sent that is not the service's price is refused. Orders start 待付款.
     */
    public Reply legwork_sumbit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String type = req.param("subd[leg_type]");
        if (req.param("subd[address_start]").trim().isEmpty()) {
            return Reply.fail("请选择地址");
        }
        if (req.param("subd[tel_start]").trim().isEmpty() && req.param("subd[tel_end]").trim().isEmpty()) {
            return Reply.fail("请填写联系电话");
        }
        double sent;
        try {
            sent = Double.parseDouble(req.param("subd[pay_fee]").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("费用有误");
        }
        double distance = 0;
        boolean priced;
        if ("4".equals(type)) {
            // "今天HH点mm分-今天HH点mm分": the base, each half hour past the first, and the night
            // fee of the (rounded up) starting hour.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2})点(\\d{1,2})分")
                    .matcher(req.param("subd[legwork_time]"));
            if (!m.find()) {
                return Reply.fail("请选择排队时间");
            }
            int from = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
            int startHour = Integer.parseInt(m.group(1)) + (Integer.parseInt(m.group(2)) > 0 ? 1 : 0);
            if (!m.find()) {
                return Reply.fail("请选择排队时长");
            }
            int minutes = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) - from;
            if (minutes <= 0) {
                minutes += 24 * 60;
            }
            double fee = QUEUE_BASE_FEE + nightFee(startHour);
            if (minutes > QUEUE_BASE_MINUTES) {
                fee += (minutes - QUEUE_BASE_MINUTES) / 30.0 * QUEUE_HALF_HOUR_FEE;
            }
            priced = Math.abs(fee - sent) < 0.011;
        } else {
            try {
                distance = km(Double.parseDouble(req.param("subd[start_lat]")), Double.parseDouble(req.param("subd[start_lng]")),
                        Double.parseDouble(req.param("subd[end_lat]")), Double.parseDouble(req.param("subd[end_lng]")));
            } catch (NumberFormatException e) {
                return Reply.fail("请选择地址");
            }
            // A buy errand's price includes the goods price the member gave (0 when not known).
            double fee = distanceFee(distance);
            try {
                fee += Math.max(0, Double.parseDouble(req.param("subd[good_price]", "0").trim()));
            } catch (NumberFormatException e) {
                return Reply.fail("请输入物品价格");
            }
            int hour = hourOf(req.param("subd[legwork_time]"));
            List<Double> allowed = new ArrayList<Double>();
            if (hour >= 0) {
                allowed.add(fee + nightFee(hour));
            } else {
                java.util.Calendar now = java.util.Calendar.getInstance();
                int h = now.get(java.util.Calendar.HOUR_OF_DAY);
                allowed.add(fee + nightFee(h));
                allowed.add(fee + nightFee(h + 1));
            }
            priced = false;
            for (double a : allowed) {
                priced |= Math.abs(a - sent) < 0.011;
            }
        }
        if (!priced) {
            return Reply.fail("价格已变动，请重新下单");
        }
        String id = req.store.nextId("legworks", "legwork_id");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JsonObject o = new JsonObject();
        o.addProperty("legwork_id", id);
        o.addProperty("leg_no", "PT" + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format("%03d", Integer.parseInt(id)));
        o.addProperty("member_id", Store.str(u, "member_id"));
        for (String f : new String[]{"city_id", "community_id", "leg_type", "address_start", "start_lng", "start_lat",
                "address_end", "end_lng", "end_lat", "tel_start", "tel_end", "legwork_time", "good_price",
                "is_know_price", "leg_item", "is_insured", "is_heat_box", "remarks"}) {
            o.addProperty(f, req.param("subd[" + f + "]"));
        }
        o.addProperty("distance", String.valueOf(distance));
        o.addProperty("pay_fee", String.format("%.2f", sent));
        o.addProperty("status", "待付款");
        o.addProperty("is_paid", "N");
        o.addProperty("paid_time", "");
        o.addProperty("post_time", now);
        o.addProperty("leger_id", "");
        o.addProperty("leger_time", "");
        req.store.table("legworks").add(o);
        JsonObject d = new JsonObject();
        d.addProperty("legwork_id", id);
        d.addProperty("pay_fee", Store.str(o, "pay_fee"));
        return Reply.ok(d).put("legwork_id", id).put("pay_fee", Store.str(o, "pay_fee"));
    }

    /** The kinds of goods an errand carries. */
    public Reply legwork_item(Request req) {
        req.user();
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        String[] names = {"文件", "食品", "生鲜", "鲜花", "数码", "其他"};
        for (int i = 0; i < names.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("item_id", String.valueOf(i + 1));
            o.addProperty("item_name", names[i]);
            a.add(o);
        }
        return Reply.ok(a);
    }

    /** The cities errands run in: the enabled cities of table cities. */
    public Reply city_list(Request req) {
        req.user();
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (JsonObject c : req.store.table("cities")) {
            if (!"N".equals(Store.str(c, "is_enabled"))) {
                JsonObject o = new JsonObject();
                o.addProperty("region_id", Store.str(c, "city_id"));
                o.addProperty("region_name", Store.str(c, "city_name"));
                a.add(o);
            }
        }
        return Reply.ok(a);
    }
}
