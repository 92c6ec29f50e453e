package com.sellenex.discovery.shopping;

import android.text.TextUtils;

import com.sellenex.wuye.BaseJiaofeiActivity;

/**
 * Pays an unpaid shop order from the all-orders list (CommodityOrderMyOrder1): extras "jine" = the order total, "orderID" = the order id, "data" = the pay type the order was placed with.
 * The pay service answers unpaid here, so the order stays unpaid and can be paid later from the
 * order list.
 */
public class ProductPaymentActivity1 extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "商品订单支付";
    }

    @Override
    protected String getPayDescription() {
        String payType = getIntent().getStringExtra("data");
        return "订单号：" + getIntent().getStringExtra("orderID")
                + (TextUtils.isEmpty(payType) ? "" : "\n下单时的支付方式：" + payType);
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("jine");
    }
}
