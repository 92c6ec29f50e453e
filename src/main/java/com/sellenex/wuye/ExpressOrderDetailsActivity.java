/*
 * Shows one express-service order, passed in as the "bean" parcelable extra, and lets the user
 * cancel it. onCreate binds the views, attaches the listeners and then fills the fields from the
 * bean, in that order because each later step reads the view fields. Cancelling goes through
 * handler in two steps. Its -10000 branch takes a save_token from a reply and hands it to
 * xUtilsCancel, which posts the cancel request. That reply comes back as what -126, and on success
 * the activity returns result code 612 with a true "Tag" extra and closes. The inherited dialog
 * stays up until a failure branch or the cancel reply dismisses it.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.ExpressOderBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述：快递订单详情
 */

public class ExpressOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;//返回键
    private RelativeLayout llySelectReceive;//选择收货地址项
    private TextView tvNoAddress;//无地址提示
    private TextView tvName;//联系人
    private TextView tvPhone;//电话
    private TextView tvAddress;//地址
    private TextView tvTime;//下单时间
    private TextView tvOrderNumber;//订单编号
    private TextView tvRemarks;//备注
    private TextView tvState;//状态
    private Button button;//第一个按钮
    private TextView tvUpdateTime;//取消时间

    private Gson gson;
    private Activity context;
    /**
     * Order id from the bean; sent as eo[exservice_id] in the cancel request.
     */
    private String service_id;
    /**
     * Starts as the bean's status; the button click overwrites it with the cancelled label before
     * the request reads it as eo[status].
     */
    private String status;
    private boolean tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details);
        initView();
        addListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // getParcelableExtra returns null when the extra is missing, and the next line would then
        // throw, so callers must always supply "bean".
        ExpressOderBean.ReturnDataBean bean = intent.getParcelableExtra("bean");
        service_id = bean.getExservice_id();
        status = bean.getStatus();

        tvName.setText(bean.getContacts());//设置联系人
        tvPhone.setText(bean.getTel());//设置联系电话
        tvAddress.setText(bean.getAddress_info());
        // The status is shown with a prefix, e.g. "已取消" is displayed as "订单已取消".
        tvState.setText("订单" + bean.getStatus());
        tvRemarks.setText(bean.getRemark());
        tvTime.setText(bean.getPost_time());
        tvOrderNumber.setText(bean.getOrder_no());

        // The status is compared as its Chinese label and must be non-null. A cancelled order
        // hides the button, so cancelling can only start from an order in any other state, and
        // shows the update time instead.
        if (bean.getStatus().equals("已取消")) {
            button.setText("删除订单");
            tag = true;
            button.setVisibility(View.GONE);
            tvUpdateTime.setVisibility(View.VISIBLE);
            tvUpdateTime.setText(bean.getUpdate_time());
        } else {
            tag = false;
            tvUpdateTime.setVisibility(View.GONE);
            button.setText("取消订单");
        }

    }

    private void addListener() {
        back.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    private void initView() {
        gson = new Gson();
        context = this;
        back = (ImageView) findViewById(R.id.back);
        llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvState = (TextView) findViewById(R.id.tv_state);
        button = (Button) findViewById(R.id.button);
        tvUpdateTime = (TextView) findViewById(R.id.tv_update_time);

        // The address block always shows the bean's contact data, so the empty-address hint is
        // hidden.
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // Set before the token request so that xUtilsCancel later sends the cancelled
                // status.
                status = "已取消";
                getSave_Token(handler);
                dialog.show();
                break;
        }
    }

    private void xUtilsCancel(String save_token) {
        // When offline, no request is made; the toast explains why and the dialog is closed so it
        // does not stay open.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "express", "cancel_dsservice");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);

            map.put("eo[exservice_id]", service_id);
            map.put("eo[status]", status);

            Futil.addCityIdAndCommCommunityID(map, context, false);
            // The reply is delivered to handler with what -126, which selects the second branch
            // below.
            Futil.xutils("https://v4.api.example/", map, handler, -126);
        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject json_object;
            String flags;
            switch (msg.what) {
                case -10000:
                    json_object = (JSONObject) msg.obj;
                    try {
                        flags = json_object.getString("state");
                        // State "1" means the token was issued. Any other value, or a parse error
                        // below, ends the flow by closing the dialog.
                        if (flags.equals("1")) {
                            JSONObject return_data = json_object.getJSONObject("return_data");
                            String save_token = return_data.getString("save_token");
                            xUtilsCancel(save_token);

                        } else {
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                    break;

                case -126:
                    json_object = (JSONObject) msg.obj;
                    // Dismissed before parsing, so the dialog closes even if the reply has no
                    // "state" field.
                    dialog.dismiss();
                    try {
                        flags = json_object.getString("state");
                        if (flags.equals("1")) {
                            ToastUtil.show("取消成功！");
                            Intent intent = new Intent();
                            intent.putExtra("Tag", true);
                            // Result code 612 with Tag=true tells the calling screen that the
                            // order was cancelled.
                            context.setResult(612, intent);
                            finish();
                        } else {
                            Futil.showErrorMessage(context, "取消失败!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
            super.handleMessage(msg);
        }

    };
}
