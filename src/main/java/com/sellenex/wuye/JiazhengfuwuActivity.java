/*
 * Shows the homemaking service home screen: a banner, a horizontal row of recommended service
 * sorts, and a vertical list of merchants that can be filtered by category, region and order type.
 * onCreate reads the first stored community, then sends a home request whose -118 reply fills the
 * banner and both lists. The three filter labels open one shared dialog; picking an entry stores
 * that filter and sends a query whose -227 reply replaces the merchant list. Both adapters are
 * built over field lists that the handler changes in place, so every update ends with
 * notifyDataSetChanged.
 */
package com.sellenex.wuye;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.google.gson.Gson;
import com.sellenex.adapter.JiaZhengAdapter;
import com.sellenex.adapter.JiaZhengShangJiaAdapter;
import com.sellenex.adapter.ListRecAdapter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.Homemaking;
import com.sellenex.bean.ListBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder3;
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

public class JiazhengfuwuActivity extends AppCompatActivity implements View.OnClickListener, ListRecAdapter.ItemClick {
    private SimpleImageBanner mBanner;
    private List<BannerItem> mBannerItems;
    private Gson gson;
    private Context context;
    private RecyclerView mServiseItem;
    private JiaZhengAdapter mAdapter;
    /**
     * Created here rather than in the handler because JiaZhengAdapter keeps this same list object,
     * and the -118 reply appends to it instead of replacing it.
     */
    private List<Homemaking.ReturnDataBean.RecSortBean> mRec_sort = new ArrayList<>();
    /**
     * Shared with JiaZhengShangJiaAdapter in the same way; the -118 reply appends to it, and each
     * -227 reply clears and refills it.
     */
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch = new ArrayList<>();
    private RecyclerView mShangJia;
    private JiaZhengShangJiaAdapter mJiaZhengShangJiaAdapter;
    /**
     * This list and the next two stay null until a -118 reply with state "1" arrives. onClick
     * checks each one for null, so a filter dialog opened earlier shows only its fixed entry or
     * nothing.
     */
    private List<Homemaking.ReturnDataBean.CommSortBean> mComm_sort;
    private List<Homemaking.ReturnDataBean.OrderTypeBean> mOrder_type;
    private List<Homemaking.ReturnDataBean.DistListBean> mDist_list;
    private TextView mTv0;
    private TextView mTv1;
    private TextView mTv2;
    /**
     * One dialog and one list are reused by all three filters. onClick refills mListBeen before
     * each show, and onItemClick tells the filters apart by bean type.
     */
    private Dialog selectDialog;
    private RecyclerView mPopList;
    private ListRecAdapter mListRecAdapter;
    private List<ListBean> mListBeen;
    /**
     * Filter values sent by xUtils1. "0" matches the id of the "all" entries that onClick puts
     * first. Each value stays as last chosen, so a new pick is combined with the other two.
     */
    private String mSort_id = "0";
    private String mRegion_id = "0";
    private String mSOrder_type = "I";
    private CommunitDao Cdao;
    private String community_id;
    private String mCity_id;
    private MyDialog mMyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazhengfuwu_activity);
        gson = new Gson();
        context = this;
        initView();
        // Created after initView and before any request is sent, since the handler dismisses it on
        // every message.
        mMyDialog = DialogUtils.GetDialog(context);
        initData();
        // Runs after initData so the request carries the community and city ids read there; they
        // are still null if no community was stored.
        xUtils();
        // Shown only when xUtils actually sent a request; with no network xUtils sends nothing and
        // only shows the toast.
        if (Futil.isNetworkConnected()) mMyDialog.show();
    }

    private void initView() {

        mBanner = (SimpleImageBanner) findViewById(R.id.sib_the_most_comlex_usage);
        mServiseItem = (RecyclerView) findViewById(R.id.service_item);
        // Horizontal, so the recommended sorts scroll sideways in a single row.
        mServiseItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new JiaZhengAdapter(mRec_sort, context);
        mServiseItem.setAdapter(mAdapter);
        //家政订单
        TextView tv_HousekeepingOrder = (TextView) findViewById(R.id.tv_HousekeepingOrder);
        tv_HousekeepingOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityOrder3.class);
                startActivity(intent);
            }
        });
        mShangJia = (RecyclerView) findViewById(R.id.shangjia);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        mShangJia.setLayoutManager(layoutManager);
        mShangJia.setFocusable(false);
        mJiaZhengShangJiaAdapter = new JiaZhengShangJiaAdapter(mHsmch, context);
        mShangJia.setAdapter(mJiaZhengShangJiaAdapter);
        mTv0 = (TextView) findViewById(R.id.tv0);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv2 = (TextView) findViewById(R.id.tv2);

        mTv0.setOnClickListener(this);
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        // Built once here with the list_view layout; only the contents of its RecyclerView change
        // per filter, in onClick.
        selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.list_view);
        mPopList = (RecyclerView) selectDialog.findViewById(R.id.list);
        mPopList.setLayoutManager(new LinearLayoutManager(context));
        mListBeen = new ArrayList<>();
        // The cast holds because mListBeen was just created as an ArrayList; the adapter and
        // onClick then share this one list.
        mListRecAdapter = new ListRecAdapter((ArrayList<ListBean>) mListBeen, context);
        // Item taps come back to onItemClick in this activity.
        mListRecAdapter.setItemClick(this);
        mPopList.setAdapter(mListRecAdapter);
        selectDialog.setCancelable(true);
        selectDialog.setCanceledOnTouchOutside(true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiazhengfuwuActivity.this.finish();
            }
        });
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Only the first stored community is used. If the query throws SQLException or none
            // is stored, community_id and mCity_id stay null.
            Community community = Cdao.getCalls().get(0);
            community_id = community.getCommunity_id();
            mCity_id = community.getCity_id();
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Uses the same user, session and location values as xUtils1 but the housekeeping_home
            // service; the reply arrives on mHandler as message -118.
            Encrypt.setMap(map, "ml_api", "service", "housekeeping_home");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // HashMap accepts null values, so a missing community or city id is put as null here
            // rather than failing.
            map.put("community_id", community_id);
            map.put("city_id", mCity_id);
            // Runs on the same map after the ids are put and before it is sent.
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, mHandler, -118);

        } else {
            ToastUtil.show("无网络");
        }
    }

    private void xUtils1() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Same request as xUtils plus the three current filter values, using
            // housekeeping_query; its reply comes back as message -227.
            Encrypt.setMap(map, "ml_api", "service", "housekeeping_query");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            map.put("city_id", mCity_id);
            map.put("sort_id", mSort_id);
            map.put("region_id", mRegion_id);
            map.put("order_type", mSOrder_type);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, mHandler, -227);

        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Handles the replies to both requests, matched by the what codes passed to Futil.xutils; the
     * loading dialog is dismissed first for any message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mMyDialog.dismiss();
            if (msg.what == -118) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Only state "1" is applied; any other -118 reply leaves the screen as it was and
                // shows no message.
                if (jsonObject.optString("state").equals("1")) {
                    Homemaking homemaking = Homemaking.objectFromData(jsonObject.toString());
                    mComm_sort = homemaking.getReturn_data().getComm_sort();
                    mOrder_type = homemaking.getReturn_data().getOrder_type();
                    mDist_list = homemaking.getReturn_data().getDist_list();
                    List<Homemaking.ReturnDataBean.HsmchBean> mHsmchBeanList = homemaking.getReturn_data().getHsmch();
                    // Appended to the lists the adapters already hold, so notifying the adapters
                    // is enough to show the new rows.
                    mHsmch.addAll(mHsmchBeanList);
                    mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    List<Homemaking.ReturnDataBean.RecSortBean> rec_sort = homemaking.getReturn_data().getRec_sort();
                    mRec_sort.addAll(rec_sort);
                    mAdapter.notifyDataSetChanged();
                    List<Homemaking.ReturnDataBean.HomeAdvBean> home_adv = homemaking.getReturn_data().getHome_adv();

                    // The banner list is created on the first reply and cleared on later ones, so
                    // items never appear twice; with three home_adv entries the banner gets
                    // exactly three BannerItems.
                    if (null == mBannerItems) {
                        mBannerItems = new ArrayList<>();
                    } else {
                        mBannerItems.clear();
                    }
                    for (int i = 0; i < home_adv.size(); i++) {
                        Homemaking.ReturnDataBean.HomeAdvBean homeAdvBean = home_adv.get(i);
                        BannerItem item = new BannerItem();
                        item.imgUrl = homeAdvBean.getImg_url();
                        item.title = homeAdvBean.getAd_name();
                        mBannerItems.add(item);
                    }
                    ((SimpleImageBanner) mBanner.setSelectAnimClass(ZoomInEnter.class))
                            .setSource(mBannerItems)
                            .startScroll();
                }
            } else if (msg.what == -227) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                mMyDialog.dismiss();
                if (jsonObject.optString("state").equals("1")) {
                    // Here return_data is read as a string that holds the merchant array.
                    final String returnData = jsonObject.optString("return_data");
                    // An empty return_data means no merchant matches the current filters, so the
                    // list is cleared and shows nothing.
                    if (!TextUtils.isEmpty(returnData)) {
                        List<Homemaking.ReturnDataBean.HsmchBean> hsmchBeen = Homemaking.ReturnDataBean.HsmchBean.arrayHsmchBeanFromData(returnData);
                        mHsmch.clear();
                        mHsmch.addAll(hsmchBeen);
                        mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    } else {
                        mHsmch.clear();
                        mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure, return_data carries the text shown in the toast.
                    ToastUtil.show(jsonObject.optString("return_data"));
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv0:
                // Category choices: a local "all categories" entry with sort_id "0" goes first,
                // then the server categories, so choosing it resets mSort_id to "0".
                mListBeen.clear();
                Homemaking.ReturnDataBean.CommSortBean sortBean = new Homemaking.ReturnDataBean.CommSortBean();
                sortBean.setSort_id("0");
                sortBean.setSort_name("全部分类");
                mListBeen.add(sortBean);
                if (mComm_sort != null) mListBeen.addAll(mComm_sort);
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            case R.id.tv1:
                // Region choices follow the same pattern, with an "all regions" entry whose
                // region_id is "0".
                mListBeen.clear();
                Homemaking.ReturnDataBean.DistListBean distListBean = new Homemaking.ReturnDataBean.DistListBean();
                distListBean.setRegion_name("全部区域");
                distListBean.setRegion_id("0");
                mListBeen.add(distListBean);
                if (mDist_list != null) mListBeen.addAll(mDist_list);

                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            case R.id.tv2:
                // Order types get no added entry; only the server list is shown, so before the
                // home reply the dialog opens empty.
                mListBeen.clear();
                if (mOrder_type != null) mListBeen.addAll(mOrder_type);
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;

        }
    }


    @Override
    public void onItemClick(ListBean bean) {
        // The bean's runtime type tells which filter was opened, since all three share one dialog
        // and adapter. Each branch changes only its own filter, updates its label and re-queries.
        // For example, choosing region "5" after category "2" sends sort_id "2", region_id "5" and
        // order_type still "I".
        if (bean instanceof Homemaking.ReturnDataBean.CommSortBean) {
            Homemaking.ReturnDataBean.CommSortBean commSortBean = (Homemaking.ReturnDataBean.CommSortBean) bean;
            mSort_id = commSortBean.getSort_id();
            mTv0.setText(commSortBean.getSort_name());
            xUtils1();
            // As in onCreate, the loading dialog is shown only when there is a network, which is
            // when xUtils1 sent the query.
            if (Futil.isNetworkConnected()) mMyDialog.show();
            selectDialog.dismiss();
        } else if (bean instanceof Homemaking.ReturnDataBean.OrderTypeBean) {
            Homemaking.ReturnDataBean.OrderTypeBean orderTypeBean = (Homemaking.ReturnDataBean.OrderTypeBean) bean;
            mSOrder_type = orderTypeBean.getType();
            mTv2.setText(orderTypeBean.getName());
            xUtils1();
            if (Futil.isNetworkConnected()) mMyDialog.show();
            selectDialog.dismiss();
        } else if (bean instanceof Homemaking.ReturnDataBean.DistListBean) {
            Homemaking.ReturnDataBean.DistListBean distListBean = (Homemaking.ReturnDataBean.DistListBean) bean;
            mRegion_id = distListBean.getRegion_id();
            mTv1.setText(distListBean.getRegion_name());
            xUtils1();
            if (Futil.isNetworkConnected()) mMyDialog.show();
            selectDialog.dismiss();
        }

    }
}
