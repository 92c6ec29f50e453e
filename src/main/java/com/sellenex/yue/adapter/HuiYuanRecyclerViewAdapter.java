/*
 * Shows membership levels as tiles, each with its name and fee, and lets the user pick one. The
 * selected flag is stored on the level beans in the shared list. onBindViewHolder reads that flag
 * to choose the background, and a tap rewrites it across the whole list before redrawing. Only
 * after the list is updated does the ItemClick callback receive the tapped position, so the caller
 * finds the new selection already stored in the beans.
 */
package com.sellenex.yue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.yue.bean.HuiYuanBean;

import java.util.List;

public class HuiYuanRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HuiYuanBean.ReturnDataBean.MemberLevelBean> mList;
    private ItemClick mItemClick;

    public HuiYuanRecyclerViewAdapter(Context mContext, List<HuiYuanBean.ReturnDataBean.MemberLevelBean> mList, ItemClick mItemClick) {
        this.mItemClick = mItemClick;
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.huiyuan_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HuiYuanBean.ReturnDataBean.MemberLevelBean memberLevelBean = mList.get(position);
        boolean select = memberLevelBean.isSelect();
        String fee = memberLevelBean.getFee();
        String name = memberLevelBean.getName();
        // The selected flag picks one of two background drawables. Every bind sets one of them, so
        // a recycled tile never keeps the previous item's background.
        if (select) {
            viewHolder.mRoot.setBackgroundResource(R.drawable.hy_icon_1);
        } else {
            viewHolder.mRoot.setBackgroundResource(R.drawable.hy_icon_2);
        }
        viewHolder.mTextView.setText(name);
        // The fee string is wrapped in parentheses with a unit suffix, so a fee of "30" displays
        // as (30元).
        viewHolder.mFree.setText("(" + fee + "元)");

        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears every other item's flag, then sets the tapped one. For three levels with
                // index 1 tapped, the flags become false, true, false. notifyDataSetChanged then
                // rebinds all rows so each background matches its new flag.
                for (int i = 0; i < mList.size(); i++) {
                    if (i != position) {
                        mList.get(i).setSelect(false);
                    }
                }
                mList.get(position).setSelect(true);
                notifyDataSetChanged();
                // The callback runs after the flags and the redraw are updated, so the listener
                // sees a single consistent selection.
                mItemClick.clickPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private RelativeLayout mRoot;
        private TextView mFree;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_item);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mFree = (TextView) itemView.findViewById(R.id.free);
        }
    }

    public interface ItemClick {
        void clickPos(int pos);
    }
}
