/*
 * Shows the errand order list as five tabs, one per order status, with a scrollable TabLayout
 * bound to a ViewPager. onCreate builds the status labels, creates one PaoTuiOrderFragment per
 * label and hands both lists to MyPagerAdapter, which pairs them by position; the back button
 * closes the screen.
 */
package com.sellenex.paotui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.meilin.R;
import com.sellenex.paotui.fragment.PaoTuiOrderFragment;
import com.sellenex.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaoTuiOrder extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private Context context;
    public View externView;
    private ShoppingStoreAdapter adapter;
    private static final int TOP_BTN_NUMBER = 4;
    private static final int TOP_BTN_ONE = 0;
    private static final int TOP_BTN_TWO = 1;
    private static final int TOP_BTN_THREE = 2;
    private static final int TOP_BTN_FOURE = 3;
    private static final int ANIMATION_DURATION = 300;

    private MyPagerAdapter mFragmentAdapter;
    private List<String> mTitle;
    private List<Fragment> mFragments;
    private TabLayout mTab;
    private ViewPager mPager;
    private int mLastItemPosition = 0;
    boolean isChanged = false;
    private ImageView mIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pao_tui_order);
        // initView has to run first: it assigns back and mTab, which initListerner and
        // setupWithViewPager use later in this method.
        initView();
        initListerner();
        mTitle = new ArrayList<>();
        mTitle.add("待付款");
        mTitle.add("待处理");
        mTitle.add("处理中");
        mTitle.add("已完成");
        mTitle.add("已取消");
        mFragments = new ArrayList<>();
        // Fragments are added in the same order as mTitle, so page i shows the status whose label
        // is mTitle.get(i); index 4 takes the else branch and gets 已取消.
        for (int i = 0; i < mTitle.size(); i++) {
            if (i == 0) {
                mFragments.add(PaoTuiOrderFragment.initFragment("待付款"));
            } else if (i == 1) {
                mFragments.add(PaoTuiOrderFragment.initFragment("待处理"));
            } else if (i == 2) {
                mFragments.add(PaoTuiOrderFragment.initFragment("处理中"));
            } else if (i == 3) {
                mFragments.add(PaoTuiOrderFragment.initFragment("已完成"));
            } else {
                mFragments.add(PaoTuiOrderFragment.initFragment("已取消"));
            }
        }
        mPager = (ViewPager) findViewById(R.id.vPager);
        mFragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
        mPager.setAdapter(mFragmentAdapter);
        // Called after setAdapter so the tab layout finds the pager's adapter when it builds its
        // tabs.
        mTab.setupWithViewPager(mPager);
        // A limit of 5 pages on each side of the current one covers all five pages, so every page
        // is created and kept while the user switches tabs.
        mPager.setOffscreenPageLimit(5);
    }


    private void initListerner() {
        back.setOnClickListener(this);
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        mTab = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // back is the only view given this listener, in initListerner.
        switch (v.getId()) {
                case R.id.back:
                    finish();
                default:
                    break;

        }
    }

}
