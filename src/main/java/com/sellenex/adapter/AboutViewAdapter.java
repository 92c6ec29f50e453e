/*
 * Binds each article of the caller's list to a row with its title, posting time and read count. A
 * tap copies the article's fields into a Notice and starts NoticeDetailActivity with it under the
 * "notice" extra. The adapter keeps the caller's list object itself, so changes to it appear only
 * after the adapter is notified.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;
import com.sellenex.my.modole.AboutBean;
import com.sellenex.wuye.NoticeDetailActivity;

import java.util.ArrayList;

/**
 * Articles of the help / feature-introduction list: title, posting time and reads. Tapping one
 * opens the article page (NoticeDetailActivity with the article as a Notice).
 */
public class AboutViewAdapter extends RecyclerView.Adapter<AboutViewAdapter.ViewHolder> {
	private Activity context;
	private ArrayList<AboutBean> list;

	public AboutViewAdapter(Activity context, ArrayList<AboutBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_about_article, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Final so the click listener created below keeps the article of this binding.
		final AboutBean item = list.get(position);
		holder.tv_about_title.setText(item.getArticle_title());
		holder.tv_about_time.setText(item.getPost_time());
		holder.tv_about_hits.setText("阅读 " + item.getHits());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NoticeDetailActivity reads a Notice, so the article's id, title, hits and time
				// are copied into one.
				Notice notice = new Notice();
				notice.setArticle_id(item.getArticle_id());
				notice.setArticle_title(item.getArticle_title());
				notice.setHits(item.getHits());
				notice.setPost_time(item.getPost_time());
				// A null url is passed on as an empty string.
				notice.setUrl(item.getUrl() == null ? "" : item.getUrl());
				Intent intent = new Intent(context, NoticeDetailActivity.class);
				intent.putExtra("notice", notice);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives an empty list of rows rather than an error.
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_about_title;
		TextView tv_about_time;
		TextView tv_about_hits;

		ViewHolder(View itemView) {
			super(itemView);
			tv_about_title = (TextView) itemView.findViewById(R.id.tv_about_title);
			tv_about_time = (TextView) itemView.findViewById(R.id.tv_about_time);
			tv_about_hits = (TextView) itemView.findViewById(R.id.tv_about_hits);
		}
	}
}
