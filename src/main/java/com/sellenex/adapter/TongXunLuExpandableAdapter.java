/*
 * Adapts a list of TongxunluBean departments to an expandable list, with each group's children
 * taken from its contacts_list. Group and child rows only display names and read the select and
 * slecet flags that the screen sets on the beans. The adapter never changes those flags itself, so
 * the owner must call notifyDataSetChanged after changing them to repaint the highlight.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellenex.bean.bean.TongxunluBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Left pane of the property's phone book: departments (groups) and their sections (children).
 * The chosen department (select) and section (slecet) are highlighted; the screen's listeners
 * change the choice and fill the contact list on the right.
 */
public class TongXunLuExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<TongxunluBean.ReturnDataBean> list;
	/**
	 * Kept only so the constructor can switch off the group arrow; a null view here makes the
	 * constructor throw.
	 */
	private ExpandableListView listView;

	public TongXunLuExpandableAdapter(Context context, List<TongxunluBean.ReturnDataBean> list, ExpandableListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;
		// The group rows show their own open/closed state (highlight), so the list's arrow is off.
		this.listView.setGroupIndicator(null);
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A department with no contacts_list reports zero children instead of failing.
		List<TongxunluBean.ReturnDataBean.ContactsListBeanX> children = list.get(groupPosition).getContacts_list();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes contacts_list is non-null, which holds whenever childPosition came from a
		// positive getChildrenCount.
		return list.get(groupPosition).getContacts_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since the first child of every group is 0; this matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// There is no holder here, so the text view is looked up on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_group, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_sort_group_name);
		TongxunluBean.ReturnDataBean group = list.get(groupPosition);
		name.setText(group.getName());
		name.setTextColor(group.isSelect() ? 0xFFE64340 : 0xFF333333);
		// The background is set in both cases so that a reused row drops an earlier highlight.
		convertView.setBackgroundColor(group.isSelect() ? 0xFFFFFFFF : 0xFFF2F2F2);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_child, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_sort_child_name);
		TongxunluBean.ReturnDataBean.ContactsListBeanX child = list.get(groupPosition).getContacts_list().get(childPosition);
		name.setText(child.getName());
		name.setTextColor(child.getSlecet() ? 0xFFE64340 : 0xFF666666);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
