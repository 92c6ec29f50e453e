package com.sellenex.wuye;

/**
 * Pays a submitted water / electricity / gas bill (extras "bills_id", "amount", "invoice").
 */
public class JiaofeiActivity4 extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "水电燃气缴费";
    }

    @Override
    protected String getPayDescription() {
        String billsId = getIntent().getStringExtra("bills_id");
        return "缴费账单：" + (billsId == null ? "" : billsId) + describeInvoice();
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("amount");
    }
}
