/*
 * Shows a prepaid bill passed in as a serialized Bill_data, lets the user pick a prepay period and
 * invoice details, then opens JiaofeiActivity2. init reads the extra and fills the views at once,
 * with no network request. The four radio buttons set time to "1", "3", "6" or "12".
 * onActivityResult copies the invoice screen's answer into both fields and the invoice object, and
 * finish sends the bill id, amount, invoice and time on, but only after an invoice choice has been
 * returned.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

public class BillYufuDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView back;
    TextView fapiao;
    TextView zhangdan_id;
    TextView address, yezhu_name, area, wuyefei, weishengfei, wuye_time,
            weisheng_time, total;
    Bill_data Bill_data;
    String is_need_invoice;
    String invoice_type;

    String invoice_title;
    String contacts;
    String telephone;
    String delivery_way;
    String delivery_time;
    String address_id;
    /**
     * Sent to JiaofeiActivity2 as an extra; it stays empty until an OK result from the invoice
     * screen fills it.
     */
    Invoice invoice = new Invoice();

    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;
    /**
     * Defaults to "1", the value radio1 sets, so paying without touching the radios sends "1".
     */
    String time = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billyufudetail_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.fapiao_info).setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
        radio4.setOnClickListener(this);

    }

    private void init() {
        context = this;
        findViewById(R.id.finish).setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        fapiao = (TextView) findViewById(R.id.fapiao);
        // Requires the Bill_data extra with at least two bill_contents entries, since the lines
        // below call get(0) and get(1) directly.
        Bill_data = (Bill_data) getIntent().getSerializableExtra("Bill_data");
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        zhangdan_id = (TextView) findViewById(R.id.zhangdanhao);
        address = (TextView) findViewById(R.id.address);
        yezhu_name = (TextView) findViewById(R.id.yezhu_name);
        area = (TextView) findViewById(R.id.area);
        wuyefei = (TextView) findViewById(R.id.wuyefei);
        weishengfei = (TextView) findViewById(R.id.weishengfei);
        wuye_time = (TextView) findViewById(R.id.wuye_time);
        weisheng_time = (TextView) findViewById(R.id.weisheng_time);
        total = (TextView) findViewById(R.id.total);
        // Shows bills_id, the area without a unit and the total without a currency sign.
        zhangdan_id.setText("账单号:" + Bill_data.getBills_id());
        address.setText(Bill_data.getRoom_address());
        yezhu_name.setText(Bill_data.getOwner_name());
        area.setText("缴费面积:" + Bill_data.getBuilding_area());
        Bill_content Bill_content = Bill_data.getBill_contents().get(0);
        Bill_content Bill_content2 = Bill_data.getBill_contents().get(1);
        wuyefei.setText(Bill_content.getCost_name() + ":" + Bill_content.getCost_fee());
        weishengfei.setText(Bill_content2.getCost_name() + ":" + Bill_content2.getCost_fee());
        wuye_time.setText(Bill_content.getExpire_data() + "到期");
        weisheng_time.setText(Bill_content2.getExpire_data() + "到期");
        total.setText(Bill_data.getAmount() + "元");
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fapiao_info:
                // Unlike BillDetailActivity, the invoice screen opens here with no is_pay_all
                // check.
                startActivityForResult(new Intent(context, FapiaoXinxiActivity.class), 101);
                break;
            case R.id.finish:

                // is_need_invoice is only set by an OK result, so the invoice screen must be
                // completed once before payment can start.
                if (TextUtils.isEmpty(is_need_invoice)) {
                    ToastUtil.show("没有发票信息");
                } else {
                    startActivity(new Intent(context, JiaofeiActivity2.class)
                            .putExtra("bills_id", Bill_data.getBills_id())
                            .putExtra("amount", Bill_data.getAmount())
                            .putExtra("invoice", invoice)
                            .putExtra("time", time));

                }

                break;
            case R.id.radio1:
                // Each radio case checks its own button and clears the other three, keeping
                // exactly one selected, and stores its period value.
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                time = "1";
                break;

            case R.id.radio2:
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);
                radio4.setChecked(false);
                time = "3";
                break;

            case R.id.radio3:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(true);
                radio4.setChecked(false);
                time = "6";
                break;

            case R.id.radio4:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(true);
                time = "12";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each field is stored both in this activity and in invoice,
        // which is what JiaofeiActivity2 receives.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // title_type and Tax_ID_Number are not read here, so the invoice passed on
                    // never carries them.
                    is_need_invoice = data.getStringExtra("is_need_invoice");
                    invoice.setIs_need_invoice(is_need_invoice);
                    if (is_need_invoice.equals("N")) {
                        fapiao.setText("不需要发票");
                    } else {
                        fapiao.setText("需要发票");
                        invoice_type = data.getStringExtra("invoice_type");
                        invoice.setInvoice_type(invoice_type);
                        invoice_title = data.getStringExtra("invoice_title");
                        invoice.setInvoice_title(invoice_title);
                        contacts = data.getStringExtra("contacts");
                        invoice.setContacts(contacts);
                        telephone = data.getStringExtra("telephone");
                        invoice.setTelephone(telephone);
                        delivery_way = data.getStringExtra("delivery_way");
                        invoice.setDelivery_way(delivery_way);
                        // Only one of delivery_time and address_id is copied per result, depending
                        // on the delivery way; a value from an earlier result stays on the
                        // invoice.
                        if (delivery_way.equals("送票上门")) {
                            delivery_time = data.getStringExtra("delivery_time");
                            invoice.setDelivery_time(delivery_time);
                        } else if (delivery_way.equals("快递")) {
                            address_id = data.getStringExtra("address_id");
                            invoice.setAddress_id(address_id);
                        }

                    }

                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
