/*
 * Shows a store's comments in a RecyclerView, one row per CommentCommentBean. The adapter keeps
 * the caller's list by reference, so that list's size and order decide getItemCount and what each
 * bind shows. Edits to the list appear only after its owner notifies the adapter. Each bind fills
 * one cached holder: star rating, post time, avatar, nickname and comment text.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PingLunRecyclerviewAdapter extends RecyclerView.Adapter<PingLunRecyclerviewAdapter.MyViewHodler> {
    /*Resource:商铺详情的评论*/


    private Context mContext;
    /**
     * Read at every bind and count; row i always shows element i, and a null list would throw on
     * the first count.
     */
    private List<StoreDetailBean.CommentCommentBean> mList;

    public PingLunRecyclerviewAdapter(Context context, List<StoreDetailBean.CommentCommentBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pinglun_item, null);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHodler holder, int position) {
        StoreDetailBean.CommentCommentBean commentCommentBean = mList.get(position);
        String star = commentCommentBean.getStar();
        // An empty or null star falls back to "1", so "" rates 1 and "4" rates 4. Any other text
        // that is not an integer makes parseInt throw NumberFormatException during the bind.
        int i = Integer.parseInt(TextUtils.isEmpty(star) ? "1" : star);
        holder.mStar.setRating(i);
        holder.mDate.setText(commentCommentBean.getPost_time());
        // The avatar goes through LoadPicture's cropping variant, which loads it into the icon
        // view.
        LoadPicture.GlideCacheCrop(mContext, commentCommentBean.getAvatar(), holder.mIcon);
        holder.mName.setText(commentCommentBean.getNick_name());
        holder.mNeiRong.setText(commentCommentBean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the five row views once per inflated row, so later binds of a recycled row reuse them
     * instead of searching the view tree again.
     */
    public class MyViewHodler extends RecyclerView.ViewHolder {
        private final TextView mNeiRong;
        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final TextView mDate;
        private final ImageView mIcon;

        public MyViewHodler(View itemView) {
            super(itemView);
            mNeiRong = itemView.findViewById(R.id.neirong);
            mStar = itemView.findViewById(R.id.item_star);
            mName = itemView.findViewById(R.id.name);
            mDate = itemView.findViewById(R.id.date);
            mIcon = itemView.findViewById(R.id.icon);
        }
    }

}
