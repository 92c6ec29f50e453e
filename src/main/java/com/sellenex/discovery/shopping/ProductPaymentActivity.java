package com.sellenex.discovery.shopping;

import com.sellenex.wuye.BaseJiaofeiActivity;

/**
 * Pays a shop order placed on the confirm-order screen (Settlement) or one still unpaid in the order lists (CommodityOrderFragment5/6): extras "jine" = the order total, "orderID" = the order id.
 * The pay service answers unpaid here, so the order stays unpaid and can be paid later from the
 * order list.
 */
public class ProductPaymentActivity extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "商品订单支付";
    }

    @Override
    protected String getPayDescription() {
        return "订单号：" + getIntent().getStringExtra("orderID");
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("jine");
    }
}
