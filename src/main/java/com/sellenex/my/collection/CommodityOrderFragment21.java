/*
 * Shows a paged list of the user's shop orders for one order_type, and lets a row confirm an order
 * or open a refund screen. Network replies and row actions all reach one Handler, keyed by
 * msg.what: -110 carries a list page, -10000 a save token and -108 the confirm result. 514 and 515
 * carry a row index in arg1; the same handler is given to the adapter. Confirming is a chain: 514
 * keeps the row's order and asks for a token, -10000 sends confirm_order, and -108 removes that
 * order. The list field data is shared with the adapter, the handler and the refund result, and
 * each change to it is followed by notifyDataSetChanged.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * Its onClick is empty, so clicks are handled by the item listener and by the Handler.
 */
public class CommodityOrderFragment21 extends Fragment implements View.OnClickListener {

    private           View                       view;
    private           Context                    context;
    private           PullToRefreshListView      listView;
    private           PullToRefreshScrollView    lvNoorder;
    private           MyOrderAdapter1            adapter;
    /**
     * Zero-based page number. Each request sends start_num * 15 as the row offset, so page 2 asks
     * from row 30.
     */
    private           int                        start_num = 0;
    /**
     * Shown while a confirm runs; the -10000 failure branch and the -108 reply dismiss it.
     */
    public            MyDialog                   dialog;
    /**
     * Row index taken from arg1 of the last 514 or 515 message.
     */
    private           int                        index;
    /**
     * Order object kept for confirmation, so cancelOrder and the -108 removal use the object
     * rather than a position.
     */
    private           OrderListBean.ReturnDataBean confirmBean;
    private           Gson                       gson;
    /**
     * Backing list handed to the adapter by reference, so edits here show once
     * notifyDataSetChanged is called.
     */
    private           List<OrderListBean.ReturnDataBean> data      = new ArrayList<>();
    /**
     * Formats amounts with at least one integer digit and exactly two decimals, so 18.5 becomes
     * 18.50.
     */
    private           DecimalFormat              mFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is cached in the field, so setup and listeners run only once even if
        // the fragment's view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            mFormat = new DecimalFormat("######0.00");
            initView();
            initBase();
        }
        // A reused view may still sit in the container from an earlier creation. It is detached
        // first, because a view cannot be added to a second parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once the view exists; before onCreateView the hint is ignored.
        if (isVisibleToUser && view != null) {
            // setRefreshing on whichever view is showing runs that view's refresh listener, which
            // reloads from page 0.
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
                Intent intent1 = new Intent(context, CommodityOrderDetails.class);
                // The refreshable list places a header row before the items, so position 1 maps to
                // data index 0.
                intent1.putExtra("data",data.get(position -1));
                startActivity(intent1);
            }
        });

        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the reload because the reply appends with addAll;
                // without this, page 0 would be added after the old rows.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before the request; the -110 branch steps it back if the
                // server returns no more rows.
                start_num++;
                xUtils();
            }
        });
        // The empty-state scroll view only offers a reload from page 0.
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
        listView = view.findViewById(R.id.gv1);
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);

        lvNoorder = view.findViewById(R.id.lv_noorder);
        // Stays hidden until a first-page reply comes back with a non-success state.
        lvNoorder.setVisibility(View.GONE);

        dialog = DialogUtils.GetDialog(getActivity());
    }

    /**
     * Requests one page of 15 orders and posts the reply to handler as -110. The user id and
     * session key come from shared preferences, with empty strings when they are missing.
     */
    public void xUtils() {
        Map<String, String> params = new HashMap<>();
        Encrypt.setMap(params, "ml_api", "shop", "order_list");
        params.put("user_id", SharedPreUtils.getString("member_id", "", context));
        params.put("session_key", SharedPreUtils.getString("session_key", "", context));
        params.put("order_type", "待发货");
        // Offset in rows: page 0 sends 0 and page 3 sends 45.
        params.put("start_num", "" + start_num * 15);
        params.put("per_pager_nums", "15");
        Futil.xutils("https://v4.api.example/", params, handler, -110);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Single dispatch point for network replies and adapter row actions. Each branch reads msg.obj
     * as a JSONObject or msg.arg1 as a row index.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -110) {
                JSONObject obj = (JSONObject) msg.obj;
                // Both refresh indicators are stopped before parsing, so they end even when the
                // reply fails or throws.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // Only the string 1 in state counts as success. A missing state throws
                    // JSONException, which is only logged.
                    boolean state = obj.getString("state").equals("1");
                    if (state) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(obj.toString(), OrderListBean.class);
                        // Pages are appended, so page 0 relies on the list having been cleared by
                        // the pull-down or empty-view refresh.
                        data.addAll(orderListBean.getReturn_data());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed later page means the end was reached, so the page number is
                        // rolled back and the next pull-up asks for the same page again. A failed
                        // first page shows the empty view instead.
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
                // The row's order is kept, so cancelOrder and the removal on -108 act on the same
                // order even if the list changes meanwhile.
                index = msg.arg1;
                confirmBean = data.get(index);
                // Requests a save token for the member; its reply arrives as -10000 and continues
                // the confirm.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                dialog.show();
            } else if (msg.what == 515) {
                index = msg.arg1;
                // Builds the refund screen's input from the row at arg1.
                OrderListBean.ReturnDataBean dataBean = data.get(index);
                Intent intent2 = new Intent(context, TuiShopActivity.class);
                List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = dataBean.getProduct_info().getProduct_list();
                String goods_id = "";
                boolean equals = dataBean.getOrder_status().equals("已发货");
                double jine = 0;
                // Joins the goods ids with | and sums quantity times price, counting a blank
                // quantity or price as zero. For example, item 11 at 2 × 10.00 and item 12 at 1 ×
                // 5.50 give goods_id 11|12 and a total of 25.5.
                for (int i = 0; i < product_list.size(); i++) {
                    OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean = product_list.get(i);
                    if (i==product_list.size()-1){
                        goods_id += productListBean.getGoods_id();
                    }else {
                        goods_id += productListBean.getGoods_id()+"|";
                    }
                    String goods_num = productListBean.getGoods_num();
                    String goods_price = productListBean.getGoods_price();
                    if (TextUtils.isEmpty(goods_num)) {
                        goods_num = "0";
                    }
                    if (TextUtils.isEmpty(goods_price)) {
                        goods_price = "0";
                    }
                    jine += ArithUtil.mul(Double.parseDouble(goods_num), Double.parseDouble(goods_price));
                }
                String discount_fee = dataBean.getDiscount_fee();
                if (TextUtils.isEmpty(discount_fee)) {
                    discount_fee = "0";
                }
                // Subtracts the discount, with blank meaning zero: 25.5 minus 3 gives 22.5.
                jine = ArithUtil.sub(jine, Double.parseDouble(discount_fee));
                String courier_fee = dataBean.getCourier_fee();
                if (TextUtils.isEmpty(courier_fee)) {
                    courier_fee = "0";
                }
                double yunfei = Double.parseDouble(courier_fee);
                // The courier fee is subtracted only when the order status equals the compared
                // literal. With a fee of 4 the example becomes 18.5, formatted as 18.50.
                if (equals){
                    jine = ArithUtil.sub(jine, yunfei);
                }
                String format = mFormat.format(jine);

                // This list passes flag 1. The refund result returns to onActivityResult under
                // request code 100, together with the row position.
                intent2.putExtra("flag",1);
                intent2.putExtra("jine",format);
                intent2.putExtra("goods_id",goods_id);
                intent2.putExtra("order_id",dataBean.getGorder_id());
                intent2.putExtra("seller_id",dataBean.getSeller_id());
                intent2.putExtra("pos",index);
                startActivityForResult(intent2,100);

            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    boolean state = obj.getString("state").equals("1");
                    if (state) {
                        // On success the token continues the chain into cancelOrder. On failure,
                        // the dialog opened by 514 is closed here.
                        JSONObject return_data = obj.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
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
                // The dialog is closed first so it ends whatever the reply says.
                dialog.dismiss();
                try {
                    boolean state = obj.getString("state").equals("1");
                    if (state) {
                        ToastUtil.show("确认成功");
                        // Removes the order kept when 514 was handled, if the list still holds it.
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
     * Sends confirm_order for the order kept by 514, using the token from the -10000 reply. The
     * reply arrives as -108.
     */
    private void cancelOrder(String save_token) {
        Map<String, String> params = new HashMap<>();
        Encrypt.setMap(params, "ml_api", "shop", "confirm_order");
        params.put("user_id", SharedPreUtils.getString("member_id", "", context));
        params.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // Reads confirmBean, so this must run after a 514 message has set it.
        params.put("order_id", confirmBean.getGorder_id());
        params.put("save_token", save_token);
        Futil.xutils("https://v4.api.example/", params, handler, -108);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds one fixed entry to the saved state; nothing in this class reads it back.
        outState.putString("DO NOT CRASH", "OK");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==100 && resultCode==Activity.RESULT_OK){
            // The parameter data is the result Intent and shadows the list field, so the list is
            // reached as this.data.
            int pos = data.getIntExtra("pos", -1);
            // The position is checked against the current list, since a refresh may have shrunk it
            // while the refund screen was open. A missing pos gives -1 and is ignored, as is any
            // out-of-range value.
            if (pos<0||pos>=this.data.size()){
                return;
            }
            this.data.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }
}
