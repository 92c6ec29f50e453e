/*
 * Adapts a list of Address objects to gift exchange rows, showing the consignee, the contact and
 * the full address. The icon marks the default address. Each row's editor icon opens
 * NewReceivingAddress for that address. Rows are recycled through a ViewHolder stored as the view
 * tag. The list is held by reference, so callers must call notifyDataSetChanged after changing it.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.Address;
import com.sellenex.meilin.R;

import java.io.Serializable;
import java.util.List;

/**
 * 这个类提供数据给ListView,作用于listview
 */

public class HistoryListViewAdapter extends BaseAdapter {


	private List<Address> mMessageItems;
	private LayoutInflater mInflater;
	private Context context;
	public HistoryListViewAdapter(Context context,List<Address> items) {
		this.mInflater = LayoutInflater.from(context);
		this.mMessageItems = items;
		this.context=context;
	}

	public int getCount() {// 列表项的个数
		return mMessageItems.size();
	}

	public Object getItem(int position) {// 列表项的内容
		return mMessageItems.get(position);
	}

	/**
	 * The id is just the position, so it changes whenever items above it are added or removed.
	 */
	public long getItemId(int position) {// 列表项的ID
		return position;
	}

	class ViewHolder {
		public ImageView icon,lv_editor;
		public TextView msg,ren,contact;
		ViewHolder(View v) {
			// The icon id comes from androidx.media.R, not from the app's R like the other ids.
			this.icon = (ImageView) v.findViewById(androidx.media.R.id.icon);
			this.lv_editor=(ImageView)v.findViewById(R.id.lv_editor);
			this.msg = (TextView) v.findViewById(R.id.msg);
			this.ren=(TextView)v.findViewById(R.id.address_shouhuoren);
			this.contact=(TextView)v.findViewById(R.id.address_contact);
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			// Inflated with no parent, so the row is not attached here; the ListView attaches the
			// returned view.
			v = mInflater.inflate(
					R.layout.discovery_shopping_gift_exchange_item, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

			Address address = mMessageItems.get(position);
		// Only an exact "Y" gets the dui image; any other value gets dui4.
		if (address.getIs_default().equals("Y")) {
			holder.icon.setImageResource(R.drawable.dui);
			
		} else {
			holder.icon.setImageResource(R.drawable.dui4);
		}
		holder.ren.setText(address.getConsignee());
		holder.contact.setText(address.getContact());
		// Province, city, area and detail are joined with no separators.
		holder.msg.setText(address.getProvince()+ address.getCity()+ address.getArea() + address.getDetailed());
		holder.lv_editor.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Opens the editor with the row's Address as a Serializable extra and flag "1";
				// position is the one captured when this row was last bound.
				context.startActivity(new Intent(context,NewReceivingAddress.class).putExtra("address", (Serializable)mMessageItems.get(position)).putExtra("flag", "1"));
			}

		});
	
		return v;
	}

}
