/*
 * Turns each String of a tag list into a TextView for a FlowLayout: the library calls getView per
 * position, and the view is inflated from a layout and given the item as its text.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class BuyTagAdapter extends TagAdapter<String> {
    private Context mContext;

    public BuyTagAdapter(List<String> data, Context context) {
        super(data);
        mContext = context;
    }

    public BuyTagAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String item) {
        // Inflation uses the context passed to the two-argument constructor.
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.buy_tv, null);
        tv.setText(item);
        return tv;
    }
}
