/*
 * Binds TalkItem entries into list rows of picture, title, content and time, reusing each row's
 * holder from the view tag. The picture goes through LoadNetImageView rather than a shared image
 * loader.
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
import item.TalkItem;

import java.util.List;

/**
 * Forum posts: picture, title, beginning of the text and time. Taps are handled by the list's
 * item listener.
 */
public class TalkAdapter extends BaseAdapter {
	private Context context;
	private List<TalkItem> list;

	public TalkAdapter(Context context, List<TalkItem> list) {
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
		// Ids are positions, so they shift when posts are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_talk, parent, false);
			// The image view in item_talk must be a LoadNetImageView, or this cast fails.
			holder.iv_talk_img = (LoadNetImageView) convertView.findViewById(R.id.iv_talk_img);
			holder.tv_talk_title = (TextView) convertView.findViewById(R.id.tv_talk_title);
			holder.tv_talk_content = (TextView) convertView.findViewById(R.id.tv_talk_content);
			holder.tv_talk_time = (TextView) convertView.findViewById(R.id.tv_talk_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TalkItem item = list.get(position);
		// Called on every bind with the current item's img, so a reused row gets the new item's
		// address.
		holder.iv_talk_img.setImageUrl(context, item.getImg());
		holder.tv_talk_title.setText(item.getTitle());
		// No shortening happens here; the content string is set in full.
		holder.tv_talk_content.setText(item.getContent());
		holder.tv_talk_time.setText(item.getTime());

		return convertView;
	}

	static class ViewHolder {
		LoadNetImageView iv_talk_img;
		TextView tv_talk_title;
		TextView tv_talk_content;
		TextView tv_talk_time;
	}
}
