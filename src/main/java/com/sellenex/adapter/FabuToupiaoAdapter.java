package com.sellenex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * The options of a new vote: one numbered input row per entry. What the user types is written
 * back into the list at the row's position, so a rebuilt adapter over the same list keeps it.
 */
public class FabuToupiaoAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public FabuToupiaoAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fabu_toupiao, parent, false);
			holder.tv_toupiao_index = (TextView) convertView.findViewById(R.id.tv_toupiao_index);
			holder.et_toupiao_option = (EditText) convertView.findViewById(R.id.et_toupiao_option);
			holder.et_toupiao_option.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The row's current position is kept in the holder, so a recycled row writes
					// to the entry it shows now.
					if (holder.position >= 0 && holder.position < list.size()) {
						list.set(holder.position, s.toString());
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = -1;
		holder.tv_toupiao_index.setText("选项" + (position + 1));
		holder.et_toupiao_option.setText(list.get(position));
		holder.position = position;
		return convertView;
	}

	static class ViewHolder {
		TextView tv_toupiao_index;
		EditText et_toupiao_option;
		int position = -1;
	}
}
