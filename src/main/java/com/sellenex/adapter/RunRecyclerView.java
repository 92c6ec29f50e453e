/*
 * Binds a list of RunRecyclerViewBean entries to a RecyclerView, one image and one name per row.
 * The image size and padding come from the screen width, which is read once in the constructor.
 * Taps on the image go to a Views.OnClickListener, set through setOnItemClickListener, together
 * with the row's position.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.RunRecyclerViewBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;
import com.sellenex.util.Views;

import java.util.List;

public class RunRecyclerView extends RecyclerView.Adapter<RunRecyclerView.ViewHolder> {
    private Context context;
    private List<RunRecyclerViewBean> mData;
    /**
     * Screen width in pixels, read once at construction. On a 1080-pixel screen the image box is
     * 360 by 120 pixels, with 120 pixels of padding on each side.
     */
    private int width;
    private Views.OnClickListener onItemClickListener;

    public RunRecyclerView(Context context, List<RunRecyclerViewBean> mData) {
        this.context = context;
        this.mData = mData;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.housekeepingmore_item, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LogG.V("itemViewType==" + holder.getItemViewType());

        // The cast requires the image view's parent in housekeepingmore_item to be a
        // RelativeLayout; any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        p.width = width / 3;
        p.height = width / 9;
        p.setMargins(0, 0, 0, 0);
        holder.image.setLayoutParams(p);
        // Padding of width/9 on the left and right leaves width/9 of the width/3 box for the
        // drawable, and FIT_XY stretches the drawable to fill that space.
        holder.image.setPadding(width / 9, 0, width / 9, 0);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        // getId is used as a drawable resource id, so every bean must hold a valid drawable
        // reference.
        holder.image.setImageResource(mData.get(position).getId());

        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) holder.tvName.getLayoutParams();
        p1.setMargins(0, 15, 0, 0);
        holder.tvName.setLayoutParams(p1);
        holder.tvName.setText(mData.get(position).getName());

        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still gets the tap, along with the position captured in this bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {

                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.lzy.widget.R.id.image);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(Views.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
