/*
 * Shows an apartment detail screen with a looping image carousel and contact actions. onCreate
 * binds the views, builds five identical picture pages, and hands them to setAdapter. setAdapter
 * wires the pager, one indicator dot per page, the dot highlighting and an auto-advance thread.
 * The first and last pages are wrap-around copies: selecting either one jumps without animation to
 * an inner page. The background thread and the page listener share currPosition, and onDestroy
 * clears isPagerAdapter so the thread's loop ends.
 */
package com.sellenex.wuye.real;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公寓详情页
 *
 */
public class Details extends Activity implements View.OnClickListener{
	/**
	 * Heart icon state; while false, the next tap shows dj1x_135, and while true it shows gw1x_41.
	 */
	boolean isChanged=false;
	private ImageView back;
	private ImageView xin;
	private TextView jubao;
	private TextView phone;
	private TextView phnum;
	private TextView sms;
	private Context context;
	private ViewPager fragment_viewPager1;
	/**
	 * Loop flag for the auto-advance thread; volatile so the clear in onDestroy becomes visible to
	 * that thread.
	 */
	private volatile boolean isPagerAdapter=true;
	private LinearLayout fragment1_linearlayout;
	/**
	 * Page the handler moves to next; it starts at 1, the first inner page, and both the
	 * background thread and the page listener write it.
	 */
	private volatile int currPosition=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_details);
		initView();
		initLiner();
	}
	private void initLiner() {
		back.setOnClickListener(this);
		xin.setOnClickListener(this);
		jubao.setOnClickListener(this);
		phone.setOnClickListener(this);
		phnum.setOnClickListener(this);
		sms.setOnClickListener(this);
	}
	private void initView() {
		context=this;
		back = (ImageView) findViewById(R.id.back);
		xin = (ImageView) findViewById(R.id.xin);
		jubao = (TextView) findViewById(R.id.jubao);
		phone = (TextView) findViewById(R.id.phone);
		phnum = (TextView) findViewById(R.id.phnum);
		sms = (TextView) findViewById(R.id.sms);
		fragment_viewPager1 = (ViewPager) findViewById(R.id.fragment_viewPager1);
		fragment1_linearlayout = (LinearLayout) findViewById(R.id.fragment1_linearlayout);
		// All five pages show the same drawable, so only their positions in the list differ.
		ImageView view0 = new ImageView(context);
		view0.setImageResource(R.drawable.pro3);
		view0.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView view1 = new ImageView(context);
		view1.setImageResource(R.drawable.pro3);
		view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView view11 = new ImageView(context);
		view11.setImageResource(R.drawable.pro3);
		view11.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView view2 = new ImageView(context);
		view2.setImageResource(R.drawable.pro3);
		view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView view22 = new ImageView(context);
		view22.setImageResource(R.drawable.pro3);
		view22.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Index 0 and index 4 are the wrap-around pages, so the three inner pages sit at indices 1
		// to 3.
		List<View> viewPagerList=new ArrayList<>();
		viewPagerList.add(view2);
		viewPagerList.add(view0);
		viewPagerList.add(view1);
		viewPagerList.add(view11);
		viewPagerList.add(view22);
		setAdapter(fragment_viewPager1, viewPagerList, fragment1_linearlayout, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" +phnum.getText().toString());//tel:表明是拨打电话组件，后面是拨打的电话号码内容
			intent.setData(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.sms:
			// ACTION_SENDTO with an smsto: URI targets a messaging app addressed to the shown
			// number, and sms_body prefills the text.
			Uri uri = Uri.parse("smsto:"+phnum.getText().toString());
			Intent intentsms = new Intent(Intent.ACTION_SENDTO, uri);
			intentsms.putExtra("sms_body", "您好！请问还有房吗？");
			startActivity(intentsms);
			break;
		case R.id.xin:
			if(v==xin){
				// With isChanged false, the first tap shows dj1x_135 and flips the flag, and the
				// second tap restores gw1x_41.
				if(isChanged){
					xin.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
				}else{
					xin.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
				}
				isChanged=!isChanged;
			}
			break;
		default:
			// Taps on jubao and phnum are registered but have no case, so they end here.
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the auto-advance loop; the thread sees the change after its current sleep of up to
		// three seconds.
		isPagerAdapter=false;
	}
	/**
	 * Gives the dot at index the pro4 image and every other dot pro5; an index outside the list
	 * leaves every dot as pro5.
	 */
	private void setImageView(int index, List<ImageView> list) {
		for (int i = 0; i < list.size(); i++) {
			if (index == i) {
				list.get(i).setImageResource(R.drawable.pro4);
			}else{
				list.get(i).setImageResource(R.drawable.pro5);
			}
		}
	}
	/**
	 *         加载viewPager
	 * @param viewPager
	 * @param datas
	 */
	@SuppressLint("HandlerLeak") private void setAdapter(final ViewPager viewPager,final List<View> datas,LinearLayout linear,boolean autoChange) {
		//生产点点集合
		final List<ImageView> imgs=new ArrayList<>();
		// One dot per page, wrap pages included, so dot indices line up with page indices.
		for (int i = 0; i < datas.size(); i++) {
			ImageView img=new ImageView(context);
			// LinearLayout.LayoutParams takes pixel sizes, so each dot is 15 by 15 pixels with a 5
			// pixel gap on its right.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(15, 15);
			params.setMargins(0, 0, 5, 0);
			img.setLayoutParams(params);
			img.setImageResource(R.drawable.pro4);
			// The dots for the two wrap pages are hidden, so five pages show only three dots.
			if(i==0||datas.size()-1==i){
				img.setVisibility(View.GONE);
			}
			imgs.add(img);
			linear.addView(img);
		}
		// The adapter adds and removes the same View objects held in datas; isViewFromObject can
		// compare by identity because instantiateItem returns that same view.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {//销毁
				container.removeView(datas.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {//生产
				container.addView(datas.get(position));
				return datas.get(position);
			}
			@Override
			public int getCount() {
				return datas.size();
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0==arg1;
			}
		});
		// Starts on page 1 without animation, so the user can also swipe left onto wrap page 0.
		viewPager.setCurrentItem(1, false);
		setImageView(1, imgs);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 means the user swiped back past the first inner page; with five pages the
				// pager jumps to imgs.size()-2 = 3, the last inner page.
				if(arg0==0){
					viewPager.setCurrentItem(imgs.size()-2, false);
					setImageView(imgs.size()-2, imgs);	
				}else if(arg0==datas.size()-1){
					viewPager.setCurrentItem(1, false);		
					setImageView(1, imgs);				
				}else{
					setImageView(arg0, imgs);
					// Only inner pages are recorded, so the auto-advance continues from wherever
					// the user swiped.
					synchronized (Details.this) {
						currPosition=arg0;
					}
				}
			}
		});
		if(autoChange){
			// Created on the main thread during onCreate, so handleMessage runs there and may move
			// the pager.
			final Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Reads the field when the message is delivered, not msg.what; the
					// one-argument setCurrentItem scrolls with animation.
					viewPager.setCurrentItem(currPosition);					
				}
			};
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each pass posts, sleeps three seconds, then increments. Starting at 1, the
					// pager is sent to 1, 2, 3 and then 4, which the page listener turns into a
					// jump back to 1.
					while (isPagerAdapter) {
						try {
							handler.sendEmptyMessage(currPosition);
							Thread.sleep(3000);
							synchronized (Details.this) {
								currPosition++;
							}
						} catch (InterruptedException e) {
							// An interrupt is only printed, and the loop keeps going while
							// isPagerAdapter stays true.
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
}
