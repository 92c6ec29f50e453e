/*
 * Shows a list of CityLianBean entries in a RecyclerView, each row with an icon and a service
 * name. onCreateViewHolder attaches a single tap listener to each inflated row. onBindViewHolder
 * stores the row's current position in the row's tag, and the listener reads that tag back and
 * forwards it to the registered OnClick.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.CityLianBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;

import java.util.List;

public class CityLianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityLianBean> mCityLianBeen;
    private Context mContext;

    public CityLianAdapter(List<CityLianBean> cityLianBeen, Context context) {
        mCityLianBeen = cityLianBeen;
        mContext = context;
    }

    /**
     * Callback for row taps, given the position stored at the last bind and the tapped row view.
     */
    public interface OnClick {
        void click(int position, View view);
    }

    private OnClick mOnClick;

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_lian_item, parent, false);
        // The listener is created once per view rather than once per bind, so it cannot capture a
        // position. It reads the tag instead, and does nothing if no callback is set or the row
        // has not been bound yet.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnClick) {
                    Object tag = view.getTag();
                    if (tag != null) {
                        mOnClick.click((Integer) tag, view);
                    }
                }
            }
        });
        return new ViewHolderTwo(view);
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mName;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mName = (TextView) itemView.findViewById(R.id.name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        // Writing the tag on every bind lets a recycled row report its new position: a view first
        // bound at 2 and later rebound at 7 reports 7.
        viewHolder.itemView.setTag(position);
        CityLianBean cityLianBean = mCityLianBeen.get(position);
        // A null entry is skipped, so the row keeps the image and name it last showed.
        if (cityLianBean != null) {
            LoadPicture.GlideCache(mContext, cityLianBean.getService_ico(), viewHolder.mImg);
            viewHolder.mName.setText(cityLianBean.getService_name());
        }
    }

    @Override
    public int getItemCount() {
        return mCityLianBeen.size();
    }

}
