/*
 * Shows CityBean.ReturnDataBean region names as text cells whose width and height are fractions of
 * the screen width. Each cell's selected state mirrors the item's isSelect flag. Views are
 * recycled through a holder stored as the tag, so sizing and lookup happen only once per cell.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.CityBean;

import java.util.List;

public class SelectCityAdapter1 extends BaseAdapter {

    private List<CityBean.ReturnDataBean> mData;
    private Context context;

    public SelectCityAdapter1(List<CityBean.ReturnDataBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getView is never called.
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
            // On a 720-pixel screen this gives 144 by 65 pixels, since 720/11 is cut down from
            // 65.45.
            p.width = width / 5;
            p.height = width / 11;
            viewHoder.tvCity.setLayoutParams(p);
            view.setTag(viewHoder);

        } else {
            viewHoder = (ViewHolder) view.getTag();
        }

        viewHoder.tvCity.setText(mData.get(i).getRegion_name());

        // Set on every bind, in both directions, because a reused cell would otherwise keep the
        // selected state of the region it showed last.
        if (mData.get(i).isSelect()) {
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
