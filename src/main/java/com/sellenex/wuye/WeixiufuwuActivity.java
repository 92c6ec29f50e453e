/*
 * Shows a service home screen that lists merchants and lets the user filter them. onCreate builds
 * the views and adapters over mRec_sort and mHsmch, reads the community and city ids from the
 * first stored Community, and calls xUtils to request home data as message -118. That branch
 * stores the category, region and sort option lists, appends merchants and recommended categories,
 * and rebuilds the banner. The three filter labels share one dialog whose list is refilled with
 * the matching options. Picking one updates mSort_id, mRegion_id or mSOrder_type, and xUtils1 runs
 * a new query whose -227 reply replaces the merchant list. The lists handed to the adapters are
 * changed in place and then notified, never reassigned.
 */
package com.sellenex.wuye;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.google.gson.Gson;
import com.sellenex.adapter.JiaZhengAdapter;
import com.sellenex.adapter.ListRecAdapter;
import com.sellenex.adapter.WeiXiuShangJiaAdapter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.Homemaking;
import com.sellenex.bean.ListBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder4;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 维修服务
 */
public class WeixiufuwuActivity extends AppCompatActivity implements View.OnClickListener, ListRecAdapter.ItemClick {

    private WeiXiuShangJiaAdapter mWeiXiuShangJiaAdapter;
    private SimpleImageBanner mBanner;
    private RecyclerView mShangJia;
    /**
     * Item list of the shared filter dialog, rebuilt on every label tap. It can hold beans of all
     * three option kinds.
     */
    private List<ListBean> mListBeen;
    private List<BannerItem> mBannerItems;
    private TextView mTv0;
    private TextView mTv1;
    private TextView mTv2;
    private Dialog selectDialog;
    private RecyclerView mPopList;
    private ListRecAdapter mListRecAdapter;
    /**
     * These three option lists stay null until the first successful -118 reply, which is why
     * onClick checks them before use.
     */
    private List<Homemaking.ReturnDataBean.CommSortBean> mComm_sort;
    private List<Homemaking.ReturnDataBean.OrderTypeBean> mOrder_type;
    private List<Homemaking.ReturnDataBean.DistListBean> mDist_list;
    /**
     * Created at declaration so initView can give them to their adapters before any data arrives.
     * Later code only clears them or adds to them.
     */
    private List<Homemaking.ReturnDataBean.RecSortBean> mRec_sort=new ArrayList<>();
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch=new ArrayList<>();

