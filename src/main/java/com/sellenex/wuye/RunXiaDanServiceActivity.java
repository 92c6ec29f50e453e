/*
 * Hosts errand-order fragments in the refreshable_view container and starts by adding
 * MichaelFragment through selFragment(1). selFragment hides the other fragment with DeathFragment,
 * then adds or shows the requested one, all in a single transaction. The order button opens
 * PaoTuiOrder.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.sellenex.meilin.BaseFragmentActivity;
import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.PaoTuiOrder;
import com.sellenex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RunXiaDanServiceActivity extends BaseFragmentActivity implements View.OnClickListener{
	private ImageView back;
	private TextView tvTitleLeft;
	private TextView tvTitleRight;
	private NoScrollViewPager viewpager;
	private FrameLayout refreshableView;
	private RunErrandsServiceFragment fragment;
	private MichaelFragment fragment1;
	private FragmentTransaction ft;
	private FragmentManager fm;
	private Context mContext;
	private List<Fragment> mData = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_run_xiadan_service);
	// fm must be set before initView, because initView calls selFragment, which begins a
	// transaction on it.
	fm = getSupportFragmentManager();
	mContext = this;
	initView();
}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
		refreshableView = (FrameLayout) findViewById(R.id.refreshable_view);

		back.setOnClickListener(this);
		tvTitleLeft.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
		findViewById(R.id.paotuidingdan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, PaoTuiOrder.class));
			}
		});
		selFragment(1);
	}



	/**
	 * For position 1, MichaelFragment is created and added on first use and only shown afterwards,
	 * so its instance is kept across calls. The base-class dialog is dismissed in both branches.
	 */
	public void selFragment(int position) {
		// 开启事务
		ft = fm.beginTransaction();
		// 隐藏其他的fragment
		DeathFragment(ft, position);
		if (position == 1) {
			if (fragment1 == null) {
				fragment1 = new MichaelFragment();
				ft.add(R.id.refreshable_view, fragment1);
				dialog.dismiss();
			} else {
				ft.show(fragment1);
				dialog.dismiss();
			}
		}
		ft.commit();
	}

	
	/**
	 * Position 0 stops MichaelFragment's timer before hiding it; any other position hides the
	 * RunErrandsServiceFragment field if it is set.
	 */
	public void DeathFragment(FragmentTransaction ft, int i) {
		if (i == 0) {
			if (fragment1 != null) {
				fragment1.stopTime();
				ft.hide(fragment1);
			}
		}else {
			if (fragment != null) {
				ft.hide(fragment);
			}
		}
	}

	
	
	/**
	 * Only the back view is handled here; the two title views are registered too but fall through
	 * to default.
	 */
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
	
	
	/**
	 * A pager adapter that serves fragments from mData by index, with a count equal to
	 * mData.size().
	 */
	class viewFragment extends FragmentPagerAdapter {
		public viewFragment(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return mData.get(position);
		}
		@Override
		public int getCount() {
			return mData.size();
		}
	}
	
}
