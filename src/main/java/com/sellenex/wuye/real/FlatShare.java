/*
 * Shows the flat-share listing: a pull-to-refresh list of placeholder rows, four filter tabs that
 * each open a full-screen drop-down panel, and an add button. onCreate first runs init, which
 * fills ten placeholder strings and binds the list. initView then binds the tabs, inflates the
 * four panel layouts and sets the refresh listener, and initListerner wires the clicks last.
 * Tapping a row opens Details, and tapping add opens FlatShareAdd. A tab tap goes through
 * showDropView, which toggles one shared popup, and then recolors the tabs so only the tapped one
 * is highlighted.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.pulltorefreshtest.RefreshableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合租
 * 
 */
public class FlatShare extends Activity implements View.OnClickListener {
	private ImageView back;
	boolean isChanged = false;
	boolean visibility_Flag = true;
	private TextView tv_zhinengpaixu;
	private TextView tv_quancheng;
	private TextView tv_quanbufenlei;
	private TextView tv_fangshi;
	private ImageView img_zhinengpaixu;
	private ImageView img_quanbufenlei;
	private ImageView img_quancheng;
	private ImageView img_fangshi;

	private LinearLayout zhinengpaixu;
	private LinearLayout quancheng;
	private LinearLayout quanbufenlei;
	private LinearLayout fangshi;
	private PopupWindow popupWindow;
	private View popView;
	private View popView1;
	private View popView2;
	private View popView3;
	private ImageView add;
	/**
	 * The single popup shared by all four tabs; it stays null until the first tab tap.
	 */
	private PopupWindow popwindow;
	private ListView listView;
	private ListViewAdapter adapter;
	private Context context;
	private ListView mlistView;
	private RefreshableView refreshableView;
	/**
	 * Backing data for the adapter; only its size matters, since getView never reads the entries.
	 */
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_flatshare);
		init();
		initView();
		initListerner();
	}

	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		// Ten entries give ten rows, and their values are never displayed.
		list = new ArrayList<>();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		adapter = new ListViewAdapter();
		mlistView.setAdapter(adapter);
		// context is still null at this point because initView sets it later. The listener only
		// reads it when a row is tapped, after onCreate has finished.
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startActivity(new Intent(context, Details.class));
			}
		});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tv_zhinengpaixu = (TextView) findViewById(R.id.tv_zhinengpaixu);
		tv_quancheng = (TextView) findViewById(R.id.tv_quancheng);
		tv_quanbufenlei = (TextView) findViewById(R.id.tv_quanbufenlei);
		tv_fangshi = (TextView) findViewById(R.id.tv_fangshi);

		img_zhinengpaixu = (ImageView) findViewById(R.id.img_zhinengpaixu);
		img_quanbufenlei = (ImageView) findViewById(R.id.img_quanbufenlei);
		img_quancheng = (ImageView) findViewById(R.id.img_quancheng);
		img_fangshi = (ImageView) findViewById(R.id.img_fangshi);

		zhinengpaixu = (LinearLayout) findViewById(R.id.zhinengpaixu);
		quancheng = (LinearLayout) findViewById(R.id.quancheng);
		quanbufenlei = (LinearLayout) findViewById(R.id.quanbufenlei);
		fangshi = (LinearLayout) findViewById(R.id.fangshi);
		// The add id comes from the com.lzy.widget R class, and onClick matches against that same
		// constant.
		add = (ImageView) findViewById(com.lzy.widget.R.id.add);
		// Each panel is inflated once and reused every time its tab opens it; clicks inside it go
		// to this activity's onClick.
		popView = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_sourse, null);
		// These ids, shared with popView1 and popView3, match no case in onClick, so tapping a
		// panel row falls through to default and leaves the popup open.
		popView.findViewById(R.id.pop1_linearlayout1).setOnClickListener(this);
		popView.findViewById(R.id.pop1_linearlayout2).setOnClickListener(this);
		popView.findViewById(R.id.pop1_linearlayout3).setOnClickListener(this);
		popView1 = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_rent, null);
		popView1.findViewById(R.id.pop1_linearlayout1).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout2).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout3).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout4).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout5).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout6).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout7).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout8).setOnClickListener(this);
		popView2 = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_area, null);
		popView2.findViewById(R.id.pop1_linearlayout111).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout222).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout333).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout444).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout555).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout666).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout777).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout888).setOnClickListener(this);
		popView2.findViewById(R.id.pop1_linearlayout999).setOnClickListener(this);
		popView3 = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_way, null);
		popView3.findViewById(R.id.pop1_linearlayout1).setOnClickListener(this);
		popView3.findViewById(R.id.pop1_linearlayout2).setOnClickListener(this);
		popView3.findViewById(R.id.pop1_linearlayout3).setOnClickListener(this);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		context = this;
		// Simulated refresh: onRefresh sleeps three seconds and then calls finishRefreshing,
		// without reloading any data.
		refreshableView
		.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						refreshableView.finishRefreshing();
					}
				},
				0);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		zhinengpaixu.setOnClickListener(this);
		quancheng.setOnClickListener(this);
		quanbufenlei.setOnClickListener(this);
		fangshi.setOnClickListener(this);
		add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zhinengpaixu:
			// Every tab case follows this pattern: toggle its panel, set its own arrow to fc1x_06
			// and its text to meilin, and reset the other three to gw1x_42 and font. The highlight
			// is applied even when the tap only closes an open popup.
			showDropView(v, popView, 0, 0);
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_zhinengpaixu.setTextColor(getResources().getColor(
					R.color.meilin));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources()
					.getColor(R.color.font));
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(
					R.color.font));
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_fangshi.setTextColor(getResources().getColor(
					R.color.font));
			break;
		case R.id.quancheng:
			showDropView(v, popView1, 0, 0);
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_quancheng.setTextColor(getResources().getColor(
					R.color.meilin));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources()
					.getColor(R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(
					R.color.font));
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_fangshi.setTextColor(getResources().getColor(
					R.color.font));
			break;
		case R.id.quanbufenlei:
			showDropView(v, popView2, 0, 0);
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_quanbufenlei.setTextColor(getResources().getColor(
					R.color.meilin));
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(
					R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(
					R.color.font));
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_fangshi.setTextColor(getResources().getColor(
					R.color.font));
			break;
		case R.id.fangshi:
			showDropView(v, popView3, 0, 0);
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_fangshi.setTextColor(getResources()
					.getColor(R.color.meilin));
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(
					R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(
					R.color.font));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources()
					.getColor(R.color.font));
			break;
		case com.lzy.widget.R.id.add://发布
			startActivity(new Intent(context, FlatShareAdd.class));
			break;
		default:
			break;
		}
	}

	/** 底部下拉 */
	public void showDropView(View v, View view, int x, int y) {
		// Toggles the shared popup. While any panel is showing, a tab tap only dismisses it and
		// returns, so a second tab's panel does not open. Otherwise a new focusable full-screen
		// PopupWindow wraps the given view and is anchored below v, offset by x and y.
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
			return;
		} else {
			popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// Giving the popup a background lets it be dismissed by an outside touch or the back
			// key.
			popwindow.setBackgroundDrawable(new ColorDrawable());
			popwindow.showAsDropDown(v, x, y);
		}
	}

	/**
	 * Rows are placeholders: list supplies the count, but each row shows the item layout
	 * unchanged.
	 */
	class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates the item layout and stores an empty holder as its tag. A recycled
			// row reads the holder back and is returned unchanged, since nothing is bound to it.
			ViewHoder hoder = null;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(FlatShare.this).inflate(
						R.layout.real_estate_flatshare_item, null);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			return convertView;
		}

		/**
		 * Holds no view references, so the tag lookup saves no findViewById calls.
		 */
		class ViewHoder {
		}
	}
	
}
