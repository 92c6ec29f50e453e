/*
 * Shows shop orders in five tabs, one per status title, each backed by one fragment built from
 * that title. A pager adapter takes the fragment list and the title list in matching order. The
 * tab layout is bound to the pager, so the tab labels come from the adapter. The back image closes
 * the screen.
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
 * 商城订单
 */
public class CommodityOrder4 extends AppCompatActivity implements View.OnClickListener {

	private static final int TOP_BTN_ONE = 0;
	private static final int TOP_BTN_TWO = 1;
	private static final int TOP_BTN_THREE = 2;
	private static final int TOP_BTN_FOURE = 3;
	private static final int TOP_BTN_NUMBER = 4;
	private ShoppingStoreAdapter adapter;
	private Context context;
	public View externView;
	private List<String> mTitle;
	private TabLayout mTab;
	private ImageView back;
	private List<Fragment> mFragments;
	private MyPagerAdapter mFragmentAdapter;
	private ViewPager mPager;
	private Integer[] barsId = {R.id.home_top_btn_recentcalls,
			R.id.home_top_btn_contacts, R.id.home_top_btn_more,
			R.id.home_top_btn_mores};

	private static List<Button> listBars;
	private ImageView mIndicator;
	private int mLastItemPosition = 0;
	private static final int ANIMATION_DURATION = 300;
	boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks views up in this layout, so it must follow setContentView, and
		// initListerner uses back, so it must follow initView.
		this.setContentView(R.layout.my_order_centers_commodity_order4);
		initView();
		initListerner();
		//传递titles给FragmentPagerAdapter
		mTitle = new ArrayList<>();
		mTitle.add("待付款");
		mTitle.add("待处理");
		mTitle.add("处理中");
		mTitle.add("已完成");
		mTitle.add("已取消");
		mFragments = new ArrayList<>();
		for (int i = 0; i < mTitle.size(); i++) {//每个标题一个Fragment
			mFragments.add(CommodityOrderFragment9.initFragment(mTitle.get(i)));
		}
		mPager = (ViewPager) findViewById(R.id.vPager);

		//关联
		mFragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
		mPager.setAdapter(mFragmentAdapter);
		// The adapter must already be set here, since the tabs are built from the adapter's pages
		// and titles.
		mTab.setupWithViewPager(mPager);
		// A limit equal to the page count (5) keeps every other tab's fragment alive, so switching
		// tabs never rebuilds a page.
		mPager.setOffscreenPageLimit(mTitle.size());//预加载
	}

	private void initListerner() {
		back.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		mTab = (TabLayout) findViewById(R.id.tt_tablayout_test);
		// MODE_FIXED spreads all five tabs across the width instead of scrolling them.
		mTab.setTabMode(TabLayout.MODE_FIXED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
