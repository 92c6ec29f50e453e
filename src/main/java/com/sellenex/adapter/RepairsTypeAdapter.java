/*
 * Backs a list with a list of string maps, counting and returning its entries by position. Rows
 * are inflated from family_item and reused through a holder kept in the view's tag.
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

import java.util.ArrayList;
import java.util.Map;

/**
 * 显示报修类型的adapter
 */
public class RepairsTypeAdapter extends BaseAdapter {

	/**
	 * Each map is one entry; getItem returns the map at that position.
	 */
	private ArrayList<Map<String, String>> datas;
	private Context context;
	
	public RepairsTypeAdapter(ArrayList<Map<String, String>> datas,Context context) {
		this.datas=datas;
		this.context=context;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Item ids are simply the positions.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView==null) {
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.family_item, null);
			convertView.setTag(holder);
		}else {
			holder=(Holder)convertView.getTag();
		}
		return convertView;
	}
	
	
	class Holder{
		private TextView text;
		private ImageView img;
	}

}
