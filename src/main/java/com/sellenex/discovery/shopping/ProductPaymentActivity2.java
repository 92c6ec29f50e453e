package com.sellenex.discovery.shopping;

import com.sellenex.wuye.BaseJiaofeiActivity;

/**
 * Pays a home-service order (ConfirmJiaZhengOderActivity, CommodityOrderFragment8): extras "jine" = the order total, "orderID" = the service order id.
 * The pay service answers unpaid here, so the order stays unpaid and can be paid later from the
 * order list.
 */
public class ProductPaymentActivity2 extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "家政订单支付";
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
