/*
 * Recharge screen where the user types an amount and taps next to continue to OnlinePayment, or
 * taps back to close. Both views share one click handler that switches on the view id.
 */
package com.sellenex.my.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.discovery.shopping.OnlinePayment;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

public class Recharge extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView next;
    /**
     * Amount input, read only when next is tapped.
     */
    EditText jine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_recharge);
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        next = (TextView) findViewById(R.id.next);
        jine = findViewById(R.id.jine);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                String s = jine.getText().toString();
                // Empty input keeps this screen open and shows a toast; any non-empty text,
                // exactly as typed, goes to OnlinePayment under the extra key jine.
                if (!TextUtils.isEmpty(s)) {
                    Intent intent = new Intent(this, OnlinePayment.class).putExtra("jine", s);
                    startActivity(intent);
                    // Finishing after starting the payment screen removes this one, so returning
                    // from OnlinePayment does not land here.
                    finish();
                } else {
                    ToastUtil.show("请输入金额");
                }
                break;
            default:
                break;
        }
    }


}
