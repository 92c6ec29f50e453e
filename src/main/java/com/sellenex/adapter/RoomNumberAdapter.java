/*
 * Lists room numbers from Room_numberBean items, one text row each, and lets callers swap the
 * whole list through updateListView, which also tells the list view to redraw. Rows reuse a holder
 * kept in the view's tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.loginactivity.Room_numberBean;
import com.sellenex.meilin.R;

import java.util.List;

public class RoomNumberAdapter extends BaseAdapter {

    private	List<Room_numberBean> list = null;
    private Context mContext;

    public RoomNumberAdapter(Context mContext, List<Room_numberBean> list) {
        this.mContext = mContext;
        this.list = list;
    }


    /**
     * Replaces the list reference instead of copying it, then calls notifyDataSetChanged so
     * getCount and getView read the new list.
     */
    public void updateListView(List<Room_numberBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.my_personal_information_home_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.city);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Hidden on every bind, so a recycled row never shows the letter header.
        viewHolder.tvLetter.setVisibility(View.GONE);//暂时不使用
        viewHolder.tvTitle.setText(this.list.get(position).getRoom_number());
        return view;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * Returns the first character of the trimmed string in upper case when it is a letter A to Z,
     * and "#" otherwise. Example: " b12" gives "B", while "3A" gives "#". An empty or all-space
     * string makes substring throw.
     */
    private String getAlpha(String str) {
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else{
            return "#";
        }
    }
}
