/*
 * Shows a paged list of shop orders filtered by one state string, and runs per-order actions from
 * it. A single Handler receives every network reply and every row action. xUtils posts the list
 * request, whose reply arrives as -113 and is appended to data, the list handed to the adapter.
 * Row actions arrive as 514 or 515 with a row index; depending on mState they open another screen,
 * or they keep the order in actionOrder and request a save token, whose -10000 reply starts a
 * confirm, cancel or delete request. Those replies remove actionOrder from data, and mState must
 * be set before any request runs.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.MyOrderAdapter2;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.pingjiaactivity.EvaluateActivity;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built through initFragment so the state argument exists; onCreateView reads it from
 * getArguments() and would throw if no arguments were set.
 */
public class CommodityOrderFragment6 extends Fragment implements View.OnClickListener {

    /**
     * Main order list; its pull-down reloads page zero and its pull-up loads the next page.
     */
    private PullToRefreshListView listView;
    /**
     * Empty-state view, made visible only when the reply for page zero has a state other than "1";
     * pulling it also reloads page zero.
     */
    private PullToRefreshScrollView lvNoorder;
    private Context context;
    private Gson gson;
    private View view;
    private MyOrderAdapter2 adapter;
    /**
     * Rows of every page loaded so far, in arrival order, given to the adapter in initView; each
     * change here is followed by notifyDataSetChanged.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    /**
     * Row index from the latest 514 or 515 message; it is read within that same message.
     */
    private int index;
    /**
     * Order chosen for a token-based action; set before the token request, read by the request
     * builders, and removed from data by the success replies.
     */
    private OrderListBean.ReturnDataBean actionOrder;
    /**
     * State string from the arguments; it is sent as the order type and selects the branch taken
     * for each row action and token reply.
     */
    private String mState;
    /**
     * Zero-based page number; the request offset is start_num times 15.
     */
    private int start_num = 0;
    public MyDialog dialog;

