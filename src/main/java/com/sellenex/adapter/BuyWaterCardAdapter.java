/*
 * Shows one row per purchasable card: logo, service name, price per barrel, market price, a
 * buy-X-get-Y line and a current count. The plus and minus icons change no data here. Instead they
 * post messages to the Handler passed in, with what 608 for add and 609 for reduce and arg1 set to
 * the row position, leaving the count change and any refresh to that Handler's owner.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.BuyWaterCardListBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.List;

/**
 * 兑换券列表适配器
 */
public class BuyWaterCardAdapter extends BaseAdapter {
    private Handler mHandler;
    private List<BuyWaterCardListBean.ReturnDataBean> data;
    private Context context;

    private ImageLoader imageLoad;

    /**
     * Holds the list by reference, and the ImageLoader is supplied by the caller rather than
     * created here.
     */
    public BuyWaterCardAdapter(List<BuyWaterCardListBean.ReturnDataBean> data, Handler mHandler, Context context, ImageLoader imageLoad) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
        this.imageLoad = imageLoad;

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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.buy_water_card_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);
            holder.imgReduce = (ImageView) convertView.findViewById(R.id.img_reduce);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String img = data.get(position).getLogo();//图片url
        holder.image.setTag(img);
        imageLoad.showImageView(holder.image, img, context);

        holder.tvName.setText(data.get(position).getService_name());
        String careful = data.get(position).getService_price();
        // The price gets a per-barrel suffix, e.g. "12" shows as "12/桶".
        holder.tvMoney.setText(careful+"/桶");
        holder.tvPrice.setText(data.get(position).getMarket_price());
        // For example, buy_much 10 and get_much 2 show as "买10送2".
        holder.tvRemarks.setText("买" + data.get(position).getBuy_much() + "送" + data.get(position).getGet_much());
        holder.tvCount.setText(data.get(position).getBuy_number());

        //加
        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain takes a message from the system pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = 608;
                msg.arg1 = position;
                // position is fixed when the row is bound, so the Handler receives that index even
                // if data changes before the tap.
                mHandler.sendMessage(msg);
            }
        });

        //减
        final ViewHolder finalHolder = holder;
        // finalHolder exists because holder is assigned in both branches and so cannot be captured
        // by the anonymous listener.
        holder.imgReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the label, not from data, so the check uses what is
                // on screen, and parseInt throws on text that is not a whole number. At "0" no
                // message is sent, so this button never asks for a count below zero.
                int count = Integer.parseInt(finalHolder.tvCount.getText().toString());
                if (count > 0){
                    Message msg = Message.obtain();
                    msg.what = 609;
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image,imgAdd,imgReduce;
        TextView tvName;
        TextView tvMoney;
        TextView tvPrice;
        TextView tvRemarks;
        TextView tvCount;

    }


}
