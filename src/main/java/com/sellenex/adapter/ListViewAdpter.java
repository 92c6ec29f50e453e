/*
 * Shows one row per string and picks the row image by value: the exact string "1" gets the dui
 * drawable, and any other string gets dui0. Rows are inflated from discovery_shopping_cart2_item
 * and keep their looked-up views in a tag holder for reuse.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

public class ListViewAdpter extends BaseAdapter {

	private List<String> datas;
	private Context context;
	

	public ListViewAdpter(List<String> datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.discovery_shopping_cart2_item, null);
			holder.textView= (TextView) convertView.findViewById(R.id.textView);
			holder.imageView= (ImageView) convertView.findViewById(R.id.imageView);
			
			convertView.setTag(holder);
		}else{
			holder= (Holder) convertView.getTag();
		}
		// equals is called on the list element, so a null entry throws. Values such as "01" or "
		// 1" are not equal to "1" and fall through to dui0.
		if(datas.get(position).equals("1")){
			holder.imageView.setImageResource(R.drawable.dui);
		}else{
			holder.imageView.setImageResource(R.drawable.dui0);
		}
		return convertView;
	}

	
	class Holder{
		private TextView textView;
		private ImageView imageView;
	}
	
	
}
