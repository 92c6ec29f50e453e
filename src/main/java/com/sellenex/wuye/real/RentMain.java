/*
 * Rental listing screen with three drop-down filter tabs above a pull-to-refresh list. init fills
 * the ListView with ten placeholder rows whose taps open DetailsOther. initView binds the tabs,
 * inflates the three filter panels up front and hooks the refresh listener. Every tap, including
 * rows inside the panels, reaches the one onClick switch, where a tab both toggles its panel
 * through showDropView and recolours all three tabs. Only one PopupWindow, popwindow, is tracked,
 * so showDropView decides between opening and closing from that field alone.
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

public class RentMain extends Activity implements View.OnClickListener{
	private ImageView back,add;
	private TextView tv_zhinengpaixu,tv_quancheng,tv_quanbufenlei;
	private ImageView img_zhinengpaixu,img_quanbufenlei,img_quancheng;
	private LinearLayout zhinengpaixu,quancheng,quanbufenlei;
	private RefreshableView refreshableView;
	/**
	 * Each panel is inflated once in initView and reused, and every showDropView call wraps the
	 * same view in a new PopupWindow.
	 */
	private View popView,popView1,popView2;
	/**
	 * Holds the drop-down currently or last shown, and stays null until the first tab tap.
	 */
	private PopupWindow popwindow;
	boolean isChanged = false;
	// 筛选条件显示标志
	boolean visibility_Flag = true;
	private ListView mlistView;
	private List<String> list;
	private Context context; 
	private ListViewAdapter adapter;
	private ListView listView;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_rent_main);
		// init runs before initView. This works because the row listener reads context only when a
		// row is tapped, after initView has assigned it.
		init();
		initView();
		initListerner();
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tv_zhinengpaixu = (TextView) findViewById(R.id.tv_zhinengpaixu);
		tv_quancheng = (TextView) findViewById(R.id.tv_quancheng);
		tv_quanbufenlei = (TextView) findViewById(R.id.tv_quanbufenlei);
		img_zhinengpaixu = (ImageView) findViewById(R.id.img_zhinengpaixu);
		img_quanbufenlei = (ImageView) findViewById(R.id.img_quanbufenlei);
		img_quancheng = (ImageView) findViewById(R.id.img_quancheng);
		zhinengpaixu = (LinearLayout) findViewById(R.id.zhinengpaixu);
		quancheng = (LinearLayout) findViewById(R.id.quancheng);
		quanbufenlei = (LinearLayout) findViewById(R.id.quanbufenlei);
		add = (ImageView) findViewById(R.id.add);
		// 智能排序的布局view
		popView = LayoutInflater.from(this).inflate(R.layout.real_estate_rent_main_source, null);
		// onClick has no case for these panel row ids, so tapping a row leaves the panel open and
		// the list unchanged.
		popView.findViewById(R.id.pop1_linearlayout1).setOnClickListener(
				this);
		popView.findViewById(R.id.pop1_linearlayout2).setOnClickListener(
				this);
		popView.findViewById(R.id.pop1_linearlayout3).setOnClickListener(
				this);
		// 全城的布局view
		popView1 = LayoutInflater.from(this).inflate(R.layout.real_estate_rent_main_room, null);
		// 第1条件
		popView1.findViewById(R.id.pop1_linearlayout11).setOnClickListener(this);
		// 第2条件
		popView1.findViewById(R.id.pop1_linearlayout22).setOnClickListener(this);
		// 第3条件
		popView1.findViewById(R.id.pop1_linearlayout33).setOnClickListener(this);
		// 第4条件
		popView1.findViewById(R.id.pop1_linearlayout44).setOnClickListener(this);
		// 第5条件
		popView1.findViewById(R.id.pop1_linearlayout55).setOnClickListener(this);
		// 第6条件
		popView1.findViewById(R.id.pop1_linearlayout66).setOnClickListener(this);
		// 第7条件
		popView1.findViewById(R.id.pop1_linearlayout77).setOnClickListener(this);
		// 全不分类的布局view
		popView2 = LayoutInflater.from(this).inflate(R.layout.real_estate_rent_main_area, null);
		// 第1条件
		popView2.findViewById(R.id.pop1_linearlayout111).setOnClickListener(this);
		// 第2条件
		popView2.findViewById(R.id.pop1_linearlayout222).setOnClickListener(this);
		// 第3条件
		popView2.findViewById(R.id.pop1_linearlayout333).setOnClickListener(this);
		// 第4条件
		popView2.findViewById(R.id.pop1_linearlayout444).setOnClickListener(this);
		// 第5条件
		popView2.findViewById(R.id.pop1_linearlayout555).setOnClickListener(this);
		// 第6条件
		popView2.findViewById(R.id.pop1_linearlayout666).setOnClickListener(this);
		// 第7条件
		popView2.findViewById(R.id.pop1_linearlayout777).setOnClickListener(this);
		// 第8条件
		popView2.findViewById(R.id.pop1_linearlayout888).setOnClickListener(this);
		// 第9条件
		popView2.findViewById(R.id.pop1_linearlayout999).setOnClickListener(this);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		context  = RentMain.this;
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() { 
			  
            @Override  
            public void onRefresh() {  
                // The callback waits 3000 ms and then calls finishRefreshing to end the
                // pull-to-refresh state, and reloads no data.
                try {  
                    Thread.sleep(3000);  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
                refreshableView.finishRefreshing();  
            }  
        }, 0);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		zhinengpaixu.setOnClickListener(this);
		quancheng.setOnClickListener(this);
		quanbufenlei.setOnClickListener(this);
		add.setOnClickListener(this);
	}
	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		// The ten identical "1" entries only set the row count: getCount returns 10, and getView
		// never reads the values.
		list = new ArrayList<String>();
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
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row opens the same DetailsOther screen, and neither position nor id is
				// passed.
				startActivity(new Intent(context,DetailsOther.class));
			}
		});
	}
	 class ListViewAdapter extends BaseAdapter{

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
				// The position is used as the id, so the ten rows have ids 0 to 9.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated only when the ListView passes no recycled convertView. The
				// holder stored as the tag has no fields, so each row shows its layout as
				// inflated.
				ViewHoder hoder = null;
				if(convertView==null){
					hoder = new ViewHoder();
					convertView = LayoutInflater.from(RentMain.this).inflate(R.layout.real_estate_rent_main_item, null);
					convertView.setTag(hoder);
				}else{
					hoder = (ViewHoder) convertView.getTag();
				}
				return convertView;
			}
			class ViewHoder{
				
			}
	 }
	 @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
				this.finish();
				break;
		case R.id.add:
			// context is RentMain.this, assigned in initView.
			startActivity(new Intent(context,RealEstateRent.class));
			break;
		case R.id.zhinengpaixu:
			showDropView(v, popView, 0, 0);
			// The tapped tab gets fc1x_06 and R.color.meilin, and the other two get gw1x_42 and
			// R.color.font. Each case sets all three tabs, so no stale highlight remains. The
			// colours are applied even when showDropView is closing a panel.
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
			tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.meilin));
			img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(R.color.font));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
			break;
		case R.id.quancheng:
			showDropView(v, popView1, 0, 0);
			img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
			tv_quancheng.setTextColor(getResources().getColor(R.color.meilin));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
			break;
		case R.id.quanbufenlei:
			showDropView(v, popView2, 0, 0);
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
			tv_quanbufenlei.setTextColor(getResources().getColor(R.color.meilin));
			img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
			break;
		}
	}
	/**
	 * Shows popView as a drop-down below view, or dismisses the drop-down if it is already showing.
	 */
	public void showDropView(View view, View popView, int X, int Y) {
		// The toggle depends on popwindow, not on which panel is shown. For example, after
		// zhinengpaixu opens its panel, a call for quancheng only dismisses the open panel and
		// opens nothing.
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
		} else {
			// The true argument makes the window focusable, and MATCH_PARENT in both sizes lets
			// the panel fill the space below the anchor.
			popwindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
			popwindow.setBackgroundDrawable(new ColorDrawable());
			// X and Y offset the panel from the anchor's bottom-left corner, and every caller here
			// passes 0, 0.
			popwindow.showAsDropDown(view, X, Y);
		}
	}
}
