/*
 * Backs an ExpandableListView with a two-level list: groups are the list entries, and each group's
 * children come from its getNext_sort(). Ids are plain positions and hasStableIds is false, so the
 * list view keeps no state by id across data changes. Group and child views are reused without a
 * holder, and group views restyle from isExpanded on every call.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sellenex.bean.JiaZhengBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Service categories of a housekeeping/repair shop: each group is a top category, its children
 * the sub-categories (next_sort). Group and child taps are handled by the list's listeners.
 */
public class ExpandbleAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> list;

	public ExpandbleAdapter(Context context, List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose next_sort is null reports zero children and expands to nothing.
		List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next = list.get(groupPosition).getNext_sort();
		return next == null ? 0 : next.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Expects childPosition to be below getChildrenCount; with a null next_sort that count is
		// zero, so no valid child position exists.
		return list.get(groupPosition).getNext_sort().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is its position within its own group, so the same ids repeat across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_group, parent, false);
		}
		// Without a holder, findViewById runs on every call.
		TextView name = (TextView) convertView.findViewById(R.id.tv_sort_group_name);
		name.setText(list.get(groupPosition).getSort_name());
		// The open category is marked so the user sees which one the goods list shows.
		name.setTextColor(isExpanded ? 0xFFE64340 : 0xFF333333);
		// Both branches set the colours so a reused view never keeps the other state: expanded
		// gives red text on white, collapsed gives dark grey text on light grey (ARGB values).
		convertView.setBackgroundColor(isExpanded ? 0xFFFFFFFF : 0xFFF2F2F2);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_child, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_sort_child_name);
		name.setText(list.get(groupPosition).getNext_sort().get(childPosition).getSort_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on children reach the list's child-click listener.
		return true;
	}
}
