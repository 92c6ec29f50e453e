/*
 * Shows a paged, pull-to-refresh list of housekeeping service orders filtered by a status string
 * given through initFragment. It also handles the pay, cancel and delete actions the adapter
 * reports through the GoToPay callback. The list request replies on handler code -121. Cancel and
 * delete first fetch a save token (-10000) and then send their request, whose reply comes back on
 * -123 and removes row mPos. mPos and tag are set in onGoToPay and read later by the token reply,
 * so they hold the pending action between the two requests. start_num is the shared page counter,
 * stepped back when a later page fails or the network is down.
 */
package com.sellenex.my.collection;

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

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.JiaZhengOrderAdapter;
import com.sellenex.bean.bean.HousekeepingOrderBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity2;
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

public class CommodityOrderFragment8 extends Fragment implements JiaZhengOrderAdapter.GoToPay {

    private View view;
    private PullToRefreshListView listView;
    /**
     * Created in initView and handed to the adapter when it is first built, so later additions and
     * removals show after a notify.
     */
    private List<HousekeepingOrderBean.ReturnDataBean> data;
    /**
     * Status filter read from the arguments; sent as "status" in every list request and passed to
     * the adapter.
     */
    private String mState;
    private Gson gson;
    private JiaZhengOrderAdapter adapter;
    private int start_num = 0;
    private Context context;
    public MyDialog dialog;
    private PullToRefreshScrollView lvNoorder;
    /**
     * true when the pending action is delete, false for cancel; read only when the token reply
     * arrives.
     */
    private boolean tag;
    /**
     * Index into data of the row whose action is pending; the -123 reply removes the row at this
     * index.
     */
    private int mPos;

