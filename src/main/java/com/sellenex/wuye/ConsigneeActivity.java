/*
 * Shows a paged, pull-to-refresh list of delivery entries for the signed-in member, split into two
 * tabs by the is_sign flag (N or Y). Every load starts with getSave_Token(handler). The handler's
 * -10000 branch reads the token and calls xutils, which sends the list request. The -115 branch
 * then appends rows to data and binds or refreshes the adapter. The page counter start_num1 is set
 * before each request: reset to 0 for a refresh or tab switch, incremented for load-more.
 * rollBackPage undoes that increment when a load fails. When the first page comes back
 * unsuccessful, an empty-state scroll view replaces the list.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.ConsigneeAdapter;
import com.sellenex.bean.bean.ConsigneeBean;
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

public class ConsigneeActivity extends BaseActivity implements View.OnClickListener {
    private Activity context;
    private Gson gson;
    private ImageView back;
    private RelativeLayout rrSignAgo, rrSignAfter;
    private RelativeLayout rrLine, rrLine1;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private ConsigneeAdapter adapter;
    /**
     * Rows shown by the adapter. The adapter is built over this same list, so the list is cleared
     * and appended in place rather than replaced, each time followed by notifyDataSetChanged.
     */
    private List<ConsigneeBean.ReturnDataBean> data;

    /**
     * Zero-based page index; xutils turns it into a row offset of start_num1 * 15.
     */
    private int start_num1 = 0;
    /**
     * Tab filter sent as is_sign: N for the rr_SignAgo tab, Y for rr_SignAfter. It starts on N to
     * match the rrLine indicator that initView leaves visible.
     */
    private String is_sign = "N";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignee);
        context = this;
        gson = new Gson();
        data = new ArrayList<>();
        initView();
        addListener();
        // Loads the first page right away; both the token reply and the list reply come back
        // through handler.
        getSave_Token(handler);
    }

    private void addListener() {
        back.setOnClickListener(this);
        rrSignAgo.setOnClickListener(this);
        rrSignAfter.setOnClickListener(this);
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 0 with an empty list, so the -115 branch builds a fresh adapter
                // instead of appending to old rows.
                start_num1 = 0;
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }

                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the load fails or returns nothing,
                // rollBackPage steps it back, so the next pull-up retries the same page.
                start_num1++;
                getSave_Token(handler);
            }
        });

        // Pulling the empty-state view retries from page 0, the same way a pull-down on the list
        // does.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num1 = 0;
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }

                getSave_Token(handler);
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rrSignAgo = (RelativeLayout) findViewById(R.id.rr_SignAgo);
        rrSignAfter = (RelativeLayout) findViewById(R.id.rr_SignAfter);
        rrLine = (RelativeLayout) findViewById(R.id.rr_line);
        rrLine1 = (RelativeLayout) findViewById(R.id.rr_line1);
        // Only the rrLine indicator shows at start, matching is_sign N. The empty-state view stays
        // hidden until a first page comes back unsuccessful.
        rrLine1.setVisibility(View.INVISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.rr_SignAgo:
                // Switching tabs swaps the indicator, clears the rows and restarts at page 0.
                // adapter is still null if no page has loaded yet, hence the null check.
                is_sign = "N";
                rrLine.setVisibility(View.VISIBLE);
                rrLine1.setVisibility(View.INVISIBLE);
                start_num1 = 0;
                data.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getSave_Token(handler);
                break;
            case R.id.rr_SignAfter:
                is_sign = "Y";
                rrLine.setVisibility(View.INVISIBLE);
                rrLine1.setVisibility(View.VISIBLE);
                start_num1 = 0;
                data.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getSave_Token(handler);
                break;

        }
    }

    /**
     * Runs on the main thread and dispatches on msg.what: -10000 is the token reply and -115 the
     * list reply requested in xutils.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {//获得token
                JSONObject body = (JSONObject) msg.obj;
                try {
                    if (body.getString("state").equals("1")) {
                        String token = body.getJSONObject("return_data").getString("save_token");
                        xutils(token);

                    } else {
                        // Without a token no list request goes out, so the refresh spinners are
                        // stopped here and the page increment is undone.
                        lvNoorder.onRefreshComplete();
                        listView.onRefreshComplete();
                        rollBackPage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lvNoorder.onRefreshComplete();
                    listView.onRefreshComplete();
                    rollBackPage();
                }

            } else if (msg.what == -115) {
                JSONObject body = (JSONObject) msg.obj;
                // Spinners are stopped before parsing, so they end on success, on failure and on a
                // JSON error alike.
                lvNoorder.onRefreshComplete();
                listView.onRefreshComplete();
                try {
                    if (body.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ConsigneeBean bean = ConsigneeActivity.this.gson.fromJson(body.toString(), ConsigneeBean.class);
                        List<ConsigneeBean.ReturnDataBean> bean1 = bean.getReturn_data();
                        for (ConsigneeBean.ReturnDataBean returnDataBean : bean1) {
                            data.add(returnDataBean);
                        }
                        // On page 0 a new adapter is created over data and attached; later pages
                        // only notify the existing adapter of the appended rows.
                        if (start_num1 == 0) {
                            adapter = new ConsigneeAdapter(context, handler, data);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-success state on a later page is treated as the end of the list: a
                        // toast is shown, the page steps back and the rows already shown stay. On
                        // page 0 the empty-state view is shown instead.
                        if (start_num1 > 0) {
                            ToastUtil.show("没有更多数据");
                            rollBackPage();
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rollBackPage();
                }

            }
            super.handleMessage(msg);
        }
    };

    public void xutils(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap();
            Encrypt.setMap(map, "ml_api", "express", "accept_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("is_sign", is_sign);
            // The server gets a row offset, not a page number. For example, start_num1 = 2 sends
            // start_num 30 with 15 per page, that is rows 31 to 45.
            map.put("start_num", start_num1 * 15 + "");
            map.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(map, context, false);
            // handler and -115 are passed along, so the list reply is handled in the -115 branch.
            Futil.xutils("https://v4.api.example/", map, handler, -115);
        } else {
            // No request is sent while offline, so the spinners are stopped and the page increment
            // is undone here.
            ToastUtil.show("无网络");
            lvNoorder.onRefreshComplete();
            listView.onRefreshComplete();
            rollBackPage();
        }
    }

    private void rollBackPage() {
        // The counter never drops below 0, so a failed page-0 load leaves it at 0.
        if (start_num1 > 0) {
            start_num1--;
        }
    }

}
