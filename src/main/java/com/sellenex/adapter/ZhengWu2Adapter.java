/*
 * Binds government news items to a RecyclerView and turns a tapped item into a Notice for the
 * detail screen. onBindViewHolder fills the cover, title, intro and date. It also sets a click
 * listener that copies the id, title, post time and article address into a new Notice. That Notice
 * then travels as the "notice" extra.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.ZhengWuBean;
import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;
import com.sellenex.wuye.NoticeDetailActivity;

import java.util.List;

/**
 * Government news: cover, title, summary and date. Tapping one opens the article page
 * (NoticeDetailActivity with the article as a Notice).
 */
public class ZhengWu2Adapter extends RecyclerView.Adapter<ZhengWu2Adapter.ViewHolder> {
	private List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list;
	private Context context;

	public ZhengWu2Adapter(List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_gov_news, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final ZhengWuBean.ReturnDataBean.GovNewsDataBean item = list.get(position);
		// Glide loads the cover asynchronously into the view, replacing any earlier load into that
		// reused view.
		Glide.with(context).load(item.getCover_photo()).into(holder.iv_gov_news_cover);
		holder.tv_gov_news_title.setText(item.getArticle_title());
		holder.tv_gov_news_intro.setText(item.getIntro());
		// The date field wins whenever it is non-null, even if empty; only a null date makes the
		// row show the post time instead.
		holder.tv_gov_news_date.setText(item.getDate() != null ? item.getDate() : item.getPost_time());
		// The listener is replaced on every bind and captures the final item, so a reused row
		// opens the article it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Notice notice = new Notice();
				notice.setArticle_id(item.getArticle_id());
				notice.setArticle_title(item.getArticle_title());
				notice.setPost_time(item.getPost_time());
				// A null article address is turned into an empty string before it goes into the
				// Notice.
				notice.setUrl(item.getArticle_url() == null ? "" : item.getArticle_url());
				Intent intent = new Intent(context, NoticeDetailActivity.class);
				// putExtra only accepts the Notice as Serializable or Parcelable, so Notice has to
				// remain one of those for this call to compile.
				intent.putExtra("notice", notice);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows.
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_gov_news_cover;
		TextView tv_gov_news_title;
		TextView tv_gov_news_intro;
		TextView tv_gov_news_date;

		ViewHolder(View itemView) {
			super(itemView);
			iv_gov_news_cover = (ImageView) itemView.findViewById(R.id.iv_gov_news_cover);
			tv_gov_news_title = (TextView) itemView.findViewById(R.id.tv_gov_news_title);
			tv_gov_news_intro = (TextView) itemView.findViewById(R.id.tv_gov_news_intro);
			tv_gov_news_date = (TextView) itemView.findViewById(R.id.tv_gov_news_date);
		}
	}
}
