/*
 * Supplies ListView rows for a list of strings: each row inflates lly_txl_item, and a tap on its
 * rl_bell area opens a cancelable ring_bells dialog styled pn_dialog. The strings set only the row
 * count and getItem's result; no row content is filled from them.
 */
package com.sellenex.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

import java.util.List;

public class LlyTongXunLuAdapterUp extends BaseAdapter {
	/**
	 * Held by reference, so getCount and getItem see later changes the caller makes to this list.
	 */
	private List<String> list;

	public LlyTongXunLuAdapterUp(List<String> list) {
		this.list = list;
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
		// The id is just the position, so it changes if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Inflates and caches the holder in the view's tag only for a new row; a recycled
		// convertView reuses its cached rl_bell lookup. Inflating with a null root means the
		// layout's root layout params are not applied.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.lly_txl_item, null);
			mHolder.bell = (RelativeLayout) convertView.findViewById(R.id.rl_bell);
			convertView.setTag(mHolder);
		} else
			mHolder = (Holder) convertView.getTag();

		// The listener is set on every call and ignores position, so every row opens the same
		// dialog.
		mHolder.bell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new Dialog is built on each tap from the parent's context.
				final Dialog myDiaView = new Dialog(parent.getContext(),
						R.style.pn_dialog);
				myDiaView.setCancelable(true);
				myDiaView.setContentView(R.layout.ring_bells);
				// Both the ly1btn1 button and the guanbi image only dismiss the dialog.
				Button letbtn = (Button) myDiaView.findViewById(R.id.ly1btn1);
				letbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDiaView.dismiss();
					}
				});
				myDiaView.show();
				ImageView guanbi = (ImageView) myDiaView
						.findViewById(R.id.guanbi);
				guanbi.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDiaView.dismiss();
					}
				});
				myDiaView.show();
			}
		});
		return convertView;
	}

	/**
	 * Caches the rl_bell lookup per inflated row.
	 */
	class Holder {
		RelativeLayout bell;
	}

}
