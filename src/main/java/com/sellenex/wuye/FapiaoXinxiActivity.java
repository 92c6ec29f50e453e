/*
 * Collects invoice options and returns them to the caller through setResult(RESULT_OK, intent).
 * The tap handlers record choices in string fields and toggle the time and courier-address rows.
 * complete validates those fields in a fixed order and finishes only when all required ones are
 * filled. The courier address comes either from ReceivingAddress (request 100) or, on each
 * onResume, from the first row Address_Dao returns.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.bean.Address;
import com.sellenex.datepicker.DateTimePickDialogUtil2;
import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FapiaoXinxiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    Context context;
    LinearLayout time,kuaidi;
    TextView address;
    EditText invoicetitle,invoicecontacts,invoicetelephone;
    private EditText mShuiHao;
    TextView start, end;
    /**
     * Choice fields. title_type, invoice_type and delivery_way stay null until their option is
     * tapped, while is_need_invoice defaults to "N".
     */
    String title_type,//个人或者单位
            invoice_type,//发票类型
            is_need_invoice = "N",//是否需要发票
            invoice_title,//发票抬头
            contacts,//联系人
            telephone,//联系电话
            delivery_way,//发票配送方式
            delivery_time,//配送时间
            address_id,
            initEndDateTime1,
            initEndDateTime2;

    ImageView iv_need,iv_no_need;
    LinearLayout show;
    /**
     * Formats dates as yyyy-MM-dd strings for the default delivery window.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    Address_Dao Adao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fapiaoxinxi_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        findViewById(R.id.no_need).setOnClickListener(this);
        findViewById(R.id.need).setOnClickListener(this);
        findViewById(androidx.core.R.id.normal).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.rb_kuaidi).setOnClickListener(this);
        findViewById(R.id.person).setOnClickListener(this);
        findViewById(R.id.group).setOnClickListener(this);
        findViewById(R.id.start_time).setOnClickListener(this);
        findViewById(R.id.end_time).setOnClickListener(this);
        findViewById(R.id.kuaidi).setOnClickListener(this);
        findViewById(R.id.putong).setOnClickListener(this);
        findViewById(R.id.zengzhishui).setOnClickListener(this);
        findViewById(R.id.dianzi).setOnClickListener(this);

    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        // The default window runs from 24 hours ago to now: 24*60*60*1000 = 86,400,000 ms, which
        // fits in int arithmetic before being subtracted from the long time.
        initEndDateTime1 = sf.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
        initEndDateTime2 = sf.format(new Date(System.currentTimeMillis()));
        iv_need = (ImageView) findViewById(R.id.iv_need);
        iv_no_need = (ImageView) findViewById(R.id.iv_no_need);
        show = (LinearLayout) findViewById(R.id.show);
        time = (LinearLayout) findViewById(androidx.media.R.id.time);
        kuaidi = (LinearLayout) findViewById(R.id.kuaidi);
        start = (TextView) findViewById(com.lzy.widget.R.id.start);
        end = (TextView) findViewById(com.lzy.widget.R.id.end);
        start.setText(initEndDateTime1);
        end.setText(initEndDateTime2);
        address = (TextView) findViewById(R.id.address);
        invoicetitle = (EditText) findViewById(R.id.invoice_title);
        invoicecontacts = (EditText) findViewById(R.id.contacts);
        invoicetelephone = (EditText) findViewById(R.id.telephone);
        mShuiHao = (EditText)findViewById(R.id.shuihao);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.need:
                // The two icons swap to mark which option is chosen, and the detail panel shows
                // only when an invoice is wanted.
                iv_need.setImageResource(R.drawable.dui3);
                iv_no_need.setImageResource(R.drawable.dui4);
                show.setVisibility(View.VISIBLE);
                is_need_invoice = "Y";
                break;
            case R.id.no_need:
                iv_need.setImageResource(R.drawable.dui4);
                iv_no_need.setImageResource(R.drawable.dui3);
                show.setVisibility(View.GONE);
                is_need_invoice = "N";
                break;
            case R.id.group:
                title_type = "单位";
                break;
            case R.id.person:
                title_type = "个人";
                break;
            case R.id.zengzhishui:
                invoice_type = "增值税发票";
                break;
            case R.id.dianzi:
                invoice_type = "电子发票";
                break;
            case R.id.putong:
                invoice_type = "普通发票";
                break;
            case androidx.core.R.id.normal:
                // Self-pickup hides both the time row and the courier-address row.
                time.setVisibility(View.GONE);
                kuaidi.setVisibility(View.GONE);
                delivery_way = "自取";
                break;
            case R.id.send:
                // Delivery to the door needs a time window, so only the time row is shown.
                time.setVisibility(View.VISIBLE);
                kuaidi.setVisibility(View.GONE);
                delivery_way = "送票上门";
                break;

            case R.id.rb_kuaidi:
                time.setVisibility(View.GONE);
                kuaidi.setVisibility(View.VISIBLE);
                delivery_way = "快递";
                break;
            case R.id.start_time:
                // The picker is seeded with the initial default string rather than the view's
                // current text, and is given the start view to update.
                DateTimePickDialogUtil2 dateTimePick2 = new DateTimePickDialogUtil2(FapiaoXinxiActivity.this, initEndDateTime1);
                dateTimePick2.dateTimePicKDialog(start);
                break;
            case R.id.end_time:
                DateTimePickDialogUtil2 dateTimePick = new DateTimePickDialogUtil2(FapiaoXinxiActivity.this, initEndDateTime2);
                dateTimePick.dateTimePicKDialog(end);
                break;
            case R.id.kuaidi:
                startActivityForResult(new Intent(context, ReceivingAddress.class), 100);
                break;
            case R.id.complete:
                Intent intent = new Intent();
                // When no invoice is needed, only the flag is returned. Both branches put
                // is_need_invoice.
                if (is_need_invoice.equals("N")){
                    intent.putExtra("is_need_invoice", is_need_invoice);
                }else{
                    intent.putExtra("is_need_invoice",is_need_invoice);
                    // Validation order: title type, invoice type, title text, tax number, contact,
                    // phone (format checked by StringUtil.checkPhoneNum), then delivery way. The
                    // first failure shows a toast and returns, leaving the screen open with
                    // nothing set.
                    if(TextUtils.isEmpty(title_type)){
                        ToastUtil.show("请选择个人或单位");
                        return;
                    }
                    intent.putExtra("title_type", title_type);
                    if(TextUtils.isEmpty(invoice_type)){
                        ToastUtil.show("请选择发票类型");
                        return;
                    }
                    intent.putExtra("invoice_type", invoice_type);
                    invoice_title = invoicetitle.getText().toString();
                    contacts = invoicecontacts.getText().toString();
                    telephone = invoicetelephone.getText().toString();
                    if(TextUtils.isEmpty(invoice_title)){
                        ToastUtil.show("发票抬头不能为空");
                        return;
                    }
                    intent.putExtra("invoice_title", invoice_title);
                    if (TextUtils.isEmpty(mShuiHao.getText().toString())){
                        ToastUtil.show("请填写税号");
                        return;
                    }
                    // The tax number goes out under the key "Tax_ID_Number".
                    intent.putExtra("Tax_ID_Number", mShuiHao.getText().toString());
                    if(TextUtils.isEmpty(contacts)){
                        ToastUtil.show("联系人不能为空");
                        return;
                    }
                    intent.putExtra("contacts", contacts);
                    if(TextUtils.isEmpty(telephone)){
                        ToastUtil.show("联系电话不能为空");
                        return;
                    }else{
                        if(!StringUtil.checkPhoneNum(telephone)){
                            ToastUtil.show("联系电话不正确");
                            return;
                        }
                    }
                    intent.putExtra("telephone", telephone);
                    if(TextUtils.isEmpty(delivery_way)){
                        ToastUtil.show("送票方式不能为空");
                        return;
                    }
                    intent.putExtra("delivery_way", delivery_way);
                    if(delivery_way.equals("送票上门")){
                        // The window is the two view texts joined by a hyphen, e.g.
                        // "<start>-<end>".
                        delivery_time = start.getText().toString() + "-" + end.getText().toString();
                        if(TextUtils.isEmpty(delivery_time)){
                            ToastUtil.show("没有预约时间");
                            return;
                        }
                        intent.putExtra("delivery_time", delivery_time);
                    }
                    else if (delivery_way.equals("快递")){
                        if(TextUtils.isEmpty(address_id)){
                            ToastUtil.show("没有快递地址");
                            return;
                        }
                        intent.putExtra("address_id", address_id);
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are read; request 100 is the ReceivingAddress picker.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Address bean = (Address) data.getSerializableExtra("address");
                    address_id = bean.getAddress_id();
                    String province = bean.getProvince();
                    String city = bean.getCity();
                    String area = bean.getArea();
                    String detailed = bean.getDetailed();
                    // Province, city, area and detail are concatenated with no separators.
                    address.setText(province + city + area + detailed);
                    break;
            }
        }


    }

    @Override
    protected void onResume() {
        // Runs on every resume, including after the picker returns. Since onActivityResult is
        // delivered before onResume, a non-empty table replaces the picked address_id and text
        // with its first row.
        Adao = new Address_Dao(FapiaoXinxiActivity.this);
        try {
            if (Adao.getCall().size()>0) {
                Address bean = Adao.getCall().get(0);
                address_id = bean.getAddress_id();
                if (!TextUtils.isEmpty(bean.getDetailed())) {
                    address.setText(bean.getDetailed());
                }else{
                    address.setText("请补全改地址");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }


}
