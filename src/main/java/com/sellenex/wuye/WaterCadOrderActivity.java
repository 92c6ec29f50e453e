/*
 * Lists the user's service orders of type "W", 15 per page, with pull-down to reload and pull-up
 * to load more. Each load first calls getSave_Token(handler), and the handler treats a -10000
 * message as the token reply. On success, xUtils sends the list request, and its reply comes back
 * on the same handler as -121. That branch appends the page to data and binds or refreshes the
 * adapter, or shows the empty-state scroll view when page 0 has no orders. Pull-to-refresh on the
 * empty view also restarts from page 0.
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

public class WaterCadOrderActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private Activity context;
    private ImageView back;

    private Gson gson;
    /**
     * Holds every page received since the last reset. The adapter wraps this same list object, so
     * rows change only by clearing or appending here and then calling notifyDataSetChanged.
     */
    private List<HousekeepingOrderBean.ReturnDataBean> data;
    private JiaZhengOrderAdapter adapter;
    /**
     * Zero-based page index. The request sends 15 * start_num as the offset, so page 2 asks for
     * rows starting at 30.
     */
    private int start_num = 0;
    /**
     * Order type filter sent with each list request. The purchase screen submits its orders with
     * the same value, so they show up in this list.
     */
    private String service_type = "W";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_cad_order);
        initView();
        addListener();
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so every return to this screen reloads from page 0
        // instead of keeping the old rows.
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
                // List positions are shifted by one relative to data because the refresh list's
                // header row takes position 0, so tapping position 1 opens data.get(0).
                HousekeepingOrderBean.ReturnDataBean returnDataBean = data.get(position - 1);
                startActivity(new Intent(context, HousekeepingOrderDetailsActivity.class).putExtra("bean", returnDataBean));

            }
        });
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page), which are handled
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index moves forward before the request, and the reply is appended to
                // the existing rows rather than replacing them.
                start_num++;
                getSave_Token(handler);
                dialog.show();
            }
        });
        // This view is visible only after page 0 came back with no orders, and pulling it retries
        // page 0.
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
        // Starts hidden. The -121 branch swaps it in when the first page is empty.
        lvNoorder.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject resObj = null;
            // Only a state of "1" goes on to the list request. Any other state stops the spinner
            // and both refresh indicators here, because no -121 reply will follow.
            if (msg.what == -10000) {
                resObj = (JSONObject) msg.obj;
                try {
                    if (resObj.getString("state").equals("1")) {
                        JSONObject returnData = resObj.getJSONObject("return_data");
                        String saveToken = returnData.getString("save_token");
                        xUtils(saveToken);
                    } else {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -121) {
                resObj = (JSONObject) msg.obj;
                // The spinner and both refresh indicators are stopped before parsing, so they stop
                // even if reading the JSON throws.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (resObj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The whole reply is mapped by Gson, and return_data holds this page's
                        // orders.
                        HousekeepingOrderBean housekeepingOrderBean = gson.fromJson(resObj.toString(), HousekeepingOrderBean.class);
                        List<HousekeepingOrderBean.ReturnDataBean> return_data = housekeepingOrderBean.getReturn_data();
                        for (HousekeepingOrderBean.ReturnDataBean r : return_data) {
                            data.add(r);
                        }
                        // The adapter is built only for page 0. Later pages reuse it, since it
                        // already wraps the data list that was just appended to.
                        if (start_num == 0) {
                            adapter = new JiaZhengOrderAdapter(data, handler, context);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-success state on a later page means there are no more rows, so
                        // only a toast is shown. On page 0 it means no orders, so the empty view
                        // replaces the list.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }
    };

    private void xUtils(String saveToken) {
        // Without a network, only a toast is shown and no request is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "service", "service_order_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("service_type", service_type);
            // The page index becomes a row offset: start_num 1 with 15 per page gives "15".
            map.put("start_num", 15 * start_num + "");
            map.put("per_pager_nums", 15 + "");
            String url = "https://v4.api-host.example/";
            // The reply is expected on the handler as -121, which matches the branch that appends
            // results.
            Futil.xutils(url, map, handler, -121);
        } else {
            ToastUtil.show("无网络");
        }

    }
}
