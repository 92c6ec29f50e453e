/*
 * Builds rows of the lly_neighborhood_item layout for a list of BinForAboutMe items. Each row
 * holds a grid of images from list_gv and three action areas, whose icon and text color mark the
 * one last tapped. getView resets the action highlight, gives the grid a new LlyNeiItemAdapter and
 * sets its height, then wires the taps. chooseTab does the highlighting, and the more area
 * notifies the caller's Handler. The highlight exists only in the row's views, so it is reset on
 * every bind and not kept per item.
 */
package com.sellenex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.control.SetViewHeight;
import com.sellenex.lly.BinForAboutMe;
import com.sellenex.meilin.R;

import java.util.ArrayList;

public class LlyAboutAdapter extends BaseAdapter {
	/**
	 * The initial empty lists are replaced by the constructor's arguments.
	 */
	private ArrayList<BinForAboutMe> list = new ArrayList<BinForAboutMe>();
	private ArrayList<Integer> list_gv = new ArrayList<Integer>();
	/**
	 * Gets an empty message with what set to 95 whenever a row's more area is tapped.
	 */
	private android.os.Handler handler;
	
	public LlyAboutAdapter(ArrayList<BinForAboutMe> list,ArrayList<Integer> list_gv,
			android.os.Handler handler) {
		super();
		this.list = list;
		this.list_gv = list_gv;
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		if(convertView == null){
			ViewHolder newHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_neighborhood_item, null);
			newHolder.name = (TextView) convertView.findViewById(R.id.tv_nei_name);
			newHolder.rl_nei_zan = (RelativeLayout) convertView.findViewById(R.id.rl_nei_zan);
			newHolder.rl_nei_comment = (RelativeLayout) convertView.findViewById(R.id.rl_nei_comment);
			newHolder.rl_nei_share = (RelativeLayout) convertView.findViewById(R.id.rl_nei_share);
			newHolder.iv_nei_zan = (ImageView) convertView.findViewById(R.id.iv_nei_zan);
			newHolder.iv_nei_comment = (ImageView) convertView.findViewById(R.id.iv_nei_comment);
			newHolder.iv_nei_share = (ImageView) convertView.findViewById(R.id.iv_nei_share);
			newHolder.tv_nei_zan = (TextView) convertView.findViewById(R.id.tv_nei_zan);
			newHolder.tv_nei_comment = (TextView) convertView.findViewById(R.id.tv_nei_comment);
			newHolder.tv_nei_share = (TextView) convertView.findViewById(R.id.tv_nei_share);
			newHolder.tv_nei_content = (TextView) convertView.findViewById(R.id.tv_nei_content);
			newHolder.more = (LinearLayout) convertView.findViewById(R.id.ll_nei_more);
			newHolder.gv = (GridView) convertView.findViewById(R.id.gv_nei_item_img);
			convertView.setTag(newHolder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// Passing -1 matches none of chooseTab's branches, so all three actions show their default
		// color and icon. This clears any highlight left from the item the recycled row showed
		// before.
		chooseTab(-1,holder,parent);
		BinForAboutMe bin = list.get(position);
		// Every row gets the same list_gv images, and each bind creates a new grid adapter.
		LlyNeiItemAdapter adapter = new LlyNeiItemAdapter(list_gv);
		holder.gv.setAdapter(adapter);
		// Runs after setAdapter, so the grid already has this bind's adapter when its height is
		// set.
		SetViewHeight.setGridViewHeightBasedOnChildren(holder.gv,3);
		// Each action listener captures the final holder and parent, so a tap recolors only this
		// row. All four listeners are replaced on every bind.
		holder.rl_nei_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTab(0,holder,parent);
				
			}
		});
		holder.rl_nei_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTab(1,holder,parent);
				
			}
		});
		holder.rl_nei_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTab(2,holder,parent);
				
			}
		});
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message carries no position or item, so the receiver cannot tell from it
				// which row was tapped.
				handler.sendEmptyMessage(95);
				
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView tv_nei_zan;
		TextView tv_nei_comment;
		TextView tv_nei_share;
		TextView tv_nei_content;
		ImageView iv_nei_zan;
		ImageView iv_nei_comment;
		ImageView iv_nei_share;
		RelativeLayout rl_nei_zan;
		RelativeLayout rl_nei_comment;
		RelativeLayout rl_nei_share;
		LinearLayout more;
		GridView gv;
	}
	/**
	 * Resets all three actions to the text_title color and their default icons, then highlights
	 * the one chosen by i with the melin color and its active icon: 0 for zan, 1 for comment and 2
	 * for share. Any other value leaves all three reset. For example, chooseTab(1, ...) after
	 * chooseTab(0, ...) returns zan to its default and highlights comment.
	 */
	private void chooseTab(int i, ViewHolder holder, ViewGroup parent) {
		holder.tv_nei_zan.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.tv_nei_comment.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.tv_nei_share.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.iv_nei_zan.setImageResource(R.drawable.lly852);
		holder.iv_nei_comment.setImageResource(R.drawable.lly_46);
		holder.iv_nei_share.setImageResource(R.drawable.lly_47);
		if (i == 0) {
			holder.tv_nei_zan.setTextColor(parent.getResources().getColor(R.color.melin));
			holder.iv_nei_zan.setImageResource(R.drawable.lly_45);
		} else if (i == 1) {
			holder.tv_nei_comment.setTextColor(parent.getResources().getColor(R.color.melin));
			holder.iv_nei_comment.setImageResource(R.drawable.lly850);
		} else if (i == 2) {
			holder.tv_nei_share.setTextColor(parent.getResources().getColor(R.color.melin));
			holder.iv_nei_share.setImageResource(R.drawable.lly851);
		}
		
	}
	
}
