/*
 * Feed rows of lly_square_item with a name, an image, like, comment and share buttons, and a
 * "more" area. The highlight of those three buttons lives only in the row's views: each bind
 * resets it through chooseTab(-1), and tapping a button highlights just that one through
 * chooseTab. Tapping the name or the image opens LlyVipDetailActivity with no extras. Tapping
 * "more" sends an empty message with what = 96 to the Handler given to the constructor, leaving
 * the response to the Handler's owner.
 */
package com.sellenex.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.lly.BinForSquare;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.R;

import java.util.ArrayList;

public class LlySquareAdapter extends BaseAdapter {
	private ArrayList<BinForSquare> list;
	private Handler handler;

	public LlySquareAdapter(ArrayList<BinForSquare> list,
			Handler handler) {
		super();
		this.list = list;
		this.handler = handler;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// All child views are looked up only when a row is inflated and cached in the ViewHolder
		// tag, so findViewById is not repeated on reuse.
		if (convertView == null) {
			ViewHolder hd = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.lly_square_item, null);
			hd.name = (TextView) convertView
					.findViewById(R.id.tv_square_name);
			hd.rl_square_zan = (RelativeLayout) convertView
					.findViewById(R.id.rl_square_zan);
			hd.rl_square_comment = (RelativeLayout) convertView
					.findViewById(R.id.rl_square_comment);
			hd.rl_square_share = (RelativeLayout) convertView
					.findViewById(R.id.rl_square_share);
			hd.iv_square_zan = (ImageView) convertView
					.findViewById(R.id.iv_square_zan);
			hd.iv_square_comment = (ImageView) convertView
					.findViewById(R.id.iv_square_comment);
			hd.iv_square_share = (ImageView) convertView
					.findViewById(R.id.iv_square_share);
			hd.tv_square_zan = (TextView) convertView
					.findViewById(R.id.tv_square_zan2);
			hd.tv_square_comment = (TextView) convertView
					.findViewById(R.id.tv_square_comment2);
			hd.tv_square_share = (TextView) convertView
					.findViewById(R.id.tv_square_share);
			hd.img = (ImageView) convertView
					.findViewById(R.id.iv_comment_img);
			hd.more = (LinearLayout) convertView
					.findViewById(R.id.ll_square_more);
			hd.gv = (GridView) convertView
					.findViewById(R.id.gv_square_item_img);
			convertView.setTag(hd);
		}
		final ViewHolder ho =(ViewHolder) convertView.getTag();
		// Resetting first stops a recycled row from keeping another entry's highlight; since the
		// highlight is stored nowhere else, it is lost when the row is rebound.
		chooseTab(-1, ho, parent);
		BinForSquare bfs = list.get(position);
		ho.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parent.getContext().startActivity(new Intent(parent.getContext(),LlyVipDetailActivity.class));
			}
		});
		ho.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parent.getContext().startActivity(new Intent(parent.getContext(),LlyVipDetailActivity.class));
			}
		});
		// Indices 0, 1 and 2 passed to chooseTab stand for like, comment and share, in that order.
		ho.rl_square_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseTab(0, ho, parent);
			}
		});
		ho.rl_square_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseTab(1, ho, parent);
			}
		});
		ho.rl_square_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseTab(2, ho, parent);
			}
		});
		ho.more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The message carries no data, so the receiver cannot tell which row was tapped.
				handler.sendEmptyMessage(96);
			}
		});
		return convertView;
	}

	/**
	 * Resets all three buttons to the text_title colour and their default icons, then gives only
	 * the button matching i the melin colour and its active icon. Any other value, such as -1,
	 * leaves all three in the default state.
	 */
	private void chooseTab(int i, ViewHolder holder,ViewGroup parent) {
		holder.tv_square_zan.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.tv_square_comment.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.tv_square_share.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.iv_square_zan.setImageResource(R.drawable.lly852);
		holder.iv_square_comment.setImageResource(R.drawable.lly_46);
		holder.iv_square_share.setImageResource(R.drawable.lly_47);
		if (i == 0) {
			holder.tv_square_zan.setTextColor(parent.getResources()
					.getColor(R.color.melin));
			holder.iv_square_zan.setImageResource(R.drawable.lly_45);
		} else if (i == 1) {
			holder.tv_square_comment.setTextColor(parent.getResources()
					.getColor(R.color.melin));
			holder.iv_square_comment.setImageResource(R.drawable.lly850);
		} else if (i == 2) {
			holder.tv_square_share.setTextColor(parent.getResources()
					.getColor(R.color.melin));
			holder.iv_square_share.setImageResource(R.drawable.lly851);
		}
	}

	/**
	 * Views cached for one inflated row and reused across binds; chooseTab reads and writes them
	 * directly.
	 */
	class ViewHolder {
		TextView name, tv_square_zan, tv_square_comment, tv_square_share;
		ImageView iv_square_zan, iv_square_comment, iv_square_share, img;
		RelativeLayout rl_square_zan, rl_square_comment, rl_square_share;
		GridView gv;
		LinearLayout more;
	}
}
