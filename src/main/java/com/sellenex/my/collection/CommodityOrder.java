/*
 * Shows the product-order screen as a scrollable tab bar over seven fragments, one per
 * order-status title, with a back button that finishes the activity. onCreate finds the views,
 * wires the back button, builds titles and fragments, then sets the adapter and ties the tab bar
 * to the pager. initView must run first, since initListerner uses back and setupWithViewPager uses
 * mTab.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单界面
 */

public class CommodityOrder extends AppCompatActivity implements View.OnClickListener {


    private ShoppingStoreAdapter adapter;
    private Context context;
    public View externView;

    private ImageView back;

    private List<Fragment> mFragments;
    private List<String> mTitle;
    private ImageView mIndicator;

    private static final int TOP_BTN_NUMBER = 4;
    private static final int TOP_BTN_ONE = 0;
    private static final int TOP_BTN_TWO = 1;
    private static final int TOP_BTN_THREE = 2;
    private static final int TOP_BTN_FOURE = 3;
    private static final int ANIMATION_DURATION = 300;

    private Integer[] barsId = {R.id.home_top_btn_recentcalls, R.id.home_top_btn_contacts, R.id.home_top_btn_more,
            R.id.home_top_btn_mores};
    private int mLastItemPosition = 0;
    boolean isChanged = false;
    private ViewPager mPager;
    private MyPagerAdapter mFragmentAdapter;
    private static List<Button> listBars;
    private TabLayout mTab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_commodity_order);
        initView();

        initListerner();
        mTitle = new ArrayList<>();
        mTitle.add("待付款");
        mTitle.add("待发货");
        mTitle.add("待收货");
        mTitle.add("待评价");
        mTitle.add("已完成");
        mTitle.add("已取消");
        mTitle.add("退款售后");


        mFragments = new ArrayList<>();
        // Indexes 0 to 5 each get their own fragment class, and any higher index gets
        // CommodityOrderFragment7. The seventh title therefore maps to CommodityOrderFragment7,
        // and an added title would get another instance of it.
        for (int i = 0; i < mTitle.size(); i++) {

            if (i==0) {
                mFragments.add(new CommodityOrderMyOrder1());
            }else if (i==1) {
                mFragments.add(new CommodityOrderFragment21());
            } else if (i==2) {
                mFragments.add(new CommodityOrderFragment2());

            } else if (i==3) {
                mFragments.add(new CommodityOrderFragment3());
            } else if (i==4) {
                mFragments.add(new CommodityOrderFragment4());
            } else if (i==5) {
                mFragments.add(new CommodityOrderFragment5());
            } else {
                mFragments.add(new CommodityOrderFragment7());
            }

        }
        mPager = (ViewPager) findViewById(R.id.vPager);

        mFragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
        mPager.setAdapter(mFragmentAdapter);

        // Tabs are taken from the adapter set just above. The pager then keeps pages within five
        // of the current one: from tab 0 that covers tabs 0 to 5, so tab 6 is out of range until
        // the user moves closer.
        mTab.setupWithViewPager(mPager);

        // 设置ViewPager最大缓存的页面个数
        mPager.setOffscreenPageLimit(5);
    }


    private void initListerner() {
        back.setOnClickListener(this);


    }


    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        mTab = findViewById(R.id.tt_tablayout_test);
        // Scrollable mode lets the seven titles run wider than the screen.
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //返回按钮
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }


}
