/*
 * Backs a two-level ExpandableListView of categories. Groups are the ExpandableListBean entries
 * and each group's children come from getNext(). Selection highlighting is read from each bean's
 * isSelect flag and never set here, so changing the highlight means updating those flags and
 * refreshing the adapter. Group and child rows each cache their single TextView in a small holder
 * stored as the view's tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.ExpandableListBean;
import com.sellenex.meilin.R;

import java.util.List;

public class ExpandableAdapter1 extends BaseExpandableListAdapter {


        private Context context;
        private List<ExpandableListBean> ExpandData ;
        private Handler      mHandler;
        int old = -1;
        int parentPosition=-1;
        public ExpandableAdapter1(Context context, Handler handler, List<ExpandableListBean> data){
            this.context = context;
            this.mHandler=handler;
            this.ExpandData = data;
        }

        @Override
        public int getGroupCount() {
            // The conditional returns the same value as size(), since a size is never negative. An
            // empty list gives 0 groups.
            return ExpandData.size()>0?ExpandData.size():0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // getNext() is called on every count. A null child list throws here, while an empty
            // one gives 0 children.
            return ExpandData.get(groupPosition).getNext().size()>0?ExpandData.get(groupPosition).getNext().size():0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return ExpandData.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ExpandData.get(groupPosition).getNext().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are plain group and child positions, so they stay stable only as long as the lists
         * are not reordered.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHolder parentViewHolder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_parent, null);
                parentViewHolder = new ParentViewHolder();
                parentViewHolder.parent_textView  = (TextView) convertView.findViewById(R.id.parent_textView);
                convertView.setTag(parentViewHolder);
            }else{
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }
            // A selected group gets the bgrig2 drawable as its background. Every other group gets
            // a flat #F6F6F6, set on each bind so a reused view drops an old highlight.
            if(ExpandData.get(groupPosition).isSelect()){
                parentViewHolder.parent_textView.setBackgroundResource(R.drawable.bgrig2);
            }else{
                parentViewHolder.parent_textView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            }
            parentViewHolder.parent_textView.setText(ExpandData.get(groupPosition).getSort_name());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder = null;
            if(convertView == null){
                childViewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_child, null);
                childViewHolder.child_textView  = (TextView) convertView.findViewById(R.id.child_textView);
                convertView.setTag(childViewHolder);
            }else{
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            childViewHolder.child_textView.setText(ExpandData.get(groupPosition).getNext().get(childPosition).getSort_name());
            // A selected child shows orange #e97d13 text on white. Others show black on #f9f9f9.
            // Both colours are reset on every bind.
            if(ExpandData.get(groupPosition).getNext().get(childPosition).isSelect()){
                childViewHolder.child_textView.setBackgroundColor(Color.parseColor("#ffffff"));
                childViewHolder.child_textView.setTextColor(Color.parseColor("#e97d13"));
            }else{
                childViewHolder.child_textView.setBackgroundColor(Color.parseColor("#f9f9f9"));
                childViewHolder.child_textView.setTextColor(Color.parseColor("#000000"));
            }
            return convertView;
        }

        /**
         * Returning true lets every child row receive clicks from the list.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        private class ParentViewHolder{
            TextView parent_textView;
        }
        private class ChildViewHolder{
            TextView child_textView;
        }



}
