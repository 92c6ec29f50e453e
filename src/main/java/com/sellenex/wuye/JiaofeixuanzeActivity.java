package com.sellenex.wuye;

import item.WuyeZfbItem;

/**
 * Pays a property fee (older screens): "item" holds the payment order the server made (trade
 * number, subject, total fee), "item2" the invoice wish.
 */
public class JiaofeixuanzeActivity extends BaseJiaofeiActivity {

    private WuyeZfbItem item() {
        Object extra = getIntent().getSerializableExtra("item");
        return extra instanceof WuyeZfbItem ? (WuyeZfbItem) extra : null;
    }

    @Override
    protected String getPayTitle() {
        return "选择缴费方式";
    }

    @Override
    protected String getPayDescription() {
        WuyeZfbItem item = item();
        if (item == null) {
            return "物业费用";
        }
        String text = item.getSubject() == null ? "物业费用" : item.getSubject();
        if (item.getOut_trade_no() != null) {
            text += "\n订单号：" + item.getOut_trade_no();
        }
        return text;
    }

    @Override
    protected String getPayAmount() {
        WuyeZfbItem item = item();
        return item == null ? null : item.getTotal_fee();
    }
}
