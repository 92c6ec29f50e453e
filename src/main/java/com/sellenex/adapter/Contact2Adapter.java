/*
 * Renders a mixed list in one layout. getView picks a branch by the runtime type of each element
 * (Contact, Map or anything else) and sets the number line's visibility in every branch, because a
 * recycled row may have shown another kind. getItem returns the element unchanged, so the item
 * listener must cast it to the kind the screen passed in.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.DBbean.Contact;
import com.sellenex.meilin.R;

import java.util.List;
import java.util.Map;

/**
 * One-line picker rows. Two kinds of lists come in: community levels parsed into maps (the row
 * shows "community_name") and stored contacts (the row shows the name and the number). Taps are
 * handled by the list's item listener.
 */
public class Contact2Adapter extends BaseAdapter {
	private Context context;
	private List<?> list;

	public Contact2Adapter(Context context, List<?> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact2, parent, false);
			holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.tv_contact_number = (TextView) convertView.findViewById(R.id.tv_contact_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = list.get(position);
		if (item instanceof Contact) {
			Contact contact = (Contact) item;
			holder.tv_contact_name.setText(contact.getDisplayName());
			holder.tv_contact_number.setText(contact.getNumber());
			// Visibility is reset here because the recycled row may have been a map row with the
			// number hidden.
			holder.tv_contact_number.setVisibility(View.VISIBLE);
		} else if (item instanceof Map) {
			// The map is read with the key "community_name"; a missing key or a null value shows
			// as empty text.
			Object name = ((Map<?, ?>) item).get("community_name");
			holder.tv_contact_name.setText(name == null ? "" : name.toString());
			holder.tv_contact_number.setVisibility(View.GONE);
		} else {
			// Any other element shows its toString(); for example, a list of plain strings shows
			// each string, and String.valueOf turns a null element into "null".
			holder.tv_contact_name.setText(String.valueOf(item));
			holder.tv_contact_number.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_contact_name;
		TextView tv_contact_number;
	}
}
