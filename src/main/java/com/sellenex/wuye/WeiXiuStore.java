/*
 * Shows a two-tab store page for the seller named by the "sellerId" intent extra. init builds a
 * category fragment and a detail fragment, each with an argument bundle holding that seller id. It
 * hands them to a ProductFragmentAdapter on the ViewPager, which SlidingTabLayout labels with two
 * titles in list order. initListerner then sends clicks on the back and search icons to onClick.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.meilin.R;
import com.sellenex.wuye.fragment.WeiXiuFenFragment;
import com.sellenex.wuye.fragment.WeiXiuStoreDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class WeiXiuStore extends FragmentActivity implements View.OnClickListener {

	private ImageView back;
	private Context context;
	private String sellerId;
	private ProductFragmentAdapter adapter;
	private List<Fragment> datas;
	private FragmentManager fm;
	private ViewPager mViewpager;;
	private SlidingTabLayout mTab;
	private ImageView mSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangjia_shopping_store);
		// If the extra is absent this is null, and null is what goes into the fragment bundles.
		sellerId = getIntent().getStringExtra("sellerId");
		init();
		// Must follow init, which assigns back and mSearch. With the order reversed, setting their
		// listeners would throw a NullPointerException.
		initListerner();
	}
	boolean isChanged = false;
	private void initListerner() {
		back.setOnClickListener(this);
		mSearch.setOnClickListener(this);
	}
	private void init() {
		context = this;
		back = (ImageView) findViewById(R.id.back);//返回键
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		mSearch = (ImageView) findViewById(R.id.search);
		fm = getSupportFragmentManager();
		datas = new ArrayList<>();//初始化list集合
		WeiXiuFenFragment fragment = new WeiXiuFenFragment();//商品分类Fragment

		Bundle bundle = new Bundle();
		bundle.putString("sellerId",sellerId);
		fragment.setArguments(bundle);
		datas.add(fragment);//添加分类Fragment

		WeiXiuStoreDetailFragment storeDetailFragment = new WeiXiuStoreDetailFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("sellerId",sellerId);
		storeDetailFragment.setArguments(bundle);
		datas.add(storeDetailFragment);//添加商家Fragment
		adapter = new ProductFragmentAdapter(fm,datas);
		mViewpager.setAdapter(adapter);
		// The limit equals the page count, 2, so neither page is destroyed while the other is
		// shown.
		mViewpager.setOffscreenPageLimit(datas.size());
		mTab = (SlidingTabLayout) findViewById(R.id.tab_layout);
		// The titles line up with datas by index: 0 is the category fragment and 1 is the detail
		// fragment.
		String[] mTitles = {"商品分类","商家详情"};
		mTab.setViewPager(mViewpager,mTitles);
	}
	@Override
	public void onClick(View view) {
		// Only the back id has a case. It closes the activity.
		switch (view.getId()){
			case R.id.back:
				finish();
				break;
		}
	}
}
