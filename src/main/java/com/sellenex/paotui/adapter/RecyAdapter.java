/*
 * Renders one group's price entries for the nested list inside MoreItemAdapter rows, with one row
 * per entry showing a title and a price line.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.JiaGeBean;

import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mList;

    public RecyAdapter(List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiajia2_item, null);
        return new RViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RViewHolder holder1 = (RViewHolder) holder;
        // Each field is read straight from the entry, and tids becomes the row title.
        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mList.get(position);
        String tids = itemBean.getTids();
        String per = itemBean.getPer();
        String price = itemBean.getPrice();

        holder1.mTitle.setText(tids);
        // The price line joins price and per with no separator. For example, price "12" and per
        // "/km" give "12/km", and a null per would append the text "null".
        holder1.mPrice.setText(price + per);
    }

    @Override
    public int getItemCount() {
        // An empty item list gives a nested list with no rows.
        return mList.size();
    }

    /**
     * Private because only this adapter creates it, and onBindViewHolder casts to it.
     */
    private class RViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitle;
        private final TextView mPrice;

        public RViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mPrice = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
