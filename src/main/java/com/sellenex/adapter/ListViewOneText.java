/*
 * Lists SelectCityBean entries as rows of one text view, each holding the entry's name. It uses
 * the one_textview layout and a holder stored in the tag, so recycled rows skip the view lookup. A
 * null list counts as zero rows, so the ListView has no positions for which to call getView or
 * getItem.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.SelectCityBean;
import com.sellenex.meilin.R;

import java.util.List;

public class ListViewOneText extends BaseAdapter {
    private List<SelectCityBean> mData;
    private Context context;

    public ListViewOneText(List<SelectCityBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.
                    one_textview, null);
            // 实例化ViewHolder中的成员
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every bind, so a recycled row never keeps the previous entry's name.
        holder.tvNumber.setText(mData.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvNumber;

    }
}
