/*
 * Shows a screen with an image banner, two horizontal category rows and a vertical news list, all
 * filled from a single network reply. onCreate builds the views and adapters in initView, then
 * xutils sends the request, and the reply comes back to mHandler under the code -219. The handler
 * refills the lists that the adapters were built over and notifies them, so initView must run
 * before any reply is handled. It also keeps the ad list in mAdv_list. The banner click listener
 * reads that list to pick a screen from each ad's open_type and app_key.
 */
package com.sellenex.my.zhengwu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.adapter.ZhengWu2Adapter;
import com.sellenex.adapter.ZhengWuAdapter;
import com.sellenex.bean.ZhengWuBean;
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
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.wuye.ZhengWuActivity;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZhiHuiZhengWuActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used for preferences, layout managers, adapters and the more
     * button's intent.
     */
    private Context mContext;

    private RecyclerView mRlFuWu;
    private RecyclerView mRlZhengWu;
    private RecyclerView mRlContent;
    /**
     * Backing list for mAdapter. The same instance is given to the adapter, so the handler updates
     * the first row with clear, addAll and notifyDataSetChanged instead of building a new adapter.
     */
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> mNextBeen = new ArrayList<>();
    /**
     * Backing list for mAdapter1, filled from the second sort entry in the reply.
     */
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> mNextBeen1 = new ArrayList<>();
    /**
     * Backing list for mAdapter2, filled from gov_news_data in the reply.
     */
    private List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> mGovNewsDataBeen = new ArrayList<>();
    private ZhengWuAdapter mAdapter;
    private ZhengWuAdapter mAdapter1;
    private ZhengWu2Adapter mAdapter2;
    private TextView mTVFuWu;
    private TextView mTVZhengWu;
    /**
     * Image URLs given to the banner, one per ad in reply order, so banner position i shows the
     * image of mAdv_list entry i.
     */
    private List<String> mStrings = new ArrayList<>();
    private Banner mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every lookup there searches this content
        // view.
        setContentView(R.layout.activity_zhi_hui_zheng_wu);
        mContext = this;
        // initView must come before xutils: the handler uses the adapters, text views and banner
        // it creates.
        initView();
        xutils();

    }
    /**
     * Sends the stored member_id as user_id, plus session_key and community_id, each defaulting to
     * an empty string. Offline, it shows a toast and sends nothing, so the lists stay empty.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            map.put("community_id", SharedPreUtils.getString("community_id", "", mContext));
            // Runs after the three puts, so the map already holds them when it is passed on
            // together with the three fixed strings.
            Encrypt.setMap(map, "ml_api", "gova", "gova_home");
            map.toString();
            // The last argument is the message code; the handler only acts on -219, so the two
            // values must stay equal.
            Futil.xutils("https://v4.api.example/", map, mHandler, -219);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs on the main
     * thread and may update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // The handler expects msg.obj to be the reply as a JSONObject.
            JSONObject response = (JSONObject) msg.obj;
            switch (what){
                case -219:
                    // optString gives an empty string when state is missing, so equals does not
                    // throw. State 1 fills the screen, 0 shows return_data as a toast, and any
                    // other value does nothing.
                    String state = response.optString("state");
                    if (state.equals("1")){
                        ZhengWuBean zhengWuBean = ZhengWuBean.objectFromData(response.toString());
                        // Kept in a field because the banner click listener indexes into it by
                        // banner position.
                        mAdv_list = zhengWuBean.getReturn_data().getAdv_list();
                        for (int i = 0; i < mAdv_list.size(); i++) {
                            ZhengWuBean.ReturnDataBean.AdvListBean advListBean = mAdv_list.get(i);
                            String img_url = advListBean.getImg_url();
                            mStrings.add(img_url);
                        }
                        // Passes the accumulated URL list, then start below, after the other
                        // banner settings made in initView.
                        mBanner.setImages(mStrings);
                        //banner设置方法全部调用完毕时最后调用
                        mBanner.start();

                        //咨询类型数据
                        List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> gov_news_data = zhengWuBean.getReturn_data().getGov_news_data();
                        mGovNewsDataBeen.clear();
                        mGovNewsDataBeen.addAll(gov_news_data);
                        mAdapter2.notifyDataSetChanged();
                        //服务，政务
                        List<ZhengWuBean.ReturnDataBean.SortDataBean> sort_data = zhengWuBean.getReturn_data().getSort_data();
                        // Entry 0 fills the first row and its title. If sort_data is empty, only
                        // the title is blanked and mNextBeen keeps its old items.
                        if (sort_data.size()>0){
                            ZhengWuBean.ReturnDataBean.SortDataBean sortDataBean = sort_data.get(0);
                            mTVFuWu.setText(sortDataBean.getSort_name());
                            List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> next = sortDataBean.getNext();
                            mNextBeen.clear();
                            mNextBeen.addAll(next);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            mTVFuWu.setText("");
                        }
                        // Entry 1 fills the second row. With one entry, the first row is filled,
                        // the second title becomes "" and mNextBeen1 is left unchanged.
                        if (sort_data.size()>1){
                            ZhengWuBean.ReturnDataBean.SortDataBean sortDataBean = sort_data.get(1);
                            mTVZhengWu.setText(sortDataBean.getSort_name());
                            List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> next = sortDataBean.getNext();
                            mNextBeen1.clear();
                            mNextBeen1.addAll(next);
                            mAdapter1.notifyDataSetChanged();
                        }else{
                            mTVZhengWu.setText("");
                        }
                    }else if (state.equals("0")){
                        // On state 0, the server's return_data text is shown to the user as is.
                        String returnData = response.optString("return_data");
                        ToastUtil.show(returnData);
                    }

                    break;
            }
        }
    };

    /**
     * Looks up all views, attaches layout managers and adapters over the empty shared lists, and
     * sets up the banner and the two click handlers.
     */
    private void initView() {
        mRlFuWu = (RecyclerView) getViewById(R.id.rl_fuwu);
        mRlFuWu.clearFocus();
        mRlFuWu.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The third argument is 0 for this row and 1 for the second row, the only difference
        // between the two adapters.
        mAdapter = new ZhengWuAdapter(mNextBeen, mContext,0);
        mRlFuWu.setAdapter(mAdapter);
        mRlZhengWu = (RecyclerView) getViewById(R.id.rl_zhengwu);
        mRlZhengWu.clearFocus();
        mRlZhengWu.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mAdapter1 = new ZhengWuAdapter(mNextBeen1, mContext,1);
        mRlZhengWu.setAdapter(mAdapter1);


        // This id comes from the com.lzy.widget R class, not the app's R, so the layout must
        // contain a view with that library id.
        mRlContent = (RecyclerView) getViewById(com.lzy.widget.R.id.content);
        mRlContent.clearFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // Lets the vertical list size itself from its items' measured heights.
        layoutManager.setAutoMeasureEnabled(true);
        mRlContent.setLayoutManager(layoutManager);
        mAdapter2 = new ZhengWu2Adapter(mGovNewsDataBeen, mContext);
        mRlContent.setAdapter(mAdapter2);

        mTVFuWu = (TextView) getViewById(R.id.tv_fuwu);
        mTVZhengWu = (TextView) getViewById(R.id.tv_zhengwu);

        mBanner = (Banner) getViewById(R.id.banner);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks before the first successful reply, or with no ads, are ignored.
                if (mAdv_list == null || mAdv_list.size() == 0) {
                    return;
                }
                // position indexes mAdv_list directly, relying on mStrings having been built in
                // the same order.
                ZhengWuBean.ReturnDataBean.AdvListBean advListBean = mAdv_list.get(position);
                String from = advListBean.getAd_name();
                String open_type = advListBean.getOpen_type();

                // open_type 3 plays a video: ad_name goes in as "from" and ad_url as "url".
                if (!TextUtils.isEmpty(open_type)&&open_type.equals("3")) {
                    Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                    intent.putExtra("from", from);
                    intent.putExtra("url", advListBean.getAd_url());
                    context.startActivity(intent);

                } else {
                    // open_type 1 or 2 routes by app_key. Any other open_type, including an empty
                    // one, does nothing on click.
                    if (!TextUtils.isEmpty(open_type) && (open_type.equals("1") || open_type.equals("2"))) {
                        String app_key = advListBean.getApp_key();

                        String app_id = advListBean.getApp_id();

                        // Each branch starts its screen with FLAG_ACTIVITY_NEW_TASK. Where a
                        // screen needs app_id, it is passed under the key that screen reads, such
                        // as repair_id, article_id, goods_id or bill_id.
                        if (app_key.equals("304")) {//维修详情
                            Intent intent = new Intent(context, RepairInfoActivity1.class);
                            intent.putExtra("repair_id", app_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (app_key.equals("2")) {//会员中心
                            // The member screen gets app_id as id, with empty location and
                            // member_id extras.
                            Intent intent = new Intent(context, LlyVipDetailActivity.class)
                                    .putExtra("id", app_id)
                                    .putExtra("location", "")
                                    .putExtra("member_id", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("305")) {//邮购
                            Intent intent = new Intent(context, CommodityOrder.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("4")) {//友邻互助
                            Intent intent = new Intent(context, FriRequestActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("3")) {//邻里关注
                            Intent intent = new Intent(context, GuanZhu2Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (app_key.equals("129")) {//公告详情
                            Intent intent = new Intent(context, NoticeDetailActivity.class);
                            intent.putExtra("article_id", app_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("200")) {//积分兑换
                            Intent intent = new Intent(context, IntegralMall.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (app_key.equals("201")) {//免费试用
                            // OrganicFood is shared by app_keys 201, 203, 204, 205 and 206. The
                            // "sign" extra (free, buy, organic, import, area) tells it which
                            // listing is meant.
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "free");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("203")) {
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "buy");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("204")) {//有机食品
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "organic");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("205")) {//进口商品
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "import");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("206")) {//商圈服务
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "area");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("301")) {//店铺
                            // For 301 and 5 the screen opens only when app_id is non-empty. The
                            // other branches pass app_id even when it is empty.
                            if (!TextUtils.isEmpty(app_id)) {
                                Intent intent = new Intent(context, Store.class);
                                intent.putExtra("sellerId", app_id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        }  else if (app_key.equals("303")) {
                            Intent rtn = new Intent();
                            rtn.setAction("android.intent.action.VIEW");
                            // app_id is parsed as a URI for a VIEW intent. Concatenating with ""
                            // turns a null app_id into the text "null" instead of passing null to
                            // parse.
                            rtn.setData(Uri.parse("" + app_id));
                            // Opened in a new task and kept out of the recent-apps list.
                            rtn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(rtn);
                        }  else if (app_key.equals("5")) {//账单详情
                            if (!TextUtils.isEmpty(app_id)) {
                                Intent intent = new Intent(context, BillDetailActivity.class);
                                intent.putExtra("bill_id", app_id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        } else if (app_key.equals("302")) {//商品详情
                            Intent intent = new Intent(context, DetailSortActivity.class);
                            intent.putExtra("goods_id", app_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else if (app_key.equals("55")) {
                            // Sends a broadcast with the action "shaxinshouye", received only by
                            // receivers holding the given permission.
                            Intent intent0 = new Intent();
                            intent0.setAction("shaxinshouye");
                            context.sendBroadcast(intent0, "com.sellenex.meilin.permission.MeiLinReceiver");

                            // HomeActivity is started only when its isForeground flag is false.
                            if (!HomeActivity.isForeground) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        } else {
                            // Any app_key not matched above opens HomeActivity.
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                }
            }
        });
//设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is one of the URL strings from mStrings. Both the loading placeholder and
                // the error image use the same drawable, and all variants are cached on disk.
                Glide.with(context).load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101)
                        .fitCenter()
                        .into(imageView);

            }
        });
        //设置轮播间隔时间
        mBanner.setDelayTime(2000);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens ZhengWuActivity with the integer extras pos1 = 1 and pos2 = 0.
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZhengWuActivity.class);
                intent.putExtra("pos1", 1);
                intent.putExtra("pos2", 0);
                startActivity(intent);
            }
        });
    }
    /**
     * Generic wrapper over findViewById that returns the view typed as whatever the caller assigns
     * it to.
     */
    private <T extends View> T getViewById(int viewId) {
        return findViewById(viewId);
    }
    /**
     * Initialized when the activity object is constructed, so it is set before any banner click.
     * The banner listener uses it to start activities and send the broadcast.
     */
    private Context context = this;
    /**
     * Null until the first reply with state 1. The banner click listener checks for null and empty
     * before indexing.
     */
    private List<ZhengWuBean.ReturnDataBean.AdvListBean> mAdv_list;
}
