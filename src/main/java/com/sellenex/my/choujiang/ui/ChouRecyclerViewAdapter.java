/*
 * Shows each string of a shared list as one centred line of text. Each row is a TextView built in
 * code and kept by ViewHolder. Binding sets its text from the list entry at that position.
 */
package com.sellenex.my.choujiang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The scrolling list of winners on the lucky-draw screen: one line of text per winner
 * ("恭喜138****0000获得5元红包"). The list is shared with the screen, which appends to it.
 */
public class ChouRecyclerViewAdapter extends RecyclerView.Adapter<ChouRecyclerViewAdapter.ViewHolder> {

    private final Activity mContext;
    private final List<String> mList;

    public ChouRecyclerViewAdapter(Activity context, List<String> list) {
        mContext = context;
        // The list is kept, not copied, so lines the screen appends show up once the adapter is
        // told of the change.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 4 dp to pixels for the current screen.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                mContext.getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FFF6D5"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mText.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and onBindViewHolder never reads it.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the row's TextView so that binding needs no view lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;

        ViewHolder(TextView itemView) {
            super(itemView);
            mText = itemView;
        }
    }
}
