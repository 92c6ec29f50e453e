/*
 * Binds each comment to a recycled row. The title, content and author-and-time views are found
 * once and kept in a ViewHolder on the view's tag. Title and content are copied as they are.
 * Author and time are merged into one label. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.AlllunItem;

import java.util.List;

/**
 * The user's comments: the post commented on, the comment and its author and time. Taps are
 * handled by the list's item listener.
 */
public class PinglunAdapter extends BaseAdapter {
	private Context context;
	private List<AlllunItem> list;

	public PinglunAdapter(Context context, List<AlllunItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not tied to a particular comment.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_alllun, parent, false);
			holder.tv_alllun_title = (TextView) convertView.findViewById(R.id.tv_alllun_title);
			holder.tv_alllun_content = (TextView) convertView.findViewById(R.id.tv_alllun_content);
			holder.tv_alllun_fname = (TextView) convertView.findViewById(R.id.tv_alllun_fname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AlllunItem item = list.get(position);
		holder.tv_alllun_title.setText(item.getTitle());
		holder.tv_alllun_content.setText(item.getContent());
		// A null author or time becomes empty text, and the two are joined by two spaces. Author
		// "Lee" with time "10:30" gives "Lee  10:30". If both are null the label holds only the
		// two spaces.
		holder.tv_alllun_fname.setText((item.getFname() == null ? "" : item.getFname()) + "  "
				+ (item.getTime() == null ? "" : item.getTime()));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_alllun_title;
		TextView tv_alllun_content;
		TextView tv_alllun_fname;
	}
}
