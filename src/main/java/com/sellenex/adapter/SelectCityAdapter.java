/*
 * Shows PaoLeiXingBean.ReturnDataBean item names in an AdapterView as text cells sized from the
 * screen width. Each cell's selected state follows the item's isSelected flag, so the view's look
 * tracks the data. Recycled cells keep their holder as the view's tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.PaoLeiXingBean;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

    private List<PaoLeiXingBean.ReturnDataBean> mData;
    private Context context;

    public SelectCityAdapter(List<PaoLeiXingBean.ReturnDataBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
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
            // Sizes are set only when a cell is inflated. On a 1080-pixel screen a cell is 216 by
            // 98 pixels, because integer division drops the fraction of 1080/11.
            p.width = width / 5;
            p.height = width / 11;
            viewHoder.tvCity.setLayoutParams(p);
            view.setTag(viewHoder);

        } else {
            viewHoder = (ViewHolder) view.getTag();
        }

        viewHoder.tvCity.setText(mData.get(i).getItem_name());

        // Both branches set the state explicitly because a recycled cell still carries the
        // selected state of the item it showed before.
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
