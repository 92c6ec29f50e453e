/*
 * Shows the user's orders of one fixed order_type as a paged pull-to-refresh list, and shows a
 * scroll view instead when the first page fails. Network replies and row actions all arrive on one
 * handler, keyed by msg.what: -110 for a page, 514 and 515 for row actions, -10000 for a token and
 * -108 for the confirm result. Confirming an order needs a token first and then a confirm_order
 * request. A refund opens another screen, and the row is removed when that screen returns OK. The
 * list, the page counter and the saved order are shared across these paths.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.sellenex.discovery.shopping.shangchengxiangqing.TuiShopActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityOrderFragment2 extends Fragment implements View.OnClickListener {
    private Context context;
    private View view;
    private PullToRefreshListView listView;
    /**
     * Page index, not a row offset: xUtils sends start_num * 15, so page 2 asks for rows from
     * offset 30. Pull-up raises it before loading, and a failed later page lowers it again.
     */
    private int start_num = 0;
    /**
     * Backing list shared with the adapter. Pages are appended to it, and rows are removed by
     * position or by object.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    private MyOrderAdapter1 adapter;
    private PullToRefreshScrollView lvNoorder;
    private Gson gson;
    /**
     * Single dispatch point for every reply and row action. For the network codes, msg.obj holds
     * the JSON reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -110) {
                JSONObject obj = (JSONObject) msg.obj;
                // Both pull views end their refresh before the reply is checked, so the spinner
                // stops even when the reply is a failure.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (obj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean bean = gson.fromJson(obj.toString(), OrderListBean.class);
                        // Appends rather than replaces. Pull-down and the empty view's refresh
                        // clear the list beforehand, so a fresh load starts from empty.
                        data.addAll(bean.getReturn_data());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-1 state on a later page is read as the end of the list. The
                        // counter is rolled back so the next pull-up asks for the same page again,
                        // and the rows already shown stay. On page 0 it means no orders, so the
                        // empty view replaces the list.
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
            } else if (msg.what == 515) {
                // Keeps the row's order so the confirm request and the later removal on -108 act
                // on the same order. A token is fetched first; the dialog stays up until -108 or a
                // token failure.
                index = msg.arg1;
                confirmBean = data.get(index);

                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "",
                        context), handler, -10000);
                dialog.show();
            } else if (msg.what == 514) {
                // Builds the refund request for the tapped row. The same index goes to the refund
                // screen as pos, so onActivityResult can remove the row.
                index = msg.arg1;
                OrderListBean.ReturnDataBean bean = data.get(index);
                List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = bean.getProduct_info().getProduct_list();
                boolean isSend = bean.getOrder_status().equals("已发货");
                double money = 0;
                String goods_num;
                String string = "";
                String price;
                String ids = "";
                // Joins the goods ids with | and adds none after the last, so ids 12, 15 and 20
                // give "12|15|20". It also sums quantity times price, and an empty quantity or
                // price counts as 0.
                for (int i = 0; i < product_list.size(); i++) {
                    OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean = product_list.get(i);
                    if (i == product_list.size() - 1) {
                        ids += productListBean.getGoods_id();
                    } else {
                        ids += productListBean.getGoods_id() + "|";
                    }
                    goods_num = productListBean.getGoods_num();
                    price = productListBean.getGoods_price();

                    if (TextUtils.isEmpty(goods_num)) {
                        goods_num = "0";
                    }
                    if (TextUtils.isEmpty(price)) {
                        price = "0";
                    }
                    money += ArithUtil.mul(Double.parseDouble(goods_num), Double.parseDouble(price));
                }
                string = bean.getDiscount_fee();
                if (TextUtils.isEmpty(string)) {
                    string = "0";
                }
                // An empty discount or courier fee counts as 0.
                double discount_fee = Double.parseDouble(string);
                string = bean.getCourier_fee();
                if (TextUtils.isEmpty(string)) {
                    string = "0";
                }
                double courier_fee = Double.parseDouble(string);

                // Refund amount: goods total minus discount, minus courier fee once shipped
                double ff = ArithUtil.sub(money, discount_fee);
                if (isSend) {
                    ff = ArithUtil.sub(ff, courier_fee);
                }
                // Example: 2 x 10.00 plus 1 x 5.50 is 25.50. Less a 3.00 discount it is 22.50, and
                // less a 6.00 courier fee when shipped it is 16.50, sent as "16.50".
                String jine = mFormat.format(ff);
                Intent intent = new Intent(context, TuiShopActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("jine", jine + "");
                intent.putExtra("goods_id", ids);
                intent.putExtra("order_id", bean.getGorder_id());
                intent.putExtra("seller_id", bean.getSeller_id());
                intent.putExtra("pos", index);
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);

            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        // Only a successful token reply goes on to the confirm request, and the
                        // dialog shown by 515 stays up until -108 arrives.
                        cancelOrder(save_token);
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -108) {
                JSONObject obj = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it closes on success and on failure
                // alike.
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("确认成功");
                        // Removes the order saved by 515, if the list still holds it.
                        data.remove(confirmBean);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "确认失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Formats with at least one integer digit and exactly two decimals, so 0.5 becomes "0.50". It
     * is created in onCreateView, before any handler branch uses it.
     */
    private DecimalFormat mFormat;
    /**
     * Row position taken from msg.arg1 by the 514 and 515 branches; each branch overwrites it.
     */
    private int index;
    /**
     * Order held between the 515 tap and the -108 reply; cancelOrder reads its id.
     */
    private OrderListBean.ReturnDataBean confirmBean;
    /**
     * Progress dialog shown while an order is being confirmed; it is created in initView.
     */
    public MyDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept in the field and reused when the view is created again.
        // Because of this, the list, the adapter and the listeners are set up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1,
                    container, false);
            mFormat = new DecimalFormat("######0.00");

            initView();
            initBase();
        }
        // A reused view may still be attached to its old parent, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after its view exists, whichever of the list or
        // the empty view is showing is asked to refresh. Before onCreateView runs, view is null
        // and nothing happens.
        if (isVisibleToUser) {
            if (view != null) {
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setRefreshing();
                }
                if (lvNoorder.getVisibility() == View.VISIBLE) {
                    lvNoorder.setRefreshing();
                }
            }
        }
    }

    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context,
                        CommodityOrderDetails.class);
                // The pull-to-refresh list puts a header row above the data, so the click position
                // is one higher than the index in data.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                startActivity(intent);
            }
        });
        // BOTH lets pull-down reload from page 0 and pull-up fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear while page 0 loads.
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
                // The empty view's refresh also restarts at page 0, like pull-down.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });
    }

    private void initView() {
        gson=new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        // The adapter is given the same data list and the handler.
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view
                .findViewById(R.id.lv_noorder);
        // Hidden until a first-page load fails.
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Requests one page of 15 orders starting at offset start_num * 15. The reply comes back as
     * message -110.
     */
    public void xUtils() {

        Map<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "order_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_type", "待收货");
        map.put("start_num", start_num * 15 + "");
        map.put("per_pager_nums", "15");
        Futil.xutils("https://v4.shopapi.example/", map, handler, -110);
    }

    /**
     * Sends confirm_order for the order saved by 515, using the token from the -10000 reply. The
     * result arrives as -108.
     */
    private void cancelOrder(String save_token) {
        Map<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "confirm_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", confirmBean.getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://v4.shopapi.example/", map, handler, -108);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fixed string entry is added to the saved bundle.
        outState.putString("DO NOT CRASH", "OK");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the refund launch. The row is removed only if
        // the returned pos is still in range, since the list may have been reloaded meanwhile.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // The Intent parameter hides the data field, so the list is reached through this.data.
            // pos is the index sent by the 514 branch, or -1 if it is missing.
            int i = data.getIntExtra("pos", -1);
            if (i >= 0) {
                if (i < this.data.size()) {
                    this.data.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
