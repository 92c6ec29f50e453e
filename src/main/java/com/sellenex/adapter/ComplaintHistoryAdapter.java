/*
 * Draws a feedback-history timeline in a RecyclerView, one row per FeedbackHistoryBean. Each row
 * shows the post time, the state and the remark, with "未填写备注" when the remark is empty. Connector
 * lines (mXian1, mXian2) and the dot (mYuan) are set from the row's position within the list, so a
 * row's look depends on the list size as well as its own index.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.bean.FeedbackHistoryBean;

import java.util.List;

public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.HViewHolder> {

    private List<FeedbackHistoryBean> mFeedbackHistoryBeen;
    private Context mContext;

    public ComplaintHistoryAdapter(List<FeedbackHistoryBean> feedbackHistoryBeen, Context context) {
        mFeedbackHistoryBeen = feedbackHistoryBeen;
        mContext = context;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jindu, parent, false);
        return new HViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplaintHistoryAdapter.HViewHolder holder, int position) {
        FeedbackHistoryBean feedbackHistoryBean = mFeedbackHistoryBeen.get(position);
        // Joins time, "状态:" state and "备注:" remark with newlines into a single three-line text.
        holder.mText.setText(feedbackHistoryBean.getPost_time()+"\n"+"状态:"+feedbackHistoryBean.getState()+"\n"+"备注:"+(TextUtils.isEmpty(feedbackHistoryBean.getRemark())?"未填写备注":feedbackHistoryBean.getRemark()));
        // The single-item check must come first. One item is both first and last, and without this
        // check the last-item branch would leave mXian2 visible.
        if (mFeedbackHistoryBeen.size() == 1) {
            holder.mXian1.setVisibility(View.INVISIBLE);
            holder.mXian2.setVisibility(View.INVISIBLE);
            holder.mYuan.setEnabled(true);
        } else if (position == mFeedbackHistoryBeen.size() - 1) {
            holder.mXian1.setVisibility(View.INVISIBLE);
            holder.mXian2.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(true);
        } else if (position == 0) {
            holder.mXian2.setVisibility(View.INVISIBLE);
            holder.mXian1.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(false);
        } else {
            holder.mXian2.setVisibility(View.VISIBLE);
            holder.mXian1.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(false);
        }

    }

    @Override
    public int getItemCount() {
        return mFeedbackHistoryBeen.size();
    }

    /**
     * Holds the text view and the two connector lines and dot, found once at creation.
     */
    public class HViewHolder extends RecyclerView.ViewHolder {
        private final View mXian1;
        private final View mYuan;
        private final View mXian2;
        private final TextView mText;

        public HViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.test);
            mXian1 = itemView.findViewById(R.id.xian1);
            mXian2 = itemView.findViewById(R.id.xian2);
            mYuan = itemView.findViewById(R.id.yuan);

        }
    }


}
