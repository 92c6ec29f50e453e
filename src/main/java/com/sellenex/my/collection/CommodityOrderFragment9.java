/*
 * Shows one status tab of housekeeping service orders as a paged pull-to-refresh list, and swaps
 * in a separate pull-to-refresh empty view when there are no rows. List, delete and cancel
 * requests go through Futil.xutils with a reply code, and the single handler dispatches on that
 * code: -121 for list pages, -10000 for a save token and -123 for a delete or cancel result. Row
 * actions arrive through the adapter's GoToPay callback, which records the row in mPos and the
 * action in tag before a save token is requested. The token reply then starts the matching delete
 * or cancel request, and a successful result removes row mPos from the list.
 */
package com.sellenex.my.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.JiaZhengOrderAdapter;
import com.sellenex.bean.bean.HousekeepingOrderBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity3;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.HousekeepingOrderDetailsActivity1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityOrderFragment9 extends Fragment implements JiaZhengOrderAdapter.GoToPay {
    private View view;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private JiaZhengOrderAdapter adapter;
    private List<HousekeepingOrderBean.ReturnDataBean> data;
    public MyDialog dialog;
    private Context context;
    /**
     * Zero-based page index, not an item offset; xUtils multiplies it by the page size of 15
     * before sending it.
     */
    private int start_num = 0;
    private Gson gson;
    /**
     * Order status of this tab, read from the "state" argument; it is sent as the "status" filter
     * and handed to the adapter.
     */
    private String mState;
    /**
     * Row index of the last adapter action; delete, cancel and the -123 removal all read it, so it
     * must still point at the tapped row when the reply arrives.
     */
    private int mPos;
    /**
     * Chooses the request started by the save-token reply: true sends del_service, false sends
     * cancel_service.
     */
    private boolean tag;

    /**
     * Create the fragment through this factory, because onCreateView reads the "state" argument
     * without a null check.
     */
    public static Fragment initFragment(String tag) {
        Fragment fragment = new CommodityOrderFragment9();
        Bundle bundle = new Bundle();
        bundle.putString("state", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        dialog = DialogUtils.GetDialog(context);
        // The inflated view is kept across calls, so setup and the first load run only once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.jiazheng_activity, container, false);
            mState = this.getArguments().getString("state");
            initView();
            addListener();
            // The first page loads here only when the tab is already visible at creation;
            // otherwise setUserVisibleHint starts the refresh once the tab is shown.
            if (getUserVisibleHint()) {
                start_num = 0;
                dialog.show();
                xUtils();
            }
        }
        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            group.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check skips calls that arrive before onCreateView has built the list.
        if (isVisibleToUser && view != null) {
            listView.setRefreshing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted by one before indexing data, so position 1 opens
                // data index 0 and position 0 is not treated as an order row.
                HousekeepingOrderBean.ReturnDataBean bean = data.get(position - 1);
                startActivity(new Intent(context, HousekeepingOrderDetailsActivity1.class).putExtra("bean", bean.getHservice_id()));
            }
        });
        // BOTH enables pull-down to reload the first page and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is raised before the request; xUtils and the handler step it back
                // when the network is down or no more rows come back.
                start_num++;
                xUtils();
            }
        });
        // The empty view has its own pull gesture so the user can retry the first page while the
        // list is hidden.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num = 0;
                xUtils();
            }
        });
    }

    private void initView() {
        gson = new Gson();
        data = new ArrayList<>();
        listView = view.findViewById(R.id.listView);
        lvNoorder = view.findViewById(R.id.lv_noorder);
        // Stays hidden until a reply decides whether the list or the empty view is shown.
        lvNoorder.setVisibility(View.GONE);
    }

    /**
     * Builds the service_order_list2 request for the current page: with start_num 2 it sends
     * start_num "30" and per_pager_nums "15", so rows 30 to 44 are asked for.
     */
    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "servicing", "service_order_list2");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("status", mState);
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.meilinapi.com/", map, handler, -121);
        } else {
            // Undoes the pull-up increment so the same page is retried later: a failed pull-up
            // from 2 to 3 goes back to 2.
            if (start_num > 0) {
                start_num--;
            }
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            ToastUtil.show("无网络");
        }
    }

    /**
     * The one handler for every reply code; it is passed to the adapter as well, so messages are
     * handled on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -121) {
                JSONObject object = (JSONObject) msg.obj;
                // The loading dialog and both refresh indicators are reset before parsing, so they
                // also stop when the reply reports failure.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        // Page 0 replaces the list while later pages append to it, which keeps a
                        // pull-down from duplicating rows already shown.
                        if (start_num == 0) {
                            data.clear();
                        }
                        HousekeepingOrderBean bean = gson.fromJson(object.toString(), HousekeepingOrderBean.class);
                        for (HousekeepingOrderBean.ReturnDataBean r : bean.getReturn_data()) {
                            data.add(r);
                        }
                        // The adapter is created on the first successful page, wrapping the same
                        // data list, with this fragment as its pay callback; later pages only
                        // notify it.
                        if (adapter == null) {
                            adapter = new JiaZhengOrderAdapter(data, handler, context, mState);
                            adapter.setGoToPay(CommodityOrderFragment9.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        if (data.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed later page means the end of the list, so the page index steps
                        // back and a "no more data" toast is shown; a failed first page shows the
                        // empty view instead.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据");
                            start_num--;
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        // tag was set in onGoToPay when the action was chosen, so the token reply
                        // starts the request for that action.
                        if (tag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtilsCancel(save_token);
                        }
                    } else {
                        // Without a token neither request is sent, so the loading dialog is closed
                        // here.
                        dialog.dismiss();
                        ToastUtil.show("请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -123) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show(object.optString("return_data"));
                        // Delete and cancel both report here, and either one removes row mPos from
                        // the list, then the empty view is shown if that was the last row.
                        data.remove(mPos);
                        adapter.notifyDataSetChanged();
                        if (data.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    } else if (object.getString("state").equals("0")) {
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends cancel_service for the row at mPos, using the one-time save_token from the -10000
     * reply; the result arrives under -123.
     */
    private void xUtilsCancel(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "service", "cancel_service");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("hservice_id", data.get(mPos).getHservice_id());
            Futil.xutils("https://v4.meilinapi.com/", map, handler, -123);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Same as xUtilsCancel but calls del_service and also adds the city and community ids; the
     * result shares the -123 branch.
     */
    private void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "service", "del_service");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("hservice_id", data.get(mPos).getHservice_id());
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.meilinapi.com/", map, handler, -123);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onGoToPay(int position, String tag) {
        mPos = position;
        // The pay label is matched with contains while the delete and cancel labels must match
        // exactly.
        if (tag.contains("去支付")) {
            startActivityForResult(new Intent(context, ProductPaymentActivity3.class)
                    .putExtra("jine", data.get(position).getTotal_fee())
                    .putExtra("orderID", data.get(position).getHservice_id()), 100);
            // The hosting activity is finished right after the payment screen is started.
            getActivity().finish();
        } else if (tag.equals("删除订单")) {
            // The action is only recorded here; the request itself is sent once the save-token
            // reply reaches the handler.
            Futil.getSave_Token(handler, context);
            dialog.show();
            this.tag = true;
        } else if (tag.equals("取消订单")) {
            Futil.getSave_Token(handler, context);
            dialog.show();
            this.tag = false;
        }
    }
}
