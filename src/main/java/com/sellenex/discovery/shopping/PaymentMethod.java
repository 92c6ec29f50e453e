/*
 * Lets the user choose one of two payment modes and one of two delivery modes, and returns both
 * choices to the caller. Each tap on an option stores its label in payMode or DeliverMode and
 * swaps the highlight: the chosen view gets green text and the highlighted border, and its partner
 * gets grey text and the plain border. Tapping wancheng puts both labels in the result intent
 * under "payMode" and "DeliverMode" with result code 507, then closes. back closes without setting
 * a result.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class PaymentMethod extends Activity implements View.OnClickListener {
    private TextView back;
    private TextView wancheng;
    private TextView tvPayLine;
    private TextView tvCash;
    private TextView tvOrdinary;
    private TextView tvShopSelf;
    private Activity context;
    /**
     * These defaults are returned if the user confirms without tapping. They equal the labels set
     * by tv_payLine and tv_ordinary, the first option of each pair.
     */
    private String payMode = "在线支付";
    private String DeliverMode = "普通快递";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_payment_method);
        init();
        initListerner();
    }

    private void init() {
        context = this;
        back = (TextView) findViewById(R.id.back);
        wancheng = (TextView) findViewById(R.id.wancheng);
        tvPayLine = (TextView) findViewById(R.id.tv_payLine);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        tvOrdinary = (TextView) findViewById(R.id.tv_ordinary);
        tvShopSelf = (TextView) findViewById(R.id.tv_shopSelf);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        tvPayLine.setOnClickListener(this);
        tvCash.setOnClickListener(this);
        tvOrdinary.setOnClickListener(this);
        tvShopSelf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wancheng:
                Intent intent = new Intent();
                intent.putExtra("payMode",payMode);
                intent.putExtra("DeliverMode",DeliverMode);
                // The caller gets 507 as the result code; the values are the displayed label
                // strings, not codes.
                setResult(507, intent);
                finish();
                break;
            case R.id.tv_payLine:
                payMode = "在线支付";
                tvPayLine.setTextColor(Color.parseColor("#6EB92B"));
                // The colour is in ARGB form: 0x88 alpha makes the grey translucent, which marks
                // the unselected option.
                tvCash.setTextColor(Color.parseColor("#88121212"));
                tvPayLine.setBackgroundResource(R.drawable.textview_border_meilin);
                tvCash.setBackgroundResource(R.drawable.textview_border);
                break;
            case R.id.tv_cash:
                payMode = "货到付款";
                tvCash.setTextColor(Color.parseColor("#6EB92B"));
                tvPayLine.setTextColor(Color.parseColor("#88121212"));
                tvCash.setBackgroundResource(R.drawable.textview_border_meilin);
                tvPayLine.setBackgroundResource(R.drawable.textview_border);
                break;
            case R.id.tv_ordinary:
                // The delivery pair is independent of the payment pair, so each pair keeps its own
                // selection.
                DeliverMode = "普通快递";
                tvOrdinary.setTextColor(Color.parseColor("#6EB92B"));
                tvShopSelf.setTextColor(Color.parseColor("#88121212"));
                tvOrdinary.setBackgroundResource(R.drawable.textview_border_meilin);
                tvShopSelf.setBackgroundResource(R.drawable.textview_border);
                break;
            case R.id.tv_shopSelf:
                DeliverMode = "商家自送";
                tvShopSelf.setTextColor(Color.parseColor("#6EB92B"));
                tvOrdinary.setTextColor(Color.parseColor("#88121212"));
                tvShopSelf.setBackgroundResource(R.drawable.textview_border_meilin);
                tvOrdinary.setBackgroundResource(R.drawable.textview_border);
                break;
            default:
                break;
        }
    }
}
