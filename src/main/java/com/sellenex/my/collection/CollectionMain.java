/*
 * Hosts the favourites screen as a tabbed pager of five fragments, one per title in mTitle, with a
 * back button that closes the activity. onCreate must keep its order. initView finds the pager and
 * tab bar, initData builds the titles, fragments and adapter, and setData binds them, so each step
 * uses fields that the step before has set.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 */

public class CollectionMain extends AppCompatActivity implements View.OnClickListener {


    private Context context;
    public View externView;
    private TabLayout mTabLayout;

    private ViewPager mViewPager;
    private ImageView back;

    private List<Fragment> mFragments;
    private List<String> mTitle;
    private ImageView mIndicator;

    private static final int TOP_BTN_NUMBER = 2;
    private static final int TOP_BTN_ONE = 0;
    private static final int TOP_BTN_TWO = 1;
    private static final int ANIMATION_DURATION = 300;

    private int mLastItemPosition = 0;
    private ViewPager mPager;
    private FragmentPagerAdapter mPagerAdapter;
    private static List<Button> listBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection);
        init();
        initView();
        initData();
        setData();
        initListerner();

    }

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter must be set
        // first.
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 7 is above the five pages, so every page stays in range and is kept instead
        // of being torn down when the user swipes away.
        mViewPager.setOffscreenPageLimit(7);

    }

    private void initData() {

        mTitle = new ArrayList<>();
        mTitle.add("商家信息");
        mTitle.add("商品详情");
        mTitle.add("房产信息");
        mTitle.add("社区活动");
        mTitle.add("跳蚤市场");

        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitle.size(); i++) {

            // Position 1 holds CollectionFragment5, so fragment class numbers do not follow tab
            // order. An added title falls through to another CollectionFragment4 unless it gets
            // its own branch.
            if (i==0) {

                mFragments.add(new CollectionFragment1());
            } else if (i==1) {
                mFragments.add(new CollectionFragment5());
            } else if (i==2) {
                mFragments.add(new CollectionFragment2());
            } else if (i==3) {
                mFragments.add(new CollectionFragment3());
            } else {
                mFragments.add(new CollectionFragment4());
            }

        }
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
    }


    private void init() {
        context = this;
    }



    private void initView() {
        back = findViewById(R.id.back);

        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);

        // Scrollable mode lets the five titles run wider than the screen.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);


    }

    private void initListerner() {
        back.setOnClickListener(this);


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
