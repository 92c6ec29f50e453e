/*
 * Two-tab screen: a TabLayout bound to a ViewPager holding two GZFragment pages, the first built
 * with "Y" and the second with "N". The caller picks the opening tab through start, whose pos
 * extra is applied after the pager adapter is attached.
 */
package com.sellenex.yunchart.ovactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.adapter.MyPagerAdapter;
import com.sellenex.yunchart.fragment.GZFragment;

import java.util.ArrayList;
import java.util.List;

public class GuanZhu2Activity extends AppCompatActivity {


    private ImageView mBack;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;
    private List<String> mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu2);
        initView();
        initData();
        setData();
    }

    /**
     * Pass 0 to open on the first tab or 1 for the second; the value is stored as the pos extra.
     */
    public static void start(Context context,int pos) {
        Intent intent = new Intent(context, GuanZhu2Activity.class);
        intent.putExtra("pos",pos);
        context.startActivity(intent);
    }

    private void setData() {
        // A missing extra defaults to 0, the first tab. setCurrentItem comes after setAdapter so
        // the pager has pages to move to.
        int anInt = getIntent().getIntExtra("pos", 0);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(anInt);
    }

    private void initData() {
        mTitle = new ArrayList<String>() ;
        mTitle.add("关注我的");
        mTitle.add("我关注的");
        mFragments = new ArrayList<Fragment>();
        // The loop follows mTitle's order, so each title lines up with its fragment: index 0 gets
        // "Y" and index 1 gets "N".
        for (int i = 0;i<mTitle.size();i++){
            if (i==0){
                mFragments.add(new GZFragment("Y",this));
            }else{
                mFragments.add(new GZFragment("N",this));
            }
        }
        // Fragments and titles go to the adapter in the same order; setData attaches it
        // afterwards, so initData must run first.
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,mTitle) ;
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);
        mBack = (ImageView) findViewById(R.id.iv_guanzhu_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
