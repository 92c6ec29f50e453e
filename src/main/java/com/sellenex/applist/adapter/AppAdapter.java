/*
 * Binds a list of AppBean entries to grid cells, one inflated gv_home_item view per entry, each
 * showing a picture loaded through LoadPicture and the entry's menu text. Taps are not handled
 * here: each cell passes its bound position to the single Click listener set through setClick, and
 * the caller decides what a tap does. The list passed to the constructor is held by reference and
 * read on every bind and size query.
 */
package com.sellenex.applist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.applist.bean.AppBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ApppHodler> {


    private List<AppBean> mAppBeen;
    private Context mContext;

    /**
     * Callback that receives the position of a tapped cell; it may be left unset, and then taps do
     * nothing.
     */
    public interface Click {
        void onClick(int position);
    }

    private Click mClick;

    public void setClick(Click click) {
        mClick = click;
    }

    public AppAdapter(List<AppBean> AppBeen, Context context) {
        mAppBeen = AppBeen;
        mContext = context;
    }

    @NonNull
    @Override
    public ApppHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View infa = LayoutInflater.from(mContext).inflate(R.layout.gv_home_item, parent, false);
        ApppHodler appHodler = new ApppHodler(infa);
        return appHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull ApppHodler holder, final int position) {
        AppBean appBean = mAppBeen.get(position);
        LoadPicture.GlideCache(mContext, appBean.getImg(), holder.mImg);
        holder.mTextView.setText(appBean.getApp_home_menu());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so a listener set after binding still
                // receives clicks.
                if (mClick != null) {
                    mClick.onClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mAppBeen.size();
    }

    public class ApppHodler extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mTextView;

        public ApppHodler(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.gv_img_tu);
            mTextView = itemView.findViewById(R.id.gv_tv_wen);
        }
    }
}
