package com.sellenex.car;

import com.sellenex.wuye.BaseJiaofeiActivity;

/**
 * Pays the parking fee ahead of leaving (提前缴费): the user types the amount.
 */
public class TiQianJiaoFeiActivity extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "提前缴费";
    }

    @Override
    protected String getPayDescription() {
        return "停车费";
    }

    @Override
    protected String getPayAmount() {
        return null;
    }
}
