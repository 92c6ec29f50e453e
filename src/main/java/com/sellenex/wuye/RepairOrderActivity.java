/*
 * Shows the user's repair orders (service type "R") in a pull-to-refresh list, fetched fifteen
 * rows at a time. Each load first asks for a save token through getSave_Token. The handler
 * receives the token reply as message -10000 and calls xUtils, which posts the list request; the
 * list reply comes back as -121 and appends rows to data. start_num is the page index shared by
 * the refresh callbacks, xUtils and the handler, and loads that never reach the list request end
 * in loadFailed. An empty first page swaps the list for a separate scrollable empty view.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.JiaZhengOrderAdapter;
import com.sellenex.bean.bean.HousekeepingOrderBean;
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
 * 维修订单页面
 */
public class RepairOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private Activity context;
    /**
     * Backing list for the adapter. Rows build up across pages and are cleared only when a reload
     * from page zero starts.
     */
    private List<HousekeepingOrderBean.ReturnDataBean> data;
    private JiaZhengOrderAdapter adapter;
    /**
     * Zero-based page index, not a row offset; xUtils multiplies it by 15 before sending.
     */
    private int start_num = 0;
    private String service_type = "R";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_activity);

        initView();
        addListener();
    }


    /**
     * Runs on every return to the screen, so the list reloads from the first page, for example
     * after viewing an order's details. The adapter is notified only when data already had rows,
     * because on the first resume no adapter exists yet.
     */
    protected void onResume() {
        start_num = 0;
        if (!data.isEmpty()) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        getSave_Token(handler);
        dialog.show();
        super.onResume();
    }

    private void addListener() {

        back.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is one less than the clicked position. The tapped row's bean is passed
                // whole to the details screen as the "bean" extra.
                HousekeepingOrderBean.ReturnDataBean bean = data.get(position - 1);
                startActivity(new Intent(context, HousekeepingOrderDetailsActivity.class).putExtra("bean", bean));

            }
        });

        // BOTH enables pull-down, which reloads from page zero, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                start_num = 0;
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多
                // The page advances before the request is sent; if the load fails before the list
                // request goes out, loadFailed steps it back.
                start_num++;
                getSave_Token(handler);
                dialog.show();
            }
        });

        // Pulling the empty-state view reloads page zero the same way, so a user who sees no
        // orders can retry.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num = 0;
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
                dialog.show();
            }
        });
    }

    private void initView() {
        context = this;
        gson = new Gson();
        data = new ArrayList<>();
        back = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        // Stays hidden until a first page comes back with a non-success state.
        lvNoorder.setVisibility(View.GONE);
    }

    /**
     * 获取数据
     */
    private void xUtils(String save_Token) {

        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "service_order_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_Token);
            map.put("service_type", service_type);
            // Offset in rows, for example page 2 gives "30", which with the page size of 15 covers
            // rows 30 to 44.
            map.put("start_num", (start_num * 15) + "");//开始条目编号
            map.put("per_pager_nums", "15");//PageSize

            // The reply is delivered to handler as message -121.
            Futil.xutils("https://v4.service-api.example/", map, handler, -121);
        } else {
            ToastUtil.show("无网络");
            // With no network no request is made, so the spinner and the pull indicators are
            // stopped here.
            loadFailed();
        }
    }

    /** Ends a load that sent no order request; a pull-up's page is taken back. */
    private void loadFailed() {
        dialog.dismiss();
        listView.onRefreshComplete();
        lvNoorder.onRefreshComplete();
        // Undoes the increment from a pull-up, so the next pull-up asks for the same page again;
        // page zero stays at zero.
        if (start_num > 0)
            start_num--;
    }

    Gson gson;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == -10000) {//获取token返回
                JSONObject jo = (JSONObject) msg.obj;

                // Only state "1" carries a token. Any other state shows return_data as a toast and
                // ends the load through loadFailed.
                try {
                    String state = jo.getString("state");
                    if (state.equals("1")) {
                        JSONObject jo2 = jo.getJSONObject("return_data");
                        String save_Token = jo2.getString("save_token");
                        //获取token成功 执行请求
                        xUtils(save_Token);
                    } else {
                        ToastUtil.show(jo.optString("return_data"));
                        loadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                }
            } else if (msg.what == -121) {//获取维修订单返回
                JSONObject jo = (JSONObject) msg.obj;

                // The spinner and both pull indicators are stopped before parsing, so they stop
                // even when the reply is malformed.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();

                try {
                    String str = jo.getString("state");
                    if (str.equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        HousekeepingOrderBean bean = gson.fromJson(jo.toString(), HousekeepingOrderBean.class);
                        for (HousekeepingOrderBean.ReturnDataBean returnDataBeen : bean.getReturn_data()) {
                            data.add(returnDataBeen);
                        }
                        // The first page builds a fresh adapter over data; later pages only notify
                        // the adapter that the page-zero load built.
                        if (start_num == 0) {
                            adapter = new JiaZhengOrderAdapter(data, handler, context);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-success state on a later page is read as the end of the list. On
                        // page zero it means the user has no orders, so the empty view replaces
                        // the list.
                        if (start_num > 0)
                            ToastUtil.show("没有更多数据");
                        else {
                            //无数据
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}
