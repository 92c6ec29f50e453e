/*
 * Loads a housekeeping order's latest details from the server by id and shows them, along with a
 * list of update-time entries. onCreate builds the views and an empty RecyclerView adapter, reads
 * the id from the "bean" extra and calls xUtils(). The handler receives that reply as what -229,
 * maps it to NewHousekeepingOrderBean and runs initData(), which fills the text views and appends
 * the update entries to the adapter's list. The handler also carries the same save-token, cancel
 * and delete reply handling as the Parcelable-based order screen, using the tag field to choose
 * between delete and cancel.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sellenex.adapter.ListRecAdapter;
import com.sellenex.bean.ListBean;
import com.sellenex.bean.bean.NewHousekeepingOrderBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//订单详情 获取最新消息
public class HousekeepingOrderDetailsActivity1 extends BaseActivity implements View.OnClickListener {
    private Activity context;
    private TextView tvName, tvPhone, tvAddress, tvTime, tvOrderNumber,
            tvRemarks, tvState, tvNoAddress;
    private ImageView back;
    private RelativeLayout llySelectReceive; //选择收货地址布局
    private Gson gson;
    private String service_id;
    /**
     * Never assigned in this class, so it keeps the default false and the handler's cancel
     * branches are the ones taken.
     */
    private boolean tag;
    private ListRecAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed in place and then notifyDataSetChanged is
     * called, so the adapter must keep this same instance.
     */
    private List<ListBean> mListBeen;
    /**
     * Order data from the latest -229 reply; it stays null until that reply arrives.
     */
    private NewHousekeepingOrderBean.ReturnDataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details1);
        initView();
        addListener();
        // Here the "bean" extra holds the order id string itself, not a Parcelable bean.
        service_id = getIntent().getStringExtra("bean");
        xUtils();
        // Checks the network again so the dialog is shown only when xUtils actually sent a
        // request; offline, xUtils just shows a toast.
        if (Futil.isNetworkConnected()) {
            dialog.show();
        }
    }

    private void initData() {
        tvName.setText(mData.getContacts());
        tvPhone.setText(mData.getTel());
        tvAddress.setText(mData.getAddress_info());
        tvState.setText("订单" + mData.getStatus());
        tvRemarks.setText(mData.getRemarks());
        tvTime.setText(mData.getPost_time());
        tvOrderNumber.setText(mData.getOrder_no());
        // The update-time entries must be ListBean instances to be added to the adapter's list.
        List<NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean> update_time = mData.getUpdate_time();
        // Appends and does not clear, so each successful -229 reply adds its entries after any
        // already in the list.
        mListBeen.addAll(update_time);
        mAdapter.notifyDataSetChanged();
    }

    private void addListener() {
        back.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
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
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
        // The RecyclerView for the update history uses the id tv_update_time.
        RecyclerView rv = (RecyclerView) findViewById(R.id.tv_update_time);
        mListBeen = new ArrayList<ListBean>();
        mAdapter = new ListRecAdapter(mListBeen, context);
        rv.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the list size itself to its content inside the surrounding layout.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                finish();
                break;
        }
    }

    /**
     * Same cancel request as on the Parcelable-based screen, but offline it only shows a toast and
     * does not touch the dialog.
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
            ToastUtil.show("无网络");
        }
    }

    /**
     * Delete request; like cancel, it adds the stored member id, session key and token, and also
     * adds the city and community ids.
     */
    private void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "ml_api", "service", "del_service");
            params.put("user_id", SharedPreUtils.getString("member_id", "", context));
            params.put("session_key", SharedPreUtils.getString("session_key", "", context));
            params.put("save_token", save_token);
            params.put("hservice_id", service_id);
            Futil.addCityIdAndCommCommunityID(params, context, false);
            Futil.xutils("https://v4.api.example/", params, handler, -123);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Fetches the full order, including its update history, for service_id; the reply comes back
     * as what -229.
     */
    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "ml_api", "service", "get_service_order_info");
            params.put("user_id", SharedPreUtils.getString("member_id", "", context));
            params.put("session_key", SharedPreUtils.getString("session_key", "", context));
            params.put("hservice_id", service_id);
            Futil.xutils("https://v4.api.example/", params, handler, -229);
        } else {
            ToastUtil.show("无网络");
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject js = (JSONObject) msg.obj;
                try {
                    // Unlike the other order screen, a failed token reply takes no action here and
                    // the dialog stays open.
                    if (js.getString("state").equals("1")) {
                        JSONObject returnData = js.getJSONObject("return_data");
                        String save_token = returnData.getString("save_token");
                        if (tag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtilsCancel(save_token);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -123) {
                JSONObject js = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (js.getString("state").equals("1")) {
                        if (tag) {
                            ToastUtil.show("删除成功！");
                        } else {
                            ToastUtil.show("取消成功！");
                        }
                        finish();
                    } else {
                        // The failure text is always the cancel message, even when tag selects
                        // delete.
                        Futil.showErrorMessage(context, "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -229) {
                JSONObject js = (JSONObject) msg.obj;
                dialog.dismiss();
                // optString returns an empty string instead of throwing when "state" is missing,
                // so that case shows the return_data text as an error.
                if (js.optString("state").equals("1")) {
                    NewHousekeepingOrderBean bean = NewHousekeepingOrderBean.objectFromData(js.toString());
                    mData = bean.getReturn_data();
                    // A success reply without return_data leaves the screen empty and shows no
                    // error.
                    if (mData != null){
                        initData();
                    }
                }else {
                    // On failure, the server's return_data field is shown directly as the toast
                    // text.
                    ToastUtil.show(js.optString("return_data"));
                }
            }
            super.handleMessage(msg);
        }
    };
}