    /**
     * Stores the state under the "state" key, which onCreateView reads back.
     */
    public static Fragment initFragment(String state) {
        CommodityOrderFragment6 fragment = new CommodityOrderFragment6();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated, wired and loaded only on the first call; later calls return the
        // cached view, so the loaded rows and the page number are kept.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();

            // Read before xUtils, which sends mState as the order type.
            mState = getArguments().getString("state");
            xUtils();
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position runs one ahead of data here: position 1 opens data index 0,
                // position 2 opens index 1.
                startActivity(new Intent(context, CommodityOrderDetails.class).putExtra("data", (Parcelable) data.get(position - 1)).putExtra("jifen", 0));
            }
        });
        // BOTH enables pull-down and pull-up, which drive the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the reset makes the page-zero reply replace the rows rather than
                // append to old ones.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Advanced before the request, so from 1 to 2 the request sends start_num "30"; a
                // reply without state "1" rolls it back.
                start_num++;
                xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is hidden whenever this view is visible, so the adapter is refreshed
                // only when the reply adds rows.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });

    }

    private void initView() {
        // Created before any request is sent, because the -113 branch parses the reply with it.
        gson = new Gson();
        listView = view.findViewById(R.id.gv1);
        // The handler is passed to the adapter; the 514 and 515 branches below take a row index
        // from arg1.
        adapter = new MyOrderAdapter2(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = view.findViewById(R.id.lv_noorder);
        // Stays hidden until a page-zero reply reports no orders.
        lvNoorder.setVisibility(View.GONE);
        // One dialog shared by all token-based actions; shown in the 515 branch and dismissed by
        // the action replies and by a failed token reply.
        dialog = DialogUtils.GetDialog(getActivity());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * fragment; every branch touches views and data, so that must be the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -113 is the reply to the list request from xUtils.
            if (msg.what == -113) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Both refresh views are completed, since either one may have started the request.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(jsonObject.toString(), OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> return_data = orderListBean.getReturn_data();
                        // Appended, not replaced: page zero starts empty only because the pull
                        // handlers cleared data first.
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed later page undoes the pull-up increment, for example 3 back to
                        // 2, so the next pull-up asks for the same offset again; a failed page
                        // zero shows the empty view instead.
                        if (start_num > 0) {
                            start_num--;
                            ToastUtil.show("没有更多数据!");
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -107) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // Removes the order kept when the action started, if the list still
                        // holds it.
                        data.remove(actionOrder);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -112) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        ToastUtil.show("取消成功");
                        data.remove(actionOrder);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "取消失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -108) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        ToastUtil.show("确认成功");
                        data.remove(actionOrder);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "确认失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -111) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        data.remove(actionOrder);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == 514) {
                // The row's order is kept for the whole token → action → reply chain, so it acts
                // on the same order even if the list changes meanwhile.
                index = msg.arg1;
                // Only "代付款" takes the token path here, and it shows no dialog; the other four
                // states open ProductPaymentActivity with the row's total price and order id.
                switch (mState) {
                    case "代付款":
                        actionOrder = data.get(index);
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        break;
                    case "待收货":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "待评价":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "已完成":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "已取消":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                }
            } else if (msg.what == 515) {
                index = msg.arg1;
                // "代付款" and "待评价" open a screen and return, so the dialog is skipped; the other
                // three states keep the order, request a token, and then reach dialog.show.
                switch (mState) {
                    case "代付款":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        return;
                    case "待收货":
                        actionOrder = data.get(index);
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        break;
                    case "待评价":
                        Intent intent = new Intent(getContext(), EvaluateActivity.class);
                        // The whole row is passed as the shopList extra.
                        intent.putExtra("shopList", data.get(index));
                        startActivity(intent);
                        return;
                    case "已完成":
                        actionOrder = data.get(index);
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        break;
                    case "已取消":
                        actionOrder = data.get(index);
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        break;
                }
                // Shown here for the states that request a token. The -107/-108/-111/-112 replies dismiss it, and so
                // does a failed token reply.
                dialog.show();
            } else if (msg.what == -10000) {
                // On state "1", the save_token inside return_data is handed to the request builder
                // that matches mState.
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        String save_token = jsonObject.getJSONObject("return_data").getString("save_token");

                        // "已完成" deletes with reply -107, "待收货" confirms with -108, "待评价" and "已取消"
                        // delete with -111, and "代付款" cancels with -112; every reply returns to
                        // this handler.
                        switch (mState) {
                            case "已完成":
                                cancelOrder(save_token);
                                break;
                            case "待收货":
                                cancelOrder2(save_token);
                                break;
                            case "待评价":
                                cancelOrder3(save_token);
                                break;
                            case "代付款":
                                cancelOrder1(save_token);
                                break;
                            case "已取消":
                                cancelOrder3(save_token);
                                break;
                        }
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Requests page start_num for mState and posts the reply as -113; start_num 0 sends offset
     * "0", start_num 1 sends "15"; context and mState must already be set.
     */
    public void xUtils() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "order_list2");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));//用户id
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));//登陆密钥
        map.put("order_type", mState);//订单状态
        // The multiplier matches per_pager_nums below; both use 15.
        map.put("start_num", start_num * 15 + "");//起始位置
        map.put("per_pager_nums", "15");//记录条数

        Futil.xutils("https://v4.shopapi.example/", map, handler, -113);
    }

    /**
     * Sends confirm_order for actionOrder, with the reply arriving as -108; actionOrder must have
     * been set by a 514 or 515 message first.
     */
    private void cancelOrder2(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "confirm_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));//密钥
        // Uses the order kept by the 514/515 message, not the current position.
        map.put("order_id", actionOrder.getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://v4.shopapi.example/", map, handler, -108);
    }

    /**
     * Sends del_order for actionOrder with reply code -107; cancelOrder3 sends the same request
     * but replies as -111, so the two are told apart only by their codes.
     */
    private void cancelOrder(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));//密钥
        map.put("order_id", actionOrder.getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://v4.shopapi.example/", map, handler, -107);
    }

    /**
     * Sends cancel_order for actionOrder, with the reply arriving as -112.
     */
    private void cancelOrder1(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "cancel_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));//密钥
        map.put("order_id", actionOrder.getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://v4.shopapi.example/", map, handler, -112);
    }

    /**
     * Used for both "待评价" and "已取消"; its -111 reply shows the same messages as -107.
     */
    private void cancelOrder3(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));//密钥
        map.put("order_id", actionOrder.getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://v4.shopapi.example/", map, handler, -111);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }
}
