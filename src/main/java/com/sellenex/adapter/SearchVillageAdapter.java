/*
 * Shows a list of SearchVillageBean names in a ListView, one title row per entry. updateListView
 * swaps in a new list and triggers a redraw. Each row caches its views in a ViewHolder stored as
 * the view's tag, so a recycled row skips the lookups.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.personalinformation.SearchVillageBean;

import java.util.List;

public class SearchVillageAdapter extends BaseAdapter {
    private List<SearchVillageBean> list = null;
    private Context mContext;

    public SearchVillageAdapter(Context mContext, List<SearchVillageBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so the adapter and the caller share
     * one list.
     */
    public void updateListView(List<SearchVillageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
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
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        // With no recycled view, a row is inflated and its holder is stored as the tag. Otherwise
        // the stored holder is reused and both findViewById calls are skipped.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.my_personal_information_home_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.city);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The catalog letter view is hidden on every bind, so each row shows only its name.
        viewHolder.tvLetter.setVisibility(View.GONE);
        viewHolder.tvTitle.setText(this.list.get(position).getName());


        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * Trims the string and upper-cases its first character, returning it if it is A to Z and "#"
     * otherwise. For example, " beijing" gives "B" and "上海" gives "#". An empty or blank string
     * throws, because substring(0, 1) needs one character.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }

    }

}
