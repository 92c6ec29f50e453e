/*
 * Complaints and suggestions screen with four tabs. Each tab is a TouSuFragment whose "from"
 * argument is its tab index from 0 to 3. The fragments and titles go into a MyPagerAdapter on a
 * ViewPager, and the TabLayout takes its tabs from that pager.
 */
package com.sellenex.my.district;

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
import com.sellenex.fragment.TouSuFragment;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议
 */
public class PraiseComplaints extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private Context context;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String> mTitle;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;
    private static List<Button> listBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_praise_complaints);
        // Order matters: initView finds the pager before initData sets its offscreen limit, and
        // setData needs the adapter that initData builds.
        init();
        initView();
        initData();
        setData();
        initListerner();
    }

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initData() {
        mTitle = new ArrayList<>();
        mTitle.add("未处理");
        mTitle.add("处理中");
        mTitle.add("已完成");
        mTitle.add("已取消");
        mFragments = new ArrayList<>();
        // Index i becomes the "from" argument, so the first title maps to 0 and the last to 3.
        for (int i = 0; i < mTitle.size(); i++) {
            TouSuFragment f= new TouSuFragment();
            Bundle data = new Bundle();
            data.putInt("from", i);
            f.setArguments(data);
            mFragments.add(f);
        }
        // A limit of 4 keeps all four pages alive after they are first created.
        mViewPager.setOffscreenPageLimit(mTitle.size());
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments, mTitle);

    }

    private void init() {
        context = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls onPause directly on each of the four fragments once the activity pauses.
        for (Fragment f : mFragments) {
            f.onPause();
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);
    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

}
