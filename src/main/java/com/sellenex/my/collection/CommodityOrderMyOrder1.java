/*
 * Shows the user's shop orders awaiting payment as an appendable pull-to-refresh list, and swaps
 * in a pull-to-refresh empty view when the first page fails. Requests go out with reply codes that
 * the one handler dispatches on: -106 for list pages, -10000 for a save token and -107 for a
 * cancel result, while 514 and 515 carry a row index in arg1 for cancel and pay. Cancelling asks
 * for confirmation, keeps the row object in cancelling, fetches a save token, then sends
 * cancel_order and removes that object when the server accepts.
 */
package com.sellenex.my.collection;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.MyOrderAdapter1;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity1;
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

public class CommodityOrderMyOrder1 extends Fragment implements View.OnClickListener {
    private View view;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private MyOrderAdapter1 adapter;
    private List<OrderListBean.ReturnDataBean> data;
    public MyDialog dialog;
    private Context context;
    /**
     * Only decides how a failed page is handled; the request offset itself comes from data.size().
     */
    private int start_num = 0;
    private Gson gson;
    private AlertDialog mAlertDialog;
    /**
     * Row index taken from arg1 of the latest 514 or 515 message.
     */
    private int index;
    /**
     * The order being cancelled, held as an object so that the -107 reply can remove it even if
     * row positions have changed meanwhile.
     */
    private OrderListBean.ReturnDataBean cancelling;

    @SuppressLint("HandlerLeak")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Setup and the first page run once per fragment instance; later calls reuse the cached
        // view after detaching it from its old parent.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();
            xUtils();
        }
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            group.removeView(view);
        }
        return view;
    }

    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // The position is shifted by one, so position 1 opens data index 0; the row is
                // cast to Parcelable to go into the intent.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                startActivity(intent);
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes data.size(), and so the sent offset, 0; a
                // fresh page is then appended to an empty list.
                if (data != null && !data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Because the offset comes from data.size(), a pull-up asks for the rows after
                // those already loaded, while start_num only tracks the page count.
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
        data = new ArrayList<>();
        listView = view.findViewById(R.id.gv1);
        // The adapter is created at once around the same list, so the -106 branch only appends and
        // notifies.
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -106) {
                JSONObject object = (JSONObject) msg.obj;
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean bean = gson.fromJson(object.toString(), OrderListBean.class);
                        // Pages are always appended; the list is emptied only by the two refresh
                        // listeners.
                        data.addAll(bean.getReturn_data());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed later page steps the page count back and shows a toast; a
                        // failed first page shows the empty view.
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

            } else if (msg.what == 514) {
                index = msg.arg1;
                // The confirmation dialog is built once and reused; its positive button reads
                // index when it is clicked, so it always acts on the latest tapped row.
                if (mAlertDialog == null) {
                    mAlertDialog = new AlertDialog.Builder(context)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is copied into cancelling before the token request,
                                    // so the -107 branch knows which order to remove.
                                    cancelling = data.get(index);
                                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                                    // Inside this listener the dialog parameter is the alert
                                    // dialog, so the loading dialog field has to be reached
                                    // through the outer instance.
                                    CommodityOrderMyOrder1.this.dialog.show();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setMessage("是否取消订单").create();
                }
                mAlertDialog.show();
            } else if (msg.what == 515) {
                index = msg.arg1;
                // Opens the payment screen with the tapped row's pay type, total price and order
                // id.
                startActivity(new Intent(context, ProductPaymentActivity1.class)
                        .putExtra("data", data.get(index).getOrder_pay_type())
                        .putExtra("jine", data.get(index).getTotal_price())
                        .putExtra("orderID", data.get(index).getGorder_id()));
            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        cancelOrder(save_token);
                    } else {
                        // Without a token no cancel request is sent, so the loading dialog is
                        // closed here.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -107) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("取消成功");
                        // Removes the remembered object with List.remove(Object), matching by
                        // equals rather than by position.
                        data.remove(cancelling);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "取消失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sends an item offset: the number of rows already loaded, pages of per_pager_nums.
     */
    public void xUtils() {
        // The request always asks for orders of the pending-payment type, fifteen at a time.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "order_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_type", "待付款");
        map.put("start_num", data.size() + "");
        map.put("per_pager_nums", "15");
        Futil.xutils("https://v4.meilinapi.com/", map, handler, -106);
    }

    /**
     * Sends cancel_order for the order held in cancelling, so it must be called only after the
     * confirmation set that field; the result arrives under -107.
     */
    private void cancelOrder(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "cancel_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", cancelling.getGorder_id());
        map.put("save_token", save_token);
        map.toString();
        Futil.xutils("https://v4.meilinapi.com/", map, handler, -107);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes whichever of the list or the empty view is showing when the tab becomes
        // visible, skipping calls made before the view exists.
        if (isVisibleToUser && view != null) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setRefreshing();
            }
            if (lvNoorder.getVisibility() == View.VISIBLE) {
                lvNoorder.setRefreshing();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the saved state non-empty
        outState.putString("DO NOT CRASH", "OK");
    }
}
