/*
 * Shows a paged, pull-to-refresh list of the user's shop orders, requested with a
 * refund/after-sale order type, and lets rows be deleted or confirmed. Each request goes through
 * Futil.xutils, and its reply arrives on the shared handler keyed by message code: -113 for the
 * list, -10000 for a save token, and -112 and -108 for the two order actions. Messages 515 and 514
 * carry a row index in arg1 and start an action in two steps. First the row's order is kept in
 * actionOrder and a token is requested, then the token reply picks the action request by mFlag.
 * start_num is the page counter shared by the refresh listeners and the list reply, which steps it
 * back when a later page's reply is not state 1.
 */
package com.sellenex.my.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.MyOrderAdapter1;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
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

public class CommodityOrderFragment7 extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept across onCreateView calls, so the list and its rows survive the
     * fragment's view being recreated.
     */
    private View view;
    private Context context;
    private Gson gson;
    public MyDialog dialog;
    private PullToRefreshListView listView;
    /**
     * Page number, not row offset: requests send start_num * 15, so page 2 asks for rows starting
     * at offset 30.
     */
    private int start_num = 0;
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    private MyOrderAdapter1 adapter;
    /**
     * Empty-state view shown instead of listView when the first page fails; it has its own
     * pull-to-refresh that reloads page 0.
     */
    private PullToRefreshScrollView lvNoorder;
    /**
     * Row chosen by the adapter's message arg1. Its order is kept in actionOrder when the action
     * starts, which the requests and the -112 and -108 replies use.
     */
    private int index;
    private OrderListBean.ReturnDataBean actionOrder;
    /**
     * Delete confirmation, built on the first 515 message and reused; its positive button reads
     * index when pressed, so it always acts on the row of the latest 515 message.
     */
    private AlertDialog mAlertDialog;
    /**
     * Chooses the request sent once the token arrives: true (confirmed 515) calls cancelOrder,
     * false (514) calls delOrder.
     */
    private boolean mFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();
        }
        // A kept view may still be attached to the container of an earlier call, and Android will
        // not add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onCreateView sends no request itself, so loading comes from the refresh started here on
        // whichever of the two views is showing; before inflation view is null and nothing
        // happens.
        if (isVisibleToUser && view != null) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setRefreshing();
            }
            if (lvNoorder.getVisibility() == View.VISIBLE) {
                lvNoorder.setRefreshing();
            }
        }
    }

    private void initBase() {
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // The list reports one row ahead of the data, so position 1 is data index 0. The
                // bean is passed as a Parcelable, so the cast throws unless it implements that
                // interface.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                startActivity(intent);
            }
        });

        // BOTH enables pull-down, which reloads page 0, and pull-up, which asks for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared here rather than in the reply, because the -113 reply always
                // appends.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num++;
                xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No adapter notify here: this refresh can only be pulled while the empty view
                // shows and the list is hidden.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });
    }

    private void initView() {
        gson = new Gson();
        listView = view.findViewById(R.id.gv1);
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        // The empty view starts hidden; the -113 reply decides which of the two views shows.
        lvNoorder.setVisibility(View.GONE);

        //dialog
        {
            // Progress dialog shown while a token and action request are in flight and dismissed
            // by their replies.
            dialog = DialogUtils.GetDialog(getActivity());
        }
    }
    /**
     * Requests page start_num of 15 orders, answered on -113. Example: start_num 3 sends start_num
     * "45" and per_pager_nums "15".
     */
    public void xUtils() {
        HashMap<String, String> hashMap = new HashMap<>();
        {
            Encrypt.setMap(hashMap, "ml_api", "shop", "order_list");
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
            hashMap.put("order_type", "退款售后");
            hashMap.put("start_num", (start_num * 15) + "");
            hashMap.put("per_pager_nums", "15");
            Futil.xutils("https://v4.api.example/", hashMap, handler, -113);
        }
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Bound to the looper of the thread that creates the fragment; list replies, token replies,
     * action replies and the adapter's 515/514 messages all meet here, keyed by msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -113) {
                JSONObject obj = (JSONObject) msg.obj;
                // Both spinners stop on any list reply before the state check, so a failed reply
                // does not leave a refresh running.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (obj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(obj.toString(), OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> return_data = orderListBean.getReturn_data();
                        // Appends; page 0 is correct only because the refresh listeners cleared
                        // data before sending.
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed later page undoes the pull-up's start_num++, so the next
                        // pull-up asks for the same page again; a failed page 0 swaps to the empty
                        // view.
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
            }else if (msg.what == 515) {
                // arg1 indexes data directly, with no header offset as in item clicks.
                index = msg.arg1;
                if (mAlertDialog == null) {
                    mAlertDialog = new AlertDialog.Builder(context)
                            .setMessage("是否删除")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    mFlag = true;
                                    // The order is captured when the user confirms, not when the
                                    // dialog was built, so it uses the index of the latest 515
                                    // message.
                                    actionOrder = data.get(index);
                                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                                    dialog.show();
                                    dialogInterface.dismiss();

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .create();
                }
                mAlertDialog.show();
            } else if (msg.what == 514) {
                index = msg.arg1;
                mFlag = false;
                actionOrder = data.get(index);
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                dialog.show();
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // On any state other than 1 the progress dialog is closed and no action
                    // request is sent.
                    if (obj.getString("state").equals("1")) {
                        JSONObject returnData = obj.getJSONObject("return_data");
                        String saveToken = returnData.getString("save_token");

                        if (mFlag) {
                            cancelOrder(saveToken);
                        } else {
                            delOrder(saveToken);
                        }
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -112) {
                JSONObject obj = (JSONObject) msg.obj;
                // The dialog closes before parsing, so even a reply that fails to parse does not
                // leave it open.
                dialog.dismiss();

                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // Removes the order kept when the action was tapped, if the list still
                        // holds it.
                        data.remove(actionOrder);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -108) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();

                try {
                    if (obj.getString("state").equals("1")) {
                        Futil.showMessage(context, "收货成功！");
                        data.remove(actionOrder);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "收货失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds one string entry to the saved state; nothing in this class reads it back.
        outState.putString("DO NOT CRASH", "OK");
    }

    /**
     * Sends del_order for the order kept in actionOrder. The reply comes back on -112.
     */
    private void cancelOrder(String token) {
        HashMap<String, String> hashMap = new HashMap<>();
        {
            Encrypt.setMap(hashMap, "ml_api", "shop", "del_order");
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // Uses the captured order rather than data.get(index), so a list reload between the
            // tap and the token reply does not change which order is sent.
            hashMap.put("order_id", actionOrder.getGorder_id());
            hashMap.put("save_token", token);
            Futil.xutils("https://v4.api.example/", hashMap, handler, -112);
        }
    }
    /**
     * Sends confirm_order for the order kept in actionOrder. The reply comes back on -108.
     */
    private void delOrder(String token) {
        HashMap<String, String> hashMap = new HashMap<>();
        {
            Encrypt.setMap(hashMap, "ml_api", "shop", "confirm_order");
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
            hashMap.put("order_id", actionOrder.getGorder_id());
            hashMap.put("save_token", token);
            Futil.xutils("https://v4.api.example/", hashMap, handler, -108);
        }
    }
}