    private String community_id;
    private CommunitDao Cdao;
    private MyDialog mMyDialog;
    private Gson gson;
    private String mCity_id;
    /**
     * Filter state sent by xUtils1. "0" is the id carried by the "all" rows that onClick adds, so
     * picking one of those resets its filter. "I" is the starting order type.
     */
    private String mSort_id = "0";
    private String mRegion_id = "0";
    private String mSOrder_type = "I";
    private JiaZhengAdapter mAdapter;
    private Context context;
    private RecyclerView mServiseItem;

    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including the empty what-0 message sent when there is no
            // network, so the dialog always closes.
            mMyDialog.dismiss();
            if (msg.what==-118){
                JSONObject obj = (JSONObject) msg.obj;
                if (obj.optString("state").equals("1")){
                    Homemaking homemaking = Homemaking.objectFromData(obj.toString());
                    mComm_sort = homemaking.getReturn_data().getComm_sort();
                    //排序
                    mOrder_type = homemaking.getReturn_data().getOrder_type();
                    //地区
                    mDist_list=homemaking.getReturn_data().getDist_list();
                    //商家
                    List<Homemaking.ReturnDataBean.HsmchBean> hsmch = homemaking.getReturn_data().getHsmch();
                    // addAll appends to the current contents. Only the -227 branch clears the
                    // merchant list first.
                    mHsmch.addAll(hsmch);
                    mWeiXiuShangJiaAdapter.notifyDataSetChanged();

                    List<Homemaking.ReturnDataBean.RecSortBean> rec_sort = homemaking.getReturn_data().getRec_sort();
                    mRec_sort.addAll(rec_sort);
                    mAdapter.notifyDataSetChanged();

                    List<Homemaking.ReturnDataBean.HomeAdvBean> home_adv = homemaking.getReturn_data().getHome_adv();

                    // The banner list is created on the first reply and cleared on later ones.
                    // Each item takes its image URL and its title from the ad entry.
                    if (mBannerItems==null){
                        mBannerItems = new ArrayList<>();
                    }else {
                        mBannerItems.clear();
                    }
                    for (int i = 0; i < home_adv.size(); i++) {
                        Homemaking.ReturnDataBean.HomeAdvBean bean = home_adv.get(i);
                        BannerItem item = new BannerItem();
                        item.imgUrl=bean.getImg_url();
                        item.title=bean.getAd_name();
                        mBannerItems.add(item);
                    }
                    // The chained calls set the select animation, then the source, then start
                    // scrolling.
                    mBanner.setSelectAnimClass(ZoomInEnter.class).setSource(mBannerItems).startScroll();
                }
            }else if (msg.what==-227){
                JSONObject obj = (JSONObject) msg.obj;
                mMyDialog.dismiss();
                if (obj.optString("state").equals("1")){
                    //成功
                    String return_data = obj.optString("return_data");

                    if (return_data!=null){
                        // The raw return_data string is parsed into merchant beans, and those
                        // replace the list contents.
                        List<Homemaking.ReturnDataBean.HsmchBean> list = Homemaking.ReturnDataBean.HsmchBean.arrayHsmchBeanFromData(return_data);
                        mHsmch.clear();
                        mHsmch.addAll(list);
                        mWeiXiuShangJiaAdapter.notifyDataSetChanged();
                    }else {
                        mHsmch.clear();
                        mWeiXiuShangJiaAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Any state other than "1" shows the return_data text as a toast.
                    ToastUtil.show(obj.optString("return_data"));
                }
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixiufuwu_activity);
        gson = new Gson();
        //初始化
        context=this;
        initView();
        mMyDialog = DialogUtils.GetDialog(context);
        //获取小区id
        initData();

        xUtils();
        // On the offline path xUtils has already queued message 0. The handler runs only after
        // onCreate returns, so dismiss still comes after this show.
        mMyDialog.show();
    }

