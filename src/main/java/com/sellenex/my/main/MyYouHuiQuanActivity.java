/*
 * Shows the user's coupons as three swipeable tabs titled 未使用, 使用记录 and 已过期, with a back button
 * that closes the screen. onCreate inflates the layout and calls initView to look up the tab strip
 * and pager. Only after that does initData build the fragments and connect them, because initData
 * dereferences the views that initView stores.
 */
package com.sellenex.my.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class MyYouHuiQuanActivity extends AppCompatActivity {

    private TabLayout mTabLayout;
    /**
     * Runs parallel to mTitle: the fragment at index i is shown under the title at index i, and
     * both lists go to the adapter together.
     */
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitle;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private Context context;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_you_hui_quan);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mTitle = new ArrayList<>();

        mTitle.add("未使用");
        mTitle.add("使用记录");
        mTitle.add("已过期");
        mFragments = new ArrayList<Fragment>();
        for (int i = 0; i < mTitle.size(); ++i) {
            // The loop index is the fragment's argument, so tabs 0, 1 and 2 get 0, 1 and 2;
            // reordering mTitle changes which index each title is paired with.
            YouHuiQuanFragment fragment = YouHuiQuanFragment.initFragment(i);
            mFragments.add(fragment);
        }

        //设置适配器，或者添加到FragmentPagerAdapter
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);

        //viewpager加载adapter
        mViewPager.setAdapter(mPagerAdapter);

        // Must run after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter at this call.
        mTabLayout.setupWithViewPager(mViewPager);
        // With three pages and a limit of 3, every page stays alive once created, so switching
        // tabs does not rebuild the other fragments.
        mViewPager.setOffscreenPageLimit(3);
    }
}
