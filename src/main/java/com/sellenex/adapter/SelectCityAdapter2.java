/*
 * Shows TagBean2 strings as text cells sized from the screen width, each marked selected when its
 * bean reports isSelected. A ViewHolder in the view tag lets recycled cells skip inflation, sizing
 * and lookup.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.TagBean2;
import com.sellenex.meilin.R;

import java.util.List;

public class SelectCityAdapter2 extends BaseAdapter {

    private List<TagBean2> mData;
    private Context context;

    public SelectCityAdapter2(List<TagBean2> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports zero items for a null list, so no row is requested.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHoder;
        if (view == null) {
            viewHoder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.select_city_textview, null);

            viewHoder.tvCity = (TextView) view.findViewById(R.id.tv_city);
            ViewGroup.LayoutParams p = viewHoder.tvCity.getLayoutParams();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Cell size follows screen width. A 1440-pixel screen gives 288 by 130 pixels, because
            // 1440/11 is cut down from 130.9.
            p.width = width / 5;
            p.height = width / 11;
            viewHoder.tvCity.setLayoutParams(p);
            view.setTag(viewHoder);

        } else {
            viewHoder = (ViewHolder) view.getTag();
        }

        // The cell text is whatever getString returns for the tag.
        viewHoder.tvCity.setText(mData.get(i).getString());

        // The selected state is reset on every bind, since a recycled cell would otherwise keep
        // the previous tag's state.
        if (mData.get(i).isSelected()) {
            viewHoder.tvCity.setSelected(true);
        } else {
            viewHoder.tvCity.setSelected(false);
        }


        return view;
    }

    class ViewHolder {
        TextView tvCity;
    }
}
