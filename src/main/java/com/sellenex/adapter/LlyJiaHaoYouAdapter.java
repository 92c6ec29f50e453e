/*
 * Shows one lly_jia_hao_you_item row per string. Each row has a doorbell text view that opens a
 * cancelable ring_bells dialog in the pn_dialog style, and both the dialog's ly1btn1 button and
 * its guanbi image dismiss it.
 */
package com.sellenex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

public class LlyJiaHaoYouAdapter extends BaseAdapter{
	private List<String> datas;
	private Context context;

	public LlyJiaHaoYouAdapter(List<String> datas, Context context) {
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A Holder is created only alongside a new view, so getTag on a view this adapter inflated
		// always returns one.
		if(convertView==null){
			Holder hd=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.lly_jia_hao_you_item, null);
			hd.bell=(TextView) convertView.findViewById(R.id.tv_doorbell);
			convertView.setTag(hd);
		}
		Holder ho=(Holder) convertView.getTag();
		// The listener is replaced on every bind; it uses nothing from the position, so reused
		// rows behave the same.
		ho.bell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new Dialog is built on each tap, using the parent's context.
				final Dialog selectDialog=new Dialog(parent.getContext(), R.style.pn_dialog);
				selectDialog.setCancelable(true);
				selectDialog.setContentView(R.layout.ring_bells);
				// Views are looked up in the dialog after setContentView, since before it the
				// dialog has no content to search.
				Button btn1 = (Button) selectDialog.findViewById(R.id.ly1btn1);
				
				btn1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						selectDialog.dismiss();
					}
				});
			

				selectDialog.show();
				ImageView img = (ImageView) selectDialog.findViewById(R.id.guanbi);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectDialog.dismiss();
					}
				});

				selectDialog.show();
				}
			
		});
		return convertView;
	}
	class Holder{
		TextView bell;
	}

}
