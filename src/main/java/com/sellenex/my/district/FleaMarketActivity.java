/*
 * Flea-market screen with three tabs across the top. Each tab swaps its own fragment into one
 * container and slides an underline to it. The tab layouts are kept in listBars in barsId order,
 * so list index 0, 1 and 2 map to the three fragments in selFragment. Switching goes through
 * setTopBtnStatus: it finds the currently selected tab, recolours the labels, swaps the fragment
 * and animates the line from the old index to the new one, then moves the selection. The edit icon
 * opens a bottom sheet with two publish options that start the publishing screen with different
 * tag values.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳蚤市场主页面
 */
public class FleaMarketActivity extends FragmentActivity implements View.OnClickListener{

	private ImageView back;  //返回按钮
	private RelativeLayout rrAllProduct, rrRecommendation, rrShopDetails; //全部页面，推荐页面，店铺详情页面
	/**
	 * Filled in init from barsId. The list position is the tab index used by setTopBtnStatus,
	 * setTextColor and selFragment.
	 */
	private List<RelativeLayout> listBars; //点击切换的三个页面
	private TextView tvAllProduct, tvRecommendation, tvShopDetails; //每个页面对应的标签文字
	
	// 三个Fragment 界面
	private Fragment fragment1;
	/**
	 * Fragments are kept so a later switch can reattach the existing instance instead of creating
	 * a new one.
	 */
	private SecondHandReplacementFragment fragment2;
	private SecondHandBuyFragment fragment3;
	
	private FragmentManager fm;
	private FragmentTransaction ft;
	private View  view;
	
	private Activity context;
	//PopupWindow菜单选项
	private PopupWindow popupWindow;
	
