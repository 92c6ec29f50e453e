/*
 * Shows one coupon's details, lets the user delete or share it, and pages through suggested items
 * in groups of three. onCreate reads the coupon id and list position from the intent, builds the
 * views and listeners, shows the loading dialog and requests the detail. Replies come back on
 * mHandler keyed by msg.what. The -59 reply parses the bean, adds one indicator dot per page and
 * calls setData to fill the pager and text fields. Deleting takes two round trips: a save token is
 * fetched (-10000), then sent with the coupon id in the delete request (-48), whose success is
 * posted on EventBus with the list position.
 */
package com.sellenex.my.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sellenex.bean.DeleteBean;
import com.sellenex.bean.YouHuiQuanBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.fragment.TuiJianShangFragment;
import com.sellenex.meilin.R;
import com.sellenex.my.view.CustomViewPager;
import com.sellenex.my.view.YouHuiQuanTimeView;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DensityUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharePopwindows;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情
 */
public class YouHuiJuanXiangActivity extends AppCompatActivity {
    /**
     * Pager of suggested items; each page is a TuiJianShangFragment holding up to three entries.
     */
    private CustomViewPager mShangPinTui;
    private TextView mName;
    private TextView mJinE;
    private TextView mManJin;
    private TextView mIsCanFen;
    private RelativeLayout mXiangQingRl;
    private RelativeLayout mXiang;
    private ImageView mXiangIcoon;
    private TextView mTV_Xiang;
    private LinearLayout mLinearLayout;
    private List<View> mViews;
    /**
     * Indicator dots, one per pager page, created by initTU and recoloured by setImageView.
     */
    private List<ImageView> mImgs;
    /**
     * Countdown shown instead of mTian when less than a whole day remains.
     */
    private YouHuiQuanTimeView mDaoJiShi;
    private TextView mTian;
    /**
     * Delete trigger; disabled after a successful delete so it cannot be tapped again.
     */
    private TextView mDelent;
    private Button mShare;
    private TextView mData;
    private TextView mNumBer;
    private Context mContext;
    /**
     * Page buckets: mList holds suggestions 0–2, mList1 3–5 and mList2 6–8; setData adds a page
     * only for a non-empty bucket.
     */
    private ArrayList<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> mList;
    private ArrayList<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> mList1;
    private ArrayList<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> mList2;
    private MyDialog mMyDialog;
    /**
     * Coupon id from the intent, used by both the detail request and the delete request.
     */
    private String mMcoupon_id;
    private TextView mCityName;
    private Button mMore;
    /**
     * Position passed by the caller (0 when the extra is absent), posted back in DeleteBean after
     * a successful delete.
     */
    private int mPos;

