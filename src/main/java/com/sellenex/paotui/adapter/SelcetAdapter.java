/*
 * Lists Baidu map place results, showing each place's name and address in a row. Tapping a row
 * wraps the chosen PoiInfo and its position in a PoiInfoBean and posts it on the default EventBus.
 * Whichever subscriber is registered handles the selection, not this adapter.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.PoiInfoBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelcetAdapter extends RecyclerView.Adapter<SelcetAdapter.viewHodler> {

    private Context mContext;
    private List<PoiInfo> mDiZhiBeen;

    public SelcetAdapter(Context context, List<PoiInfo> diZhiBeen) {
        mContext = context;
        mDiZhiBeen = diZhiBeen;
    }

    @Override
    public viewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dizhi, null);
        return new viewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHodler holder, int position) {
        // Binding is skipped when the position is not below the list size or the entry is null.
        // The row then keeps whatever a recycled holder last showed, including its click listener.
        if (mDiZhiBeen.size() > position) {
            PoiInfo poiInfo = mDiZhiBeen.get(position);
            if (poiInfo != null) {
                holder.mName.setText(poiInfo.name);
                holder.mAddress.setText(poiInfo.address);
                holder.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PoiInfoBean poiInfoBean = new PoiInfoBean();
                        poiInfoBean.setPoiInfo(poiInfo);
                        poiInfoBean.setPos(position);
                        // The position sent is the one captured when this row was bound.
                        EventBus.getDefault().post(poiInfoBean);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the guard in onBindViewHolder only matters if
        // the list shrinks before the adapter is notified.
        return mDiZhiBeen.size();
    }

    public class viewHodler extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mAddress;
        private final RelativeLayout mRoot;

        public viewHodler(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mAddress = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }
}