    /**
     * Stores the status in the fragment arguments under "state", where onCreateView reads it when
     * the view is first built.
     */
    public static Fragment initFragment(String emp) {
        CommodityOrderFragment8 fr = new CommodityOrderFragment8();
        Bundle bundle = new Bundle();
        bundle.putString("state", emp);
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        {
            // Rebuilt on every onCreateView, even when the kept view is reused, so the dialog is
            // tied to the current context.
            dialog = DialogUtils.GetDialog(context);
        }
        if (view == null) {
            view = inflater.inflate(R.layout.jiazheng_activity, container, false);
            mState = getArguments().getString("state");
            initView();
            addListener();
            // Loads page 0 at once only if the fragment is already visible; otherwise
            // setUserVisibleHint starts the load later with a refresh.
            if (getUserVisibleHint()) {
                start_num = 0;
                dialog.show();
                xUtils();
            }
        }
        // Detached from any earlier container before returning, since a view that has a parent
        // cannot be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            // Only the list is refreshed here, even when the empty view is the one showing.
            listView.setRefreshing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addListener() {
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //直接传过去id
                HousekeepingOrderBean.ReturnDataBean bean = data.get(position - 1);
                Intent intent = new Intent(context, HousekeepingOrderDetailsActivity1.class);
                intent.putExtra("bean", bean.getHservice_id());
                startActivity(intent);
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are not cleared here; the -121 reply clears them when start_num is 0, so
                // old rows stay on screen until the new page arrives.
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
                start_num = 0;
                xUtils();
            }
        });
    }

    private void initView() {
        gson = new Gson();
        data = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);

        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -121) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (obj.getString("state").equals("1")) {
                        if (start_num == 0) {
                            data.clear();
                        }
                        HousekeepingOrderBean housekeepingOrderBean = gson.fromJson(obj.toString(), HousekeepingOrderBean.class);
                        List<HousekeepingOrderBean.ReturnDataBean> return_data = housekeepingOrderBean.getReturn_data();
                        for (HousekeepingOrderBean.ReturnDataBean bean : return_data) {
                            data.add(bean);
                        }
                        // The adapter is created on the first successful reply, not in initView,
                        // and registers this fragment as its GoToPay callback; later replies only
                        // notify it.
                        if (adapter == null) {
                            adapter = new JiaZhengOrderAdapter(data, handler, context, mState);
                            adapter.setGoToPay(CommodityOrderFragment8.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Visibility follows the row count, so a successful but empty first page
                        // also shows the empty view.
                        if (data.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed later page undoes the pull-up's start_num++; a failed page 0
                        // shows the empty view but leaves any old rows in data.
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
                //获取token
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject returnData = obj.getJSONObject("return_data");
                        String saveToken = returnData.getString("save_token");
                        if (tag) {
                            //删除订单
                            xUtilsDelete(saveToken);
                        } else {
                            //取消订单
                            xUtilsCancel(saveToken);
                        }
                    } else {
                        // Without a token no action request goes out, so the dialog is closed
                        // here.
                        dialog.dismiss();
                        ToastUtil.show("请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -123) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show(obj.optString("return_data"));
                        // mPos is an int, so this is the index overload of remove and drops the
                        // row at mPos. Example: cancelling row 2 of 5 leaves 4 rows, and the rows
                        // after it move up by one.
                        data.remove(mPos);
                        adapter.notifyDataSetChanged();
                        if (data.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    } else if (obj.getString("state").equals("0")) {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Requests page start_num of 15 orders for mState, answered on -121. Example: start_num 1
     * sends start_num "15".
     */
    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            {
                Encrypt.setMap(hashMap, "ml_api", "service", "service_order_list2");
                hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
                hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
                hashMap.put("status", mState);
                hashMap.put("start_num", (start_num * 15) + "");
                hashMap.put("per_pager_nums", "15");
                Futil.addCityIdAndCommCommunityID(hashMap, context, false);
                Futil.xutils("https://v4.api.example/", hashMap, handler, -121);
            }
        } else {
            // Offline: the page step is undone but never taken below 0, and the dialog and both
            // spinners are stopped, since no reply will arrive.
            ToastUtil.show("无网络");
            if (start_num > 0) {
                start_num--;
            }
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
        }
    }

    private void xUtilsCancel(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            {
                //取消订单
                Encrypt.setMap(hashMap, "ml_api", "service", "cancel_service");
                hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
                hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
                hashMap.put("save_token", saveToken);
                // Reads the row at mPos when the token arrives, so it sends whichever row mPos
                // points to at that moment.
                hashMap.put("hservice_id", data.get(mPos).getHservice_id());
                Futil.xutils("https://v4.api.example/", hashMap, handler, -123);
            }
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsDelete(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            {
                Encrypt.setMap(hashMap, "ml_api", "service", "del_service");
                hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
                hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
                hashMap.put("save_token", saveToken);
                hashMap.put("hservice_id", data.get(mPos).getHservice_id());
                Futil.addCityIdAndCommCommunityID(hashMap, context, false);
                // Cancel and delete share -123, so one reply branch handles both the same way.
                Futil.xutils("https://v4.api.example/", hashMap, handler, -123);
            }
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onGoToPay(int pos, String s) {
        // Stored first, because the token reply and the -123 reply both read mPos later.
        mPos = pos;
        // Matches the adapter's button labels; the pay label carries the amount ("去支付(¥ 80.00)"),
        // so it is matched by its start. Any other label does nothing.
        switch (s.startsWith("去支付") ? "去支付" : s) {
            case "去支付"://调到支付页面
                // Sends the amount and service id of row pos to the payment screen with request
                // code 100, and then finishes the host activity.
                startActivityForResult(new Intent(context, ProductPaymentActivity2.class)
                        .putExtra("jine", data.get(pos).getTotal_fee())
                        .putExtra("orderID", data.get(pos).getHservice_id()), 100);
                getActivity().finish();
                break;
            case "取消订单":
                // tag is set after the token request is sent; it only has to be set before the
                // -10000 reply is handled.
                Futil.getSave_Token(handler, context);
                dialog.show();
                tag = false;
                break;
            case "删除订单":
                Futil.getSave_Token(handler, context);
                dialog.show();
                tag = true;
                break;
        }
    }

}