	private Dialog selectDialog ; //菜单的提示框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flea_market_activity);
		fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager already holds fragments under
		// these tags. Looking them up makes selFragment attach them instead of adding duplicates.
		fragment1 = fm.findFragmentByTag("fragment1");
		fragment2 = (SecondHandReplacementFragment) fm.findFragmentByTag("fragment2");
		fragment3 = (SecondHandBuyFragment) fm.findFragmentByTag("fragment3");
		initView();
		init();// 初始化界面
		initListener();
	}
	private void initListener() {
		back.setOnClickListener(this);
		rrAllProduct.setOnClickListener(this);
		rrRecommendation.setOnClickListener(this);
		rrShopDetails.setOnClickListener(this);
		findViewById(R.id.iv_edit).setOnClickListener(this);
		
	}
	
	//顶部三个切换按钮的id
	private   Integer[] barsId = { R.id.rr_all_product,
			R.id.rr_Recommendation,R.id.rr_shop_details
		};
	
	/**
	 * Underline under the tabs. startAnimation slides it between tab centres.
	 */
	private TextView line1;
	// 顶部一共有几个Tab按钮
	private static final int TOP_BTN_NUMBER = 4;
	// 顶部线条移动动画时长
	private static final int ANIMATION_DURATION = 300;
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		
		rrAllProduct = (RelativeLayout) findViewById(R.id.rr_all_product);
		tvAllProduct = (TextView) findViewById(R.id.tv_all_product);
		
		rrRecommendation = (RelativeLayout) findViewById(R.id.rr_Recommendation);
		tvRecommendation = (TextView) findViewById(R.id.tv_Recommendation);
		
		rrShopDetails = (RelativeLayout) findViewById(R.id.rr_shop_details);
		tvShopDetails = (TextView) findViewById(R.id.tv_shop_details);
		
		line1=(TextView) findViewById(R.id.line1);
		line1.setVisibility(View.VISIBLE);
		// Marking the first tab selected here lets setTopBtnStatus(0) in init find a selected bar
		// and load the first fragment.
		rrAllProduct.setSelected(true);
		
		context = this;
	}
	private void init() {
		
		listBars = new ArrayList<RelativeLayout>();
		for (int id : barsId) {
			listBars.add((RelativeLayout) findViewById(id));
		}
		// With tab 0 already selected, this call shows fragment 0 and skips the animation, because
		// the old and new index are equal.
		setTopBtnStatus(0);
		setTextColor(0);
		selFragment(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.back:
			finish();
			break;
		//添加图标，选项菜单
		case R.id.iv_edit:
			show();
			
			break;
			//全部
		case R.id.rr_all_product:
			setTopBtnStatus(0);
			break;
			//推荐
		case R.id.rr_Recommendation:
			setTopBtnStatus(1);
			break;
			//店铺详情
		case R.id.rr_shop_details:
			setTopBtnStatus(2);
			break;
		default:
			break;
		}
	}

	// 利用这个 方法切换界面的逻辑
	public void selFragment(int i) {
		
		// Every switch runs one transaction: detach all known fragments, then add or attach only
		// the chosen one. The container therefore shows a single fragment, and an index outside
		// 0–2 just leaves everything detached.
		FragmentTransaction transaction = ft = fm.beginTransaction();
		DeathFragment(transaction);
		switch (i) {
		case 0:
			// The fragment is created and added under its tag only on first use. Later switches
			// reattach it, which rebuilds its view while keeping the instance.
			if (fragment1 == null) {
				fragment1 = new FleaMarketAllFragment();
				transaction.add(R.id.refreshable_view, fragment1, "fragment1");
			} else
				transaction.attach(fragment1);
			break;

		case 1:
			if (fragment2 == null) {
				fragment2 = new SecondHandReplacementFragment();
				transaction.add(R.id.refreshable_view, fragment2, "fragment2");
			} else
				transaction.attach(fragment2);
			break;
		case 2:
			if (fragment3 == null) {
				fragment3 = new SecondHandBuyFragment();
				transaction.add(R.id.refreshable_view, fragment3, "fragment3");
			} else
				transaction.attach(fragment3);
			break;
	
		default:
			break;
		}
		transaction.commit();
		
	}
	

	/**
	 * 分离所有已创建的Fragment
	 * @param ft
	 */
	public void DeathFragment(FragmentTransaction ft) {

		// Only fragments that were already created or restored are detached, so calling this
		// before any tab was shown is harmless.
		if (null != fragment1) {
			ft.detach(fragment1);
		}
		if (null != fragment2) {
			ft.detach(fragment2);
		}
		if (null != fragment3) {
			ft.detach(fragment3);
		}

	}

	// 页面切换
	private void setTopBtnStatus(int index) {
		// The old index is the first bar found selected. If none is selected, nothing is
		// recoloured, swapped or animated, and only the selection below changes. Tapping the
		// current tab still detaches and reattaches its fragment.
		for (int i = 0; i < listBars.size(); i++) {
			if (listBars.get(i).isSelected()) {
				// 设置文字颜色
				setTextColor(index);
				selFragment(index);
				startAnimation(i, index);
				break;
			}
		}
		
		// Runs after the switch so that the loop above could still find the previous tab.
		for (int i = 0; i < listBars.size(); i++) {
			if (i == index) {
				listBars.get(index).setSelected(true);
			} else {
				listBars.get(i).setSelected(false);
			}
		}
	}

	/**
	 * 移动动画
	 * 
	 * @param index1
	 *            动画初始位置的index
	 * @param index2
	 *            动画移动到位置的index
	 */
	private void startAnimation(int index1, int index2) {
		// 控制滚动顶部的线
		if (index1 >= 0 && index1 < TOP_BTN_NUMBER && index2 >= 0 && index2 < TOP_BTN_NUMBER) {
			// The bounds check allows indices up to TOP_BTN_NUMBER − 1, but only indices 0–2 come
			// from the tab clicks.
			if (index1 == index2) {
				return; // 点击的是同一个按钮
			}
			DisplayMetrics dm = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each tab is a third of the screen. The offset moves the line's centre (right edge
			// minus half its width) to a tab's centre. Example: width 1080 gives flagWidth 360; a
			// line with right 240 and width 120 is centred at 180; index 0 gives 360−180−180 = 0
			// and index 2 gives 1080−180−180 = 720.
			int flagWidth = dm.widthPixels / 3;
			int bar_w = line1.getWidth();
			int mus = flagWidth * (index1 + 1) - (flagWidth / 2)
					- (line1.getRight() - bar_w / 2);
			int mus1 = flagWidth * (index2 + 1) - (flagWidth / 2)
					- (line1.getRight() - bar_w / 2);
			TranslateAnimation ta = new TranslateAnimation(mus, mus1, 0, 0);
			// Keeps the line at its end position after the 300 ms animation, because the view
			// itself is not moved.
			ta.setFillAfter(true);
			ta.setDuration(ANIMATION_DURATION);
			line1.startAnimation(ta);

		}
	}

	/**
	 * 设置所切换的文字颜色
	 * @param index
	 */
	private void setTextColor(int index) {
		// The chosen tab's label turns green and the other two turn black. Any other index leaves
		// the colours unchanged.
		switch (index) {
		case 0:
			tvAllProduct.setTextColor(Color.parseColor("#6EB92B"));
			tvRecommendation.setTextColor(Color.parseColor("#000000"));
			tvShopDetails.setTextColor(Color.parseColor("#000000"));
		
			break;
		case 1:
			tvRecommendation.setTextColor(Color.parseColor("#6EB92B"));
			tvAllProduct.setTextColor(Color.parseColor("#000000"));
			tvShopDetails.setTextColor(Color.parseColor("#000000"));
			break;
		case 2:
			tvShopDetails.setTextColor(Color.parseColor("#6EB92B"));
			tvAllProduct.setTextColor(Color.parseColor("#000000"));
			tvRecommendation.setTextColor(Color.parseColor("#000000"));
			break;
		
		}
	}
	
	
	
	//底部菜单的选项
	private void show() {

		// The dialog is created once and reused. Its content view is set again on every call, so
		// the listeners below bind to freshly created views.
		if(selectDialog == null){
			selectDialog = new  Dialog(context, R.style.pn_dialog);
		}
		selectDialog.setContentView(R.layout.dialog_no1);
		selectDialog.setCancelable(true);
		// 获取界面
		Window window = selectDialog.getWindow();
		// 设置显示位置
		WindowManager.LayoutParams wl = window.getAttributes();
		
		// 设置对话框横向全屏
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		window.setAttributes(wl);
		// Full-width dialog anchored to the bottom of the screen.
		window.setGravity(Gravity.BOTTOM); //设置显示底部 
		
		
		//设置文字选项
		TextView textView1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
		TextView  textView = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);
		
		textView1.setText("二手置换");
		textView.setText("二手出售");
		
		//取消
		selectDialog.findViewById(R.id.tv_nei_bottem5).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectDialog.dismiss(); 
			}
		});
		
		//二手出售
		selectDialog.findViewById(R.id.tv_nei_bottem4).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishing screen for the "二手出售" option, passed tag 2.
				startActivity(new Intent(FleaMarketActivity.this.context,FleaMarketFabuActivity.class).putExtra("tag", 2));
				selectDialog.dismiss();
			}
		});
		//隐藏另外两个选项
		selectDialog.findViewById(R.id.tv_nei_bottem3).setVisibility(View.GONE);
		selectDialog.findViewById(R.id.tv_nei_bottem2).setVisibility(View.GONE);
		
		//二手置换
		selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishing screen for the "二手置换" option, passed tag 1.
				startActivity(new Intent(context,FleaMarketFabuActivity.class).putExtra("tag", 1));
				selectDialog.dismiss();
				selectDialog.dismiss();
			}
		});
		
		selectDialog.show();
	}
	
}
