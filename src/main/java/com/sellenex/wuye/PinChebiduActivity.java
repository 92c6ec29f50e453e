/*
 * Shows fixed car-pool rules in one text view, with a back button that closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 拼车必读: what to know before offering or joining a car-pool.
 */
public class PinChebiduActivity extends Activity {

    /**
     * Six numbered rules separated by blank lines, shown exactly as written.
     */
    private static final String RULES =
            "1. 拼车信息仅限本小区业主之间发布，请如实填写出发地、目的地、出发时间和座位数。\n\n"
            + "2. 车主请确认车辆证件齐全、车况良好，并购买相应保险；乘客请核实车主身份与车牌号。\n\n"
            + "3. 费用请事先商定，仅限分摊油费、过路费等合理支出，不得以营利为目的。\n\n"
            + "4. 出行前互留联系方式，行程变更请及时通知对方。\n\n"
            + "5. 乘车时请系好安全带，遵守交通规则，注意人身和财物安全。\n\n"
            + "6. 发现虚假或违规信息，请向物业举报。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinchebidu_activity);
        ((TextView) findViewById(R.id.pinchebidu_text)).setText(RULES);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
