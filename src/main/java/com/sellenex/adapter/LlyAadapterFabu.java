/*
 * Shows each Bitmap of the given list in its own ImageView row from lly_fabu_item. The list is
 * stored by reference, not copied. getView inflates with the parent's context, which is why the
 * constructor takes no Context.
 */
package com.sellenex.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellenex.meilin.R;

import java.util.ArrayList;

public class LlyAadapterFabu extends BaseAdapter{
	private ArrayList<Bitmap> list ;
	
	public LlyAadapterFabu(ArrayList<Bitmap> llst) {
		super();
		this.list = llst;
	}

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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_fabu_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_item);
			convertView.setTag(holder);
		}
		// The holder is read from the tag on both paths. For a new row the tag was set just above,
		// and a recycled row already carries one.
		holder = (Holder) convertView.getTag();
		Bitmap bit = list.get(position);
		holder.img.setImageBitmap(bit);
		return convertView;
	}
	
	class Holder{
		ImageView img;
	}
	
}
