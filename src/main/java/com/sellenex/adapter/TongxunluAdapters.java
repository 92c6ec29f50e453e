package com.sellenex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * The phone book sorted by pinyin: each name, with its section letter shown above the first name
 * of each letter. getPositionForSection finds the first row of a letter for the side bar, and
 * updateListView swaps in a filtered list.
 */
public class TongxunluAdapters extends BaseAdapter implements SectionIndexer {
	private Activity context;
	private List<TongxunluBean> list;

	public TongxunluAdapters(Activity context, List<TongxunluBean> list) {
		this.context = context;
		this.list = list;
	}

	/** Shows another (e.g. filtered) list. */
	public void updateListView(List<TongxunluBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TongxunluBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tongxunlu_sort, parent, false);
			holder.tv_tongxunlu_catalog = (TextView) convertView.findViewById(R.id.tv_tongxunlu_catalog);
			holder.tv_tongxunlu_name = (TextView) convertView.findViewById(R.id.tv_tongxunlu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TongxunluBean item = list.get(position);
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.tv_tongxunlu_catalog.setVisibility(View.VISIBLE);
			holder.tv_tongxunlu_catalog.setText(item.getSortLetters());
		} else {
			holder.tv_tongxunlu_catalog.setVisibility(View.GONE);
		}
		holder.tv_tongxunlu_name.setText(item.getName());
		return convertView;
	}

	/** The section of a row is the character code of its letter. */
	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
	}

	/** First row filed under the letter with this character code, or -1 if none is. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0
					&& Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase((char) section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		TextView tv_tongxunlu_catalog;
		TextView tv_tongxunlu_name;
	}
}
