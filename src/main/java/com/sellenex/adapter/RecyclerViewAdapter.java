/*
 * Shows a list of names from RecyclerViewBean items, one row each, and forwards row taps to an
 * optional click listener. The listener can be set or replaced at any time after construction;
 * taps made while it is null are ignored.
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

import com.sellenex.bean.bean.RecyclerViewBean;
import com.sellenex.meilin.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

    private List<RecyclerViewBean> data;
    private Context context;
    private RecyclerViewAdapter.onItemClickListener onItemClickListener;

    public RecyclerViewAdapter(List<RecyclerViewBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item, null);
        //初始化viewholder
        RecyclerViewAdapter.ViewHolder holder = new RecyclerViewAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Only the name is bound; the click handler is replaced on each bind and reports the tapped
     * root view with the index captured at that bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder ViewHolder, final int i) {
        //设置textview内容
        ViewHolder.tvName.setText(data.get(i).getName());
        //设置监听
        ViewHolder.rrRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback given the tapped row's root view and its bound position.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvName;
        private RelativeLayout rrRoot;

        public ViewHolder(View view) {
            super(view);
            // The image view is looked up with an id from the com.lzy.widget library's R class
            // rather than this app's.
            image = (ImageView) view.findViewById(com.lzy.widget.R.id.image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            rrRoot = (RelativeLayout) view.findViewById(R.id.rr_root);

        }
    }
}
