/*
 * Shows one housekeeping order passed in as a Parcelable extra and lets the user cancel it or, if
 * it is already cancelled, delete it. initData() fills the views and sets tag, which fixes the
 * button's action. A button press asks the base activity for a save token through the shared
 * handler. The handler then calls xUtilsCancel or xUtilsDelete with that token, and their replies
 * come back on the same handler as what -123. Each path has to end by dismissing the inherited
 * progress dialog that onClick shows.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.HousekeepingOrderBean;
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
 * 家政订单详情
 */
public class HousekeepingOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Activity context;
    private TextView tvName, tvPhone, tvAddress, tvTime, tvOrderNumber,
            tvRemarks, tvState, tvNoAddress,tvUpdateTime;
    private Button button;
    private ImageView back;
    private RelativeLayout llySelectReceive; //选择收货地址布局
    private Gson gson;
    /**
     * Order id taken from the intent bean and sent as hservice_id in both cancel and delete
     * requests.
     */
    private String service_id;
    /**
     * True when the order's status is the cancelled text, so the button deletes the order; false
     * means the button cancels it.
     */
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
        // The "bean" extra must be present; a missing extra gives null and the next line throws.
        HousekeepingOrderBean.ReturnDataBean data = getIntent().getParcelableExtra("bean");
        service_id = data.getHservice_id();
        tvName.setText(data.getContacts());
        tvPhone.setText(data.getTel());
        tvAddress.setText(data.getAddress_info());
        tvState.setText("订单" + data.getStatus());
        tvRemarks.setText(data.getRemarks());
        tvTime.setText(data.getPost_time());
        tvOrderNumber.setText(data.getOrder_no());
        // Exact string match on the server's status text; any other status, including an unknown
        // one, falls into cancel mode.
        if (data.getStatus().equals("已取消")) {
            button.setText("删除订单");
            tag = true;
            // The update time is shown only for cancelled orders, in the same branch that switches
            // the button to delete.
            tvUpdateTime.setVisibility(View.VISIBLE);
            tvUpdateTime.setText(data.getUpdate_time());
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
        llySelectReceive = findViewById(R.id.lly_selectReceive);
        tvNoAddress = findViewById(R.id.tv_noAddress);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvTime = findViewById(R.id.tv_time);
        tvOrderNumber = findViewById(R.id.tv_orderNumber);
        tvRemarks = findViewById(R.id.tv_remarks);
        tvState = findViewById(R.id.tv_state);
        button = findViewById(R.id.button);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        // Always shows the contact and address block and hides the empty-address placeholder,
        // because an order always carries an address.
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.button: //取消订单或者删除订单
                // The token reply arrives later on the handler as what -10000; the dialog shown
                // here is dismissed by one of the handler or network-failure branches.
                getSave_Token(handler);
                dialog.show();
                break;
        }
    }

    /**
     * Sends a cancel request carrying the user's stored member id and session key plus the fresh
     * token; the reply comes back as what -123.
     */
    private void xUtilsCancel(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "ml_api", "service", "cancel_service");
            params.put("user_id", SharedPreUtils.getString("member_id", "", context));
            params.put("session_key", SharedPreUtils.getString("session_key", "", context));
            params.put("save_token", save_token);
            params.put("hservice_id", service_id);
            Futil.xutils("https://v4.api.example/", params, handler, -123);
        } else {
            // No request is sent offline, so no reply will ever dismiss the dialog; it is closed
            // here instead.
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "ml_api", "service", "del_service");
            params.put("user_id", SharedPreUtils.getString("member_id", "", context));
            params.put("session_key", SharedPreUtils.getString("session_key", "", context));
            params.put("save_token", save_token);
            params.put("hservice_id", service_id);
            // Unlike cancel, delete also adds the city and community ids through Futil before
            // sending.
            Futil.addCityIdAndCommCommunityID(params, context, false);
            Futil.xutils("https://v4.api.example/", params, handler, -123);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -10000 is treated as the save-token reply; tag, fixed in initData, picks which
            // second request uses the token.
            if (msg.what == -10000) {
                JSONObject js = (JSONObject) msg.obj;
                try {
                    if (js.getString("state").equals("1")) {
                        JSONObject returnData = js.getJSONObject("return_data");
                        String save_token = returnData.getString("save_token");
                        if (tag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtilsCancel(save_token);
                        }
                    } else {
                        // A token failure ends the flow here, so the dialog is dismissed because
                        // no second request follows.
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -123) {
                JSONObject js = (JSONObject) msg.obj;
                // Dismissed before parsing, so the success, failure and exception paths all close
                // the dialog.
                dialog.dismiss();
                try {
                    if (js.getString("state").equals("1")) {
                        if (tag) {
                            ToastUtil.show("删除成功！");
                        } else {
                            ToastUtil.show("取消成功！");
                        }
                        // The order is gone or changed, so the screen closes after the success
                        // toast.
                        finish();
                    } else {
                        // The error text follows tag: the delete failure message in delete mode,
                        // the cancel failure message otherwise.
                        Futil.showErrorMessage(context, tag ? "删除失败!" : "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
