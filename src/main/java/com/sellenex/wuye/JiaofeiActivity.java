/*
 * Gives BaseJiaofeiActivity a fixed title, a description naming the bill when "bills_id" is
 * present, and the raw "amount" extra.
 */
package com.sellenex.wuye;

/**
 * Pays one property bill (extras "bills_id", "amount").
 */
public class JiaofeiActivity extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "物业缴费";
    }

    @Override
    protected String getPayDescription() {
        String billsId = getIntent().getStringExtra("bills_id");
        return billsId == null ? "物业账单" : "物业账单：" + billsId;
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("amount");
    }
}
