/*
 * Fills a RecyclerView with store images, one ImageView per ImagesBean. Each image URL is loaded
 * through LoadPicture.GlideCache when its row is bound. Holders are inflated from jingpin_item and
 * find the image view once, so binding only starts the load.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;

import java.util.List;

public class ShangJiaImageRecyclerviewAdapter extends RecyclerView.Adapter<ShangJiaImageRecyclerviewAdapter.MyViewHodler> {
    private List<StoreDetailBean.ReturnDataBean.ImagesBean> mList;
    private Context mContext;

    public ShangJiaImageRecyclerviewAdapter(Context mContext, List<StoreDetailBean.ReturnDataBean.ImagesBean> mList) {
        this.mList = mList;
        this.mContext = mContext;

    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.jingpin_item, null);
        MyViewHodler myViewHodler = new MyViewHodler(v);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler myViewHodler, int position) {
        StoreDetailBean.ReturnDataBean.ImagesBean bean = mList.get(position);
        // The load is requested on every bind, so a recycled holder gets its new position's image.
        LoadPicture.GlideCache(mContext, bean.getImg_url(), myViewHodler.mIcon);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mList.size();
    }


    public class MyViewHodler extends RecyclerView.ViewHolder {
        private final ImageView mIcon;

        public MyViewHodler(View v) {
            super(v);
            mIcon = v.findViewById(R.id.img);
        }
    }
}
