/*
 * Shows headline articles in a RecyclerView. Each row uses the tag as its heading, or the article
 * title when the tag is empty, shows the title again as body text, and loads a cropped cover image
 * through LoadPicture. Tapping the image opens HeadlinesActivity with the whole item passed as the
 * "data" extra.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.wuye.HeadlinesActivity;

import java.util.List;

public class TouTiaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HeadlinesBean.ReturnDataBean> mList;
    private Context mContext;

    public TouTiaoAdapter(List<HeadlinesBean.ReturnDataBean> list, Context context) {
        mList = list;
        mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.toutiao_item,parent,false);
        TouTiaoViewHolder  toutiaoViewHolder = new TouTiaoViewHolder(view);
        return toutiaoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TouTiaoViewHolder  toutiaoViewHolder =(TouTiaoViewHolder) holder;
       // Final so the click listener below can capture this item.
       final  HeadlinesBean.ReturnDataBean returnDataBean = mList.get(position);
        // A null entry skips all binding, so the row keeps whatever a recycled holder showed
        // before.
        if(returnDataBean!=null){
            String tag = returnDataBean.getTag();
            if(!TextUtils.isEmpty(tag)){
                toutiaoViewHolder.mBiaoTi.setText(tag);
            }else{
                toutiaoViewHolder.mBiaoTi.setText(returnDataBean.getArticle_title());
            }

            toutiaoViewHolder.mNeiRong.setText(returnDataBean.getArticle_title());

           LoadPicture.GlideCacheCrop(mContext,returnDataBean.getCover_photo() ,    toutiaoViewHolder.mImg);
            toutiaoViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Putting the bean as an extra requires it to be Serializable or Parcelable,
                   // since those are the only object types putExtra accepts.
                   mContext.startActivity(new Intent(mContext, HeadlinesActivity.class).putExtra("data",returnDataBean));
                }
            });
        }



    }

    @Override
    public int getItemCount() {
        // The count is read from the list passed in, which the adapter holds by reference.
        return mList.size();
    }
    private class TouTiaoViewHolder extends  RecyclerView.ViewHolder{
        private final ImageView mImg;
        private final TextView mBiaoTi;
        private final TextView mNeiRong;
        public TouTiaoViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.img_datu);
            mBiaoTi = view.findViewById(R.id.tv_biaoti);
            mNeiRong = view.findViewById(R.id.tv_neirong);
        }
    }
}
