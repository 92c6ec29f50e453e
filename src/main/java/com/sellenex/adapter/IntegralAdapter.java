/*
 * Fills a ListView with points-mall goods. Each row shows a thumbnail, a name, the points needed
 * and a struck-through cash price, plus a convert button. The button does no work itself: it sends
 * a Message to the Handler given to the constructor, and the screen that owns that Handler looks
 * up the item by position. Rows are reused through a ViewHolder stored in each view's tag, so
 * every field is set again on each call.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.IntegralMallBean2;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralMallBean2.ReturnDataBean> list;
    /**
     * Receives the convert-click messages, and it must not be null when a convert button is
     * tapped.
     */
    private Handler handler;
    public IntegralAdapter(Context context, List<IntegralMallBean2.ReturnDataBean> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertview == null){
            viewHolder=new ViewHolder();
            // The row is inflated against the parent without attaching it, so the layout's root
            // params apply; the ListView attaches the row itself.
            convertview=LayoutInflater.from(context).inflate(R.layout.mallitem,parent,false);
            viewHolder.sdvGoods=convertview.findViewById(R.id.sdv_goods);
            viewHolder.tvName=convertview.findViewById(R.id.tv_name);
            viewHolder.tvStandard=convertview.findViewById(R.id.tv_integral);
            viewHolder.tvVipPrice=convertview.findViewById(R.id.tv_vipPrice);
            viewHolder.tvConvert=convertview.findViewById(R.id.tv_convert);
            convertview.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertview.getTag();
        }
        // The thumbnail is set from the goods_thumb string parsed as a Uri on every bind,
        // replacing the recycled view's previous image.
        viewHolder.sdvGoods.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));
        // For goods of type "DIS" the name comes from the coupon info, not from goods_name.
        if (list.get(position).getGoods_type().equals("DIS")){
            IntegralMallBean2.ReturnDataBean.CouponInfoBean couponInfo = list.get(position).getCoupon_info();
            // With no coupon info tvName is cleared, so a recycled row does not keep the text from
            // its previous item.
            if (couponInfo!=null)
            {
                String goodsName = couponInfo.getCoupon_name();
                if (TextUtils.isEmpty(goodsName)){
                    viewHolder.tvName.setText("");
                }else{
                    viewHolder.tvName.setText(goodsName);
                }
            }else{
                viewHolder.tvName.setText("");
            }
        }else{
                viewHolder.tvName.setText(list.get(position).getGoods_name());
        }

        String standard = list.get(position).getStandard();
        // Shows the points cost after the label 积分:, so need_points 300 gives "积分:300".
        viewHolder.tvStandard.setText("积分:"+list.get(position).getNeed_points());
       // The cash price gets a ￥ prefix, so goods_price 59 gives "￥59".
       viewHolder.tvVipPrice.setText("￥"+list.get(position).getGoods_price());
        // Strike-through is added to the existing paint flags. This marks the
        // price as the crossed-out original next to the points price.
        viewHolder.tvVipPrice.getPaint().setFlags(viewHolder.tvVipPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
       viewHolder.tvConvert.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // what 516 lets the Handler tell this click apart from its other messages, and arg1
               // carries the row position captured when getView ran, which the receiver uses to
               // index its own list.
               Message message=new Message();
               message.arg1=position;
               message.what=516;
               handler.sendMessage(message);

           }
       });
        return convertview;
    }
     /**
      * Holds the row's views, looked up once at inflation and found again through the view tag.
      */
     class ViewHolder {
        SimpleDraweeView sdvGoods;
        TextView tvName;
        TextView tvStandard;
        TextView tvVipPrice;
        TextView tvConvert;
     }
}