    /**
     * Created when the activity is constructed on the main thread, so every reply is handled on
     * the UI thread, where the views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                // Carries the save-token reply that getSave requested; on success the token goes
                // straight into the delete request.
                case -10000://获取token
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        String state = object.getString("state");
                        // Only state "1" sends the delete. Any other state closes the dialog
                        // without deleting.
                        if (state.equals("1")) {
                            JSONObject jsonObject = object.getJSONObject("return_data");
                            String saveToken = jsonObject.getString("save_token");
                            xutils1(mMcoupon_id, saveToken);
                        } else {
                            mMyDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -59://优惠券--优惠券详情
                    mMyDialog.dismiss();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    mYouHuiQuanBean = YouHuiQuanBean.objectFromData(jsonObject.toString());
                    List<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> guess_like = mYouHuiQuanBean.getReturn_data().getGuess_like();
                    // Empties mImgs before one dot per page is added below.
                    if (mImgs.size() > 0) {
                        mImgs.clear();
                    }
                    // Pages of three, rounded up: 7 suggestions give 7/3 = 2, plus 1 for the
                    // remainder, so 3 dots; a null or empty list gives none.
                    int size = guess_like == null ? 0 : guess_like.size();
                    int num = size / 3;
                    if (size % 3 > 0) {
                        num++;
                    }
                    for (int i = 0; i < num; i++) {
                        initTU();
                    }
                    // Lights dot 0 and dims the rest, matching the pager's first page.
                    setImageView(0, mImgs);
                    mCityName.setText(mYouHuiQuanBean.getReturn_data().getCoupon_info().getCity_name());
                    // Runs after mYouHuiQuanBean is assigned, since setData reads the bean for the
                    // coupon fields.
                    setData(guess_like);
                    break;
                case -48://优惠券--删除优惠券
                    mMyDialog.dismiss();
                    JSONObject jsonObject1 = (JSONObject) msg.obj;
                    try {
                        String state = jsonObject1.getString("state");
                        // Only "1" counts as success; "0" shows the server's return_data text, and
                        // any other state does nothing beyond the dismiss above.
                        if (state.equals("1")) {
                            ToastUtil.show("删除成功");
                            DeleteBean bean = new DeleteBean();
                            bean.setPos(mPos);
                            // Subscribers receive the position from the intent, not the coupon id.
                            EventBus.getDefault().post(bean);
                            mDelent.setEnabled(false);
                        } else if (state.equals("0")) {
                            ToastUtil.show(jsonObject1.optString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private YouHuiQuanBean mYouHuiQuanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui_juan_xiang);
        mContext = this;
        mList = new ArrayList<>();
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
        mMyDialog = DialogUtils.GetDialog(this);
        //接收传递过来的参数
        Intent intent = getIntent();
        mMcoupon_id = intent.getStringExtra("mcoupon_id");
        mPos = intent.getIntExtra("pos", 0);
        // Order matters: initView creates mImgs and finds the views that initData attaches
        // listeners to and that the handler later fills.
        initView();
        initData();
        mMyDialog.show();
        getData();
    }

    private void getSave() {
        // The result arrives on mHandler as what -10000, which then calls xutils1 with the token.
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);//获取保存秘钥
    }

    /**
     * 删除优惠券
     */
    public void xutils1(String mcoupon_id, String toke) {
        // Being offline and having an empty coupon id both end here, with the same 无网络 toast and
        // no request.
        if (!Futil.isNetworkConnected() || TextUtils.isEmpty(mcoupon_id)) {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "coupon", "coupon_del");
        map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        map.put("mcoupon_id", mcoupon_id);
        map.put("save_token", toke);
        // The reply is posted to mHandler as what -48.
        Futil.xutils("https://v4.coupon-api.example/", map, mHandler, -48);
    }

    private void setData(List<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> guess_like) {
        // A null suggestion list returns before the pager and the coupon text fields are filled,
        // so those stay as laid out.
        if (guess_like == null) {
            return;
        }
        int size = guess_like.size();
        // Only the first nine suggestions are placed; index 9 and later are not shown.
        if (size > 0) {
            mList.add(guess_like.get(0));
        }
        if (size > 1) {
            mList.add(guess_like.get(1));

        }
        if (size > 2) {
            mList.add(guess_like.get(2));
        }
        if (size > 3) {
            mList1.add(guess_like.get(3));

        }
        if (size > 4) {
            mList1.add(guess_like.get(4));
        }
        if (size > 5) {
            mList1.add(guess_like.get(5));
        }
        if (size > 6) {
            mList2.add(guess_like.get(6));
        }
        if (size > 7) {
            mList2.add(guess_like.get(7));
        }
        if (size > 8) {
            mList2.add(guess_like.get(8));
        }
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mContext);
        // Each non-empty bucket becomes one untitled page carrying its items under "list" and the
        // coupon amount under "youhui". Buckets fill in order, so an empty bucket is never
        // followed by a non-empty one.
        if (mList.size() > 0) {
            creator.add("", TuiJianShangFragment.class, new Bundler().
                    putParcelableArrayList("list", mList).
                    putString("youhui", mYouHuiQuanBean.getReturn_data().getCoupon_info().getCoupon_amount()).get());
        }
        if (mList1.size() > 0) {
            creator.add("", TuiJianShangFragment.class, new Bundler().
                    putParcelableArrayList("list", mList1).
                    putString("youhui", mYouHuiQuanBean.getReturn_data().getCoupon_info().getCoupon_amount()).get());
        }
        if (mList2.size() > 0) {
            creator.add("", TuiJianShangFragment.class, new Bundler().
                    putParcelableArrayList("list", mList2).
                    putString("youhui", mYouHuiQuanBean.getReturn_data().getCoupon_info().getCoupon_amount()).get());
        }
        FragmentPagerItems pages = creator.create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        mShangPinTui.setAdapter(adapter);


