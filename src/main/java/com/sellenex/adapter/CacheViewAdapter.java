/*
 * Shows a RecyclerView of images, one per BootAD, each loaded by URL with Glide into the row's
 * single ImageView. All rows share one view type and one layout, and the list is held by
 * reference, with its size driving getItemCount.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.bean.BootAD;
import com.sellenex.meilin.R;

import java.util.List;

public class CacheViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<BootAD> list ;
    private Context context;

    public CacheViewAdapter(List<BootAD> list,Context context) {
        this.list=list;
        this.context=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cache_item, parent, false);
        ViewHolderTwo viewHolderTwo=new ViewHolderTwo(view);
        return viewHolderTwo;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolderTwo=(ViewHolderTwo) holder;
        // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on disk,
        // so a recycled row reloading the same URL can be served from the cache.
        Glide.with(context).
                load(list.get(position).getImg_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolderTwo.mCache);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder{

        private final ImageView mCache;
        public ViewHolderTwo(View itemView) {
            super(itemView);
            mCache = (ImageView) itemView.findViewById(R.id.img_cache);
        }
    }

}
