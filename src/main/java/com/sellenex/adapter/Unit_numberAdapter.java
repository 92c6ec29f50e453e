/*
 * Lists unit numbers in a BaseAdapter, reusing each row's views through a ViewHolder stored as the
 * row's tag. The letter header of the shared row layout is always hidden, so only the unit number
 * appears. updateListView swaps in a new list and refreshes the view.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.loginactivity.Unit_numberBean;
import com.sellenex.meilin.R;

import java.util.List;

public class Unit_numberAdapter extends BaseAdapter {
    private Context mContext;
    private List<Unit_numberBean> list = null;

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;

    }
    public Unit_numberAdapter(Context mContext, List<Unit_numberBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference and not its contents; notifyDataSetChanged makes the view redraw
     * its rows.
     */
    public void updateListView(List<Unit_numberBean> list){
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
            // Inflating with a null parent ignores the root's layout params from XML.
            view = LayoutInflater.from(mContext).inflate(R.layout.my_personal_information_home_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.city);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Hidden on every bind, including reused rows, so the catalog letter never shows.
        viewHolder.tvLetter.setVisibility(View.GONE);

        viewHolder.tvTitle.setText(this.list.get(position).getUnit_number());

        return view;

    }


    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and uppercases it, e.g. " b12" gives "B" while
        // "3A" gives "#".
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }



}
