/*
 * Loads pages of coupons into a pull-to-refresh list and lets the user either claim a coupon or
 * open the shop behind it. Every request first obtains a save_token. The handler's -10000 branch
 * receives that token and, depending on whether getCoupon_id is non-empty, sends either a claim
 * through getCoupon or a page request through xUtils. The page answer (-150) appends to mData, and
 * the claim answer (-153) updates the tapped row at mPos; a state of "4" in either one restarts
 * the token step. start_num, mPos, coupon_id and mCoupon_type are shared by the click, refresh and
 * response code, so they must be set before the token request goes out.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.SideDiscountAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.CouponBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.meilin.BaseFragment;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SideDiscountAllFragment extends BaseFragment {

    private android.app.Activity context;
    private PullToRefreshListView listView;
    private SideDiscountAdapter adapter;
    private View view;
    private CommunitDao mDao;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Page index. xUtils sends start_num * 15 as the offset, so page 2 starts at row 30.
     */
    private int start_num = 0;
    private List<CouponBean.ReturnDataBean> mData = new ArrayList<>();
    /**
     * Sent as the distance parameter of each page request.
     */
    private int distance = 0;
    private DialogOneTitle oneTitle;
    private String coupon_id;
    private String mCoupon_type;
    /**
     * Index into mData of the last tapped row. The claim answer updates this row, so it must still
     * point at the same coupon when that answer arrives.
     */
    private int mPos;
    /**
     * Non-empty while a claim is pending. The token branch reads it to choose getCoupon over
     * xUtils, and clears it before sending.
     */
    private String getCoupon_id = "";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The token answer; state "1" carries return_data.save_token.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject object1 = object.getJSONObject("return_data");
                        String save_token = object1.getString("save_token");

                        // Clearing the flag first means a later token answer loads a page, unless
                        // a claim sets the flag again.
                        if (!TextUtils.isEmpty(getCoupon_id)) {
                            getCoupon_id = "";
                            getCoupon(save_token);
                        } else {
                            xUtils(save_token);
                        }


                    } else {
                        // Any state other than "1" ends the pending request and clears the
                        // loading state.
                        getCoupon_id = "";
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -150) {
                // Page answer. The loading indicators stop before any state is read.
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                LogG.V("object==" + object.toString());
                try {
                    if (object.getString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        // Rows are appended, so a pull-up adds to what is already shown; a
                        // pull-down clears mData before asking.
                        CouponBean couponBean = gson.fromJson(object.toString(), CouponBean.class);
                        List<CouponBean.ReturnDataBean> mBean = couponBean.getReturn_data();
                        for (CouponBean.ReturnDataBean dataBean : mBean) {
                            mData.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (object.getString("state").equals("4")) {
                        getSave_Token(handler);
                    } else {
                        // An empty result on a later page only reports the end of the data; on the
                        // first page the list is swapped for the empty view.
                        if (start_num > 0)
                            ToastUtil.show("没有更多数据！");
                        else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -153) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();

                try {
                    if (object.getString("state").equals("1")) {

                        ToastUtil.show("领取成功！");

                        // The claimed row is marked with Is_get "Y", so the next tap on it opens
                        // the shop instead of the claim dialog.
                        CouponBean.ReturnDataBean dataBean = mData.get(mPos);
                        dataBean.setIs_get("Y");
                        mData.set(mPos, dataBean);
                        adapter.notifyDataSetChanged();
                        /**
                         * 1.领取成功 设置已领取  含有领取字样
                         * 2，全部领取 当全部领取完 提示
                         */
                    } else if (object.getString("state").equals("4")) {
                        // Any non-empty value re-arms the claim flag, so the new token goes to
                        // getCoupon again.
                        getCoupon_id = "sgdsfds";
                        getSave_Token(handler);
                    } else if (object.getString("state").equals("0")) {  //最后错误
                        String return_data = object.optString("return_data");
                        if (!TextUtils.isEmpty(return_data)) {
                            if (return_data.contains("优惠券已发光了")) {
                                CouponBean.ReturnDataBean dataBean = mData.get(mPos);
                                // Setting the issued count equal to the limit makes the click
                                // check treat the coupon as used up, so the next tap opens the
                                // shop.
                                dataBean.setIssued_nums(dataBean.getNums());
                                adapter.notifyDataSetChanged();
                                Futil.showErrorMessage(context, "手慢了,优惠券被抢!");
                            } else {
                                Futil.showErrorMessage(context, return_data);//直接显示提示文字
                            }
                        }
                    } else {
                        Futil.showErrorMessage(context, "网络错误!");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept across detach and attach. Setup, the first token request
        // and the loading dialog therefore run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_listview, null);
            context = getActivity();
            initView();
            initBase();
            initLinear();
            getSave_Token(handler);
            dialog.show();
        }
        // A view can have only one parent, so the cached view is removed from its old container
        // before the fragment manager adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);

        return view;
    }


    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include the pull-to-refresh header, so one is subtracted to get
                // the mData index.
                mPos = position - 1;

                /**
                 * 已领取 则 进入商品
                 * 判断是那一个区
                 */
                if (mData.get(mPos).getIs_get().equals("Y")) {
                    // A seller id of "0" opens Merchant with the stored lat1 and lng1; any other
                    // id opens Store for that seller, and an empty id does nothing.
                    String sellerId = mData.get(mPos).getSeller_id();  //商店编号
                    //0 是商圈
                    if (!TextUtils.isEmpty(sellerId)) {
                        if (sellerId.equals("0")) {
                            Intent intent = new Intent(context, Merchant.class);
                            String lat = SharedPreUtils.getString("lat1", context);
                            String lng = SharedPreUtils.getString("lng1", context);
                            intent.putExtra("gps_lat", lat);
                            intent.putExtra("gps_lng", lng);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Store.class);
                            intent.putExtra("sellerId", sellerId);
                            startActivity(intent);
                        }
                    }
                } else {//设置领取
                    CouponBean.ReturnDataBean dataBean = mData.get(mPos);
                    String nums = dataBean.getNums();
                    String issued_nums = dataBean.getIssued_nums();

                    // A missing count is read as 0, so a coupon with neither value is treated as
                    // used up (0 >= 0) and opens the shop.
                    if (TextUtils.isEmpty(nums))
                        nums = "0";
                    if (TextUtils.isEmpty(issued_nums))
                        issued_nums = "0";
                    /**上限 >  已领取 满足 */
                    int i = Integer.parseInt(nums);
                    int y = Integer.parseInt(issued_nums);
                    // With nums "10" and issued "10", 10 >= 10 and the tap opens the shop; with
                    // issued "9" it shows the claim dialog instead.
                    if (y >= i) {
                        String sellerId = mData.get(mPos).getSeller_id();
                        //0 是商圈
                        if (!TextUtils.isEmpty(sellerId)) {
                            if (sellerId.equals("0")) {
                                Intent intent = new Intent(context, Merchant.class);
                                String lat = SharedPreUtils.getString("lat1", context);
                                String lng = SharedPreUtils.getString("lng1", context);
                                intent.putExtra("gps_lat", lat);
                                intent.putExtra("gps_lng", lng);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, Store.class);
                                intent.putExtra("sellerId", sellerId);
                                startActivity(intent);
                            }
                        }

                    } else {
                        // The dialog and its confirm listener are built only once. The claim sent
                        // on confirm uses coupon_id and mCoupon_type, which each tap overwrites
                        // just below.
                        if (oneTitle == null) {
                            oneTitle = new DialogOneTitle(context, "领取优惠券", "取消", "确定");
                            oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                                @Override
                                public void confirm() {
                                    // Confirming arms the claim flag before the token request, so
                                    // the token branch calls getCoupon.
                                    getCoupon_id = "sgdsfds";
                                    getSave_Token(handler);
                                    dialog.show();
                                    oneTitle.dismiss();
                                }
                            });
                        }


                        coupon_id = mData.get(mPos).getCoupon_id();
                        mCoupon_type = mData.get(mPos).getCoupon_type();
                        oneTitle.showDialog2();
                    }


                }


            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 and empties the list first, because page answers
                // are appended.
                start_num = 0;
                if (!mData.isEmpty()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page of 15.
                start_num++;
                getSave_Token(handler);
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Refreshing the empty view resets to page 0, like a pull-down does.
                start_num = 0;
                if (!mData.isEmpty()) {
                    mData.clear();
                }
                getSave_Token(handler);
            }
        });


    }


    private void initBase() {
        adapter = new SideDiscountAdapter(context, mData);
        listView.setAdapter(adapter);
        mDao = new CommunitDao(context);
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // BOTH enables pull-down refresh and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);

    }


    /**
     * 优惠货券接口
     */
    public void xUtils(String save_token) {
        // Without a network only a toast is shown and no request is sent.
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "coupon", "coupon_list3");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));

            // The token from the -10000 answer travels with the request.
            map.put("save_token", save_token);  //保存token


            // lat	经纬度纬度
            // lng	经纬度经度
            // distance	距离
            String lat = SharedPreUtils.getString("lat1", getActivity());
            String lng = SharedPreUtils.getString("lng1", getActivity());

            map.put("lat", lat);
            map.put("lng", lng);
            map.put("distance", distance + "");

            try {
                // The first stored community supplies city and community. An SQLException, or no
                // stored community, just leaves these keys out.
                map.put("city_id", mDao.getCalls().get(0).getCity_id());
                map.put("community_id", mDao.getCalls().get(0).getCommunity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // The offset is the page index times the page size of 15.
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");//一页数量

            map.toString();
            // The answer comes back to handler as a -150 message.
            Futil.xutils("https://v4.discount-api.example/", map, handler, -150);
        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Sends the claim for the coupon chosen in the last tap, using the coupon_id and mCoupon_type
     * set by the click handler; the answer arrives as a -153 message.
     */
    public void getCoupon(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "coupon", "coupon_get");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));

            // As in xUtils, a missing stored community or an SQLException just leaves out city_id.
            try {
                map.put("city_id", CommunitDao.getInstance(context).getCalls().get(0).getCity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            map.put("save_token", save_token);

            map.put("coupon_id", coupon_id);
            map.put("coupon_type", mCoupon_type);

            map.toString();
            Futil.xutils("https://v4.discount-api.example/", map, handler, -153);
        } else {
            ToastUtil.show("无网络");
        }
    }

}
