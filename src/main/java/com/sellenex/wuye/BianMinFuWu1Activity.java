/*
 * Shows a grid of service entries and an ad banner, both loaded page by page from a remote
 * service. onCreate installs a Handler for replies tagged -239, then init wires the banner, grid
 * and pull-to-refresh, shows the loading dialog and calls initData for the first page. initData
 * builds the request from the session values in shared preferences and the first stored
 * community's city_id, and sends the page offset taken from mStart_num. Pulling down resets
 * mStart_num to 0 and replaces the list. Pulling up increments it and appends. Every failure path
 * rolls the counter back, so the next pull asks for the same page again. Banner taps open a screen
 * chosen by the ad's open_type and app_key.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.BianminfuwuAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.bean.BianMinBean;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 便民服务页面
 */

public class BianMinFuWu1Activity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private RecyclerView listview;
    /**
     * Service entries shared with BianminfuwuAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter always sees the current contents after notifyDataSetChanged.
     */
    private ArrayList<BianMinBean.ReturnDataBean.ServiceMoreBean> mBeanList;
    private BianminfuwuAdapter adapter;
    private Handler mHandler;
    private PullToRefreshScrollView mRefresh;
    /**
     * Zero-based page index. initData sends mStart_num*12 as start_num, so page 2 asks for items
     * from offset 24.
     */
    private int mStart_num;
    private MyDialog mMyDialog;
    private CommunitDao mCommunitDao;
    private ImageView back;
    /**
     * Banner data, refilled only on page 0. The banner click listener reads it by the clicked
     * position.
     */
    private List<BianMinBean.ReturnDataBean.AdvListBean> mAdv_list;
    private Banner viewPager;
    /**
     * Empty-state view. It is shown only while mBeanList holds no entries after a successful
     * reply.
     */
    private View mMisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bian_min_fu_wu1);
        // A Handler built without a Looper uses the current thread's Looper, here the main thread,
        // so the reply code can touch views directly. It must exist before initData runs, because
        // its reference is passed along with each request.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                JSONObject json = (JSONObject) msg.obj;
                // Only messages tagged -239, the code initData hands to Futil.xutils, are
                // processed. Any other what value falls through unchanged.
                if (what==-239){//便民服务页面
                    // The pull indicator and the loading dialog are closed for every reply state,
                    // including errors.
                    mRefresh.onRefreshComplete();
                    if (mMyDialog.isShowing()){
                        mMyDialog.dismiss();
                    }
                    String state = json.optString("state");
                    if (state.equals("1")) {
                        BianMinBean minBean = BianMinBean.objectFromData(json.toString());
                        final List<BianMinBean.ReturnDataBean.ServiceMoreBean> service_more = minBean.getReturn_data().getService_more();
                        // Only the first page replaces data. A pull down sets mStart_num to 0, so
                        // the list and the banner are rebuilt. A pull up from 0 to 1 skips this
                        // block and only appends the new services.
                        if(mStart_num==0){
                            mBeanList.clear();
                            final List<BianMinBean.ReturnDataBean.AdvListBean> adv_list = minBean.getReturn_data().getAdv_list();
                            mAdv_list.clear();
                            mAdv_list.addAll(adv_list);
                            // An empty ad list hides the banner entirely rather than leaving a
                            // blank strip.
                            if (mAdv_list.size()>0){
                                viewPager.update(mAdv_list);
                                viewPager.setVisibility(View.VISIBLE);
                            }else {
                                viewPager.setVisibility(View.GONE);
                            }
                        }
                        mBeanList.addAll(service_more);
                        adapter.notifyDataSetChanged();
                        // The empty-state view is checked after the merge, so a later page that
                        // returns nothing still leaves earlier items visible.
                        if (mBeanList.size()>0){
                            mMisi.setVisibility(View.GONE);
                        }else {
                            mMisi.setVisibility(View.VISIBLE);
                        }
                    } else if (state.equals("0")){
                        if(mStart_num>0){
                            mStart_num--;
                        }
                        ToastUtil.show(json.optString("return_data"));
                    }else {
                        if(mStart_num>0){
                            mStart_num--;
                        }
                        ToastUtil.show("数据异常,请稍后");
                    }


                }
                // Returning false passes the message on to the Handler's own handleMessage, which
                // a plain Handler leaves empty.
                return false;
            }
        });
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        // context must be set first, since the DAO, adapter, layout manager and dialog below are
        // all built from it.
        context = this;
        mAdv_list = new ArrayList<>();
        mCommunitDao = CommunitDao.getInstance(context);
        mStart_num = 0;

        mMisi = findViewById(R.id.misi);
        viewPager = findViewById(R.id.banner);
        // The banner advances every 3000 ms once autoplay starts.
        viewPager.setDelayTime(3000);

        // The banner is fed AdvListBean objects through update(mAdv_list), not URL strings, so
        // each path is cast back and its img_url is loaded.
        viewPager.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                BianMinBean.ReturnDataBean.AdvListBean path1 = (BianMinBean.ReturnDataBean.AdvListBean) path;
                LoadPicture.GlideCache(context, path1.getImg_url(), imageView);
            }
        });
        viewPager.startAutoPlay();
        viewPager.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BianMinBean.ReturnDataBean.AdvListBean advListBean = null;
                    if (mAdv_list.size()>position){
                        advListBean = mAdv_list.get(position);
                    }

                // open_type "3" opens ad_url in PlayVideoActivityTwo with from set to "wangzhi".
                // Types "1" and "2" route by app_key. An empty or unknown type does nothing.
                String open_type = advListBean.getOpen_type();
                if (!TextUtils.isEmpty(open_type)){
                    if (open_type.equals("3")){
                        Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                        intent.putExtra("from","wangzhi");
                        intent.putExtra("url",advListBean.getAd_url());
                        context.startActivity(intent);
                    }else if (open_type.equals("1")||open_type.equals("2")){
                        // app_key picks the target screen. app_id is the id or parameter that
                        // screen receives, under an extra name that differs per target.
                        String app_key = advListBean.getApp_key();
                        String app_id = advListBean.getApp_id();
                        if (app_key.equals("304")) {// 报修详情
                            Intent intent2 = new Intent(context, RepairInfoActivity1
                                    .class);
                            intent2.putExtra("repair_id", app_id);
                            context.startActivity(intent2);
                        } else if (app_key.equals("2")) {
                            Intent intent2;// 跳特权会员详情
                            intent2 = new Intent(context,
                                    LlyVipDetailActivity.class).putExtra("id", app_id)
                                    .putExtra("location", "").putExtra("member_id", "");
                            context.startActivity(intent2);
                        } else if (app_key.equals("305")) {// 商品订单
                            Intent intent2 = new Intent(context, CommodityOrder.class);
                            context.startActivity(intent2);
                        } else if (app_key.equals("4")) {// 朋友请求列表
                            Intent intent2 = new Intent(context, FriRequestActivity.class);
                            context.startActivity(intent2);
                        } else if (app_key.equals("3")) { // 关注列表
                            Intent intent2 = new Intent(context, GuanZhu2Activity.class);
                            context.startActivity(intent2);
                        } else if (app_key.equals("129")) { // 物业公告详情
                            Intent intent2 = new Intent(context, NoticeDetailActivity.class);
                            intent2.putExtra("article_id", app_id);
                            context.startActivity(intent2);
                        } else if (app_key.equals("200")) {// 跳积分商城
                            Intent intent2 = new Intent(context, IntegralMall.class);
                            context.startActivity(intent2);
                        } else if (app_key.equals("201")) {// 跳梅邻免费
                            Intent intent2 = new Intent(context, OrganicFood.class);
                            intent2.putExtra("sign", "free");
                            context.startActivity(intent2);
                        } else if (app_key.equals("203")) {// 跳梅邻购买
                            Intent intent2 = new Intent(context, OrganicFood.class);
                            intent2.putExtra("sign", "buy");
                            context.startActivity(intent2);
                        } else if (app_key.equals("204")) {// 跳梅邻有机
                            Intent intent2 = new Intent(context, OrganicFood.class);
                            intent2.putExtra("sign", "organic");
                            context.startActivity(intent2);
                        } else if (app_key.equals("205")) {// 跳梅邻进口
                            Intent intent2 = new Intent(context, OrganicFood.class);
                            intent2.putExtra("sign", "import");
                            context.startActivity(intent2);
                        } else if (app_key.equals("206")) {// 跳梅邻地方
                            Intent intent2 = new Intent(context, OrganicFood.class);
                            intent2.putExtra("sign", "area");
                            context.startActivity(intent2);
                        } else if (app_key.equals("301")) {// 跳梅邻店铺
                            // Store and bill targets open only when app_id is non-empty. The other
                            // keys pass app_id along as given.
                            if (!TextUtils.isEmpty(app_id)){
                                Intent intent = new Intent(context, Store.class);
                                intent.putExtra("sellerId", app_id);
                                context.startActivity(intent);
                            }
                        } else if (app_key.equals("303")) {// 打开外部链接
                            // For key 303, app_id is the URI opened through ACTION_VIEW. NEW_TASK
                            // is set, and EXCLUDE_FROM_RECENTS keeps the opened activity out of
                            // the recent tasks list.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("" + app_id));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent);

                        } else if (app_key.equals("5")) {// 跳物业账单
                            if (!TextUtils.isEmpty(app_id)){
                                Intent intent = new Intent(context, BillDetailActivity.class);
                                intent.putExtra("bill_id", app_id);
                                context.startActivity(intent);
                            }

                        } else if (app_key.equals("302")) {// 商品详情
                            Intent intent2 = new Intent(context, DetailSortActivity.class);
                            intent2.putExtra("goods_id", app_id);
                            context.startActivity(intent2);
                        } else if (app_key.equals("55")) {// 刷新首页
                            // Key 55 broadcasts the "shaxinshouye" action only to receivers that
                            // hold the named permission. It then opens HomeActivity only if
                            // HomeActivity.isForeground is false.
                            Intent intent1 = new Intent();
                            intent1.setAction("shaxinshouye");
                            context.sendBroadcast(intent1,
                                    "com.sellenex.meilin.permission.MeiLinReceiver");
                            // 判断处于前台 就不开启
                            if (!HomeActivity.isForeground) {
                                Intent intent2 = new Intent(context,
                                        HomeActivity.class);
                                context.startActivity(intent2);
                            }
                        }
                    }
                }
            }
        });


        listview = (RecyclerView) findViewById(R.id.gv_mall);
        mBeanList = new ArrayList<>();
        adapter = new BianminfuwuAdapter(context, mBeanList);
        listview.setAdapter(adapter);
        // Four service entries per row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setAutoMeasureEnabled(true); //RecyclerView监控器，可自动适配wrap_content属性
        listview.setLayoutManager(manager);
        mRefresh = findViewById(R.id.refresh_mall);
        // BOTH enables pull down for reload and pull up for the next page.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mStart_num = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The counter is raised before the request goes out. initData and the reply
                // handler lower it again on any failure.
                mStart_num++;
                initData();
            }
        });
        // Created before initData runs, since the handler dismisses it; it is shown right before
        // the request goes out, so that initData can close it when offline.
        mMyDialog = DialogUtils.GetDialog(context);

        back = (ImageView) findViewById(R.id.back);

        mMyDialog.show();
        initData();
    }

    private void initData() {
        // Offline, the page counter is rolled back as for a failed reply, no request is sent, and
        // the pull indicator and the loading dialog are closed.
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "service", "service_more");
            // user_id and session_key are read from shared preferences, defaulting to an empty
            // string when absent.
            map.put("user_id", SharedPreUtils.getString("member_id", "",
                    context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // The first stored community supplies city_id. If the query throws or returns no rows,
            // no request is sent: the page counter is rolled back and the pull indicator and the
            // loading dialog are closed, as offline.
            List<Community> Community = null;
            try {
                Community = mCommunitDao.queryAll();
            } catch (SQLException e) {
            }
            if (Community != null) {
                if (Community.size() > 0) {
                    map.put("city_id", Community.get(0).getCity_id());
                } else {
                    if(mStart_num>0){
                        mStart_num--;
                    }
                    mRefresh.onRefreshComplete();
                    mMyDialog.dismiss();
                    return;
                }
            } else {
                if(mStart_num>0){
                    mStart_num--;
                }
                mRefresh.onRefreshComplete();
                mMyDialog.dismiss();
                return;
            }
            // Page size is fixed at 12. For example, mStart_num 3 sends start_num "36" and
            // per_pager_nums "12".
            map.put("start_num", mStart_num*12+"" );
            map.put("per_pager_nums", "12");
            // The reply comes back through mHandler as a message with what -239 and a JSONObject
            // in obj.
            Futil.xutils("https://v4.service.example/", map, mHandler, -239);
        }else {
            if(mStart_num>0){
                mStart_num--;
            }
            mRefresh.onRefreshComplete();
            mMyDialog.dismiss();
            ToastUtil.show("请检查网络");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // back is the only view registered with this listener.
        if (id == R.id.back) {
            finish();

        }
    }
}
