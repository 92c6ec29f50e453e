package com.sellenex.discovery.shopping;

import com.sellenex.wuye.BaseJiaofeiActivity;

/**
 * Pays a water-card order placed on the water-delivery screen (wuye.BuyWaterCardFragment):
 * extras "jine" = the total of the cards bought, "bills_id" = the order id, "order_no" = its
 * number. The pay service answers unpaid here, so the order stays unpaid.
 */
public class BuyWaterPaymentActivity extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "水卡支付";
    }

    @Override
    protected String getPayDescription() {
        return "购买水卡\n订单号：" + getIntent().getStringExtra("order_no");
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("jine");
    }
}
