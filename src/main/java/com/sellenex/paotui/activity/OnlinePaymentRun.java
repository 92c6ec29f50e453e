/*
 * Supplies the title, description and amount of an errand payment to BaseJiaofeiActivity from the
 * starting intent's extras.
 */
package com.sellenex.paotui.activity;

import com.sellenex.wuye.BaseJiaofeiActivity;

/**
 * Pays an errand order (extras "jine" = fee, "legwork_id" = the order).
 */
public class OnlinePaymentRun extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "跑腿支付";
    }

    @Override
    protected String getPayDescription() {
        String legworkId = getIntent().getStringExtra("legwork_id");
        // A missing order id leaves the description with just its label.
        return "跑腿订单：" + (legworkId == null ? "" : legworkId);
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("jine");
    }
}
