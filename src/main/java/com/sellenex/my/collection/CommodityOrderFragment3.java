/*
 * Shows a paged list of the user's shop orders for another order_type, with row actions to
 * evaluate an order, start a refund or delete it. Replies and row actions all reach one Handler by
 * msg.what: -109 carries a list page, -10000 a save token and -111 the delete result. 514 and 515
 * carry a row index in arg1; the same handler is given to the adapter. A delete runs from -10000
 * into cancelOrder, which sends del_order for the row at index, and -111 removes that row. Results
 * from the refund screen (request 100) and the evaluate screen (request 101) remove the row at the
 * returned position.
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
import com.sellenex.my.collection.pingjiaactivity.EvaluateActivity;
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
public class CommodityOrderFragment3 extends Fragment implements View.OnClickListener {

    private View view;
    private Context           context;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private MyOrderAdapter1 adapter;
    /**
     * Zero-based page; each request sends start_num * 15 as the row offset.
     */
    private int         start_num = 0;
    /**
     * Closed by the -10000 failure branch and by the -111 reply.
     */
    public  MyDialog    dialog;
    /**
     * Row index from arg1 of the last 514 or 515 message. cancelOrder and the -111 branch both
     * read it, so it names the target row of a delete.
     */
    private int         index;
    private Gson        gson;
    /**
     * Shared with the adapter by reference; each change is followed by notifyDataSetChanged.
     */
    private List<OrderListBean.ReturnDataBean> data= new ArrayList<>();
    private DecimalFormat mFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Setup runs only on the first inflation; later calls reuse the cached view and keep the
        // loaded rows.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            mFormat = new DecimalFormat("######0.00");
            initView();
            initBase();
            data.clear();
        }
        // Detaches the reused view from any earlier parent, since adding a view that still has one
        // fails.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the visible view's refresh listener, which reloads page 0. The hint is ignored
        // until the view exists.
        if (isVisibleToUser&&view!=null){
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
                // Subtracts one for the header row that the refreshable list places before the
                // items.
                intent.putExtra("data",data.get(position-1));
                startActivity(intent);
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Empties the list before the page-0 request, because the reply appends.
                if(data.size()>0){
                    data.clear();//集合数据清理清理
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; the -109 branch undoes this if that page comes back
                // unsuccessful.
                start_num++;
                xUtils();
            }
        });
        // Reload from the empty-state view, always starting at page 0.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!data.isEmpty()){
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
        adapter = new MyOrderAdapter1(data, context,handler);
        listView.setAdapter(adapter);

        lvNoorder = view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);

        dialog = DialogUtils.GetDialog(getActivity());
    }

    /**
     * Loads 15 orders at row offset start_num * 15, so page 2 starts at row 30. The reply comes
     * back as -109.
     */
    public void xUtils() {
        Map<String, String> params = new HashMap<>();
        Encrypt.setMap(params,"ml_api","shop","order_list");
        params.put("user_id", SharedPreUtils.getString("member_id", "", context));
        params.put("session_key", SharedPreUtils.getString("session_key", "", context));
        params.put("order_type","待评价");
        params.put("start_num", "" + start_num * 15);
        params.put("per_pager_nums", "15");
        Futil.xutils("https://v4.api.example/", params, handler, -109);
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -109) {
                JSONObject obj = (JSONObject) msg.obj;
                // The refresh indicators stop before parsing, so they end even on failure.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // Success means the state string is exactly 1. JSON errors are only logged and
                    // leave the list as it was.
                    boolean state = obj.getString("state").equals("1");
                    if (state) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(obj.toString(), OrderListBean.class);
                        data.addAll(orderListBean.getReturn_data());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed page after the first is taken as the end of the list, and the
                        // page counter steps back. A failed first page swaps in the empty view.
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
                index = msg.arg1;
                // Hands the whole order and its position to the evaluate screen; the result comes
                // back under request code 101.
                Intent intent = new Intent(getContext(), EvaluateActivity.class);
                OrderListBean.ReturnDataBean dataBean = data.get(index);
                intent.putExtra("pos",index);
                intent.putExtra("shopList",dataBean);
                startActivityForResult(intent,101);
            } else if (msg.what == 514) {
                index = msg.arg1;
                OrderListBean.ReturnDataBean dataBean = data.get(index);
                // Computes the amount the same way as CommodityOrderFragment21: quantity times
                // price summed, minus the discount, minus the courier fee only when the status
                // matches the literal, with blanks counted as zero. For example, 3 × 4.00 gives
                // 12; a discount of 2 leaves 10; a matching fee of 1.5 leaves 8.5, formatted as
                // 8.50.
                List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = dataBean.getProduct_info().getProduct_list();
                String goods_id = "";
                boolean equals = dataBean.getOrder_status().equals("已发货");
                double jine = 0;
                for (int i = 0; i < product_list.size(); i++) {
                    OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean = product_list.get(i);
                    // The last id gets no trailing separator, so ids 7 and 8 give 7|8.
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
                jine = ArithUtil.sub(jine, Double.parseDouble(discount_fee));
                String courier_fee = dataBean.getCourier_fee();
                if (TextUtils.isEmpty(courier_fee)) {
                    courier_fee = "0";
                }
                double yunfei = Double.parseDouble(courier_fee);
                if (equals){
                    jine = ArithUtil.sub(jine, yunfei);
                }
                String format = mFormat.format(jine);

                Intent intent2 = new Intent(context, TuiShopActivity.class);
                // This list passes flag 0 along with the amount, ids and position. The result
                // returns under request code 100.
                intent2.putExtra("flag",0);
                intent2.putExtra("jine",format);
                intent2.putExtra("goods_id",goods_id);
                intent2.putExtra("order_id",dataBean.getGorder_id());
                intent2.putExtra("seller_id",dataBean.getSeller_id());
                intent2.putExtra("pos",index);
                startActivityForResult(intent2,100);
            }else if (msg.what == -10000){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    boolean state = obj.getString("state").equals("1");
                    // A token continues the delete through cancelOrder; otherwise the dialog is
                    // closed and an error is shown.
                    if (state){
                        JSONObject return_data = obj.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        cancelOrder(save_token);
                    }else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context,"加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -111){
                JSONObject obj = (JSONObject) msg.obj;
                // Closed before parsing, so the dialog ends for every reply.
                dialog.dismiss();
                try {
                    boolean state = obj.getString("state").equals("1");
                    if (state){
                        ToastUtil.show("删除成功");
                        // Removes by the stored index, the same row that cancelOrder sent.
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    }else {
                        Futil.showErrorMessage(context,"删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Sends del_order for the row at index together with the save token, and the reply is posted
     * as -111. index must still point into data when this runs.
     */
    private void cancelOrder(String save_token) {
        Map<String, String> params=new HashMap<>();
        Encrypt.setMap(params,"ml_api","shop","del_order");
        params.put("user_id",SharedPreUtils.getString("member_id","",context));
        params.put("session_key",SharedPreUtils.getString("session_key","",context));
        params.put("order_id",data.get(index).getGorder_id());
        params.put("save_token",save_token);
        Futil.xutils("https://v4.api.example/",params,handler,-111);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100 && resultCode==Activity.RESULT_OK){
            // data here is the result Intent and shadows the list field, which is reached as
            // this.data. A missing pos gives -1 and is ignored.
            int pos = data.getIntExtra("pos", -1);
            if (pos<0||pos>=this.data.size()){
                return;
            }
            this.data.remove(pos);
            adapter.notifyDataSetChanged();
        } else if (requestCode==101 && resultCode==Activity.RESULT_OK){
            // A result without an Intent carries no position, so nothing is removed.
            if (data==null){
                return;
            }

            int pos = data.getIntExtra("pos", -1);
            // The bounds check guards against a list that changed while the evaluate screen was
            // open.
            if (pos<0||this.data.size()<=pos){
                return;
            }
            this.data.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fixed entry added to the saved state; nothing in this class reads it.
        outState.putString("DO NOT CRASH", "OK");
    }
}
