/*
 * Shows the member's coupons in a pull-to-refresh list, loads them page by page from a remote
 * endpoint, and deletes one after a long press and a confirmation popup. Requests go out through
 * Futil.xutils with a message code, and handler treats replies with what -47 as a list page and
 * -48 as a delete result. start_num is the page index shared by the refresh callbacks and the
 * request builder. The coupons list is the same instance the adapter reads, so each mutation is
 * followed by notifyDataSetChanged. onResume clears the list and requests page zero again.
 */
package com.sellenex.my.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.bean.DBbean.Coupon;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two-way refresh listener for the list and the one-way listener for the
 * empty-state scroll view. Pulling either view ends up in xutils().
 */
public class MyCoupons extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnRefreshListener<ScrollView> {

    private Activity context;
    private ImageView back;
    private PullToRefreshListView lv;
    private PullToRefreshScrollView lv_noorder;
    /**
     * Zero-based page index. xutils() sends start_num * 15 as the offset, so start_num 2 requests
     * items from offset 30.
     */
    int start_num = 0;
    Myadapter adapter;
    private List<Coupon> coupons;
    View view;
    /**
     * Starts false. The first long press builds the popup through showPopwindow and sets it true,
     * and later presses only call menuWindow.show(). Both popup buttons also set it true.
     */
    boolean isShow;
    TextView content;
    /**
     * Both values are captured by the latest long press. coupon_id is sent by the yes button, and
     * location is the row removed when the delete succeeds.
     */
    String coupon_id;
    int location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupons);
        initView();
        initListerner();
    }

    private void initView() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        lv = (PullToRefreshListView) findViewById(R.id.listview);
        lv_noorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        lv_noorder.setVisibility(View.GONE);
        // BOTH enables pull-down, which reloads from page zero, and pull-up, which requests the
        // next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        coupons = new ArrayList<>();
        adapter = new Myadapter(coupons);
        lv.setAdapter(adapter);
        // Inflated once with no parent and handed to showPopwindow later. initListerner wires its
        // buttons, so it must run after this method or view is still null.
        view = LayoutInflater.from(context).inflate(R.layout.delect_coupon, null);
    }

    private void initListerner() {
        view.findViewById(R.id.coupon_yes).setOnClickListener(this);
        view.findViewById(R.id.coupon_cancle).setOnClickListener(this);
        back.setOnClickListener(this);
        lv.setOnRefreshListener(this);
        lv_noorder.setOnRefreshListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.coupon_cancle:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    isShow = true;
                }
                break;
            // The delete request is sent whether or not the popup was showing, using the id from
            // the last long press.
            case R.id.coupon_yes:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    isShow = true;
                }
                xutils1(coupon_id);
                break;
            default:
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Refresh indicators and the dialog are cleared before parsing, so a JSON error in the
            // body still stops the loading state.
            if (msg.what == -47) {
                lv.onRefreshComplete();
                lv_noorder.onRefreshComplete();
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // getInt accepts a numeric state. Concatenating it with an empty string turns
                    // 1 into "1" for the comparison.
                    if (("" + obj.getInt("state")).equals("1")) {
                        lv.setVisibility(View.VISIBLE);
                        lv_noorder.setVisibility(View.GONE);
                        // Rows are appended: pull-up pages stack onto the list, and every reload
                        // path clears coupons first. A missing key makes getString throw, which
                        // skips the remaining rows and the notifyDataSetChanged call.
                        JSONArray jsonArray = obj.getJSONArray("return_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jSONObject = jsonArray.getJSONObject(i);
                            Coupon coupon = new Coupon();
                            coupon.setCoupon_name(jSONObject.getString("coupon_name"));
                            coupon.setCollar_time(jSONObject.getString("collar_time"));
                            coupon.setCoupon_amount(jSONObject.getString("coupon_amount"));
                            coupon.setCoupon_type(jSONObject.getString("coupon_type"));
                            coupon.setDeadline(jSONObject.getString("deadline"));
                            coupon.setIs_expires(jSONObject.getString("is_expires"));
                            coupon.setIs_used(jSONObject.getString("is_used"));
                            // The mapping crosses: JSON coupon_id goes into setMcoupon_id and JSON
                            // mcoupon_id into setMymcoupon_id. The delete request reads
                            // getMymcoupon_id, so it sends the JSON mcoupon_id.
                            coupon.setMcoupon_id(jSONObject.getString("coupon_id"));
                            coupon.setMin_user_limit(jSONObject.getString("min_user_limit"));
                            coupon.setMymcoupon_id(jSONObject.getString("mcoupon_id"));
                            coupons.add(coupon);
                        }

                        adapter.notifyDataSetChanged();

                    } else {
                        // A non-1 state on page zero swaps to the empty-state scroll view. On
                        // later pages the rows already loaded stay visible, and return_data is
                        // shown as a toast.
                        if (start_num == 0) {
                            lv.setVisibility(View.GONE);
                            lv_noorder.setVisibility(View.VISIBLE);
                        } else
                            ToastUtil.show(obj.getString("return_data"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -48) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (("" + obj.getInt("state")).equals("1")) {
                        ToastUtil.show(obj.getString("return_data"));
                        // The row is removed locally by the position captured at long press rather
                        // than by reloading the list.
                        coupons.remove(location);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds the delete request. member_id and session_key fall back to empty strings when absent
     * from shared preferences.
     */
    public void xutils1(String id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            Encrypt.setMap(hashMap, "ml_api", "coupon", "coupon_del");
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
            hashMap.put("mcoupon_id", id);
            LogG.V(hashMap.toString());
            // Code -48 routes the reply to the delete branch of handler.
            Futil.xutils("https://v4.service.example/", hashMap, handler, -48);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    protected void onResume() {
        // Clearing before the reload stops rows from a previous visit from being duplicated when
        // page zero is appended again.
        if (coupons.size() > 0) {
            coupons.clear();
            adapter.notifyDataSetChanged();
        }
        start_num = 0;
        xutils();
        super.onResume();
    }

    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            Encrypt.setMap(hashMap, "ml_api", "coupon", "coupon_list");
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // This is an offset, not a page number: start_num 1 with 15 per page sends "15".
            hashMap.put("start_num", start_num * 15 + "");
            hashMap.put("per_pager_nums", "15");
            Futil.xutils("https://v4.service.example/", hashMap, handler, -47);
            // Shown after dispatch and dismissed only in the -47 branch.
            dialog.show();
        } else {
            ToastUtil.show("无网络");
            lv.onRefreshComplete();
            lv_noorder.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (coupons.size() > 0) {
            coupons.clear();
            adapter.notifyDataSetChanged();
        }
        start_num = 0;
        xutils();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // start_num advances only when online. Offline, xutils() just shows a toast and ends the
        // refresh, so the same page is requested on the next pull.
        if (Futil.isNetworkConnected()) {
            start_num++;
        }
        xutils();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull on the empty-state view does the same reset as pull-down on the list.
        if (coupons.size() > 0) {
            coupons.clear();
            adapter.notifyDataSetChanged();
        }
        start_num = 0;
        xutils();
    }

    /**
     * Holds the same list reference as the activity, so changes to coupons in handler and the
     * refresh callbacks are what getCount and getView see.
     */
    class Myadapter extends BaseAdapter {
        List<Coupon> coupons;

        public Myadapter(List<Coupon> coupons) {
            this.coupons = coupons;
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates only when no recycled row is supplied, and caches the child lookups in the
            // tag so reused rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, parent,false);
                viewHolder.coupon_amount = (TextView) convertView.findViewById(R.id.tv_Preferential_amount);
                viewHolder.min_user_limit = (TextView) convertView.findViewById(R.id.tv_money_available);
                viewHolder.expiration = (TextView) convertView.findViewById(R.id.tv_Term_of_validity);
                viewHolder.coupon_name = (TextView) convertView.findViewById(R.id.tv_Coupon_name);
                viewHolder.tv_Symbol = (TextView) convertView.findViewById(R.id.tv_Symbol);
                viewHolder.lil = (LinearLayout) convertView.findViewById(R.id.lil);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Coupon coupon = coupons.get(position);
            viewHolder.coupon_amount.setText(coupon.getCoupon_amount());
            viewHolder.coupon_name.setText(coupon.getCoupon_name());
            viewHolder.min_user_limit.setText("满" + coupon.getMin_user_limit() + "元使用");
            // "Y" selects the expired text and one color pair, and any other value selects the
            // other pair. Both branches set both colors because a recycled row would otherwise
            // keep the previous row's colors.
            if (coupon.getIs_expires().equals("Y")) {
                viewHolder.expiration.setText("已过期,有效期至" + coupon.getDeadline());
                viewHolder.coupon_amount.setTextColor(Color.parseColor("#808080"));
                viewHolder.tv_Symbol.setTextColor(Color.parseColor("#808080"));
            }else {
                viewHolder.expiration.setText("有效期至" + coupon.getDeadline());
                viewHolder.coupon_amount.setTextColor(Color.parseColor("#ff0000"));
                viewHolder.tv_Symbol.setTextColor(Color.parseColor("#ff0000"));
            }


            // A new listener is set on every bind so it captures the current position. Returning
            // false leaves the long press unconsumed.
            viewHolder.lil.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (!isShow) {

                        showPopwindow(view);
                        isShow = true;
                    } else {
                        menuWindow.show();
                    }
                    // Looked up by position in the shared list at press time, so the id matches
                    // the row the user pressed.
                    coupon_id =
                            coupons.get(position).getMymcoupon_id();
                    location = position;
                    return false;
                }

            });


            return convertView;
        }

        class ViewHolder {
            TextView coupon_amount;
            TextView min_user_limit;
            TextView expiration;
            TextView coupon_name;
            TextView tv_Symbol;
            LinearLayout lil;

        }
    }


}
