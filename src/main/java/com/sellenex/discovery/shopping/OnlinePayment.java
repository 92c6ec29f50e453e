package com.sellenex.discovery.shopping;

import com.sellenex.wuye.BaseJiaofeiActivity;

/**
 * Tops up the account balance (extra "jine" = the amount typed on my.main.Recharge).
 */
public class OnlinePayment extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "余额充值";
    }

    @Override
    protected String getPayDescription() {
        return "账户余额充值";
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("jine");
    }
}
