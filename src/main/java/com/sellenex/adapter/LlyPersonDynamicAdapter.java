/*
 * Binds a list of LlyPersonDynamicBean groups to lly_personal_dynamic_item rows. Each row shows a
 * day and a month over a nested ListViewForScrollView, which lists that group's BinForPd entries
 * through its own BinForPdAdapter. The Handler and the ImageLoader from
 * ImageLoader.getImageLoader() are kept in fields, while getView reads only the bean list and
 * context. Views are looked up once per inflated row and cached in a ViewHolder stored as the tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.lly.BinForPd;
import com.sellenex.lly.LlyPersonDynamicBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;
import com.sellenex.view.ListViewForScrollView;

import java.util.List;

public class LlyPersonDynamicAdapter extends BaseAdapter {
    private List<LlyPersonDynamicBean> data;
    private Context context;
    private ImageLoader imageLoader ;
    private Handler handler;

    public LlyPersonDynamicAdapter(List<LlyPersonDynamicBean> data, Context context,Handler handler) {
        this.data = data;
        this.context = context;
        this.handler = handler;
        // Obtained through the ImageLoader's static getImageLoader rather than constructed here.
        imageLoader = ImageLoader.getImageLoader();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new holder is built only for a newly inflated row; reused rows take theirs from the
        // tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lly_personal_dynamic_item, null);
            holder.tvDay = (TextView)convertView.findViewById(R.id.tv_day);
            holder.tvMonth = (TextView)convertView.findViewById(R.id.tv_month);
            // llRoot is looked up and cached, but getView does not bind anything to it.
            holder.llRoot = (LinearLayout)convertView.findViewById(R.id.ll_root);
            holder.listView = (ListViewForScrollView) convertView.findViewById(R.id.listView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Day and month are set on every bind, so a reused row never shows the previous group's
        // date.
        holder.tvDay.setText(data.get(position).getDay());
        String month = data.get(position).getMonth();
        holder.tvMonth.setText(month);

         // getBinForPd must not return null because size() is called on it directly. A new
         // BinForPdAdapter is built on every bind of a non-empty list. An empty list clears the
         // nested list's adapter.
         List<BinForPd> binForPd = data.get(position).getBinForPd();
        if(binForPd.size()>0) {
            BinForPdAdapter adapter = new BinForPdAdapter(binForPd, context);
            holder.listView.setAdapter(adapter);
        } else {
            holder.listView.setAdapter(null);
        }


        return convertView;
    }

    class ViewHolder{
        TextView tvDay,tvMonth;
        ListViewForScrollView listView;
        LinearLayout llRoot;
    }
}