        YouHuiQuanBean.ReturnDataBean.CouponInfoBean info = mYouHuiQuanBean.getReturn_data().getCoupon_info();
        String coupon_name = info.getCoupon_name();//优惠券名字
        // For the type 美邻券, the name gets three leading spaces, and the first is drawn as the
        // yhq_02 image at its own width and 13dp tall; the other two spaces separate image and
        // name.
        if (info.getCoupon_type().equals("美邻券")) {
            SpannableString sb = new SpannableString("   " + coupon_name);
            Drawable d = mContext.getResources().getDrawable(R.drawable.yhq_02);
            d.setBounds(0, 0, d.getIntrinsicWidth(), DensityUtil.dip2px(mContext, 13));
            ImageSpan span = new ImageSpan(d);
            sb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mName.setText(sb);
        } else {
            mName.setText(coupon_name);
        }
        String coupon_amount = info.getCoupon_amount();//金额
        mJinE.setText(coupon_amount);
        String min_user_limit = info.getMin_user_limit();//消费金额限制
        mManJin.setText("满" + min_user_limit + "元可用");
        // The share button is shown only when is_share_coupon is exactly "Y"; any other value
        // hides it.
        if (info.getIs_share_coupon().equals("Y")) {//是否可以分享
            mIsCanFen.setText("可分享");
            mShare.setVisibility(View.VISIBLE);
        } else {
            mIsCanFen.setText("不可分享");
            mShare.setVisibility(View.GONE);
        }
        String intro = info.getIntro();//具体介绍
        mTV_Xiang.setText(intro);
        String collar_time = info.getCollar_time();//领取时间
        String deadline = info.getDeadline();//截止时间
        mData.setText(collar_time + "-" + deadline);
        String couponNo = info.getCoupon_no();//编号
        mNumBer.setText(couponNo);
        //计算剩余时间
        String expiresTime = info.getExpires_time();
        //与结束时间的差（秒）
        double date = Long.parseLong(expiresTime) - System.currentTimeMillis() / 1000;
        // date is the seconds left until expires_time, which must be decimal Unix seconds or
        // parseLong throws. It is divided by 60, 60 and then 24.
        double minutes = ArithUtil.div(date, 60);//对优惠券过期时间计算
        double hours = ArithUtil.div(minutes, 60);
        double day = ArithUtil.div(hours, 24);
        // Example, taking div as plain division: 90000 s left gives 1500 minutes, 25 hours and day
        // 1.04, so day1 is 1; 3600 s left gives day 0.04 and day1 0.
        int day1 = (int) day;
        //不足一天显示倒计时，否则显示天数
        if (day1 <= 0) {
            mDaoJiShi.setVisibility(View.VISIBLE);
            mDaoJiShi.reStart((long) date);
            mTian.setVisibility(View.GONE);
        } else {
            mDaoJiShi.setVisibility(View.GONE);
            mTian.setVisibility(View.VISIBLE);
            // Rounds a partial day up: day 1.04 becomes 2 and shows 2天, while exactly 2.0 stays 2.
            if (day > day1) {
                day1++;
            }
            mTian.setText(day1 + "天");
        }
    }

    private void initData() {
        // Keeps the dots in step with swipes: the selected page index lights the dot at the same
        // index.
        mShangPinTui.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                setImageView(i, mImgs);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Toggles the intro block and swaps the icon between hbcj_icon_121 when collapsed and
        // hbcj_icon_12 when expanded.
        mXiangQingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mXiang.getVisibility() == View.VISIBLE) {
                    mXiang.setVisibility(View.GONE);
                    mXiangIcoon.setImageResource(R.drawable.hbcj_icon_121);
                } else {
                    mXiang.setVisibility(View.VISIBLE);
                    mXiangIcoon.setImageResource(R.drawable.hbcj_icon_12);
                }
            }
        });
        mDelent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the two-step delete; the dialog stays up until the -48 reply, the non-"1"
                // token branch or an early exit in xutils1 dismisses it.
                getSave();
                mMyDialog.show();
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the share data from the loaded bean, so it depends on the -59 reply having
                // arrived.
                YouHuiQuanBean.ReturnDataBean data = mYouHuiQuanBean.getReturn_data();
                YouHuiQuanBean.ReturnDataBean.ShareCouponBean shareCoupon = data.getShare_coupon();//分享
                fenxiang(shareCoupon.getShare_title(), shareCoupon.getShare_intro(), shareCoupon.getShare_img(), shareCoupon.getShare_url());
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapped before the detail reply arrives, the button does nothing.
                if (mYouHuiQuanBean == null) {
                    return;
                }
                String seller_id = mYouHuiQuanBean.getReturn_data().getCoupon_info().getSeller_id();
                if (!TextUtils.isEmpty(seller_id)) {
                    // A seller_id of "0" opens Merchant with the stored lat1/lng1 values; any
                    // other non-empty id opens that seller's Store page; an empty id does nothing.
                    if (seller_id.equals("0")) {
                        Intent intent1 = new Intent(mContext, Merchant.class);
                        String lat = SharedPreUtils.getString("lat1", mContext);
                        String lng = SharedPreUtils.getString("lng1", mContext);
                        intent1.putExtra("gps_lat", lat);
                        intent1.putExtra("gps_lng", lng);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(mContext, Store.class);
                        intent1.putExtra("sellerId", seller_id);
                        startActivity(intent1);
                    }
                }
            }
        });
    }

    private void fenxiang(String title, String context, String img, String url) {
        // All four values must be non-empty, otherwise the tap shows nothing.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(context) && !TextUtils.isEmpty(img) && !TextUtils.isEmpty(url)) {
            SharePopwindows.show(mContext, title, context, img, url);
        }
    }

    /**
     * Adds one 7dp square dot with a 5dp right gap to both mImgs and the dot row, so list index
     * and row position match.
     */
    private void initTU() {
        ImageView imageView = new ImageView(mContext);
        int d = DensityUtil.dip2px(mContext, 7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d, d);
        params.setMargins(0, 0, DensityUtil.dip2px(mContext, 5), 0);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.pro4);
        mImgs.add(imageView);
        mLinearLayout.addView(imageView);
    }

    /**
     * 设置轮播图下小点转换
     *
     * @param selectPosition 小点
     * @param imgs           所有小点
     */
    private void setImageView(int selectPosition, List<ImageView> imgs) {
        // Only the dot at selectPosition gets pro4; a position outside the list dims every dot.
        for (int i = 0; i < imgs.size(); i++) {
            if (selectPosition == i) {//当滑动到第position页的时候，相应小点亮起，其他暗淡
                imgs.get(i).setImageResource(R.drawable.pro4);
            } else {
                imgs.get(i).setImageResource(R.drawable.pro5);
            }
        }

    }

    private void getData() {
        // When offline, skips the request and closes the dialog that onCreate opened.
        if (Futil.isNetworkConnected()) {
            if (!mMyDialog.isShowing()) {
                mMyDialog.show();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            map.put("mcoupon_id", mMcoupon_id);
            Encrypt.setMap(map, "ml_api", "coupon", "coupon_info");
            // The reply is posted to mHandler as what -59.
            Futil.xutils("https://v4.coupon-api.example/", map, mHandler, -59);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void initView() {
        mImgs = new ArrayList<>();
        mShangPinTui = (CustomViewPager) findViewById(R.id.imagePager);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLinearLayout = (LinearLayout) findViewById(R.id.type);

        mManJin = (TextView) findViewById(R.id.manjine);
        mJinE = (TextView) findViewById(R.id.jine);
        mIsCanFen = (TextView) findViewById(R.id.kefenxiang);


        mXiangQingRl = (RelativeLayout) findViewById(R.id.rl_xiangqing);
        mXiang = (RelativeLayout) findViewById(R.id.xiang);
        mTV_Xiang = (TextView) findViewById(R.id.tv_xiang);

        mDelent = (TextView) findViewById(R.id.lingqu);

        mName = (TextView) findViewById(R.id.youhuiquan);

        mShare = (Button) findViewById(R.id.bt_bean);
        mXiangIcoon = (ImageView) findViewById(R.id.xiang_icon);
        mData = (TextView) findViewById(R.id.data);
        mNumBer = (TextView) findViewById(R.id.number);
        mTian = (TextView) findViewById(R.id.bianhao2);
        mMore = (Button) findViewById(R.id.chagengduo);
        mCityName = (TextView) findViewById(R.id.city_name);
        mDaoJiShi = findViewById(R.id.daojishi);
        // Hidden until setData finds less than a day left.
        mDaoJiShi.setVisibility(View.GONE);
    }
}
