/*
 * Shows full-screen images in a swipeable pager with a row of dots, starting at the index passed
 * as "select". onCreate parses the intent's "list" JSON into Type entries with Gson and drops
 * every entry whose type is "3". detailVP then builds one ImageView and one dot per remaining
 * entry. The adapter serves those same prebuilt views. onPageSelected recolors the dots, and
 * tapping any image closes the activity.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.bean.Type;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

// 大图浏览
public class BigImg1 extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager vp;
	/**
	 * The prebuilt image views, one per entry and in the same order as list and the dots, so a
	 * single index addresses all three.
	 */
	private ArrayList<ImageView> datas = new ArrayList<ImageView>();
	private Context context = this;
	private LinearLayout ll_container;
	private ImageOptions mOptions;
	private int select;
	Gson gson;
	private List<Type> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_img);
		mOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.dl1x_101).setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(true).build();
		gson = new Gson();
		vp = (ViewPager) findViewById(R.id.vp);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		Intent intent = getIntent();
		select = intent.getIntExtra("select", 0);
		String re = intent.getStringExtra("list");
		list = (List<Type>) gson.fromJson(re, new
				TypeToken<List<Type>>(){}.getType());
		// 去掉类型为 "3" 的条目
		for (int i = 0; i < list.size(); i++) {
			// After removing at i, i is decremented so the element that shifted into i is checked
			// too. For example, types [3, 3, 1] lose both leading entries and keep one.
			if (list.get(i).getType().equals("3")) {
				list.remove(i);
				i--;
			} else {
				Log.v("TAG", list.get(i).getFilepath().toString());
			}
		}
		detailVP();
	}

	// 轮播图片
	private void detailVP() {
		for (int i = 0; i < list.size(); i++) {

			ImageView iv = new ImageView(context);
			// Each filepath is passed with the app_image_url base read from shared preferences and
			// the shared ImageOptions built in onCreate.
			ImageUtils
					.setImages(
							SharedPreUtils.getString("app_image_url", "", context)
									,
							list.get(i).getFilepath(), iv,4,R.drawable.ic_launcher,mOptions);
			datas.add(iv);
			iv.setOnClickListener(this);
			View v = new View(context);
			// Each dot is 15 by 15 pixels with a 30-pixel left gap. Only the first dot starts with
			// the selected drawable pro4.
			LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(15, 15);
			ps.leftMargin = 30;
			v.setLayoutParams(ps);
			if (i == 0) {
				// 显示选中点
				v.setBackgroundResource(R.drawable.pro4);
			} else {
				// 显示未选中点
				v.setBackgroundResource(R.drawable.pro5);
			}
			ll_container.addView(v);
		}

		adapter = new PagerAdapterForNetImg(datas);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
		vp.setCurrentItem(select);

	}

	PagerAdapterForNetImg adapter;

	@Override
	public void onClick(View arg0) {
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 滑动ViewPager页面 改变点
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				ll_container.getChildAt(i).setBackgroundResource(
						R.drawable.pro4);
				// 显示选中点
			} else {
				// 显示未选中点
				ll_container.getChildAt(i).setBackgroundResource(
						R.drawable.pro5);

			}
		}
	}

	// 网络图片适配器
	class PagerAdapterForNetImg extends PagerAdapter {

		private ArrayList<ImageView> list;

		public PagerAdapterForNetImg(ArrayList<ImageView> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so identity is the match test.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached. It stays in the list and is reattached if the page comes
			// back.
			container.removeView(list.get(position));
		}

	}
}
