/*
 * Hosts a three-tab coupon screen. A row of three tab bars swaps which of three fragments fills
 * the refreshable_view container, recolors the tab labels and slides an indicator line under the
 * chosen tab. Clicks go through onClick to setTopBtnStatus, which first finds the bar that is
 * currently selected and only then runs setTextColor, selFragment and startAnimation, before
 * moving the selected flag to the new bar. The bars' selected state is the shared record of the
 * current tab, so initView must mark the first bar selected before initData makes its first
 * setTopBtnStatus call. Fragments are kept in fields and detached or attached rather than
 * replaced, and after recreation they are found again by tag.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellenex.adapter.ListViewOneText;
import com.sellenex.bean.bean.SelectCityBean;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 优惠
 */


public class SideDiscountActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout llRoot;
    private android.app.Activity context;
    private ListViewOneText adapter;
    private ImageView back;
    private PopupWindow mPopupWindow;
    private RelativeLayout rrRecommendation;
    private RelativeLayout rrShopDetails;
    private TextView line1;
    private RelativeLayout rrAllDiscount;
    private TextView tvAllDiscount;
    private TextView tvShopDetails;
    private TextView tvRecommendation;
    private View view;
    private ListView listView;
    private List<SelectCityBean> mData = new ArrayList<>();

    /**
     * Array order fixes the tab indices: 0 is all discounts, 1 recommendation and 2 shop details.
     * setTopBtnStatus, setTextColor and selFragment all use these same indices.
     */
    private Integer[] barsId = {R.id.rr_all_Discount,
            R.id.rr_Recommendation,
            R.id.rr_shop_details,
    };
    private List<RelativeLayout> listBars;
    /**
     * These tags let onCreate find the fragments the FragmentManager restores after recreation, so
     * selFragment reattaches them instead of adding second copies.
     */
    private static final String TAG_ALL = "side_discount_all";
    private static final String TAG_SECOND = "side_discount_second";
    private static final String TAG_THIRD = "side_discount_third";
    /**
     * Upper bound for the index checks in startAnimation; indices 0 to 3 pass.
     */
    private static final int TOP_BTN_NUMBER = 4;
    /**
     * Length of the indicator slide in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_discount);
        fm = getSupportFragmentManager();
        // Restored fragments only need fetching on recreation; on a fresh start the fields stay
        // null and selFragment creates the fragments.
        if (savedInstanceState != null) {
            fragment = (SideDiscountAllFragment) fm.findFragmentByTag(TAG_ALL);
            fragment1 = (SideDiscountSecondFragment) fm.findFragmentByTag(TAG_SECOND);
            fragment2 = (SideDiscountThirdFragment) fm.findFragmentByTag(TAG_THIRD);
        }
        // Order matters here: initView marks the first bar selected, and initData relies on that
        // to find a starting bar.
        initView();
        initListener();
        initData();
    }


    private void initData() {
        listBars = new ArrayList<RelativeLayout>();
        for (Integer id : barsId) {
            listBars.add((RelativeLayout) findViewById(id));
        }
        // Bar 0 is already selected, so this runs setTextColor(0) and selFragment(0) and skips the
        // animation, because the source and target are both 0.
        setTopBtnStatus(0);
        setTextColor(0);
        selFragment(0);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rrRecommendation = (RelativeLayout) findViewById(R.id.rr_Recommendation);
        tvRecommendation = (TextView) findViewById(R.id.tv_Recommendation);
        rrShopDetails = (RelativeLayout) findViewById(R.id.rr_shop_details);
        tvShopDetails = (TextView) findViewById(R.id.tv_shop_details);
        // The indicator line is looked up by the media library's line1 id; startAnimation moves
        // this view.
        line1 = (TextView) findViewById(androidx.media.R.id.line1);
        rrAllDiscount = (RelativeLayout) findViewById(R.id.rr_all_Discount);
        tvAllDiscount = (TextView) findViewById(R.id.tv_all_Discount);
        // Marks tab 0 as current before any click; without a selected bar, setTopBtnStatus would
        // skip its color, fragment and animation step.
        rrAllDiscount.setSelected(true);
        context = this;
    }

    private void initListener() {
        back.setOnClickListener(this);
        rrAllDiscount.setOnClickListener(this);
        rrRecommendation.setOnClickListener(this);
        rrShopDetails.setOnClickListener(this);
    }


    private SideDiscountAllFragment fragment;
    private SideDiscountSecondFragment fragment1;
    private SideDiscountThirdFragment fragment2;
    private FragmentManager fm;
    private FragmentTransaction ft;


    @Override
    public void onClick(View v) {
        // Each tab case goes through setTopBtnStatus. The all-discount and shop-details cases also
        // dismiss mPopupWindow when it is showing.
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }         //回退
            case R.id.rr_Recommendation:
                setTopBtnStatus(1);    //设置选择器位置
                boolean show = fragment1.isShow;
                break;
            case R.id.rr_all_Discount:
                setTopBtnStatus(0);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return;
                }
                break;
            case R.id.rr_shop_details:
                setTopBtnStatus(2);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return;
                }
                break;
        }
    }

    //选择fragment的显示
    public void selFragment(int i) {
        // Each call opens a new transaction. Every existing fragment is detached first, then the
        // chosen one is added under its tag the first time or reattached later, so only one
        // fragment is in the container after commit. An index other than 0 to 2 leaves all
        // fragments detached.
        ft = fm.beginTransaction();
        DeathFragment(ft);
        switch (i) {
            case 0:
                if (fragment == null) {
                    fragment = new SideDiscountAllFragment();
                    ft.add(R.id.refreshable_view, fragment, TAG_ALL);
                } else {
                    ft.attach(fragment);
                }
                break;
            case 1:
                if (fragment1 == null) {
                    fragment1 = new SideDiscountSecondFragment();
                    ft.add(R.id.refreshable_view, fragment1, TAG_SECOND);
                } else {
                    ft.attach(fragment1);
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new SideDiscountThirdFragment();
                    ft.add(R.id.refreshable_view, fragment2, TAG_THIRD);
                } else {
                    ft.attach(fragment2);
                }
                break;
        }
        ft.commit();
    }


    //fragment 总体隐藏
    public void DeathFragment(FragmentTransaction transaction) {
        // Detaching keeps the fragment instance in the manager but removes its view, so
        // reattaching later reuses the same object.
        if (fragment1 != null) {
            transaction.detach(fragment1);
        }
        if (fragment2 != null) {
            transaction.detach(fragment2);
        }
        if (fragment != null) {
            transaction.detach(fragment);
        }
    }


    //选中变色
    private void setTextColor(int index) {
        // Highlights the chosen label in green and turns the other two black; any other index
        // changes nothing.
        switch (index) {
            case 0:
                tvAllDiscount.setTextColor(Color.parseColor("#6EB92B"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break; //如果是第一个
            case 1:
                tvRecommendation.setTextColor(Color.parseColor("#6EB92B"));
                tvAllDiscount.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                tvShopDetails.setTextColor(Color.parseColor("#6EB92B"));
                tvAllDiscount.setTextColor(Color.parseColor("#000000"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                break;
            default:
                break;
        }
    }

    /**
     * 设定顶部按钮状态
     * 并同时设置动画效果
     * <p>
     * 点击中转
     */
    private void setTopBtnStatus(int selectBarPosition) {    //selectBarPosition点击的角标

        // The first loop finds the bar that was current before this click and animates from that
        // index while switching color, fragment and indicator. If no bar is selected, these three
        // steps are skipped.
        for (int i = 0; i < listBars.size(); i++) {
            if (listBars.get(i).isSelected()) {
                //改变下面颜色 fragment 对应状态
                setTextColor(selectBarPosition);
                selFragment(selectBarPosition);
                startAnimation(i, selectBarPosition);
                break;
            }
        }

        // Then only the clicked bar is marked selected, which makes it the starting point for the
        // next click's animation.
        for (int i = 0; i < listBars.size(); i++) {
            if (i == selectBarPosition) {
                listBars.get(selectBarPosition).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }


    }

    private void startAnimation(int fromPosition, int currentPosition) {  //fromPosition 原位置 开始全部都是0
        // An out-of-range index or an unchanged tab leaves the line where it is.
        if (fromPosition < 0 || fromPosition >= TOP_BTN_NUMBER
                || currentPosition < 0 || currentPosition >= TOP_BTN_NUMBER
                || fromPosition == currentPosition) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();    //创建显示
        getWindowManager().getDefaultDisplay().getMetrics(dm);    //获得显示

        //每个按钮的宽度
        int btnWidth = dm.widthPixels / 3;
        // These are tab centers in screen pixels. On a 1080-pixel-wide screen btnWidth is 360, so
        // tab 0's center is 360 - 180 = 180 and tab 2's center is 3 * 360 - 180 = 900.
        int xFrom = (fromPosition + 1) * btnWidth - btnWidth / 2;    //开始位置
        int xTo = (currentPosition + 1) * btnWidth - btnWidth / 2;   //结束位置


        //线条在其中居中的
        int OffsetX = line1.getRight() - line1.getWidth() / 2;

        // Subtracting the line's own center turns screen centers into offsets from the line's
        // laid-out position. If the line's center is at 180, sliding from tab 0 to tab 2 runs from
        // offset 0 to offset 720.
        xFrom = xFrom - OffsetX;
        xTo = xTo - OffsetX;
        //需要在动画中改变的位置矢量
        TranslateAnimation animation = new TranslateAnimation(xFrom, xTo, 0, 0);
        //停留在动画结果的位置
        animation.setFillAfter(true);
        animation.setDuration(ANIMATION_DURATION);
        //启动
        line1.startAnimation(animation);
    }

}
