package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * Buying water cards (service/submit_water_order): swo[order_info] holds one item per card bought,
 * "mch_id#service_id#service_name#count#total" joined by "|". Each item is checked against table
 * water_cards (the card exists, count a whole number above 0, total = count x service_price); the
 * order is kept in table water_orders as 待付款. The buckets (count x (buy_much + get_much)) are put
 * on the member's card (my_water_cards) only once the order is paid, and no pay service answers
 * here, so the order stays unpaid.
 */
final class WaterOrders {

    private WaterOrders() {
    }

    static Reply submit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String info = req.param("swo[order_info]").trim();
        if (info.isEmpty()) {
            return Reply.fail("请选择要购买的水卡");
        }
        JsonArray items = new JsonArray();
        double total = 0;
        for (String part : info.split("\\|")) {
            String[] f = part.split("#", -1);
            if (f.length < 5) {
                return Reply.fail("订单信息有误");
            }
            JsonObject card = req.store.find("water_cards", "service_id", f[1].trim());
            if (card == null) {
                return Reply.fail("水卡不存在：" + f[2]);
            }
            int count;
            double sum;
            try {
                count = Integer.parseInt(f[3].trim());
                sum = Double.parseDouble(f[4].trim());
            } catch (NumberFormatException e) {
                return Reply.fail("订单信息有误");
            }
            if (count <= 0) {
                return Reply.fail("购买数量有误");
            }
            double price = Double.parseDouble(Store.str(card, "service_price"));
            if (Math.abs(sum - count * price) > 0.005) {
                return Reply.fail(Store.str(card, "service_name") + " 价格已变动，请刷新后重试");
            }
            JsonObject item = Store.pick(card, "service_id", "mch_id", "service_name", "service_price", "buy_much", "get_much");
            item.addProperty("nums", String.valueOf(count));
            item.addProperty("total_fee", String.format("%.2f", sum));
            items.add(item);
            total += sum;
        }
        String id = req.store.nextId("water_orders", "order_id");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_no", "SK" + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format("%04d", Integer.parseInt(id)));
        o.addProperty("member_id", Store.str(u, "member_id"));
        o.addProperty("community_id", req.param("community_id"));
        o.add("items", items);
        o.addProperty("total_fee", String.format("%.2f", total));
        o.addProperty("status", "待付款");
        o.addProperty("post_time", now);
        req.store.table("water_orders").add(o);
        return Reply.ok(Store.pick(o, "order_id", "order_no", "total_fee"));
    }
}
