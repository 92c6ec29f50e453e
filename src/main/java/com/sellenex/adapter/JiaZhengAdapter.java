package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.Homemaking;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

/**
 * Shows homemaking service categories in a RecyclerView, one tile per RecSortBean with its icon
 * and name. Each bind loads sort_ico through LoadPicture.GlideCache and sets sort_name. No click
 * handling is attached here.
 */
public class JiaZhengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Homemaking.ReturnDataBean.RecSortBean> mSortBeen;
    private Context mContext;

    public JiaZhengAdapter(List<Homemaking.ReturnDataBean.RecSortBean> beanList, Context context) {
        this.mSortBeen = beanList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root the tile's root layout_ attributes are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder hodler = (ItemViewHolder) holder;
        // Fetched once per bind and used for both the icon URL and the name.
        Homemaking.ReturnDataBean.RecSortBean bean = mSortBeen.get(position);
        ImageView img = hodler.mBeiJing;
        TextView textView = hodler.mContent;
        String sort_ico = bean.getSort_ico();
        // The icon is requested on every bind, so a recycled tile gets the new item's icon.
        LoadPicture.GlideCache(mContext, sort_ico, img);
        textView.setText(bean.getSort_name());
    }

    @Override
    public int getItemCount() {
        return mSortBeen.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mBeiJing;
        private final TextView mContent;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in R.layout.service_item, or the matching fields are null when
            // binding.
            mBeiJing = itemView.findViewById(R.id.bejing);
            mContent = itemView.findViewById(R.id.content);
        }
    }
}
