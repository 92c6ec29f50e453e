/*
 * Lists ShouZhiMingXi records, one row each, filling four text fields per row from the bean's
 * date, fangshi, yu_number and hua_number values. The adapter keeps the caller's list by
 * reference, and getItemCount reads its live size, so that list is the only data source. Each
 * row's views are looked up once in ViewHolderTwo and reused on every later bind.
 */
package com.sellenex.yue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.yue.bean.ShouZhiMingXi;

import java.util.List;

public class ShouZhiMingXiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ShouZhiMingXi> mList;

    public ShouZhiMingXiRecyclerViewAdapter(Context mContext, List<ShouZhiMingXi> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shouzhimingxi, parent, false);
        ViewHolderTwo viewHolder = new ViewHolderTwo(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        ShouZhiMingXi shouZhiMingXi = mList.get(position);
        // A null entry still takes a row, but none of its views are written.
        if (shouZhiMingXi != null) {
            String date = shouZhiMingXi.getDate();
            // Each field is copied only when it is non-empty. A null or empty value leaves that
            // TextView's current text in place.
            if (!TextUtils.isEmpty(date)) {
                viewHolder.mDate.setText(date);
            }

            String fangshi = shouZhiMingXi.getFangshi();
            if (!TextUtils.isEmpty(fangshi)) {
                viewHolder.mFangShi.setText(fangshi);
            }

            String yu_number = shouZhiMingXi.getYu_number();
            if (!TextUtils.isEmpty(yu_number)) {
                viewHolder.mYuNumber.setText(yu_number);
            }

            String hua_number = shouZhiMingXi.getHua_number();
            if (!TextUtils.isEmpty(hua_number)) {
                viewHolder.mHuaNum.setText(hua_number);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The size is read straight from the list given to the constructor, so that list must not
        // be null.
        return mList.size();
    }

    /**
     * Caches the four TextViews found once per inflated row, so binding does no repeated
     * findViewById calls.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView mFangShi;
        private final TextView mYuNumber;
        private final TextView mDate;
        private final TextView mHuaNum;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mFangShi = (TextView) itemView.findViewById(R.id.fangshi);
            mYuNumber = (TextView) itemView.findViewById(R.id.yu_number);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mHuaNum = (TextView) itemView.findViewById(R.id.hua_number);
        }
    }
}
