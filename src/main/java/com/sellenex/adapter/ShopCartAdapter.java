/*
 * Shows the shopping cart as rows with thumbnail, name, standard, price, quantity and a selection
 * mark, and turns taps into Handler messages. The adapter never edits the cart list. Each tap
 * sends a Message whose what marks the control pressed: 504 for the select area, 505 for the add
 * icon, 506 for the reduce icon. Its obj is the item's goods id. Whatever handles the message has
 * to change the ShopCart entries and refresh the adapter before a row shows the new state.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.ShopCart;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
    /**
     * Held by reference, so edits made to this list elsewhere are what the next refresh displays.
     */
    private  List<ShopCart> data;
    private Handler handler;
    private Activity context;
    public ShopCartAdapter(Activity context, Handler handler, List<ShopCart> data) {
        this.context = context;
        this.handler = handler;
        this.data = data ;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not follow an item when the cart changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated and its views found only when no recycled view is offered; otherwise
        // the holder in the tag is reused.
        if(view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.shopcartitem,null);
            holder.llySelect= view.findViewById(R.id.lly_select);
            holder.imgSelect= view.findViewById(R.id.img_select);
            holder.imageView= view.findViewById(R.id.imageView);
            holder.tvProductName= view.findViewById(R.id.tv_productName);
            holder.tvStandard= view.findViewById(R.id.tv_standard);
            holder.tvVipPrice= view.findViewById(R.id.tv_vipPrice);
            holder.imgReduce= view.findViewById(R.id.img_reduce);
            holder.tvCount= view.findViewById(R.id.tv_count);
            holder.imgAdd= view.findViewById(R.id.img_add);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        holder.imageView.setImageURI(Uri.parse(data.get(position).getGoods_thumb()));
        holder.tvProductName.setText(data.get(position).getGoods_name());
        holder.tvStandard.setText(data.get(position).getStandard());
        // The ￥ sign is prefixed to the value exactly as getVip_price returns it, with no
        // formatting.
        holder.tvVipPrice.setText("￥"+data.get(position).getVip_price());
        // Concatenating with an empty string makes the argument a String, so the text overload of
        // setText is used whatever numeric type the count has.
        holder.tvCount.setText(""+data.get(position).getNumber());
        // The icon is set on every bind in both cases because a recycled row may still carry the
        // other one.
        if(data.get(position).isSelect()){
            holder.imgSelect.setImageResource(R.drawable.gwa_2x53);
        }else{
            holder.imgSelect.setImageResource(R.drawable.dui4);
        }

        holder.llySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries the goods id rather than the row position, so it still names
                // the same item if rows shift before the message is handled.
                Message msg=new Message();
                msg.what=504;
                msg.obj = data.get(position).getGoods_id();
                handler.sendMessage(msg);
            }
        });
        // Only the what code differs from the select listener; the quantity shown in this row
        // stays as it is until the data is changed and the list refreshed.
        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg=new Message();
                msg.what=505;
                msg.obj = data.get(position).getGoods_id();
                handler.sendMessage(msg);
            }
        });
        holder.imgReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg=new Message();
                msg.what=506;
                msg.obj = data.get(position).getGoods_id();
                handler.sendMessage(msg);
            }
        });

        return view;
    }
}
