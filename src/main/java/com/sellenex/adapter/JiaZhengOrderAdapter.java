/*
 * Lists housekeeping orders in a ListView, one row per ReturnDataBean with the service type and
 * name, the order time and the address. A single state label given at construction applies to
 * every row. It decides whether each row shows an action area and which button text appears in it.
 * Tapping that button passes the row position and the button's current text to the GoToPay
 * callback, so the caller tells cancel, pay and delete apart by that text.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.HousekeepingOrderBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * 家政的订单详情adapter
 */
public class JiaZhengOrderAdapter extends BaseAdapter {
    /**
     * Called from the action button without a null check, so it must be set through setGoToPay
     * before a row with a visible action area can be tapped.
     */
    private GoToPay mGoToPay;

    public void setGoToPay(GoToPay goToPay) {
        this.mGoToPay = goToPay;
    }

    public interface GoToPay {
        void onGoToPay(int positon,String mStateTv);
    }

    /**
     * Applies to every row; it stays null when the three-argument constructor is used.
     */
    private String mStateTv;


    private Handler mHandler;
    private List<HousekeepingOrderBean.ReturnDataBean> data;
    private Context context;

    public JiaZhengOrderAdapter(List<HousekeepingOrderBean.ReturnDataBean> data,
                                Handler mHandler, Context context,String stateTv) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
        mStateTv=stateTv;
    }

    /**
     * Leaves mStateTv null, which hides the action area on every row.
     */
    public JiaZhengOrderAdapter(List<HousekeepingOrderBean.ReturnDataBean> data,
                                Handler mHandler, Context context) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the row's root layout_ attributes are not applied
            // against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.jiazheng_item, null);
            viewHolder.img1 = convertView.findViewById(R.id.img1);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvAddress = convertView.findViewById(R.id.tv_address);
            viewHolder.mShoundPay = convertView.findViewById(R.id.shuound_pay);
            viewHolder.mState = convertView.findViewById(R.id.state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty state, or 处理中, hides the action area, and its button gets no new
        // listener here.
        if (TextUtils.isEmpty(mStateTv) || mStateTv.equals("处理中")){
            viewHolder.mShoundPay.setVisibility(View.GONE);
        } else {
            viewHolder.mShoundPay.setVisibility(View.VISIBLE);
            // The button text follows the state; for example, 待付款 with total_fee 88 shows "去支付(¥
            // 88)". A state not listed leaves whatever text the view had from the layout or from
            // an earlier bind.
            switch (mStateTv){
                case "待处理":
                    viewHolder.mState.setText("取消订单");
                    break;
                case "待付款":
                    viewHolder.mState.setText("去支付(¥ "+data.get(position).getTotal_fee()+")");
                    break;
                case "已取消":
                    viewHolder.mState.setText("删除订单");
                    break;
                case "已完成":
                    viewHolder.mState.setText("删除订单");
                    break;
            }
            // The text is read when the button is tapped, so the callback gets the label, for
            // example 删除订单, not the state string.
            viewHolder.mState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGoToPay.onGoToPay(position,viewHolder.mState.getText().toString());
                }
            });
        }
        // The type and name are joined with a dash, for example "Cleaning" and "Deep clean" give
        // "Cleaning-Deep clean".
        viewHolder.tvName.setText(data.get(position).getService_type() + "-" + data.get(position).getService_name());
        viewHolder.tvTime.setText(data.get(position).getOrder_times());
        viewHolder.tvAddress.setText(data.get(position).getAddress_info());

        return convertView;
    }

    class ViewHolder {
        ImageView img1;
        TextView tvName;
        TextView tvTime;
        TextView tvAddress;
        RelativeLayout mShoundPay;
        TextView mState;
    }
}
