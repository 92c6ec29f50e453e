/*
 * Shows an order screen with four status tabs in a fixed tab bar, and a back button that closes
 * the activity. Each page is built by CommodityOrderFragment6.initFragment from its title string.
 * onCreate first finds the views and wires the back button, then builds titles and pages, sets the
 * adapter and binds the tabs.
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

public class CommodityOrder2 extends AppCompatActivity implements View.OnClickListener {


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
        setContentView(R.layout.my_order_centers_commodity_order2);
        initView();

        initListerner();
        // The list order sets both the tab order and the page order.
        mTitle = new ArrayList<>();
        mTitle.add("待收货");
        mTitle.add("待评价");
        mTitle.add("已完成");
        mTitle.add("已取消");


        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitle.size(); i++) {
            // One fragment class serves every tab and gets only the title to tell the tabs apart.
            // Each title is both the tab label and the value handed to the fragment, so a tab is
            // added by adding a title.
            mFragments.add(CommodityOrderFragment6.initFragment(mTitle.get(i)));

        }
        mPager = (ViewPager) findViewById(R.id.vPager);

        mFragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
        mPager.setAdapter(mFragmentAdapter);

        // The offscreen limit below equals the title count, so with four tabs every page stays in
        // range from any tab.
        mTab.setupWithViewPager(mPager);
        // 设置ViewPager最大缓存的页面个数
        mPager.setOffscreenPageLimit(mTitle.size());
    }


    private void initListerner() {
        back.setOnClickListener(this);


    }


    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        mTab = findViewById(R.id.tt_tablayout_test);
        // Fixed mode shows all four tabs at once without scrolling.
        mTab.setTabMode(TabLayout.MODE_FIXED);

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
