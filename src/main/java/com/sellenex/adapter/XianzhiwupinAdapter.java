/*
 * Fills a ListView with ShouyeItem rows, inflating a row only when none is recycled and keeping
 * its image and text views in a ViewHolder tag. Each bind sets the picture through
 * LoadNetImageView's setImageUrl with the item's image address. It then fills the title, the
 * comment count and the poster line.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.alnera.httptools.LoadNetImageView;
import com.sellenex.meilin.R;
import item.ShouyeItem;

import java.util.List;

/**
 * Posts about idle goods (and the user's sign-ups): picture, title, poster and time, number of
 * comments. Taps are handled by the list's item listener.
 */
public class XianzhiwupinAdapter extends BaseAdapter {
	private Context context;
	private List<ShouyeItem> list;

	public XianzhiwupinAdapter(Context context, List<ShouyeItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xianzhi, parent, false);
			holder.iv_xianzhi_img = (LoadNetImageView) convertView.findViewById(R.id.iv_xianzhi_img);
			holder.tv_xianzhi_title = (TextView) convertView.findViewById(R.id.tv_xianzhi_title);
			holder.tv_xianzhi_member = (TextView) convertView.findViewById(R.id.tv_xianzhi_member);
			holder.tv_xianzhi_comment = (TextView) convertView.findViewById(R.id.tv_xianzhi_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShouyeItem item = list.get(position);
		holder.iv_xianzhi_img.setImageUrl(context, item.getImg());
		holder.tv_xianzhi_title.setText(item.getTitle());
		// The comment count is appended after the fixed label and a space, e.g. 3 shows as "评论 3".
		holder.tv_xianzhi_comment.setText("评论 " + item.getComment_num());
		// A null poster name or time becomes empty, so a post missing both shows just the two
		// separating spaces.
		holder.tv_xianzhi_member.setText((item.getMember_name() == null ? "" : item.getMember_name()) + "  "
				+ (item.getTime() == null ? "" : item.getTime()));
		return convertView;
	}

	static class ViewHolder {
		LoadNetImageView iv_xianzhi_img;
		TextView tv_xianzhi_title;
		TextView tv_xianzhi_member;
		TextView tv_xianzhi_comment;
	}
}
