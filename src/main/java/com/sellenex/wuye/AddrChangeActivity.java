/*
 * Lets the user pick one stored address from a list and returns its id. The activity and its inner
 * adapter share one address list, and onResume refills that list from Address_Dao each time the
 * screen comes forward. Tapping a row moves the adapter's check mark and records that row's
 * address id. The confirm button returns the id with RESULT_OK, or shows a toast when no id is
 * available.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.bean.Address;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AddrChangeActivity extends Activity implements View.OnClickListener{

	private ImageView back;
	private ListView listView;
	private Context context;
	private InnerAdapter adapter;
	/**
	 * The adapter is given this same list object, so clearing and refilling it here is what the
	 * list view shows after notifyDataSetChanged.
	 */
	List<Address>address=new ArrayList<Address>();
	Address_Dao ADao;
	String address_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrchange_activity);
		init();
		setListener();
	}
	@Override
	protected void onResume() {
		// Reloading on every resume picks up addresses added or edited on other screens. If
		// queryAll throws, the list has already been cleared and the adapter is not notified.
		if(address.size()>0){
			address.clear();
		}
		try {
			address.addAll(ADao.queryAll());
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.success).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Moving the check mark and recording the id happen together, so the checked row
				// and address_id agree once any row has been tapped.
				adapter.setLocation(position);
				address_id=address.get(position).getAddress_id();
			}
		});
	}
	private void init() {
		context=this;
		ADao=new Address_Dao(this);
		listView=(ListView) findViewById(R.id.listView);
		back=(ImageView) findViewById(R.id.back);
		adapter=new InnerAdapter(address);
		listView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.success:
				// location starts at 0, so the first row looks checked on entry. Until a row is
				// tapped, the id of the checked row is taken here.
				if(TextUtils.isEmpty(address_id)&&adapter.location<address.size()){
					address_id=address.get(adapter.location).getAddress_id();
				}
				if(TextUtils.isEmpty(address_id)){
					ToastUtil.show("请先选择...");
				}else {
					Intent intent = new Intent();
					intent.putExtra("address_id", address_id);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
		}
	}

	/**
	 * Builds the rows of the address list. location is the index of the checked row and starts at
	 * 0. setLocation redraws the list so that only that row shows the checked icon.
	 */
	class InnerAdapter extends BaseAdapter {
		public void setLocation(int location) {
			this.location=location;
			notifyDataSetChanged();
		}
		int location;
		public InnerAdapter(List<Address> address) {
			this.address=address;
		}
		List<Address> address;

		@Override
		public int getCount() {
			return address.size();
		}

		@Override
		public Object getItem(int position) {
			return address.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycles the row view: a new row is inflated only when convertView is null, and its
			// child views are cached in a Holder tag to avoid repeated lookups.
			Holder h=null;
			View v=null;
			if(convertView==null){
				h=new Holder();
				v=LayoutInflater.from(context).inflate(R.layout.idchange_item,null);
				h.textView=(TextView)v.findViewById(R.id.textView);
				h.imageView=(ImageView)v.findViewById(R.id.imageView);
				v.setTag(h);
			}else{
				v=convertView;
				h=(Holder)v.getTag();
			}
			// Each row's icon is reset every time it is drawn, because a recycled view may still
			// show the checked icon from another position.
			if(position == location){
				h.imageView.setImageResource(R.drawable.dui3);
			}else{
				h.imageView.setImageResource(R.drawable.dui4);
			}
			h.textView.setText(address.get(position).getArea());
			return v;
		}
		class Holder {
			private TextView textView;
			private ImageView imageView;
		}
	}
}
