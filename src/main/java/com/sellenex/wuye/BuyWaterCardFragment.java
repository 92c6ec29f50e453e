/*
 * Lists water cards page by page, lets the user set a quantity for each card, totals the price and
 * submits an order, then opens a payment screen with the order returned by the server. Every
 * network action first calls Encrypt.GetSaveToken, whose reply the handler receives as message
 * -10000. The field tag then sends that token either to the list request (xUtils, reply -124) or
 * to the order submit (xUtilsSubmit, reply -125). The adapter gets the same handler and posts 608
 * and 609 to raise or lower a row's buy_number. After each change getTotalMoney recomputes the
 * total and enables or disables the submit button. start_num1 holds the page index shared by the
 * refresh listeners, the list request and the list reply.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.BuyWaterCardAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.BuyWaterCardListBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.BuyWaterPaymentActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyWaterCardFragment extends Fragment {
    private View view;
    private Gson gson;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private List<BuyWaterCardListBean.ReturnDataBean> data;
    private TextView tvTotalMoney;
    private BuyWaterCardAdapter adapter;
    private DecimalFormat df;
    private Button buttonSubmit;
    private Context context;
    /**
     * Zero-based page index. xUtils sends start_num1 * 15 as the offset, so page 2 asks for items
     * starting at 30. When it is 0, the list reply builds a fresh adapter instead of notifying the
     * old one.
     */
    private int start_num1 = 0;
    private MyDialog dialog;
    private CommunitDao Cdao;
    private String community_id;
    /**
     * Built by getOrder_info when submit is clicked, and read by xUtilsSubmit once the token reply
     * arrives.
     */
    private String order_info = "";
    /**
     * True sends the next token to the list request and false sends it to the order submit. Each
     * refresh listener sets it back to true.
     */
    private boolean tag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field. Setup, the first token request and the dialog
        // therefore run only the first time; later calls return the same view.
        if (view == null) {
            context = getActivity();
            view = inflater.inflate(R.layout.mywatercardfragment, null);
            initView();
            initData();
            dialog = DialogUtils.GetDialog(context);
            getSave_Token(handler);
            dialog.show();
        }
        //缓存的rootView如果已经被加过parent,需要从parent中删掉
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Uses the community of the first stored record. If the query throws, community_id
            // stays null and the list request is sent with that value.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        gson = new Gson();
        data = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        tvTotalMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
        buttonSubmit = (Button) view.findViewById(R.id.button_submit);
        // Stays disabled until getTotalMoney finds a positive total.
        buttonSubmit.setEnabled(false);
        // The empty-state view stays hidden until a first-page reply reports a state other than
        // "1".
        lvNoorder.setVisibility(View.GONE);
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Clearing the rows and recomputing resets the shown total to 0.00 and disables
                // submit before the reload starts.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    getTotalMoney();
                }
                tag = true;
                // Page 0 makes the list reply rebuild the adapter over the refilled data.
                start_num1 = 0;
                getSave_Token(handler);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    getTotalMoney();
                }
                tag = true;
                start_num1 = 0;
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                tag = true;
                // Requests the next page. Its rows are appended to data, and the existing adapter
                // is only notified.
                start_num1 = start_num1 + 1;
                getSave_Token(handler);
                dialog.show();
            }
        });
        //提交
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_info = getOrder_info();
                Log.v("Tag", order_info);
                getSave_Token(handler);
                dialog.show();
                // Makes the pending token reply go to xUtilsSubmit instead of the list request.
                tag = false;
            }
        });
    }

    public void getSave_Token(Handler handler) {
        // Requests a token for the stored member_id. The handler treats what = -10000 as the reply
        // to this request.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
    }

    /**
     * 处理网络请求结果以及水卡数量的增减
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token reply: on state "1" the token is passed to the list or submit request
            // according to tag.
            if (msg.what == -10000) {
                String save_Token = null;
                try {
                    JSONObject json = (JSONObject) msg.obj;
                    if (json.getString("state").equals("1")) {
                        JSONObject jsonObject = json.getJSONObject("return_data");
                        save_Token = jsonObject.getString("save_token");
                        if (tag) {
                            xUtils(save_Token);
                        } else {
                            xUtilsSubmit(save_Token);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When state is not "1" or the JSON fails, save_Token stays null, so the spinner
                // and both refresh indicators are stopped here. On success they stay active until
                // the follow-up reply stops them.
                if (save_Token == null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    listView.onRefreshComplete();
                    lvNoorder.onRefreshComplete();
                }
            }
            // 水卡列表
            else if (msg.what == -124) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (dialog.isShowing())
                    dialog.dismiss();

                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        BuyWaterCardListBean bean = gson.fromJson(jsonObject.toString(), BuyWaterCardListBean.class);
                        List<BuyWaterCardListBean.ReturnDataBean> returnData = bean.getReturn_data();
                        for (BuyWaterCardListBean.ReturnDataBean returnDataBean : returnData) {
                            // Every fetched card starts at quantity "0", so that getTotalMoney and
                            // getOrder_info can parse it.
                            returnDataBean.setBuy_number("0");
                            data.add(returnDataBean);
                        }
                        // On page 0 a new adapter is bound. It receives this handler so its rows
                        // can post 608 and 609 back here.
                        if (start_num1 == 0) {
                            adapter = new BuyWaterCardAdapter(data, handler, context, ImageLoader.getImageLoader());
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // A state other than "1" on a later page means there is nothing more to
                        // load. On the first page it swaps the list for the empty view.
                        if (start_num1 > 0) {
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
            //  添加 水卡
            else if (msg.what == 608) {
                // arg1 is the row index in data. The quantity is kept as a string, so it is
                // parsed, incremented and written back; for example, "2" becomes "3".
                int arg1 = msg.arg1;
                int buyNumber = Integer.parseInt(data.get(arg1).getBuy_number());
                data.get(arg1).setBuy_number("" + ++buyNumber);
                adapter.notifyDataSetChanged();
                getTotalMoney();
            }
            // 删减 水卡
            else if (msg.what == 609) {
                int arg1 = msg.arg1;
                int buyNumber = Integer.parseInt(data.get(arg1).getBuy_number());
                data.get(arg1).setBuy_number("" + --buyNumber);
                adapter.notifyDataSetChanged();
                getTotalMoney();
            } else if (msg.what == -125) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        Intent intent = new Intent(context, BuyWaterPaymentActivity.class);
                        // Passes the freshly computed double, not the formatted label. For
                        // example, 2 cards at 15.5 give "31.0" rather than "31.00".
                        intent.putExtra("jine", getTotalMoney() + "");
                        intent.putExtra("bills_id", return_data.getString("order_id"));
                        intent.putExtra("order_no", return_data.getString("order_no"));
                        context.startActivity(intent);
                    } else {
                        Futil.showErrorMessage(context, "提交订单失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 水卡列表
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "water_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("community_id", community_id);
            // With 15 rows per page, start_num1 = 2 sends start_num "30".
            map.put("start_num", "" + start_num1 * 15);
            map.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.service.example/", map, handler, -124);
        } else {
            // No request is made here, so no reply will arrive to stop the spinner and refresh
            // indicators; they are stopped directly.
            ToastUtil.show("无网络");
            if (dialog.isShowing())
                dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
        }
    }

    /**
     * 提交订单
     */
    public void xUtilsSubmit(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "submit_water_order");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            // Sends the "|"-separated order string built by getOrder_info.
            map.put("swo[order_info]", order_info);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.service.example/", map, handler, -125);
        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
        }
    }

    /**
     * 计算总费用
     */
    private double getTotalMoney() {
        // Sums quantity times price over all rows. For example, 2 × 12.5 + 1 × 8 = 33.0, which is
        // shown as "33.00元".
        double totalMoney1 = 0;
        for (BuyWaterCardListBean.ReturnDataBean bean : data) {
            int buy_number = Integer.parseInt(bean.getBuy_number());
            double buy_price = Double.parseDouble(bean.getService_price());
            totalMoney1 = totalMoney1 + buy_number * buy_price;
        }
        // Submit is enabled only when the total is above zero, so clicks only happen while some
        // quantity is set.
        if (totalMoney1 > 0) {
            buttonSubmit.setEnabled(true);
        } else {
            buttonSubmit.setEnabled(false);
        }
        if (df == null)
            df = new DecimalFormat("0.00");

        tvTotalMoney.setText(df.format(totalMoney1) + "元");
        return totalMoney1;
    }

    /**
     * 订单信息：商户id#服务id#服务名称#购买数量#购买总价，多条之间以|分隔
     */
    private String getOrder_info() {
        // Local variable that shadows the order_info field; the caller assigns the result to the
        // field.
        String order_info = "";
        for (BuyWaterCardListBean.ReturnDataBean bean : data) {
            int buy_count = Integer.parseInt(bean.getBuy_number());
            if (buy_count > 0) {
                String comm_id = bean.getMch_id();
                String service_id = bean.getService_id();
                String service_name = bean.getService_name();
                String buy_number = bean.getBuy_number();
                double buy_price = Double.parseDouble(bean.getService_price());
                // Each selected row adds a leading "|" and then its fields joined by "#". The last
                // field is the double product, so two rows give "|a#b#c#2#25.0|d#e#f#1#8.0".
                order_info = order_info+"|" + comm_id
                        + "#" + service_id
                        + "#" + service_name
                        + "#" + buy_number
                        + "#" + buy_count * buy_price;
            }
        }
        order_info=order_info.trim();
        // Drops the leading "|" added by the first selected row.
        return order_info.substring(1);
    }
}
