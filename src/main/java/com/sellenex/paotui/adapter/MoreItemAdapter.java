/*
 * Shows a list of named price groups, where each row holds a title and its own nested vertical
 * list of that group's entries. The outer adapter binds the group name and hands the group's item
 * list to a fresh RecyAdapter, which renders each entry as a title and a price line.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.JiaGeBean;

import java.util.List;

public class MoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<JiaGeBean.ReturnDataBean.ListDataBean> mList;

    public MoreItemAdapter(Context context, List<JiaGeBean.ReturnDataBean.ListDataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiage_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = mList.get(position);
        String name = listDataBean.getName();
        List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> item = listDataBean.getItem();
        holder1.mName.setText(name);
        // Each bind builds a new inner adapter and layout manager, so a recycled row never keeps
        // the previous group's entries.
        holder1.mList.setAdapter(new RecyAdapter(item, mContext));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the nested list take the height of its items inside the outer row,
        // instead of being sized only by the parent.
        layoutManager.setAutoMeasureEnabled(true);
        holder1.mList.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemCount() {
        // Each row is one group, however many entries that group holds.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final RecyclerView mList;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mList = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }
}
