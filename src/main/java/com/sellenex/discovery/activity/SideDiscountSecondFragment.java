/*
 * Lists coupons page by page for a fixed distance and lets the user claim one. Each server call
 * starts with getSave_Token(handler); the handler's -10000 branch then sends either the list
 * request (xUtils, answered under -152) or the claim request (getCoupon, answered under -153),
 * depending on whether getCoupon_id is non-empty. Pages of 15 are appended to mData, the same list
 * the adapter draws from, and start_num holds the current page index. When the first page comes
 * back without state "1", the list is hidden and the lvNoorder scroll view is shown, with its own
 * pull-to-refresh to start over. The host can change the distance and reload through setOnRefresh.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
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
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.CouponBean;
import com.sellenex.control.Futil;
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

/**
 * Relies on BaseFragment for getSave_Token, the progress dialog and the gson instance used to
 * parse list replies.
 */
public class SideDiscountSecondFragment extends BaseFragment {

    private Activity context;
    private View view;
    private PullToRefreshListView listView;
    private SideDiscountAdapter adapter;
    private CommunitDao mDao;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Coupon chosen by the last row click; getCoupon sends it, so it must be set before the
     * claim's token round trip ends.
     */
    private String coupon_id;
    /**
     * Page index, not a row offset; requests send start_num*15 as the offset.
     */
    private int start_num=0;


    private List<CouponBean.ReturnDataBean> mData=new ArrayList<>();
    /**
     * Sent as the distance parameter of the list request; setOnRefresh replaces it.
     */
    private int distance =0;
    /**
     * Index into mData of the last clicked row, read when a claim succeeds.
     */
    private int mPos;
    private DialogOneTitle oneTitle;
    /**
     * Non-empty means the next save_token is for a claim; it is cleared before use so later tokens
     * load the list again.
     */
    private String getCoupon_id = "";

    /**
     * True only between onResume and onPause.
     */
    public boolean isShow=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept; initView has to run before initBase and initLinear
        // because both use listView, and only this first creation starts the initial load.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_listview, null);
            context=getActivity();
            initView();
            initBase();
            initLinear();
            getSave_Token(handler);
            dialog.show();
        }
        // A kept view can still be attached to the previous container, and Android rejects adding
        // a view that already has a parent.
        ViewGroup cParent = (ViewGroup) view.getParent();
        if (cParent != null) {

            cParent.removeView(view);
        }

        return view;
    }



    Handler handler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Token reply: on state "1" the token goes to either the claim or the list request.
            if(msg.what==-10000){
                JSONObject object = (JSONObject) msg.obj;

                try {
                    if(object.getString("state").equals("1")){
                        JSONObject data =object.getJSONObject("return_data");
                        String save_token=data.getString("save_token");
                        // The early return also skips super.handleMessage for this message.
                        if (!TextUtils.isEmpty(getCoupon_id)){
                            getCoupon_id="";
                            getCoupon(save_token);
                            return;
                        }else {
                            xUtils(save_token);
                        }
                    }else{
                        // Failed token reply: the flag is dropped and both refresh spinners and
                        // the dialog are stopped so the screen does not stay in a loading state.
                        getCoupon_id="";
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getCoupon_id="";
                    dialog.dismiss();
                    listView.onRefreshComplete();
                    lvNoorder.onRefreshComplete();
                }

            }else if(msg.what==-152){
                JSONObject object = (JSONObject) msg.obj;
                // Loading indicators are stopped before parsing, so they end even when the reply
                // cannot be parsed.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                LogG.V("object=="+object.toString());
                try {
                    if (object.getString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        CouponBean  returnData=gson.fromJson(object.toString(),CouponBean.class);
                        List<CouponBean.ReturnDataBean> data=returnData.getReturn_data();
                        // Rows are appended; callers that reload from page 0 clear mData first.
                        for(CouponBean.ReturnDataBean mData1 :data){
                            mData.add(mData1);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // A non-"1" state after page 0 is treated as the end of the list; on page
                        // 0 the empty view replaces the list.
                        if(start_num>0){
                            ToastUtil.show("没有更多数据！");
                        }else{
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                            Futil.showErrorMessage(context,"网络错误!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-153){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {

                        ToastUtil.show("领取成功！");
                        CouponBean.ReturnDataBean data = mData.get(mPos);
                        mData.set(mPos,data);
                        adapter.notifyDataSetChanged();

                    }else if(object.getString("state").equals("4")){

                        getCoupon_id = "sgdsfds";
                        getSave_Token(handler);
                        dialog.show();

                    }else{
                        Futil.showErrorMessage(context,"网络错误!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }
    };

    private void initLinear() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position runs one ahead of the mData index, e.g. position 3 is
                // mData.get(2).
                mPos=position-1;
                // The dialog is created once; its confirm callback reads coupon_id only when
                // pressed, so each click updates coupon_id before showing it.
                if(oneTitle==null){
                    oneTitle=new DialogOneTitle(context,"领取优惠券",
                            "取消","确定");

                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            // Any non-empty value works as the flag; the token reply only tests
                            // for emptiness.
                            getCoupon_id = "sgdsfds";
                            getSave_Token(handler);
                            dialog.show();
                            oneTitle.dismiss();
                        }
                    });

                }

                coupon_id = mData.get(position-1).getCoupon_id();
                oneTitle.showDialog2();
            }
        });




        //刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 and empties the adapter right away so old rows are
                // not shown beside the new page.
                start_num=0;
                if (!mData.isEmpty()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, e.g. start_num going from 1 to 2 sends offset
                // 30.
                start_num++;
                getSave_Token(handler);
            }
        });

        // The empty view's refresh also restarts from page 0.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num=0;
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
        // BOTH enables pull-down reload and pull-up paging on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);

    }

    /**
     * Sends the list request for page start_num; without a network it only shows a toast, and no
     * reply arrives to stop the loading indicators.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "coupon", "coupon_list3");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("lat", SharedPreUtils.getString("lat1", getActivity()));
            map.put("lng", SharedPreUtils.getString("lng1", getActivity()));
            map.put("distance", distance+"");
            try {
                // The city comes from the first stored community. On SQLException, or when no
                // community is stored, the request goes out without city_id.
                Community call = mDao.getCalls().get(0);
                map.put("city_id", call.getCity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Offset is page times page size, e.g. start_num 2 gives "30" with per_pager_nums
            // "15".
            map.put("start_num", start_num*15+"");
            map.put("per_pager_nums", "15");
            // only the parameter names are logged, the values hold session credentials
            LogG.V(map.keySet().toString());
            Futil.xutils("https://v4.api.example/", map, handler, -152);
        } else {
            ToastUtil.show("无网络");
        }
    }
    /**
     * Sends the claim for coupon_id with the fresh token; its reply is handled under -153.
     */
    public void getCoupon(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "coupon", "coupon_get");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("coupon_id", coupon_id);
            // only the parameter names are logged, the values hold session credentials
            LogG.V(map.keySet().toString());
            Futil.xutils("https://v4.api.example/", map, handler, -153);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onResume() {
        isShow=true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isShow=false;
        super.onPause();
    }

    /**
     * 刷新
     */
    public void setOnRefresh(String distance1) {
        // Integer.parseInt throws NumberFormatException on non-numeric text, before any state is
        // changed.
        distance=Integer.parseInt(distance1);
        // Clearing here and resetting start_num makes the reload replace the list rather than
        // append to it.
        if (!mData.isEmpty()) {
            mData.clear();
        }
        start_num=0;
        getSave_Token(handler);
        dialog.show();
    }

}