    private void initView() {
        //轮播
        mBanner =  findViewById(R.id.sib_the_most_comlex_usage);
        mServiseItem = (RecyclerView) findViewById(R.id.service_item);
        // Horizontal row of recommended categories, backed by mRec_sort.
        mServiseItem.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        mAdapter = new JiaZhengAdapter(mRec_sort, context);
        mServiseItem.setAdapter(mAdapter);
        //微修订单
        TextView viewById = (TextView) findViewById(R.id.tv_HousekeepingOrder);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityOrder4.class);
                startActivity(intent);
            }
        });
        //商家
        mShangJia = findViewById(R.id.shangjia);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Lets the list measure itself from its content.
        layoutManager.setAutoMeasureEnabled(true);
        mShangJia.setLayoutManager(layoutManager);
        mShangJia.setFocusable(false);
        mWeiXiuShangJiaAdapter = new WeiXiuShangJiaAdapter(mHsmch,context);
        mShangJia.setAdapter(mWeiXiuShangJiaAdapter);
        mTv0 = (TextView) findViewById(R.id.tv0);
        mTv0.setOnClickListener(this);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv1.setOnClickListener(this);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv2.setOnClickListener(this);
        //弹框
        selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.list_view);
        mPopList = (RecyclerView) selectDialog.findViewById(R.id.list);
        mPopList.setLayoutManager(new LinearLayoutManager(context));
        mListBeen= new ArrayList<>();
        mListRecAdapter = new ListRecAdapter(mListBeen, context);
        // Taps on dialog rows go to onItemClick.
        mListRecAdapter.setItemClick(this);
        mPopList.setAdapter(mListRecAdapter);
        selectDialog.setCancelable(true);
        selectDialog.setCanceledOnTouchOutside(true);
        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Uses the first stored community only. On SQLException or with none stored both ids
            // stay null and are sent that way.
            Community commUnit = Cdao.getCalls().get(0);
            community_id = commUnit.getCommunity_id();
            mCity_id = commUnit.getCity_id();
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "servicing", "servicing_home");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            map.put("city_id", mCity_id);
            // This runs after the explicit puts, so any key it writes replaces the value set
            // above.
            Futil.addCityIdAndCommCommunityID(map, context, false);
            // The -118 code sends the reply to the home-data branch of mHandler.
            Futil.xutils("https://v4.service-api.example/", map, mHandler, -118);
        } else {
            ToastUtil.show("无网络");
            // The what-0 message matches no branch and only closes the dialog.
            mHandler.sendEmptyMessage(0);
        }
    }
    private void xUtils1() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "service", "housekeeping_query");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            map.put("city_id", mCity_id);
            // The current filter values. The reply arrives as -227.
            map.put("sort_id", mSort_id);
            map.put("region_id",mRegion_id);
            map.put("order_type",mSOrder_type);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.service-api.example/", map, mHandler, -227);
        } else {
            ToastUtil.show("无网络");
            mHandler.sendEmptyMessage(0);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    //点击绑定
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv0: {//全部服务分类
                // The "全部分类" row with sort id "0" goes first, followed by the loaded categories.
                // Before the data loads, only that row is shown.
                mListBeen.clear();
                Homemaking.ReturnDataBean.CommSortBean bean = new Homemaking.ReturnDataBean.CommSortBean();
                bean.setSort_id("0");
                bean.setSort_name("全部分类");
                mListBeen.add(bean);
                // lists are only filled once the home data has loaded
                if (mComm_sort != null) {
                    mListBeen.addAll(mComm_sort);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            }
            case R.id.tv1: {//全部地区
                mListBeen.clear();
                // Same pattern for regions: an "all regions" row with id "0", then the loaded
                // regions.
                Homemaking.ReturnDataBean.DistListBean distListBean = new Homemaking.ReturnDataBean.DistListBean();
                distListBean.setRegion_name("全部区域");
                distListBean.setRegion_id("0");
                mListBeen.add(distListBean);
                if (mDist_list != null) {
                    mListBeen.addAll(mDist_list);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            }
            case R.id.tv2: {//排序
                // Sorting has no "all" row, so before the data loads the dialog opens empty.
                mListBeen.clear();
                if (mOrder_type != null) {
                    mListBeen.addAll(mOrder_type);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            }
        }
    }
    //点击的动作
    @Override
    public void onItemClick(ListBean v) {
        // The option kind is chosen by the bean's class because all three kinds share one list.
        // Each branch stores its id, renames the matching label, re-queries and closes the dialog.
        // The other filters keep their values, so picking a region after a category sends both the
        // new sort_id and region_id.
        if (v instanceof Homemaking.ReturnDataBean.CommSortBean){
             Homemaking.ReturnDataBean.CommSortBean bean= (Homemaking.ReturnDataBean.CommSortBean) v;
            mSort_id = bean.getSort_id();
            mTv0.setText(bean.getSort_name());
            xUtils1();
            // Shown after the query is queued and closed when the -227 reply is handled.
            mMyDialog.show();
            selectDialog.dismiss();
        }else if (v instanceof Homemaking.ReturnDataBean.OrderTypeBean){
            Homemaking.ReturnDataBean.OrderTypeBean bean= (Homemaking.ReturnDataBean.OrderTypeBean) v;
            mSOrder_type = bean.getType();
            mTv2.setText(bean.getName());

            xUtils1();
            mMyDialog.show();
            selectDialog.dismiss();
        }else if (v instanceof Homemaking.ReturnDataBean.DistListBean){
            Homemaking.ReturnDataBean.DistListBean bean= (Homemaking.ReturnDataBean.DistListBean) v;
            mRegion_id = bean.getRegion_id();
            mTv1.setText(bean.getRegion_name());
            xUtils1();
            mMyDialog.show();
            selectDialog.dismiss();
        }
    }
}
