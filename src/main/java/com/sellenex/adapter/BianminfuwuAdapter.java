/*
 * Binds service entries to RecyclerView cells. onCreateViewHolder inflates a cell and caches its
 * icon and name views in a ViewHolder. onBindViewHolder fills them from the entry at that position
 * and attaches a click listener that captures that entry. The list is held by reference, so
 * whoever changes it must notify the adapter afterwards.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.wuye.bean.BianMinBean;

import java.util.ArrayList;

/**
 * Grid of convenience services (four a row): icon and name. Tapping one opens its page
 * (service_url) in the app's web screen, titled with the service name; a service without a
 * page does nothing.
 */
public class BianminfuwuAdapter extends RecyclerView.Adapter<BianminfuwuAdapter.ViewHolder> {
	private Context context;
	private ArrayList<BianMinBean.ReturnDataBean.ServiceMoreBean> list;

	public BianminfuwuAdapter(Context context, ArrayList<BianMinBean.ReturnDataBean.ServiceMoreBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_bianmin_service, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final BianMinBean.ReturnDataBean.ServiceMoreBean item = list.get(position);
		// Glide loads the icon asynchronously; a new load into the same ImageView replaces the
		// earlier request, so a reused cell does not end up with the icon of its previous
		// position.
		Glide.with(context).load(item.getService_ico()).into(holder.iv_service_ico);
		holder.tv_service_name.setText(item.getService_name());
		// A new listener is set on every bind and replaces the previous one, so a tap always acts
		// on the entry the cell shows now.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = item.getService_url();
				// TextUtils.isEmpty covers both null and "", so either kind of missing page ends
				// the tap here.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				Intent intent = new Intent(context, PlayVideoActivityTwo.class);
				// The name travels under "from" and the page under "url"; the opened screen has to
				// read these same keys.
				intent.putExtra("from", item.getService_name());
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives an empty grid instead of a crash.
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_service_ico;
		TextView tv_service_name;

		ViewHolder(View itemView) {
			super(itemView);
			iv_service_ico = (ImageView) itemView.findViewById(R.id.iv_service_ico);
			tv_service_name = (TextView) itemView.findViewById(R.id.tv_service_name);
		}
	}
}
