/*
 * Shows the signed-in user's shop orders of type "已取消" in a paged pull-to-refresh list, with a
 * separate empty view when the first page has no data. One Handler takes both server replies and
 * the adapter's row actions, keyed by msg.what: -113 for a page, 515 to confirm a delete, 514 to
 * open payment for a row, -10000 for the save token and -112 for the delete result. A delete goes
 * from confirm to token to cancelOrder, and ends by removing the saved order from the list the
 * adapter shares.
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
import com.sellenex.discovery.shopping.ProductPaymentActivity;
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

// 商品订单
public class CommodityOrderFragment5 extends Fragment implements View.OnClickListener {

    /**
     * Taken from getActivity on each onCreateView and used for intents, preferences and dialogs.
     */
    private Context context;
    /**
     * Cached root view, so the set-up in initView and initBase happens once and the loaded rows
     * survive the view being rebuilt.
     */
    private View view;
    /**
     * Zero-based page counter; each request sends start_num × 15 as its offset.
     */
    private int start_num = 0;
    /**
     * Shared with the adapter by reference, so adding or removing here and then calling
     * notifyDataSetChanged updates the rows on screen.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    private MyOrderAdapter1 adapter;
    private Gson gson;
    private PullToRefreshListView listView;
    /**
     * Pull-to-refresh empty view, shown instead of the list when page 0 comes back empty.
     */
    private PullToRefreshScrollView lvNoorder;
    /**
     * Progress dialog that spans the delete, from the confirm until the token fails or the delete
     * reply is handled.
     */
    public MyDialog dialog;
    /**
     * Row of the order last picked from the adapter. The delete confirmation reads it to pick
     * the order that the delete request and its reply act on.
     */
    private int index;
    private OrderListBean.ReturnDataBean deletingOrder;
    /**
     * Built once on the first delete prompt and shown again for later ones.
     */
    private AlertDialog mAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Only the first call inflates and wires the view; later calls reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();
        }
        // A view can belong to only one parent, so the cached root leaves its old container before
        // being returned.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible asks whichever view is showing to refresh; while view is still null
        // this does nothing.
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // Positions run one ahead of data, so the order at data index 0 is opened from
                // position 1.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                startActivity(intent);
            }
        });

        // Pull-down reloads from page 0, and pull-up fetches the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the reload keeps the reply's addAll from stacking onto the old
                // rows.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter goes up before the request, and an empty reply sets it back.
                start_num++;
                xUtils();
            }
        });

        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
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
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        // The adapter reports row actions by posting 514 or 515 to this handler, with the row in
        // arg1.
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);

        dialog = DialogUtils.GetDialog(getActivity());
    }

    /**
     * Asks for one page of 15 orders of type "已取消" for the stored member and session; the page is
     * handled under -113, where msg.obj is read as a JSONObject.
     */
    public void xUtils() {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "shop", "order_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_type", "已取消");
        // For example, start_num 1 sends an offset of "15".
        map.put("start_num", start_num * 15 + "");
        map.put("per_pager_nums", "15");
        Futil.xutils("https://v4.shop-api.example/", map, handler, -113);
    }

    /**
     * The no-argument constructor ties this Handler to the Looper of the thread that creates the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -113) {// 获取订单
                JSONObject obj = (JSONObject) msg.obj;
                // Both spinners are stopped first, whatever the reply holds.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // "state" "1" shows the list and appends the page; otherwise a later page
                    // steps start_num back with a toast, and page 0 switches to the empty view.
                    if (obj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(obj.toString(), OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> return_data = orderListBean.getReturn_data();
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else if (start_num > 0) {
                        start_num--;
                        ToastUtil.show("没有更多数据!");
                    } else {
                        lvNoorder.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 515) { // Adapter中弹删除订单提示
                index = msg.arg1;
                if (mAlertDialog == null) {
                    // The confirm listener reads index at click time, so the reused dialog deletes
                    // the row from the latest 515.
                    mAlertDialog = new AlertDialog.Builder(context).setMessage("是否删除").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Saving the order object keeps the delete aimed at this order even if
                            // index changes before the token and delete replies return.
                            deletingOrder = data.get(index);
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                            dialog.show();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }).create();
                }
                mAlertDialog.show();
            } else if (msg.what == 514) {// 支付 付款
                // Opens payment for the row with its total price as "jine" and its order id as
                // "orderID"; no result is awaited, so the row stays in the list.
                index = msg.arg1;
                startActivity(new Intent(context, ProductPaymentActivity.class)
                        .putExtra("jine", data.get(index).getTotal_price())
                        .putExtra("orderID", data.get(index).getGorder_id()));
            } else if (msg.what == -10000) {// saveToken
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // Only a good token reply sends the delete; a failed one closes the progress
                    // dialog here, because no -112 reply will follow.
                    if (obj.getString("state").equals("1")) {
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        cancelOrder(save_token);
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -112) {
                JSONObject obj = (JSONObject) msg.obj;
                // Closing the progress dialog here ends the wait for both outcomes.
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // The order removed is the one saved when the delete was confirmed.
                        data.remove(deletingOrder);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds the delete request for deletingOrder, which must already be set by the confirm,
     * adding the session fields and the save token; the handler receives the result as -112.
     */
    private void cancelOrder(String save_token) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", deletingOrder.getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://v4.shop-api.example/", map, handler, -112);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("DO NOT CRASH", "OK");
    }
}
