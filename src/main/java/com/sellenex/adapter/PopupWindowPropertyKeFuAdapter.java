/*
 * Lists property customer-service contacts (PropertyKefuBean) as avatar-and-name rows in a
 * RecyclerView. A tap on a row is reported by its position through a Views.OnClickListener. That
 * listener is optional and is read at click time, so setItemOnClickListener may be called before
 * or after rows are bound.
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

import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;
import com.sellenex.util.Views;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PopupWindowPropertyKeFuAdapter extends RecyclerView.Adapter<PopupWindowPropertyKeFuAdapter.ViewHolder> {

    private Context context;
    private List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData;

    public PopupWindowPropertyKeFuAdapter(Context context, List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData) {
        super();
        this.context = context;
        this.mData = mData;
        // Reads the list's size to log it, so the list must be non-null when the adapter is built.
        LogG.V(mData.size() + "===999====");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.proptery_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LoadPicture.GlideCache(context,mData.get(position).getAvatar(),holder.image);
        holder.tvName.setText(mData.get(position).getNick_name());
        // A new listener is made on each bind and captures this bind's position. A row shifted
        // without a rebind therefore still reports the position it was bound at.
        holder.rr_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setItemOnClickListener is called, taps do nothing.
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvName;
        private RelativeLayout rr_root;

        public ViewHolder(View convertView) {
            super(convertView);
            image = (ImageView) convertView.findViewById(R.id.image);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            rr_root = (RelativeLayout) convertView.findViewById(R.id.rr_root);

        }
    }

    /**
     * Receives the tapped row's position; it stays null until set, and setting it again replaces
     * the previous listener.
     */
    private Views.OnClickListener onClickListener;

    public void setItemOnClickListener(Views.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
