/*
 * Builds the prepay description from the bill id, an optional period in months and
 * describeInvoice().
 */
package com.sellenex.wuye;

/**
 * Prepays a property bill (extras "bills_id", "amount", "invoice", "time" = the prepaid period).
 */
public class JiaofeiActivity2 extends BaseJiaofeiActivity {

    @Override
    protected String getPayTitle() {
        return "预缴物业费";
    }

    @Override
    protected String getPayDescription() {
        String billsId = getIntent().getStringExtra("bills_id");
        String time = getIntent().getStringExtra("time");
        // A missing bills_id leaves only the label.
        StringBuilder sb = new StringBuilder("预缴账单：").append(billsId == null ? "" : billsId);
        // The period line appears only when "time" is present; for example, "3" gives "预缴时长：3个月".
        if (time != null) {
            sb.append("\n预缴时长：").append(time).append("个月");
        }
        return sb.append(describeInvoice()).toString();
    }

    @Override
    protected String getPayAmount() {
        return getIntent().getStringExtra("amount");
    }
}
