/*
 * Lists coupons for distance 3 in pages of 15 and lets the user claim one, using the same two-step
 * exchange as its sibling screen. getSave_Token(handler) is called first; the -10000 reply then
 * sends either the list request (reply under -151) or the claim request (reply under -153), chosen
 * by whether getCoupon_id is non-empty. List replies append to mData, which the adapter reads;
 * start_num is the page index. An empty first page swaps the list for the lvNoorder scroll view,
 * whose refresh restarts from page 0.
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
 * getSave_Token, the progress dialog and gson come from BaseFragment.
 */
public class SideDiscountThirdFragment extends BaseFragment {

    private Activity context;
    private View view;
    private PullToRefreshListView listView;
    private SideDiscountAdapter adapter;
    private CommunitDao mDao;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Set from the clicked row and read by getCoupon when the token arrives.
     */
    private String coupon_id;
    /**
     * Page counter; the request offset is start_num*15.
     */
    private int start_num=0;


    private List<CouponBean.ReturnDataBean> mData=new ArrayList<>();
    /**
     * Fixed at 3 here and sent as the distance parameter; nothing in this class changes it.
     */
    private int distance =3;
    /**
     * mData index of the row last clicked, used when a claim succeeds.
     */
    private int mPos;
    private DialogOneTitle oneTitle;
    /**
     * When non-empty, the next token reply sends a claim instead of a list request.
     */
    private String getCoupon_id = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; initView must precede initBase and initLinear, which both use listView.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_listview, null);
            context=getActivity();
            initView();
            initBase();
            initLinear();
            getSave_Token(handler);
            dialog.show();
        }
        // The kept view may still belong to an old container and must be detached before it is
        // returned again.
        ViewGroup cParent = (ViewGroup) view.getParent();
        if (cParent != null) {

            cParent.removeView(view);
        }

        return view;
    }



    Handler handler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Token reply; the token is spent on exactly one follow-up request.
            if(msg.what==-10000){
                JSONObject object = (JSONObject) msg.obj;

                try {
                    if(object.getString("state").equals("1")){
                        JSONObject data =object.getJSONObject("return_data");
                        String save_token=data.getString("save_token");
                        // Clearing the flag before the claim makes the next token load the list;
                        // returning skips super.handleMessage.
                        if (!TextUtils.isEmpty(getCoupon_id)){
                            getCoupon_id="";
                            getCoupon(save_token);
                            return;
                        }else{
                        xUtils(save_token);}

                    }else{
                        // On a failed token reply the dialog and both refresh spinners are
                        // stopped.
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    listView.onRefreshComplete();
                    lvNoorder.onRefreshComplete();
                }

            }else if(msg.what==-151){
                JSONObject object = (JSONObject) msg.obj;
                // Indicators stop before parsing so they end even if the JSON is malformed.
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
                        // New rows go after the existing ones; reloads from page 0 clear mData
                        // beforehand.
                        for(CouponBean.ReturnDataBean mData1 :data){
                            mData.add(mData1);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // A non-"1" reply past page 0 ends paging with a toast; on page 0 it shows
                        // the empty view.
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

                // Click positions are one higher than mData indexes, e.g. position 1 is
                // mData.get(0).
                mPos=position-1;
                // One dialog is reused; confirm reads coupon_id when pressed, which is why
                // coupon_id is updated on every click.
                if(oneTitle==null){
                    oneTitle=new DialogOneTitle(context,"领取优惠券",
                            "取消","确定");

                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            // Only non-emptiness of this value matters to the token reply.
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
                // Pull-down drops all rows and shows the emptied list before page 0 is fetched.
                start_num=0;
                if (!mData.isEmpty()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page, e.g. start_num 0 to 1 sends offset 15.
                start_num++;
                getSave_Token(handler);
            }
        });

        // Refresh from the empty view reloads from page 0.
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
        // BOTH allows pull-down reload and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);

    }

    /**
     * Builds and sends the list request for page start_num; offline it only shows a toast, and no
     * reply comes to stop the indicators.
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
                // The city is the first stored community's. If that read throws SQLException,
                // or no community is stored, city_id is left out.
                Community call = mDao.getCalls().get(0);
                map.put("city_id", call.getCity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // e.g. start_num 3 sends "45" alongside a page size of "15".
            map.put("start_num", start_num*15+"");
            map.put("per_pager_nums", "15");
            // only the parameter names are logged, the values hold session credentials
            LogG.V(map.keySet().toString());
            Futil.xutils("https://v4.api.example/", map, handler, -151);
        } else {
            ToastUtil.show("无网络");
        }
    }
    /**
     * Sends the claim for coupon_id with the fresh token.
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
}
