/*
 * Shows one housekeeping service order, looked up by the id passed in the "bean" string extra.
 * onCreate sends an order-detail request, and the reply arrives on the handler as message -229.
 * From that reply the handler fills the text views and appends the order's update times to the
 * RecyclerView. The handler routes replies by message code: -229 carries the order detail, and
 * -10000 carries a save_token that starts a delete or cancel request, chosen by tag. -123 carries
 * the result of that request and closes the screen on success. Every request sends the stored
 * member id and session key along with the order id.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 家政服务详情
 */
public class HousekeepingOrderDetailsActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Order id from the intent; sent as hservice_id in every request, so onCreate reads it before
     * calling xUtils.
     */
    private String service_id;

    private ImageView back;
    private RelativeLayout llySelectReceive;
    private TextView tvNoAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvOrderNumber;
    private TextView tvRemarks;
    private TextView tvState;
    private ListRecAdapter mAdapter;
    private List<ListBean> mListBeen;

    private Gson gson;
    /**
     * Chooses what a received save_token does: true sends a delete request, false a cancel
     * request; it also picks the success toast on -123.
     */
    private boolean tag;

    private Activity context;

    /**
     * Detail payload of the latest successful -229 reply; null until one arrives, and initData
     * reads it without a null check.
     */
    private NewHousekeepingOrderBean.ReturnDataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details1);
        // Must run before xUtils: it sets context, which the request uses to read shared
        // preferences, and it creates the list and adapter that initData fills.
        initView();
        addListener();
        Intent intent = getIntent();
        service_id = intent.getStringExtra("bean");
        xUtils();
        // The detail request is queued before the dialog shows. The handler dismisses the dialog
        // when a -229 or -123 reply arrives. When offline no request is sent, so no dialog shows.
        if (Futil.isNetworkConnected()) {
            dialog.show();
        }
    }

    private void initData() {
        tvName.setText(mData.getContacts());
        tvPhone.setText(mData.getTel());
        tvAddress.setText(mData.getAddress_info());
        // The status is shown with a fixed prefix, so a status X is displayed as "订单X".
        tvState.setText("订单"+ mData.getStatus());
        tvRemarks.setText(mData.getRemarks());
        tvTime.setText(mData.getPost_time());
        tvOrderNumber.setText(mData.getOrder_no());
        List<NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean> update_time = mData.getUpdate_time();
        // Adds to whatever the list already holds, so each call appends the update times after any
        // already shown.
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
        llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvState = (TextView) findViewById(R.id.tv_state);

        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
        RecyclerView rv = (RecyclerView) findViewById(R.id.tv_update_time);
        mListBeen = new ArrayList<>();
        // The adapter gets the same list object that initData appends to, so notifyDataSetChanged
        // there is enough to show new rows.
        mAdapter = new ListRecAdapter((ArrayList) mListBeen, context);
        rv.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(manager);
    }

    @Override
    public void onClick(View view) {
        // Only the back view has a case and it closes the screen; clicks on other views match no
        // case and do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Created during field initialisation on the UI thread, so messages are handled on that thread
     * and can touch views directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                // 拿到 save_token 后再删除或取消订单
                JSONObject j = (JSONObject) msg.obj;
                try {
                    // Only state "1" leads to a follow-up request; any other state does nothing,
                    // and a missing key throws JSONException, which is caught below.
                    if (j.getString("state").equals("1")) {
                        JSONObject return_data = j.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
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
                // 删除或取消订单的结果
                JSONObject j = (JSONObject) msg.obj;
                // Dismissed before parsing, so the dialog closes even if the reply has no state
                // and the parse throws.
                dialog.dismiss();
                try {
                    if (j.getString("state").equals("1")) {
                        if (tag) {
                            ToastUtil.show("删除成功！");
                        } else {
                            ToastUtil.show("取消成功！");
                        }
                        finish();
                    } else {
                        Futil.showErrorMessage(context, "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -229) {
                // 订单详情
                JSONObject j = (JSONObject) msg.obj;
                dialog.dismiss();
                // optString gives "" for a missing state, so such a reply takes the else branch
                // and toasts return_data, which is "" when that key is absent too.
                if (j.optString("state").equals("1")) {
                    // The whole reply is parsed again into the bean instead of being read field by
                    // field from j.
                    NewHousekeepingOrderBean newHousekeepingOrderBean = NewHousekeepingOrderBean.objectFromData(j.toString());
                    mData = newHousekeepingOrderBean.getReturn_data();
                    if (mData != null) {
                        initData();
                    }
                } else {
                    ToastUtil.show(j.optString("return_data"));
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Needs a save_token from a -10000 reply; the result comes back as -123, the same code used by
     * delete.
     */
    private void xUtilsCancel(String token) {
        if (Futil.isNetworkConnected()) {
            String url = "https://v4.api.example/";
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "cancel_service");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", token);
            maps.put("hservice_id", service_id);
            Futil.xutils(url, maps, handler, -123);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsDelete(String token) {
        if (Futil.isNetworkConnected()) {
            String url = "https://v4.api.example/";
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "del_service");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", token);
            maps.put("hservice_id", service_id);
            // Unlike cancel, the delete request also gets city and community ids added to the map.
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils(url, maps, handler, -123);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Fetches the order detail; its reply is routed to the handler under -229, which fills the
     * screen.
     */
    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            String url = "https://v4.api.example/";
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "servicing", "get_service_order_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("hservice_id", service_id);
            Futil.xutils(url, maps, handler, -229);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
