package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * Common payment screen: shows what is paid and how much, lets the user pick one of the pay
 * methods the current community accepts (Community.alipay / wxpay / unionpay = "Y") and hands the
 * payment to the pay service. No pay service is connected in this build: the request is answered
 * "unpaid", the screen says so and stays open, and the result is RESULT_CANCELED.
 */
public abstract class BaseJiaofeiActivity extends Activity implements View.OnClickListener {

    protected Context context;
    private TextView mAmountView;
    private EditText mAmountInput;
    private RadioGroup mPayWay;
    private TextView mResult;
    /** Amount learnt after the screen opened (setPayAmount); wins over getPayAmount(). */
    private String mLoadedAmount;

    /** Screen title, e.g. "物业缴费". */
    protected abstract String getPayTitle();

    /** What is paid, shown above the amount (bill id, order number ...). */
    protected abstract String getPayDescription();

    /** Amount to pay as the caller passed it; null or empty lets the user type it. */
    protected abstract String getPayAmount();

    /** Whether the user types the amount; by default when the caller passed none. */
    protected boolean isAmountTyped() {
        return TextUtils.isEmpty(getPayAmount());
    }

    /** Shows an amount learnt after the screen opened (e.g. loaded from the server). */
    protected void setPayAmount(String amount) {
        mLoadedAmount = amount;
        mAmountInput.setVisibility(View.GONE);
        mAmountView.setText("¥" + amount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaofei_pay_activity);
        context = this;
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.pay_title)).setText(getPayTitle());
        ((TextView) findViewById(R.id.pay_what)).setText(getPayDescription());
        mAmountView = (TextView) findViewById(R.id.pay_amount);
        mAmountInput = (EditText) findViewById(R.id.pay_amount_input);
        mPayWay = (RadioGroup) findViewById(R.id.pay_way);
        mResult = (TextView) findViewById(R.id.pay_result);
        String amount = getPayAmount();
        if (isAmountTyped()) {
            mAmountView.setText("缴费金额");
            mAmountInput.setVisibility(View.VISIBLE);
        } else {
            mAmountView.setText("¥" + (TextUtils.isEmpty(amount) ? "--" : amount));
        }
        showAcceptedPayWays();
        findViewById(R.id.back).setOnClickListener(this);
        ((Button) findViewById(R.id.pay_submit)).setOnClickListener(this);
    }

    /** Hides the pay methods the community does not take and checks the first one left. */
    private void showAcceptedPayWays() {
        Community community = null;
        try {
            List<Community> list = CommunitDao.getInstance(context).getCalls();
            if (list != null && !list.isEmpty()) {
                community = list.get(0);
            }
        } catch (SQLException e) {
            // no stored community: every method is offered
        }
        RadioButton alipay = (RadioButton) findViewById(R.id.pay_alipay);
        RadioButton wxpay = (RadioButton) findViewById(R.id.pay_wxpay);
        RadioButton unionpay = (RadioButton) findViewById(R.id.pay_unionpay);
        if (community != null) {
            alipay.setVisibility(isOn(community.getAlipay()) ? View.VISIBLE : View.GONE);
            wxpay.setVisibility(isOn(community.getWxpay()) ? View.VISIBLE : View.GONE);
            unionpay.setVisibility(isOn(community.getUnionpay()) ? View.VISIBLE : View.GONE);
        }
        for (RadioButton button : new RadioButton[]{alipay, wxpay, unionpay}) {
            if (button.getVisibility() == View.VISIBLE) {
                button.setChecked(true);
                break;
            }
        }
    }

    /** The invoice the caller passed as the "invoice" extra, as a line of text ("" if none). */
    protected String describeInvoice() {
        Object extra = getIntent().getSerializableExtra("invoice");
        if (!(extra instanceof Invoice)) {
            return "";
        }
        Invoice invoice = (Invoice) extra;
        if (isOn(invoice.getIs_need_invoice()) && !TextUtils.isEmpty(invoice.getInvoice_title())) {
            return "\n发票抬头：" + invoice.getInvoice_title();
        }
        return "\n不需要发票";
    }

    private static boolean isOn(String flag) {
        return "Y".equalsIgnoreCase(flag) || "1".equals(flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay_submit:
                pay();
                break;
        }
    }

    private void pay() {
        String amount = !TextUtils.isEmpty(mLoadedAmount) ? mLoadedAmount : getPayAmount();
        if (TextUtils.isEmpty(amount) && isAmountTyped()) {
            amount = mAmountInput.getText().toString().trim();
        }
        double value;
        try {
            value = amount == null ? 0 : Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            ToastUtil.show(isAmountTyped() ? "请输入正确的金额" : "金额未知，请稍后再试");
            return;
        }
        int checked = mPayWay.getCheckedRadioButtonId();
        if (checked == -1) {
            ToastUtil.show("本小区暂未开通在线支付");
            return;
        }
        String way = ((RadioButton) findViewById(checked)).getText().toString();
        // The pay service is not connected here: every payment comes back unpaid.
        mResult.setText(way + "未完成，订单仍为未支付");
        ToastUtil.show("支付未完成");
        setResult(RESULT_CANCELED);
    }
}
