/*
 * Lists Phone entries in a dialog's RecyclerView as "name:phone" rows. A tap on a row reports that
 * row's position through the optional Onclick callback.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.Phone;
import com.sellenex.meilin.R;

import java.util.List;

public class DialogRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Phone> mList;

    public DialogRecycler(Context context, List<Phone> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface Onclick {
        void click(int position);
    }

    private Onclick mOnclick;

    public void setOnclick(Onclick onclick) {
        mOnclick = onclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gb, parent, false);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHodler myViewHodler = (MyViewHodler) holder;
        // Builds the row text from name and phone, for example "Desk:1234".
        myViewHodler.mText.setText(mList.get(position).getName() + ":" + mList.get(position).getPhone());
        // The listener is replaced on every bind and captures the position passed to that bind. A
        // tap therefore reports the position from the row's latest bind, and nothing happens if no
        // callback is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnclick) {
                    mOnclick.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {
        private final TextView mText;

        public MyViewHodler(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
