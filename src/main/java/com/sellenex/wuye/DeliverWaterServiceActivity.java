/*
 * Hosts two swipeable pages, MyWaterCardFragment then BuyWaterCardFragment, under a pair of tab
 * rows, each with an underline indicator, plus a link to WaterCadOrderActivity. Tab taps only move
 * the ViewPager. The page-change listener recolors both indicators, so swipes and taps end in the
 * same indicator state.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.DeliverWaterServiceViewpagerAdapter;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class DeliverWaterServiceActivity extends FragmentActivity implements View.OnClickListener {

    private Activity context;
    private ImageView back;
    private RelativeLayout rrMyWaterCard, rrBuyWaterCard;
    private RelativeLayout rrLine, rrLine1;
    private TextView tvOrder;
    private ViewPager viewpager;
    private FragmentManager fm;
    private List<Fragment> data;
    private DeliverWaterServiceViewpagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_water_service);
        context = this;
        initView();
        addListener();
    }

    private void addListener() {
        back.setOnClickListener(this);
        rrMyWaterCard.setOnClickListener(this);
        rrBuyWaterCard.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rrMyWaterCard = (RelativeLayout) findViewById(R.id.rr_MyWaterCard);
        rrBuyWaterCard = (RelativeLayout) findViewById(R.id.rr_buyWaterCard);
        rrLine = (RelativeLayout) findViewById(R.id.rr_line);
        rrLine1 = (RelativeLayout) findViewById(R.id.rr_line1);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        data = new ArrayList<>();
        // List order fixes the page indices: 0 is MyWaterCardFragment and 1 is
        // BuyWaterCardFragment. Both onClick and onPageSelected rely on this order.
        data.add(new MyWaterCardFragment());
        data.add(new BuyWaterCardFragment());
        fm = getSupportFragmentManager();
        // The adapter is given the support FragmentManager and the two-fragment list.
        adapter = new DeliverWaterServiceViewpagerAdapter(fm, data);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab's indicator takes the meilin color and the other takes
                // black_xian. With two pages, 0 and 1 are the only positions.
                switch (position) {
                    case 0:
                        rrLine.setBackgroundResource(R.color.meilin);
                        rrLine1.setBackgroundResource(R.color.black_xian);
                        break;
                    case 1:
                        rrLine.setBackgroundResource(R.color.black_xian);
                        rrLine1.setBackgroundResource(R.color.meilin);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                this.finish();
                break;
            case R.id.rr_MyWaterCard://我的水卡
                // Only the page changes here; the indicator colors follow through onPageSelected.
                viewpager.setCurrentItem(0);
                break;
            case R.id.rr_buyWaterCard://购买水卡
                viewpager.setCurrentItem(1);
                break;
            case R.id.tv_order:
                // Opens the order screen using the context stored in onCreate.
                startActivity(new Intent(context,WaterCadOrderActivity.class));
                break;
        }
    }
}
