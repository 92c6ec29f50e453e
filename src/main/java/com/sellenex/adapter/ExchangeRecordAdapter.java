/*
 * Shows a ListView of exchange-record rows whose detail section can be expanded or collapsed by
 * tapping the header. Only the size of datas is used; rows show none of its strings. Each row
 * caches its header, detail and arrow views in a Holder kept as the view's tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.meilin.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas;

    public ExchangeRecordAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Every row, freshly inflated or reused, gets its click listener below.
        if (convertView == null) {
            Holder holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.discovery_shopping_exchange_record_item, null);
            holder.dian = (LinearLayout) convertView.findViewById(R.id.dian);
            holder.xian = (LinearLayout) convertView.findViewById(R.id.xian);
            holder.iv_iv = (ImageView) convertView.findViewById(R.id.iv_iv);
            convertView.setTag(holder);
        }
        // Reading the tag after the null check covers both fresh and reused rows.
        final Holder holder = (Holder) convertView.getTag();
        holder.dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded or collapsed state lives only in the row's views, not per item, so
                // a reused row keeps whatever state its view last had. Expanding shows the detail
                // and swaps the arrow to lly_33; collapsing hides it and restores next.
                if (holder.xian.getVisibility() == View.VISIBLE) {
                    holder.xian.setVisibility(View.GONE);
                    holder.iv_iv.setImageResource(R.drawable.next);
                } else {
                    holder.xian.setVisibility(View.VISIBLE);
                    holder.iv_iv.setImageResource(R.drawable.lly_33);
                }
            }
        });

        return convertView;
    }

    class Holder {
        LinearLayout dian;
        LinearLayout xian;
        ImageView iv_iv;

    }
}
