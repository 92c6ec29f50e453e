/*
 * Runs the mall home screen: merchant lists under five tabs, a "guess you like" pager and an ad
 * banner. Becoming visible, resuming or pulling to refresh calls dingWei, which checks location
 * permission and starts the app's location client. When a location broadcast with coordinates
 * reaches Receiver, getData sends the shop request, and the reply comes back through handler into
 * shangcheng74, which rebuilds every list and view. A successful reply is cached in shared
 * preferences under "shangcheng74", and onCreateView replays it through duhuancun before any
 * network data arrives. The radio group swaps which stored tab list fills the adapter's list and
 * slides the indicator image.
 */
package com.sellenex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sellenex.adapter.MallFirstPageAdapter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.Men;
import com.sellenex.bean.ShopBean;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Mall;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.ProductDetails;
import com.sellenex.discovery.shopping.ShoppingCartYes;
import com.sellenex.discovery.shopping.ShoppingStore;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GestureSwipeRefreshLayout;
import com.sellenex.view.MyFragmntAdapter;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.alnera.httptools.AppcationHome;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

//商城
public class Fragment3 extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "fragment3";
    /**
     * Category entry views; onClick sends each to its own screen, most of them to OrganicFood with
     * a different "sign" extra.
     */
    private LinearLayout jishang, fushang, qiang, baoyou, youjishipin, jinkoushangpin, nanbeitechan;
    private RelativeLayout mMore;
    private SmartTabLayout mViewpagertab;
    private MallFirstPageAdapter mAdapter;
    private SimpleImageBanner mSibTheMostComlexUsage;
    private GestureSwipeRefreshLayout mShuaXin;
    private AppcationHome myapp;
    private View mCaini;
    /**
     * Ads from the last parsed reply; the banner click handler indexes it by position, in step
     * with typeList and linkList.
     */
    private List<Mall.ReturnDataBean.AdListBean> mAd_list;
    /**
     * urlList, titleList and linkList are parallel lists, cleared and refilled on each reply, so
     * index i in each refers to the same ad.
     */
    private List<Community> comList = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<String> linkList = new ArrayList<>();
    /**
     * The five merchant lists behind tabs 0 to 4; each reply replaces them whole. They start
     * empty, so switching tabs before data arrives shows an empty list.
     */
    private List<ShopBean.MchListBean> mMAll;
    private List<ShopBean.MchListBean> mMMen;
    private List<ShopBean.MchListBean> mMLou;
    private List<ShopBean.MchListBean> mMHao;
    private List<ShopBean.MchListBean> mMSheng;
    /**
     * The one list instance handed to MallFirstPageAdapter; it is only cleared and refilled, never
     * reassigned, so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<ShopBean.MchListBean> merchantListBeen = new ArrayList<>();
    /**
     * Full guess-like list from the reply; guessLikeBeen1 to guessLikeBeen3 hold its pages of at
     * most three items each.
     */
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen = new ArrayList<>();
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen1 = new ArrayList<>();
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen2 = new ArrayList<>();
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen3 = new ArrayList<>();
    private ViewPager mViewpager;
    /**
     * Static so the static sql() can reach it; it points at the badge in the most recently created
     * fragment view.
     */
    public static TextView car_count;//购物车数量
    public static RelativeLayout car_press;
    /**
     * Static copy of the hosting activity, set in onCreateView and read by sql(), showRedHot and
     * the banner click handler.
     */
    private static Context context;
    /**
     * One Men entry per tab; exactly one is flagged with setTag(true), marking the tab the
     * indicator currently sits under.
     */
    private static List<Men> listBars;
    /**
     * Inflated once and reused across onCreateView calls, so the fragment keeps its views when
     * recreated.
     */
    View Views;
    private PopupWindow mPopupWindow;
    /**
     * Shared by requestCameraPermission and onRequestPermissionsResult to match the location
     * permission reply.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    private DialogPermission dialogPermission;
    private LocationManager mLocManager;
    /**
     * Coordinates as strings from the location broadcast; sent with the shop request and passed to
     * the Merchant screens, and null until the first broadcast arrives.
     */
    private String mLat;
    private String mLng;
    /**
     * Tab count: splits the screen width in startAnimation and bounds the indices it accepts.
     */
    private static final int TOP_BTN_NUMBER = 5;
    private Context mContext;
    private CommunitDao dao;
    private ShopCartDao shopCartDao;
    /**
     * Current tab index 0 to 4; shangcheng74 uses it to pick which merchant list to show after a
     * reply.
     */
    private int tag;

    /**
     * Same start sequence as setUserVisibleHint, guarded by the fragment being visible and
     * attached.
     */
    public void shauxin() {
        if (getUserVisibleHint() && (getContext() != null)) {
            MyMessageReceiver.setOnMessage(this);
            dingWei();
            mShuaXin.setRefreshing(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (Views == null) {
            Views = LayoutInflater.from(getActivity()).inflate(R.layout.fragment5, null);
        }
        //缓存Views的父布局
        ViewGroup parent = (ViewGroup) Views.getParent();
        if (parent != null) {
            parent.removeView(Views);
        }

        // Recreated on every call, and init adds five entries to it, so it always holds exactly
        // five entries after init.
        listBars = new ArrayList<>();

        dao = new CommunitDao(AppcationUtils.getInstance().getContext());
        shopCartDao = new ShopCartDao(AppcationUtils.getInstance().getContext());
        mContext = getActivity();
        context = getActivity();
        mLocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        myapp = AppcationUtils.getInstance().getAppcationHome();
        mMAll = new ArrayList<>();
        mMMen = new ArrayList<>();
        mMLou = new ArrayList<>();
        mMHao = new ArrayList<>();
        mMSheng = new ArrayList<>();
        // Order matters: init finds the views, setListener attaches listeners to them, and
        // duhuancun fills them from the cache.
        init();
        setListener();
        duhuancun();
        return Views;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The Views check skips calls made before onCreateView, when mShuaXin is still null.
        if (isVisibleToUser && Views != null) {
            MyMessageReceiver.setOnMessage(this);
            dingWei();
            mShuaXin.setRefreshing(true);
        }
    }

    /**
     * Finds the tab flagged as current, animates the indicator from it to the new tab, then flags
     * only the new one. Example: flag on 1, tag 3 animates 1 to 3 and leaves flags false, false,
     * false, true, false. On the first call from init no entry is flagged yet, so there is no
     * animation, only tab 0 is flagged.
     */
    private void setTopBtnStatus(int tag) {
        this.tag = tag;
        for (int i = 0; i < listBars.size(); i++) {
            if (listBars.get(i).isTag()) {
                startAnimation(i, tag);
                break;
            }
        }
        for (int i = 0; i < listBars.size(); i++) {
            if (i == tag) {
                listBars.get(tag).setTag(true);
            } else {
                listBars.get(i).setTag(false);
            }
        }
    }

    private ImageView view1;
    private RadioGroup mShop;
    private RadioButton mAll;
    private RadioButton mMen;
    private RadioButton mLou;
    private RadioButton mHao;
    private RadioButton mSheng;

    /**
     * Returns without animating for an index outside 0 to 4 or for the same index twice.
     */
    private void startAnimation(int fromIndex, int toIndex) {
        if (fromIndex < 0 || fromIndex >= TOP_BTN_NUMBER || toIndex < 0 || toIndex >= TOP_BTN_NUMBER || fromIndex == toIndex)
            return;
        //移动距离
        //获取屏幕宽度为快平分配
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each tab gets an equal share of the screen. With 1080 px, width is 216 and tab k is
        // centred at 216 * (k + 1) - 108; subtracting view1's own centre turns that into an offset
        // from its laid-out spot. If view1 is centred at 108, moving from 0 to 2 runs from 0 to
        // 432 px.
        int width = dm.widthPixels / TOP_BTN_NUMBER;
        /**
         * 动画
         */
        Animation translateAnimation = new TranslateAnimation(
                width * (fromIndex + 1) - width / 2 - (view1.getRight() - view1.getWidth() / 2),//dx1
                width * (toIndex + 1) - width / 2 - (view1.getRight() - view1.getWidth() / 2),//dx2
                0,//dy1
                0);//dy2
        //移动完停留在目标位置，而不是回到左边
        translateAnimation.setFillAfter(true);//这里设true表示保持当前位置
        // With fill-after set, the indicator stays at the target after these 200 ms, and the next
        // animation starts from the tab stored in listBars, not from the view's position.
        translateAnimation.setDuration(200);
        view1.startAnimation(translateAnimation);
    }

    /**
     * Renders the last cached reply so the screen is filled before the network answers. An empty
     * cache does nothing, and unparseable JSON is ignored, leaving the views as they were.
     */
    private void duhuancun() {

        String s = SharedPreUtils.getString("shangcheng74", context);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject o = new JSONObject(s);
                shangcheng74(o);
            } catch (JSONException e) {
            }
        }
    }


    @Override
    public void onResume() {
        // The cart badge is refreshed on every resume, even when this tab is hidden.
        super.onResume();
        sql();
        if (getUserVisibleHint()) {
            MyMessageReceiver.setOnMessage(this);
            dingWei();
            // Posting runs the call later on the UI thread instead of inside onResume.
            mShuaXin.post(new Runnable() {
                @Override
                public void run() {
                    mShuaXin.setRefreshing(true);
                }
            });

        }
    }

    private void setListener() {
        // These views must already be assigned by init; calling this earlier would hit null
        // fields.
        mShop.setOnCheckedChangeListener(this);
        jishang.setOnClickListener(this);
        fushang.setOnClickListener(this);
        mMore.setOnClickListener(this);
        qiang.setOnClickListener(this);
        baoyou.setOnClickListener(this);
        youjishipin.setOnClickListener(this);
        jinkoushangpin.setOnClickListener(this);
        nanbeitechan.setOnClickListener(this);
        car_press.setOnClickListener(this);

    }

    private void init() {
        //顶部选择
        view1 = Views.findViewById(R.id.img);
        mShop = Views.findViewById(R.id.rg_shop);
        mAll = Views.findViewById(R.id.shop_all);
        mMen = Views.findViewById(R.id.shop_men);
        mLou = Views.findViewById(R.id.shop_lou);
        mHao = Views.findViewById(R.id.shop_hao);
        mSheng = Views.findViewById(R.id.shop_sheng);
        mShuaXin = Views.findViewById(R.id.swipe_refresh);
        mShuaXin.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        mShuaXin.setProgressViewOffset(false, 0,
                DensityUtil.dip2px(30));
        // A pull only restarts the location step; the data reload follows once Receiver gets
        // coordinates.
        mShuaXin.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dingWei();
            }
        });
        // Exactly five entries, one per tab, matching TOP_BTN_NUMBER and the indices accepted by
        // startAnimation.
        listBars.add(new Men());
        listBars.add(new Men());
        listBars.add(new Men());
        listBars.add(new Men());
        listBars.add(new Men());
        // All five tab icons get the same bounds: 50 dp wide and 50 dp tall, pushed down 4 dp.
        // setCompoundDrawables draws them only within bounds set here.
        int right = com.sellenex.util.DensityUtil.dip2px(getContext(), 50);
        int bottom = com.sellenex.util.DensityUtil.dip2px(getContext(), 54);
        int top = com.sellenex.util.DensityUtil.dip2px(getContext(), 4);
        int left = com.sellenex.util.DensityUtil.dip2px(getContext(), 0);
        Drawable drawable = getResources().getDrawable(R.drawable.mlsc_icon_01);
        drawable.setBounds(left, top, right, bottom);
        mAll.setCompoundDrawables(null, drawable, null, null);
        Drawable drawable1 = getResources().getDrawable(R.drawable.mlsc_icon_02);
        drawable1.setBounds(left, top, right, bottom);
        mMen.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.mlsc_icon_03);
        drawable2.setBounds(left, top, right, bottom);
        mLou.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.mlsc_icon_04);
        drawable3.setBounds(left, top, right, bottom);
        mHao.setCompoundDrawables(null, drawable3, null, null);
        Drawable drawable4 = getResources().getDrawable(R.drawable.mlsc_icon_05);
        drawable4.setBounds(left, top, right, bottom);
        mSheng.setCompoundDrawables(null, drawable4, null, null);
        setTopBtnStatus(0);


        // Stored in the static fields, so later fragment instances overwrite what sql() updates.
        car_count = Views.findViewById(R.id.car_count);
        car_press = Views.findViewById(R.id.car_press);
        jishang = (LinearLayout) Views.findViewById(R.id.jishang);
        fushang = (LinearLayout) Views.findViewById(R.id.fushang);
        qiang = (LinearLayout) Views.findViewById(R.id.qiang);
        mMore = (RelativeLayout) Views.findViewById(R.id.ll1);
        baoyou = (LinearLayout) Views.findViewById(R.id.baoyou);
        youjishipin = (LinearLayout) Views.findViewById(R.id.youjishipin);
        jinkoushangpin = (LinearLayout) Views.findViewById(R.id.jinkoushangpin);
        nanbeitechan = (LinearLayout) Views.findViewById(R.id.nanbeitechan);
        mSibTheMostComlexUsage = (SimpleImageBanner) Views.findViewById(R.id.sib_the_most_comlex_usage); // banner

        // This local RecyclerView is named mShop like the RadioGroup field; inside init the name
        // means the list, while the field still holds the radio group used by setListener.
        RecyclerView mShop = (RecyclerView) Views.findViewById(R.id.sc_merchant);
        mAdapter = new MallFirstPageAdapter(getActivity(), merchantListBeen);
        // The adapter reports a shop's password and seller id; the popup checks the password
        // before opening that shop.
        mAdapter.setPassWordListent(new MallFirstPageAdapter.NeedPassWord() {
            @Override
            public void showPassWordDiolag(String red_pwd, String sellerId) {
                showRedHot(red_pwd, sellerId);
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager1.setAutoMeasureEnabled(true);
        mShop.setLayoutManager(layoutManager1);
        mShop.setAdapter(mAdapter);
        mShop.setFocusable(false);

        mViewpagertab = Views.findViewById(R.id.viewpagertab);

        mViewpager = Views.findViewById(R.id.viewpager);
        mCaini = Views.findViewById(R.id.caini);

    }

    /**
     * Shows a centred password popup and dims the activity window to half alpha. Next compares the
     * typed text to red_pwd exactly: empty input and a mismatch only show a toast, and a match
     * dismisses the popup and opens Store with the seller id.
     */
    private void showRedHot(final String red_pwd, final String sellerId) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.mima_item, null);
        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);//透明度
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.redhot);
        // Returning false lets every touch pass through to the popup as normal.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        final EditText viewById = (EditText) v.findViewById(R.id.et_pwd);
        Button next = (Button) v.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = viewById.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("请输入密码!");
                } else if (red_pwd.equals(s)) {
                    mPopupWindow.dismiss();
                    Intent intent = new Intent(context, Store.class);
                    intent.putExtra("sellerId", sellerId);
                    context.startActivity(intent);
                } else {
                    ToastUtil.show("密码错误!");
                }
            }
        });
        mPopupWindow.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Registered after showing, but it still runs on any later dismissal, including Cancel and
        // a successful Next, restoring full window alpha.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Alpha applies to the whole activity window; 0.5f dims it behind the popup and 1f restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //透明度
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View view) {
        Intent it;
        // fushang and the "more" view ll1 both open Merchant with the current coordinates, which
        // may still be null. The five OrganicFood entries differ only in their sign value, and
        // banner keys 201 to 206 reuse the same values.
        switch (view.getId()) {//积商、扶商、抢、无线包邮、友机食品、进口商品、南北特产
            case R.id.jishang:
                it = new Intent(mContext, IntegralMall.class);
                startActivity(it);
                break;
            case R.id.fushang:
                it = new Intent(mContext, Merchant.class);
                it.putExtra("gps_lat", mLat);
                it.putExtra("gps_lng", mLng);
                startActivity(it);
                break;
            case R.id.ll1:
                it = new Intent(mContext, Merchant.class);
                it.putExtra("gps_lat", mLat);
                it.putExtra("gps_lng", mLng);
                startActivity(it);
                break;
            case R.id.qiang:
                it = new Intent(mContext, OrganicFood.class);
                it.putExtra("sign", "buy");
                startActivity(it);
                break;
            case R.id.baoyou:
                it = new Intent(mContext, OrganicFood.class);
                it.putExtra("sign", "free");
                startActivity(it);
                break;
            case R.id.youjishipin:
                it = new Intent(mContext, OrganicFood.class);
                it.putExtra("sign", "organic");
                startActivity(it);
                break;
            case R.id.jinkoushangpin:
                it = new Intent(mContext, OrganicFood.class);
                it.putExtra("sign", "import");
                startActivity(it);
                break;
            case R.id.nanbeitechan:
                it = new Intent(mContext, OrganicFood.class);
                it.putExtra("sign", "area");
                startActivity(it);
                break;
            case R.id.car_press:
                Intent in = new Intent(mContext, ShoppingCartYes.class);
                startActivity(in);
                break;
            case R.id.qing1:
                startActivity(new Intent(mContext, ShoppingStore.class));
                break;
            case R.id.qing2:
                startActivity(new Intent(mContext, ShoppingStore.class));
                break;
            case R.id.qing3:
                startActivity(new Intent(mContext, ShoppingStore.class));
                break;
            case R.id.qing4:
                startActivity(new Intent(mContext, ShoppingStore.class));
                break;
            case R.id.xi1:
                startActivity(new Intent(mContext, ProductDetails.class));
                break;
            case R.id.xi2:
                startActivity(new Intent(mContext, ProductDetails.class));
                break;
            case R.id.xi3:
                startActivity(new Intent(mContext, ProductDetails.class));
                break;
            default:
                break;
        }
    }

    private List<String> typeList = new ArrayList<>();
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that creates the
     * fragment, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("firstPageResult", msg.what + "");
            // -74 is the code getData passes with the request. A reply stops the location client;
            // only state "1" is cached, and the refresh spinner ends either way.
            if (msg.what == -74) {//商品
                myapp.client.stop();
                JSONObject o = (JSONObject) msg.obj;
                String s = o.toString();
                if (o.optString("state").equals("1")) {
                    SharedPreUtils.putString("shangcheng74", s, context);
                }
                shangcheng74(o);
                mShuaXin.setRefreshing(false);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Acts only on state "1". It clears every list first so repeated replies do not pile up, then
     * fills merchants, guess-like pages and banner ads in that order.
     */
    private void shangcheng74(JSONObject o) {
        try {
            if (o.getString("state").equals("1")) {
                titleList.clear();
                linkList.clear();
                urlList.clear();
                typeList.clear();
                merchantListBeen.clear();
                guessLikeBeen.clear();
                guessLikeBeen1.clear();
                guessLikeBeen2.clear();
                guessLikeBeen3.clear();
                Gson gson = new Gson();
                String s = o.toString();
                Mall mall = new Mall();
                // Gson reads the whole reply into Mall for the guess-like and ad parts.
                mall = gson.fromJson(s, Mall.class);
                Mall.ReturnDataBean return_data = mall.getReturn_data();
                return_data.getMerchant_list();
                // The tagged merchant block is read separately from the raw JSON. If it is
                // missing, merchantListBeen stays empty while the five tab lists keep their
                // previous contents.
                JSONObject return_data1 = new JSONObject(s).optJSONObject("return_data");
                if (return_data1 != null) {
                    JSONObject merchant_list_bytag = return_data1.optJSONObject("merchant_list_bytag");
                    if (merchant_list_bytag != null) {
                        ShopBean shopBean = ShopBean.objectFromData(merchant_list_bytag.toString());
                        mMAll = shopBean.getMch_n().getMch_list();
                        mMMen = shopBean.getMch_m().getMch_list();
                        mMLou = shopBean.getMch_l().getMch_list();
                        mMHao = shopBean.getMch_h().getMch_list();
                        mMSheng = shopBean.getMch_s().getMch_list();
                        // Keeps the user's tab across refreshes; after picking shop_lou (tag 2), a
                        // new reply shows mMLou. A tag outside 0 to 4 adds nothing.
                        switch (tag) {
                            case 0:
                                merchantListBeen.addAll(mMAll);
                                break;
                            case 1:
                                merchantListBeen.addAll(mMMen);
                                break;
                            case 2:
                                merchantListBeen.addAll(mMLou);
                                break;
                            case 3:
                                merchantListBeen.addAll(mMHao);
                                break;
                            case 4:
                                merchantListBeen.addAll(mMSheng);
                                break;
                        }
                        // A second refresh 300 ms later, in addition to the immediate one below.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        }, 300);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Replaces the cleared list with the one Gson built.
                guessLikeBeen = (ArrayList<Mall.ReturnDataBean.GuessLikeBean>) return_data.getGuess_like();
                // Splits into pages of three; only the first nine items are used. Example: 7 items
                // give page 1 with items 0 to 2, page 2 with 3 to 5 and page 3 with item 6; with
                // 10 items, item 9 is dropped.
                int size = guessLikeBeen.size();
                //添加viewpager 一页三个商品；
                if (guessLikeBeen.size() > 0) {
                    if (size > 0) {
                        guessLikeBeen1.add(guessLikeBeen.get(0));
                    }
                    if (size > 1) {
                        guessLikeBeen1.add(guessLikeBeen.get(1));
                    }
                    if (size > 2) {
                        guessLikeBeen1.add(guessLikeBeen.get(2));
                    }
                }
                if (guessLikeBeen.size() > 3) {
                    if (size > 3) {
                        guessLikeBeen2.add(guessLikeBeen.get(3));
                    }
                    if (size > 4) {
                        guessLikeBeen2.add(guessLikeBeen.get(4));
                    }
                    if (size > 5) {
                        guessLikeBeen2.add(guessLikeBeen.get(5));
                    }
                }
                if (guessLikeBeen.size() > 6) {
                    if (size > 6) {
                        guessLikeBeen3.add(guessLikeBeen.get(6));
                    }
                    if (size > 7) {
                        guessLikeBeen3.add(guessLikeBeen.get(7));
                    }
                    if (size > 8) {
                        guessLikeBeen3.add(guessLikeBeen.get(8));
                    }
                }
                // Each non-empty page becomes one MallItemFragment with an empty title and its
                // items under the key "list1".
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
                if (guessLikeBeen1.size() > 0) {
                    creator.add("", MallItemFragment.class, new Bundler().putParcelableArrayList("list1", guessLikeBeen1).get());
                }
                if (guessLikeBeen2.size() > 0) {
                    creator.add("", MallItemFragment.class, new Bundler().putParcelableArrayList("list1", guessLikeBeen2).get());
                }
                if (guessLikeBeen3.size() > 0) {
                    creator.add("", MallItemFragment.class, new Bundler().putParcelableArrayList("list1", guessLikeBeen3).get());
                }
                FragmentPagerItems build = creator.create();
                // Stops before touching the child fragment manager, which needs an attached
                // fragment, if the fragment was detached or the activity destroyed while the reply
                // was on its way.
                if (getContext() == null || getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                final MyFragmntAdapter adapter = new MyFragmntAdapter(getChildFragmentManager(), build);
                // Hides the guess-like section when no page was built.
                if (build.size() <= 0) {
                    mCaini.setVisibility(View.GONE);
                } else {
                    mCaini.setVisibility(View.VISIBLE);
                }
                if (mViewpager != null) {
                    mViewpager.setAdapter(adapter);
                    mViewpagertab.setViewPager(mViewpager);
                }
                // Without ads the banner keeps whatever it showed before, while the parallel lists
                // stay empty after the clear above.
                if (mall.getReturn_data().getAd_list() == null || mSibTheMostComlexUsage == null) {
                    return;
                }
                mAd_list = mall.getReturn_data().getAd_list();
                // Fills the four parallel lists from each ad, in the ad list's order.
                for (int i = 0; i < mAd_list.size(); i++) {
                    titleList.add(mall.getReturn_data().getAd_list().get(i).getAd_name());
                    linkList.add(mall.getReturn_data().getAd_list().get(i).getAd_url());
                    urlList.add(mall.getReturn_data().getAd_list().get(i).getImg_url());
                    typeList.add(mall.getReturn_data().getAd_list().get(i).getOpen_type());
                }
                List<BannerItem> list = new ArrayList<>();
                BannerItem item;
                // A banner item carries only image and title; links, types and app keys are looked
                // up by position on click.
                for (int i = 0; i < urlList.size(); i++) {
                    item = new BannerItem();
                    item.imgUrl = urlList.get(i);
                    item.title = titleList.get(i);
                    list.add(item);
                }
                mSibTheMostComlexUsage.setSelectAnimClass(ZoomInEnter.class).setSource(list).startScroll();
                // Open type "3" plays the ad's link in PlayVideoActivityTwo. Types "1" and "2"
                // dispatch on app_key, with app_id as that screen's id, and any other open type
                // does nothing.
                mSibTheMostComlexUsage.setOnItemClickL(new BaseBanner.OnItemClickL() {
                    @Override
                    public void onItemClick(int position) {
                        Mall.ReturnDataBean.AdListBean adListBean = mAd_list.get(position);
                        String openType = typeList.get(position);
                        if (openType.equals("3")) {
                            Intent intent = new Intent(getContext(), PlayVideoActivityTwo.class);
                            intent.putExtra("from", "wangzhi");
                            intent.putExtra("url", linkList.get(position));
                            getContext().startActivity(intent);
                        } else if (openType.equals("1") || openType.equals("2")) {
                            String app_key = adListBean.getApp_key();//跳转的页面
                            String app_id = adListBean.getApp_id();//跳转页面所需的id
                            // Each app_key picks a target screen; a key matching none of the
                            // branches below opens HomeActivity.
                            if (app_key.equals("304")) { // app_id 为報修id
                                Intent i1 = new Intent(context, RepairInfoActivity1.class);
                                i1.putExtra("repair_id", app_id);
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);
                            } else if (app_key.equals("2")) { //会员圈
                                Intent i = new Intent(context, LlyVipDetailActivity.class)
                                        .putExtra("id", app_id).putExtra("location", "")
                                        .putExtra("member_id", "");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);

                            } else if (app_key.equals("305")) {
                                Intent i2 = new Intent(getActivity(), CommodityOrder.class);
                                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i2);
                            } else if (app_key.equals("4")) { //圈子
                                Intent i41 = new Intent(context, FriRequestActivity.class);
                                i41.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i41);
                            } else if (app_key.equals("3")) { //関注
                                Intent i3 = new Intent(context, GuanZhu2Activity.class);
                                i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i3);
                            } else if (app_key.equals("129")) { //129 返回文章id 公告详情
                                Intent i4 = new Intent(context, NoticeDetailActivity.class);
                                i4.putExtra("article_id", app_id);
                                i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i4);
                            } else if (app_key.equals("200")) {
                                Intent inte = new Intent(context, IntegralMall.class);
                                inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(inte);

                            } else if (app_key.equals("201")) {
                                Intent in1 = new Intent(context, OrganicFood.class);
                                in1.putExtra("sign", "free");
                                in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(in1);
                            } else if (app_key.equals("203")) {
                                Intent in3 = new Intent(context, OrganicFood.class);
                                in3.putExtra("sign", "buy");
                                in3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(in3);
                            } else if (app_key.equals("204")) {
                                Intent in4 = new Intent(context, OrganicFood.class);
                                in4.putExtra("sign", "organic");
                                in4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(in4);
                            } else if (app_key.equals("205")) {
                                Intent in5 = new Intent(context, OrganicFood.class);
                                in5.putExtra("sign", "import");
                                in5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(in5);
                            } else if (app_key.equals("206")) {
                                Intent in6 = new Intent(context, OrganicFood.class);
                                in6.putExtra("sign", "area");
                                in6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(in6);
                            } else if (app_key.equals("301")) { //app_id为shop_id
                                // Keys 301 and 5 open nothing when app_id is empty.
                                if (!TextUtils.isEmpty(app_id)) {
                                    Intent in = new Intent(context, Store.class);
                                    in.putExtra("sellerId", app_id);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(in);
                                }
                            } else if (app_key.equals("303")) { //跳转广告外部地址
                                // Key 303 treats app_id as a URI and opens it with ACTION_VIEW,
                                // kept out of the recent-tasks list.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("" + app_id);
                                intent.setData(content_url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if (app_key.equals("5")) { //app_id为账单id
                                if (!TextUtils.isEmpty(app_id)) {
                                    Intent intb = new Intent(context, BillDetailActivity.class);
                                    intb.putExtra("bill_id", app_id);
                                    intb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intb);
                                }
                            } else if (app_key.equals("302")) { //商品ID
                                Intent inda = new Intent(context, DetailSortActivity.class);
                                inda.putExtra("goods_id", app_id);
                                inda.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(inda);
                            } else if (app_key.equals("55")) { //通知刷新首页
                                // Key 55 sends the "shaxinshouye" broadcast only to receivers
                                // holding the named permission, and opens HomeActivity only when
                                // it is not already in the foreground.
                                Intent intent = new Intent();
                                intent.setAction("shaxinshouye");
                                context.sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                                if (!HomeActivity.isForeground) {
                                    Intent inte = new Intent(context, HomeActivity.class);
                                    inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(inte);
                                }
                            } else {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the shop home request only when the network is up. Community and city come from the
     * first stored rows, and coordinates from the last location broadcast. A SQLException stops
     * location and the spinner and sends nothing.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "shop", "home");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            try {
                map.put("community_id", dao.getCalls().get(0).getCommunity_id());
                map.put("city_id", dao.queryAll().get(0).getCity_id());
                map.put("gps_lng", mLng);
                map.put("gps_lat", mLat);
            } catch (SQLException e) {
                e.printStackTrace();
                myapp.client.stop();
                mShuaXin.setRefreshing(false);
                return;
            }
            // only the parameter names are logged, the session key stays out of the log
            Log.d("qing", map.keySet().toString());
            // The reply reaches handler, which reacts only to what == -74, the code passed here.
            Futil.xutils("https://api.example/", map, handler, -74);
        } else {
            ToastUtil.show(getActivity().getResources().getString(R.string.no_network));
        }
    }

    /**
     * Static, using the static context and views, so it needs no fragment reference. A count of 0
     * hides both the badge and the cart button; any other count shows both, with the number.
     */
    public static void sql() {
        int count = ShopCartDao.getInstance(context).getCount();
        if (count == 0) {
            if (car_count != null) {
                car_count.setText("" + count);
                car_count.setVisibility(View.INVISIBLE);
                car_press.setVisibility(View.INVISIBLE);

            }
        } else {
            if (car_count != null) {
                car_count.setVisibility(View.VISIBLE);
                car_press.setVisibility(View.VISIBLE);
                car_count.setText("" + count);
            }
        }
    }

    /**
     * Built once on the first dingWei call and reused afterwards.
     */
    private AlertDialog mAlertDialog;

    /**
     * With location permission, it starts the location client if it is not running, and
     * coordinates then come back through Receiver. Without permission, it shows the explanation
     * dialog, whose button asks for the permission.
     */
    private void dingWei() {
        if (getContext() == null) return;
        if (mAlertDialog == null && getContext() != null) {
            mAlertDialog = new AlertDialog.Builder(getContext())
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCameraPermission();  //申请打开定位权
                        }
                    })
                    .setTitle("提示")
                    .setMessage("请授予定位权限,定位权限用于获取附近商家,否则无法获取商家信息")
                    .create();
        }

        //判断是否有定位权限
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //没有定位权限，请求权限
            //判断是否需要向用户解释为什么需要申请该权限
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //向用户解释为什么需要申请改权限
                mAlertDialog.show();
            }
            mAlertDialog.show();
        } else {
            if (!myapp.client.isStarted()) {
                myapp.client.start();
            }
        }
    }

    /**
     * 请求权限响应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts the location client; a denial shows a non-cancelable dialog whose button
        // opens the DialogPermission prompt, creating it on first use.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限被授予了
                if (!myapp.client.isStarted()) {
                    myapp.client.start();
                }
            } else {
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle("没有定位权限无法检测到附近商家,去手动打开定位权限")
                        .setCancelable(false)
                        .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (dialogPermission == null) {
                                    dialogPermission = new DialogPermission(context);
                                    dialogPermission.setTitle("定位权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                } else {
                                    dialogPermission.setTitle("定位权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                }
                            }
                        }).create();
                dialog.show();
            }
        }
    }

    /**
     * Uses REQUEST_PERMISSION_CAMERA_CODE so onRequestPermissionsResult can match the reply.
     */
    private void requestCameraPermission() {
        //申请权限
        ActivityCompat.requestPermissions((Activity) mContext,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSION_CAMERA_CODE);
    }

    @Override
    public void onPause() {
        // Stops the spinner. If location is running, it stops it and cancels the pending request
        // held in Futil.SCancelable, unless that request is already cancelled.
        Log.d(TAG, "onPause: 执行了");
        mShuaXin.setRefreshing(false);
        if (myapp.client.isStarted()) {
            myapp.client.stop();
            Callback.Cancelable sCancelable = Futil.SCancelable;
            if (sCancelable != null && !sCancelable.isCancelled()) {
                sCancelable.cancel();
            }
        }
        super.onPause();
    }


    @Override
    public void Receiver() {

    }

    @Override
    public void Receiver(Context context, Intent intent) {
        if ("com.sellenex.application.AppcationHome".equals(intent.getAction())) {
            mLat = intent.getStringExtra("lat");
            mLng = intent.getStringExtra("lng");
            if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)) {
                if (!mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    new AlertDialog.Builder(mContext).setMessage("请打开GPS获得更准确定位").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    }).show();
                } else {
                    ToastUtil.show("获取位置信息错误!");
                }
                myapp.client.stop();
                mShuaXin.setRefreshing(false);
            } else {
                getData();
            }
        }
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
        Log.d("lalalala", "商城更新");
        duhuancun();
        myapp.client.start();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.shop_all:
                setTopBtnStatus(0);
                merchantListBeen.clear();
                merchantListBeen.addAll(mMAll);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.shop_hao:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMHao);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(3);
                break;
            case R.id.shop_lou:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMLou);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(2);
                break;
            case R.id.shop_men:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMMen);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(1);
                break;
            case R.id.shop_sheng:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMSheng);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(4);
                break;
        }
    }
}
