/*
 * Lists every article of a group except the first as a small row with cover image and title, for
 * the nested list inside a ShequxinwenAdapter row. The constructor copies articles 1 onward into a
 * list of its own. A tap on a row opens HeadlinesActivity with that article as the Parcelable
 * "data" extra.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.LogG;
import com.sellenex.wuye.HeadlinesActivity;

import java.util.ArrayList;
import java.util.List;

public class ShequxinwenAdapter2 extends BaseAdapter {
    /**
     * Owned by the adapter, so later changes to the caller's list are not seen, though the article
     * objects themselves are shared.
     */
    private List<HeadlinesBean.ReturnDataBean> datas = new ArrayList<>();
    private Context context;

    public ShequxinwenAdapter2(List<HeadlinesBean.ReturnDataBean> datas, Context context) {
        LogG.V("datas.size()=="+datas.size());
        // Skip the first item; it is shown separately by the parent row
        for (int i = 0; i < datas.size(); i++) {
            // Example: a group of 4 articles yields 3 rows; a group of 1 yields an empty adapter
            // whose getCount() is 0.
            if (i != 0) {
                this.datas.add(datas.get(i));
            }
        }
        this.context = context;
    }
    @Override
    public int getCount() {
        LogG.V("datas.size()22=="+datas.size());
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row is inflated and its views found only for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.shequxinwen_item2, null);
            holder.imageView1 = view.findViewById(R.id.imageView1);
            holder.tvTitle1 = view.findViewById(R.id.tv_title1);
            holder.llFirst = view.findViewById(R.id.ll_first);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }

        // The tag is set to the same cover URL handed to the loader, so a recycled image view
        // carries the address of the row it now shows.
        holder.imageView1.setTag(datas.get(position).getCover_photo());
        ImageLoader.getImageLoader().showImageView(holder.imageView1, datas.get(position).getCover_photo(), context);
        holder.tvTitle1.setText(datas.get(position).getArticle_title());

        // The listener is set again on every bind so its captured position matches the row now
        // shown, not the one the view was first built for.
        holder.llFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, HeadlinesActivity.class).putExtra("data", (Parcelable) datas.get(position)));
            }
        });
        return view;
    }
    class ViewHolder{
        private ImageView imageView1;
        private TextView tvTitle1;
        private LinearLayout llFirst;
    }
}
