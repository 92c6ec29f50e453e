package com.sellenex.wuye;

/**
 * Pays the fee of an accepted repair (extras "repair_id", "repair_no", "price").
 */
public class JiaofeiActivity3 extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "维修缴费";
    }

    @Override
    protected String getPayDescription() {
        String repairNo = getIntent().getStringExtra("repair_no");
        return "维修单号：" + (repairNo == null ? "" : repairNo);
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("price");
    }
}
