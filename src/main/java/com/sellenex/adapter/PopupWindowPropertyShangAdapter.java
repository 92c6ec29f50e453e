/*
 * Same row layout and tap handling as PopupWindowPropertyKeFuAdapter, but for a list of ShangBean
 * items. Each row shows an avatar and a nickname. A tap forwards the row's position to an optional
 * Views.OnClickListener, which is checked at click time.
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

import com.sellenex.bean.bean.ShangBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;
import com.sellenex.util.Views;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PopupWindowPropertyShangAdapter extends RecyclerView.Adapter<PopupWindowPropertyShangAdapter.ViewHolder> {

    private Context context;
    private List<ShangBean> mData;

    public PopupWindowPropertyShangAdapter(Context context, List<ShangBean> mData) {
        super();
        this.context = context;
        this.mData = mData;
        // Logging the size dereferences the list, so a null list fails here even though
        // getItemCount would accept it.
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
        // Rebuilt on every bind so a recycled row reports the position it now shows. A row moved
        // without rebinding keeps its older position.
        holder.rr_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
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
     * Optional; each call to setItemOnClickListener replaces the previous listener.
     */
    private Views.OnClickListener onClickListener;

    public void setItemOnClickListener(Views.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
