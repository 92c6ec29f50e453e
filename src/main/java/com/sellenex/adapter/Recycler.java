/*
 * Shows a list of option labels in a RecyclerView, styling the selected ones and passing taps to a
 * listener given at construction. Each XuanXiangBean supplies the label text and a flag that picks
 * red text on xuan1 or black text on xuan2. The adapter never changes that flag itself, so the
 * listener must update the list and notify the adapter for a tap to show.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.XuanXiangBean;
import com.sellenex.meilin.R;

import java.util.List;

//选项适配器
public class Recycler extends RecyclerView.Adapter<Recycler.MyViewHodler>{
    private Context mContext;
    private List<XuanXiangBean> mList;
    private SetclickLissenr mSetclickLissenr;
    public Recycler(Context context, List<XuanXiangBean> list,SetclickLissenr setclickLissenr) {
this.mContext=context;
this.mList=list;
this.mSetclickLissenr=setclickLissenr;
    }

    @NonNull
    @Override
    public Recycler.MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.xuanitem,null);
        MyViewHodler myViewHodler=new MyViewHodler(view);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull Recycler.MyViewHodler holder, final int position) {
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous option's style.
        XuanXiangBean xuanXiangBean=mList.get(position);
        holder.mXuanXiang.setText(xuanXiangBean.getString());
        if(mList.get(position).isBoolean()){
            holder.mXuanXiang.setBackgroundResource(R.drawable.xuan1);
            holder.mXuanXiang.setTextColor(Color.RED);
        }else{
            holder.mXuanXiang.setBackgroundResource(R.drawable.xuan2);
            holder.mXuanXiang.setTextColor(Color.BLACK);
        }
        holder.mXuanXiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound; the listener is not
                // null-checked, so a null one throws on tap.
                mSetclickLissenr.listent(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }



    public class MyViewHodler extends  RecyclerView.ViewHolder{
private final TextView mXuanXiang ;

        public MyViewHodler(@NonNull View itemView) {
            super(itemView);
            mXuanXiang=itemView.findViewById(R.id.tv_xuanxiang);
        }
    }

    /**
     * Callback receiving the tapped option's position.
     */
    public interface SetclickLissenr{
        void listent(int position);
    }
}
