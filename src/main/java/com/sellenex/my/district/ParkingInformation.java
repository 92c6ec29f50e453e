/*
 * Parking information screen whose list shows six placeholder "1" strings, each row inflating a
 * fixed item layout with no data bound to it. Tapping any row opens ParkingDetails, and the back
 * image finishes the activity. The pull-to-refresh view waits three seconds and then ends its
 * refresh.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellenex.meilin.R;
import com.sellenex.pulltorefreshtest.RefreshableView;

import java.util.ArrayList;

public class ParkingInformation extends Activity implements View.OnClickListener{

	private ImageView back;
	private ListView mlistView;
	private ListViewAdapter adapter;
	private ArrayList<String> list;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_parking_information);
		// init sets up the list, initView the refresh view and context, and initListerner needs
		// back from initView.
		init();
		initView();
		initListerner();
		
		
		
	}
	private void initListerner() {
		back.setOnClickListener(this);
		
	}
	private RefreshableView refreshableView;
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		context = this;
		// The refresh callback blocks for 3000 ms before calling finishRefreshing.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshableView.finishRefreshing();
			}
		}, 0);
		
	}

	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		// Six identical entries, so the list always shows six rows.
		list = new ArrayList<String>();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		adapter = new ListViewAdapter();
		mlistView.setAdapter(adapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Every row opens the same screen with no extras.
				startActivity(new Intent(context,ParkingDetails.class));
			}
		});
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
	
	/**
	 * Adapter over list; the count follows list.size(), and each item id is its position.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder has no fields, so reusing a row only reads back the tag, and each row
			// keeps its layout as inflated.
			ViewHoder viewHoder;
			if (convertView==null) {
				viewHoder = new ViewHoder();
				convertView = LayoutInflater.from(ParkingInformation.this).inflate(R.layout.my_district_parking_information_item, null);
				convertView.setTag(viewHoder);
			}else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			return convertView;
		}

		class ViewHoder{}
	}
}
