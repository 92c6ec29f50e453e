package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

/**
 * Shows the amount paid and the payment type after a payment. Both values are read from shared
 * preferences, not from the intent. The order id, shown as the order and the trade number, is the
 * "orderID" extra, as the payment screens take it.
 */
public class PaymentSuccess2 extends Activity implements View.OnClickListener {
   private ImageView back;
   private TextView fanhui,tvMoney;
    private String orderID, jine;
    private TextView tvOrderId;
    private TextView tvTrade;
    private TextView tvDeliverMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_payment_success2);
        init();
        initListerner();

    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        fanhui = (TextView) findViewById(R.id.fanhui);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOrderId = (TextView) findViewById(R.id.tv_orderId);
        tvTrade = (TextView) findViewById(R.id.tv_trade);
        tvDeliverMode = (TextView) findViewById(R.id.tv_deliverMode);
        String total_fee = SharedPreUtils.getString("total_fee","",this);
        // When total_fee has not been stored, only the currency sign is shown.
        tvMoney.setText("￥"+total_fee);
        orderID = getIntent().getStringExtra("orderID");
        tvOrderId.setText(orderID);
        tvTrade.setText(orderID);
        String payment_type = SharedPreUtils.getString("payment_type","",this);
        tvDeliverMode.setText(payment_type);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.fanhui:
                // Opens the home screen and finishes this one, so pressing back from home does not
                // return here.
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
