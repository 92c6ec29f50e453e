/*
 * Adapter that shows a list of strings, one per row, each in the pop_tv text view of the
 * pop_section_item layout.
 */
package com.sellenex.lly;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;

public class LlyPopAdapter extends BaseAdapter {
    private ArrayList<String> list;

    /**
     * Keeps the caller's list itself, and getCount and getView read it on every call, so changes
     * the caller makes later show after a redraw.
     */
    public LlyPopAdapter(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder stored as its tag
        // avoids repeated findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            View pop_listView_item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_section_item, null);
            holder.tv = (TextView) pop_listView_item.findViewById(R.id.pop_tv);
            pop_listView_item.setTag(holder);
            view = pop_listView_item;
        }

        ViewHolder holder1 = (ViewHolder) view.getTag();
        String s = list.get(i);
        holder1.tv.setText(s);
        return view;
    }

    class ViewHolder {
        TextView tv;
    }
}
