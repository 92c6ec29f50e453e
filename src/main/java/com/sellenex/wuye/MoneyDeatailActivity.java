/*
 * Fills five text views from the MoneyquerybiaozhunItem passed as "item", running each field
 * through text().
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;

import item.MoneyquerybiaozhunItem;

/**
 * One charge standard of the property ("item"): name, number, kind, price per unit and the
 * description.
 */
public class MoneyDeatailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneydeatail_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Object extra = getIntent().getSerializableExtra("item");
        // A missing or other-typed extra leaves the layout's own texts. Back still works because
        // its listener is set first.
        if (!(extra instanceof MoneyquerybiaozhunItem)) {
            return;
        }
        MoneyquerybiaozhunItem item = (MoneyquerybiaozhunItem) extra;
        ((TextView) findViewById(R.id.money_detail_name)).setText(text(item.getCost_name()));
        ((TextView) findViewById(R.id.money_detail_no)).setText("编号：" + text(item.getCost_no()));
        ((TextView) findViewById(R.id.money_detail_type)).setText("类别：" + text(item.getCost_type()));
        ((TextView) findViewById(R.id.money_detail_price)).setText("收费：" + text(item.getCost_num()) + " " + text(item.getCost_unit()));
        ((TextView) findViewById(R.id.money_detail_info)).setText(text(item.getCost_info()));
    }

    /**
     * Null becomes an empty string, so a label reads "编号：" and not "编号：null". The price line joins
     * number and unit with a space: 2.5 and 元/月 give 收费：2.5 元/月.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
