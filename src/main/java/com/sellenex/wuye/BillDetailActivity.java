/*
 * Shows one property bill loaded from the server and lets the owner pick invoice details and start
 * online payment. onCreate binds the views, then getdata asks for bill_detail using the bills_id
 * of a serialized Bill_data extra, or else a plain bill_id extra. The -178 reply rebuilds
 * Bill_data and setdata fills the screen from it. Tapping finish requires is_pay_all to be "N" and
 * then calls getSave_Token(handler); a -10000 message with state 1 passes its save_token to
 * xutils, which posts the bill and invoice fields, and a -60 reply with state 1 opens
 * JiaofeiActivity. The invoice fields are activity state filled by onActivityResult and read only
 * by xutils.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView back;
    private TextView mFinish;
    TextView fapiao;
    TextView zhangdan_id;
    TextView address, yezhu_name, area, wuyefei, weishengfei, wuye_time,
            weisheng_time, total;
    /**
     * Starts as the intent's serialized copy, or null when only bill_id was passed, and is
     * replaced by the object parsed from the -178 reply; the click handlers check for null because
     * nothing is set until that reply arrives.
     */
    Bill_data Bill_data;
    //是否需要发票
    String is_need_invoice;
    /**
     * These invoice fields are only set when the invoice screen returns a choice other than "N";
     * otherwise they stay null and xutils still puts them into the request under their bill[...]
     * keys.
     */
    String invoice_type;
    private String title_type;
    String invoice_title;
    String contacts;
    String telephone;
    String delivery_way;
    String delivery_time;
    String address_id;
    String Tax_ID_Number;
    private Gson mGson;
    private RelativeLayout mJiao;
    private RelativeLayout mYiJiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billdetail_activity);
        mGson = new Gson();
        init();
        getdata();
        setListener();
    }

    /**
     * Dispatches on msg.what: -178 carries the bill_detail reply, -10000 a save_token reply and
     * -60 the do_invoice reply; the message code for each request is passed to Futil.xutils.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -60) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // The integer state is turned into a string before comparing, so state 1
                    // becomes "1" and state 4 becomes "4"; any other state does nothing.
                    String count = object.getInt("state") + "";
                    if (count.equals("1")) {
                        {
                            // The payment screen gets its bill id and amount from the
                            // server-parsed Bill_data, and finish() removes this screen so going
                            // back skips it.
                            startActivity(new Intent(context, JiaofeiActivity.class)
                                    .putExtra("bills_id", Bill_data.getBills_id())
                                    .putExtra("amount", Bill_data.getAmount()));
                            finish();
                        }
                    } else if (count.equals("4")) {
                        // State 4 requests a new save token with the same handler, so the flow
                        // resumes through the -10000 branch and then xutils again.
                        getSave_Token(handler);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    int count = object.getInt("state");
                    if (count == 1) {
                        JSONObject return_data = object.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        xutils(save_token);
                    } else if (count == 4) {
                        // State 4 closes the dialog and shows the server's return_data text; a
                        // state 1 reply leaves the dialog open while xutils runs.
                        dialog.dismiss();
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -178) {
                JSONObject arg1 = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so a JSONException below still leaves
                // the screen usable.
                dialog.dismiss();
                try {
                    JSONObject return_data = arg1.getJSONObject("return_data");
                    JSONObject room_data = return_data.getJSONObject("room_data");
                    JSONObject bill_data = return_data.getJSONObject("bill_data");

                    // A fresh object replaces the intent's copy, so later reads (pay gate, amount,
                    // detail link) use server values. Every key is read with getString and throws
                    // on absence, except is_pay_all, whose optString gives "" when missing; the
                    // pay and invoice buttons then show the no-permission toast. A throw skips
                    // setdata.
                    Bill_data = new Bill_data();
                    Bill_data.setProperty_id(room_data.getString("property_id"));
                    Bill_data.setProperty_full_name(room_data.getString("property_full_name"));
                    Bill_data.setCommunity_id(room_data.getString("community_id"));
                    Bill_data.setCommunity_name(room_data.getString("community_name"));
                    Bill_data.setRoom_address(room_data.getString("room_address"));
                    Bill_data.setOwner_name(room_data.getString("owner_name"));
                    Bill_data.setBuilding_area(room_data.getString("building_area"));
                    Bill_data.setIs_pay_all(room_data.optString("is_pay_all"));

                    Bill_data.setBills_id(bill_data.getString("bills_id"));
                    Bill_data.setBill_no(bill_data.getString("bill_no"));
                    Bill_data.setBill_name(bill_data.getString("bill_name"));
                    Bill_data.setBill_data(bill_data.getString("bill_data"));
                    Bill_data.setAmount(bill_data.getString("amount"));
                    Bill_data.setIs_paid(bill_data.getString("is_paid"));
                    Bill_data.setPaid_time(bill_data.getString("paid_time"));
                    Bill_data.setPay_type(bill_data.getString("pay_type"));
                    // Each entry of bill_content becomes one Bill_content in array order; an empty
                    // array gives an empty list.
                    List<Bill_content> Bill_contents = new ArrayList<Bill_content>();
                    JSONArray bill_contents = bill_data.getJSONArray("bill_content");
                    for (int i = 0; i < bill_contents.length(); i++) {
                        JSONObject Bill_content = bill_contents.getJSONObject(i);
                        Bill_content bill = new Bill_content();
                        bill.setCost_data(Bill_content.getString("cost_data"));
                        bill.setCost_name(Bill_content.getString("cost_name"));
                        bill.setCost_fee(Bill_content.getString("cost_fee"));
                        bill.setExpire_data(Bill_content.getString("expire_data"));
                        Bill_contents.add(bill);
                    }

                    Bill_data.setBill_contents(Bill_contents);
                    setdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Fills the views from Bill_data; only the first two cost lines are shown, entry 0 in the
     * wuyefei row and entry 1 in the weishengfei row, and any further entries are ignored.
     */
    private void setdata() {
        zhangdan_id.setText("账单号:" + Bill_data.getBill_no());
        address.setText(Bill_data.getRoom_address());
        yezhu_name.setText(Bill_data.getOwner_name());
        area.setText("缴费面积:" + Bill_data.getBuilding_area() + "平米");

        List<Bill_content> Bill_contents = Bill_data.getBill_contents();
        if (Bill_contents.size() > 0) {
            Bill_content Bill_content = Bill_contents.get(0);
            wuyefei.setText(Bill_content.getCost_name() + ":" + Bill_content.getCost_fee());
            wuye_time.setText(Bill_content.getExpire_data() + "到期");
        }
        if (Bill_contents.size() > 1) {
            Bill_content Bill_content = Bill_contents.get(1);
            weishengfei.setText(Bill_content.getCost_name() + ":" + Bill_content.getCost_fee());
            weisheng_time.setText(Bill_content.getExpire_data() + "到期");
        }
        total.setText("￥" + Bill_data.getAmount() + "元");

        // Defaults the choice to no invoice, so payment can go ahead without visiting the invoice
        // screen; a later OK result overrides it.
        is_need_invoice = "N";
        fapiao.setText("不需要发票");
        // A bill marked "Y" swaps the pay bar for the already-paid layout; any other value keeps
        // the pay bar visible.
        if (Bill_data.getIs_paid().equals("Y")) {
            //已缴过
            mJiao.setVisibility(View.GONE);
            mYiJiao.setVisibility(View.VISIBLE);
        } else {
            mJiao.setVisibility(View.VISIBLE);
            mYiJiao.setVisibility(View.GONE);
        }

    }

    /**
     * When both extras are absent or empty, no request is sent and the views stay blank.
     */
    private void getdata() {
        Intent intent = getIntent();
        Bill_data = (Bill_data) intent.getSerializableExtra("Bill_data");
        String bill_id = intent.getStringExtra("bill_id");
        if (Bill_data != null) {
            xutils1(Bill_data.getBills_id());
            dialog.show();
        } else {
            if (!TextUtils.isEmpty(bill_id)) {
                xutils1(bill_id);
                dialog.show();
            }
        }
    }

    /**
     * Sends a bill_detail request with the member_id and session_key saved in preferences; the
     * reply arrives on the handler as -178. When offline, getdata still shows the dialog after the
     * toast.
     */
    public void xutils1(String id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map;
            map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "bill", "bill_detail");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("bills_id", id);
            map.toString();
            Futil.xutils("https://v4.api.example/", map, handler, -178);
        } else {
            ToastUtil.show("无网络");
        }
    }


    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.fapiao_info).setOnClickListener(this);

    }

    private void init() {
        context = this;
        mFinish = (TextView) findViewById(R.id.finish);
        mFinish.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        fapiao = (TextView) findViewById(R.id.fapiao);
        zhangdan_id = (TextView) findViewById(R.id.tv_date);
        address = (TextView) findViewById(R.id.address);
        yezhu_name = (TextView) findViewById(R.id.yezhu_name);
        area = (TextView) findViewById(R.id.area);
        wuyefei = (TextView) findViewById(R.id.wuyefei);
        weishengfei = (TextView) findViewById(R.id.weishengfei);
        wuye_time = (TextView) findViewById(R.id.wuye_time);
        weisheng_time = (TextView) findViewById(R.id.weisheng_time);
        total = (TextView) findViewById(R.id.total);
        mJiao = (RelativeLayout) findViewById(R.id.relativelayout_bottom);
        mYiJiao = (RelativeLayout) findViewById(R.id.rl_yijiao);
        // Opens BillDetail2Activity with the loaded bill's id; an empty id does nothing.
        findViewById(R.id.chaming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bill may not be loaded yet
                if (Bill_data == null) {
                    return;
                }
                String bills_id = Bill_data.getBills_id();
                if (!TextUtils.isEmpty(bills_id)) {
                    Intent intent = new Intent(BillDetailActivity.this, BillDetail2Activity.class);
                    intent.putExtra("bill_id", bills_id);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            // The invoice screen opens only when is_pay_all is "N"; any other value, an empty
            // value or an unloaded bill gives the same toast.
            case R.id.fapiao_info:
                if (Bill_data != null) {
                    if (!TextUtils.isEmpty(Bill_data.getIs_pay_all())) {
                        if (Bill_data.getIs_pay_all().equals("N")) {
                            startActivityForResult(new Intent(context, FapiaoXinxiActivity.class), 101);
                        } else {
                            ToastUtil.show("抱歉!您没有在线缴费权限");
                        }
                    } else {
                        ToastUtil.show("抱歉!您没有在线缴费权限");
                    }
                } else {
                    ToastUtil.show("抱歉!您没有在线缴费权限");
                }

                break;
            case R.id.finish:

                // Payment uses the same is_pay_all "N" gate, then needs a non-empty
                // is_need_invoice, which setdata has already set to "N".
                if (Bill_data != null && !TextUtils.isEmpty(Bill_data.getIs_pay_all())) {
                    if (Bill_data.getIs_pay_all().equals("N")) {
                        if (!TextUtils.isEmpty(is_need_invoice)) {
                            getSave_Token(handler);
                        } else {
                            ToastUtil.show("没有发票信息");
                        }
                    } else {
                        ToastUtil.show("抱歉!您没有在线缴费权限,请到物业办公室缴费");
                    }
                } else {
                    ToastUtil.show("抱歉!您没有在线缴费权限,请到物业办公室缴费");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled invoice screen keeps the earlier choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // delivery_time is read only for 送票上门 and address_id only for 快递; the other
                    // one keeps whatever an earlier result stored and is still sent by xutils.
                    is_need_invoice = data.getStringExtra("is_need_invoice");
                    if (is_need_invoice.equals("N")) {
                        fapiao.setText("不需要发票");
                    } else {
                        fapiao.setText("需要发票");
                        invoice_type = data.getStringExtra("invoice_type");
                        title_type = data.getStringExtra("title_type");
                        invoice_title = data.getStringExtra("invoice_title");
                        contacts = data.getStringExtra("contacts");
                        telephone = data.getStringExtra("telephone");
                        delivery_way = data.getStringExtra("delivery_way");
                        if (delivery_way.equals("送票上门")) {
                            delivery_time = data.getStringExtra("delivery_time");
                        } else if (delivery_way.equals("快递")) {
                            address_id = data.getStringExtra("address_id");
                        }
                        Tax_ID_Number = data.getStringExtra("Tax_ID_Number");
                    }

                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the do_invoice request: the bill id, every invoice field and the bill amount as
     * invoice_fee, sent under bill[...] keys together with the save token; Encrypt.setMap runs
     * after all fields are in the map. The reply arrives as -60.
     */
    public void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map;
            map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("bill[bills_id]", Bill_data.getBills_id());
            map.put("bill[is_need_invoice]", is_need_invoice);
            map.put("bill[invoice_type]", invoice_type);
            map.put("bill[title_type]", title_type);
            map.put("bill[invoice_title]", invoice_title);
            map.put("bill[contacts]", contacts);
            map.put("bill[telephone]", telephone);
            map.put("bill[delivery_way]", delivery_way);
            map.put("bill[delivery_time]", delivery_time);
            map.put("bill[address_id]", address_id);
            map.put("bill[Tax_ID_Number]", Tax_ID_Number);
            map.put("bill[invoice_fee]", Bill_data.getAmount());
            Encrypt.setMap(map, "ml_api", "bill", "do_invoice");
            map.toString();
            Futil.xutils("https://v4.api.example/", map, handler, -60);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
