/*
 * Feeds a ListView with one row per contact of a section, each showing the contact's name and
 * phone from the bean's getters. getView inflates a row only when the list offers no recycled one.
 * It keeps the row's two text views in a ViewHolder stored as the view's tag, so reused rows are
 * refilled without looking their views up again.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.TongxunluBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Contacts of the chosen section of the property's phone book: name and phone number. Taps
 * are handled by the list's item listener (dial).
 */
public class TongxunluAdapter extends BaseAdapter {
	private List<TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean> list;
	private Context context;

	public TongxunluAdapter(List<TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
		// The holder is created once per inflated view and read back from its tag whenever the
		// view is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tongxunlu, parent, false);
			holder.tv_tongxunlu_contacts = (TextView) convertView.findViewById(R.id.tv_tongxunlu_contacts);
			holder.tv_tongxunlu_phone = (TextView) convertView.findViewById(R.id.tv_tongxunlu_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean item = list.get(position);
		holder.tv_tongxunlu_contacts.setText(item.getContacts());
		holder.tv_tongxunlu_phone.setText(item.getPhone());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_tongxunlu_contacts;
		TextView tv_tongxunlu_phone;
	}
}
