/*
 * Shows a list of StoreDetailBean.TopGoodsBean entries in a RecyclerView as one image each, and
 * opens DetailSortActivity for the entry whose image is tapped. The constructor keeps the caller's
 * list and context. onCreateViewHolder inflates jingpin_item and looks up its image view once.
 * onBindViewHolder loads the thumbnail and attaches the click handler, and getItemCount reports
 * the list size, so the list must be non-null before the RecyclerView asks for items.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class JingPinShangPinRecyclerviewAdapter extends RecyclerView.Adapter<JingPinShangPinRecyclerviewAdapter.MyViewHodler>{
    private Context mContext;
    private List<StoreDetailBean.TopGoodsBean> mList;

    public JingPinShangPinRecyclerviewAdapter(Context context, List<StoreDetailBean.TopGoodsBean> topGoodsList) {
        mContext=context;
        mList=topGoodsList;
    }

    @Override
    public JingPinShangPinRecyclerviewAdapter.MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.jingpin_item,null);
        MyViewHodler hodler=new MyViewHodler(view);

        return hodler;
    }

    @Override
    public void onBindViewHolder(JingPinShangPinRecyclerviewAdapter.MyViewHodler holder, int position) {
        // The bean is final so the click listener below can capture it and read the goods id of
        // the item bound at this moment. A recycled holder gets a new listener on its next bind,
        // so it never opens an older item.
        final StoreDetailBean.TopGoodsBean topGoodsBean = mList.get(position);
        LoadPicture.GlideCache(mContext, topGoodsBean.getGoods_thumb(), holder.mImg);
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goods_id = topGoodsBean.getGoods_id();
                Intent intent=new Intent(mContext, DetailSortActivity.class);
                intent.putExtra("goods_id",goods_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the ImageView with id img so that each bind avoids another findViewById search.
     */
    public class MyViewHodler extends RecyclerView.ViewHolder {

        private final ImageView mImg;

        public MyViewHodler(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
