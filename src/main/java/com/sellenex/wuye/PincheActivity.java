/*
 * Shows two carpool lists in a two-page ViewPager with tab texts and an indicator view under each
 * tab. Tapping a tab or swiping to a page keeps the indicators in step through setVisible or
 * direct visibility changes. The publish text opens FabupincheActivity, and any list row opens
 * NoticeDetailActivity.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.PincheAdapter;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class PincheActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View view1;
	private View view2;
	private ViewPager viewPager;
	private ImageView back;
	private View list_View1, list_View2;
	private ListView listView1;
	private ListView listView2;
	private TextView textView1;
	private TextView textView2;
	private PagerAdapter pagerAdapter;
	private List<View> views;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinche_list_activity);
		init();
		setListener();
	}

	/**
	 * Must run after init, because every view it touches is assigned there.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
	}

	private void init() {
		context = this;
		findViewById(R.id.fabu_text).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Field names are crossed with the ids here; onClick switches on the ids, so
		// R.id.textView1 selects page 0.
		textView2 = (TextView) findViewById(R.id.textView1);
		textView1 = (TextView) findViewById(R.id.textView2);
		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		back = (ImageView) findViewById(R.id.back);

		views = new ArrayList<View>();
		// Both pages are inflated with no parent, so the pager adapter attaches them in
		// instantiateItem.
		list_View1 = LayoutInflater.from(context).inflate(
				R.layout.activity_view1, null);
		listView1 = (ListView) list_View1.findViewById(R.id.listView);
		list_View2 = LayoutInflater.from(context).inflate(
				R.layout.activity_view2, null);
		listView2 = (ListView) list_View2.findViewById(R.id.listView);

		// Both adapters get this same list of three fixed strings, so each page shows three rows.
		List<String> list = new ArrayList<String>();
		list.add("1");
		list.add("2");
		list.add("3");

		PincheAdapter adapter = new PincheAdapter(list, context);
		listView1.setAdapter(adapter);

		PincheAdapter adapter1 = new PincheAdapter(list, context);
		listView2.setAdapter(adapter1);

		views.add(list_View1);
		views.add(list_View2);

		// Pages come from the views list; instantiateItem returns the page view itself, which is
		// why isViewFromObject can compare by identity.
		pagerAdapter = new PagerAdapter() {
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			public int getCount() {
				return views.size();
			}

			public void destroyItem(ViewGroup container, int position,
									Object object) {
				// Removes the page from the container, while the list still holds it so it can be
				// added again later.
				container.removeView(views.get(position));
			}

			public Object instantiateItem(ViewGroup container,
										  final int position) {
				container.addView(views.get(position));

				return views.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Swiping keeps the tab indicators in step with the page shown.
				setVisible(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Page 0 shows view1 and page 1 shows view2; any other index leaves both indicators unchanged.
	 */
	public void setVisible(int arg0) {
		if (arg0 == 0) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
		} else if (arg0 == 1) {
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.fabu_text:
				startActivity(new Intent(context, FabupincheActivity.class));
				break;
			case R.id.textView1:
				// The indicator is set here directly as well, though a page change also triggers
				// onPageSelected.
				viewPager.setCurrentItem(0);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
				break;
			case R.id.textView2:
				viewPager.setCurrentItem(1);
				view2.setVisibility(View.VISIBLE);
				view1.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Every row opens the same screen with no extras, whatever the position.
		startActivity(new Intent(context, NoticeDetailActivity.class));
	}

}
