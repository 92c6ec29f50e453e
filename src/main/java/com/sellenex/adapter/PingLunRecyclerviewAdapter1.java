/*
 * Shows the comments on a service in a RecyclerView, one row per ServiceCommentBean, using the
 * same row layout and holder lookups as PingLunRecyclerviewAdapter. It differs in two ways: it
 * inflates rows against the parent, and it loads avatars with LoadPicture's rounded variant. The
 * list is kept by reference, so its owner must notify the adapter after changing it.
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
import com.sellenex.bean.JiaZhengPingJiaBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PingLunRecyclerviewAdapter1 extends RecyclerView.Adapter<PingLunRecyclerviewAdapter1.MyViewHodler> {
    /*Resource:家政详情的评论*/
    private Context mContext;
    /**
     * Element i is row i; getItemCount and every bind read this list directly.
     */
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mList;

    public PingLunRecyclerviewAdapter1(Context context, List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params.
        // RecyclerView itself adds the view to the parent later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pinglun_item, parent, false);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHodler holder, int position) {

        JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean commentBean = mList.get(position);
        String star = commentBean.getStar();
        // An empty or null star counts as 1, so "" gives rating 1 and "3" gives 3. Non-integer
        // text throws NumberFormatException from parseInt.
        int i = Integer.parseInt(TextUtils.isEmpty(star) ? "1" : star);
        holder.mStar.setRating(i);
        holder.mDate.setText(commentBean.getPost_time());
            // The rounded variant is used here, where the store comment adapter uses the cropping
            // one.
            LoadPicture.GlideCacheRound(mContext, commentBean.getAvatar(), holder.mIcon);
        holder.mName.setText(commentBean.getNick_name());
        holder.mNeiRong.setText(commentBean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views at inflation so each rebind only sets their values.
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
