/*
 * Displays a mixed list of ListBean items as single text rows and reports the tapped item to an
 * optional ItemClick callback. The text depends on the item's concrete bean type: a sort name, an
 * order type name, a region name, or an info and post time joined by a dash. Callers can register
 * the callback at any time with setItemClick, and a tap with no callback set does nothing. Every
 * row uses the list_item layout and the same holder type.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.Homemaking;
import com.sellenex.bean.ListBean;
import com.sellenex.bean.bean.NewHousekeepingOrderBean;
import com.sellenex.meilin.R;

import java.util.List;

public class ListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ListBean> mListBeans;
    private ItemClick mItemClick;

    public void setItemClick(ItemClick itemClick) {
        mItemClick=itemClick;
    }

    public ListRecAdapter(List<ListBean> listBeans, Context context) {
        mListBeans=listBeans;
        mContext=context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.list_item,parent,false);
       return new ShangJiaViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShangJiaViewHodler shangJiaViewHodler= (ShangJiaViewHodler) holder;
        final ListBean listBean = mListBeans.get(position);
        TextView mTextView = shangJiaViewHodler.mTextView;
        // The types are tested in this order and the first match wins. An item of any other
        // ListBean type gets no setText call.
        if (listBean instanceof Homemaking.ReturnDataBean.CommSortBean){
            mTextView.setText(((Homemaking.ReturnDataBean.CommSortBean)listBean).getSort_name());
        }else if (listBean instanceof Homemaking.ReturnDataBean.OrderTypeBean){
            mTextView.setText(((Homemaking.ReturnDataBean.OrderTypeBean)listBean).getName());
        }else if (listBean instanceof Homemaking.ReturnDataBean.DistListBean){
            mTextView.setText(((Homemaking.ReturnDataBean.DistListBean)listBean).getRegion_name());
        }else if (listBean instanceof NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean){
            NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean updateTimeBean= (NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean) listBean;
            // For example, info "Updated" and post time "10:30" show as "Updated-10:30".
            mTextView.setText(updateTimeBean.getInfo()+"-"+updateTimeBean.getPost_time());
        }
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemClick is read when the tap happens, not when the row was bound, so a
                // callback set after binding still receives taps.
                if (mItemClick!=null){
                    mItemClick.onItemClick(listBean);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }
    class ShangJiaViewHodler extends RecyclerView.ViewHolder {

        private final TextView mTextView;

        public ShangJiaViewHodler(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(androidx.media.R.id.text);
        }
    }
    /**
     * Gets the bean behind the tapped row as a plain ListBean. The receiver must test its concrete
     * type itself if it needs that type's fields.
     */
    public interface ItemClick{
        void onItemClick(ListBean l);
    }
}
