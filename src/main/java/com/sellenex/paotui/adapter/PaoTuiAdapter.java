/*
 * Fills an AdapterView list with errand order records, one row per record, and reuses inflated
 * rows through a holder stored as the row's tag. The order's leg type picks the icon, the text
 * placed in the first address line and which marker views show. Its status picks the action
 * button's label and click action. The pay action opens the OnlinePaymentRun screen with the
 * order's fee and id as extras. A tap on the whole row is passed, as a position, to a listener
 * registered through setOnClickListent.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.paotui.bean.PaoTuiDingDanXiangQing;

import java.util.List;

public class PaoTuiAdapter extends BaseAdapter {

    private List<PaoTuiDingDanXiangQing.ReturnDataBean> datas;
    private Context context;
    private Handler handler;
    /**
     * Null until setOnClickListent is called; row taps are ignored while it is null.
     */
    private OnClickListent mOnClickListent;

    public PaoTuiAdapter(List<PaoTuiDingDanXiangQing.ReturnDataBean> datas, Context context, Handler handler) {
        this.datas = datas;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is stored as the tag. Otherwise the holder saved earlier is reused, which avoids
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paotui_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaoTuiDingDanXiangQing.ReturnDataBean returnDataBean = datas.get(position);
        holder.mTime.setText(returnDataBean.getPost_time());
        // The three delivery types show the start address and then the end address, with the text
        // markers. The queueing type "代排队" instead shows the legwork time in the first line, with
        // the time and end image icons. For any other type no branch runs, so a recycled row keeps
        // the texts and icon it showed before.
        switch (returnDataBean.getLeg_type()) {
            case "买东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.maidongxi);
                break;
            case "取东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.qudongxi);
                break;
            case "送东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.songdongxi);
                break;
            case "代排队":
                setIcon(holder, true);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getLegwork_time());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.daipaidui);
                break;

        }
        String status = returnDataBean.getStatus();
        // Every branch sets both the label and a new click listener, which replaces whatever a
        // recycled row carried from its earlier position.
        switch (status) {
            case "已失效":
                holder.mGoToPay.setText("删除订单");
                holder.mGoToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            default:
                holder.mGoToPay.setText("去支付");
                holder.mGoToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras are keyed "jine" for the fee and "legwork_id" for the order
                        // id. The record is looked up again from datas at click time, using the
                        // bound position.
                        Intent intent = new Intent(context, OnlinePaymentRun.class);
                        intent.putExtra("jine", datas.get(position).getPay_fee());
                        intent.putExtra("legwork_id", datas.get(position).getLegwork_id());
                        context.startActivity(intent);
                    }
                });
                break;

        }
        // The listener is reattached on each bind so that the captured position matches the record
        // this row currently shows.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListent != null) {
                    mOnClickListent.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnClickListent(OnClickListent onClickListent) {
        mOnClickListent = onClickListent;
    }

    /**
     * DaiP true shows the time and end image icons and hides the two text markers; false does the
     * opposite. After each call exactly two of the four marker views are visible.
     */
    private void setIcon(ViewHolder holder, boolean DaiP) {
        if (DaiP) {
            holder.mEndIcon.setVisibility(View.VISIBLE);
            holder.mTImeIcon.setVisibility(View.VISIBLE);
            holder.mTvEndIcon.setVisibility(View.GONE);
            holder.mCongIcon.setVisibility(View.GONE);
        } else {
            holder.mEndIcon.setVisibility(View.GONE);
            holder.mTImeIcon.setVisibility(View.GONE);
            holder.mTvEndIcon.setVisibility(View.VISIBLE);
            holder.mCongIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's looked-up child views so getView can bind without searching the layout
     * again.
     */
    class ViewHolder {
        private final ImageView mIcon;
        private final TextView mTime;
        private final ImageView mTImeIcon;
        private final TextView mCongIcon;
        private final TextView mTvCong;
        private final ImageView mEndIcon;
        private final TextView mTvEndIcon;
        private final TextView mTvDao;
        private final TextView mTv_Phone;
        private final TextView mGoToPay;
        private final RelativeLayout mRoot;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mTime = (TextView) view.findViewById(R.id.time);
            mTImeIcon = (ImageView) view.findViewById(R.id.time_icon);
            mCongIcon = (TextView) view.findViewById(R.id.tv_cong_icon);
            mTvCong = (TextView) view.findViewById(R.id.tv_cong);
            mEndIcon = (ImageView) view.findViewById(R.id.end_icon);
            mTvEndIcon = (TextView) view.findViewById(R.id.tv_end_icon);
            mTvDao = (TextView) view.findViewById(R.id.tv_dao);
            mTv_Phone = (TextView) view.findViewById(R.id.tv_phone);
            mGoToPay = (TextView) view.findViewById(R.id.goToPay);
            mRoot = (RelativeLayout) view.findViewById(R.id.root);
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnClickListent {
        void onClick(int position);
    }
}
