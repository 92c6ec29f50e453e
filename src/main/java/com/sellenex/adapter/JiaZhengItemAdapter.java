/*
 * Lists homemaking service goods in a ListView. Each row shows a logo, the service name, a market
 * price and a standard unit. Rows are reused through a ViewHolder held in the view tag, and each
 * call sets every shown field again from the item at that position.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.JiaZhengBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政的item界面的adapter
 *
 */
public class JiaZhengItemAdapter extends BaseAdapter{
    private Context context;
    /**
     * The empty ArrayList is replaced by the constructor argument, so passing null leaves the
     * field null and getCount then fails.
     */
    private List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list= new ArrayList<>();
    public JiaZhengItemAdapter(List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list, Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching it, so the layout's root params are
            // kept.
            convertView= LayoutInflater.from(context).inflate(R.layout.jiazhengitem,parent,false);
            viewHolder.mSdvGoods=convertView.findViewById(R.id.sdv_goods);
            viewHolder.mTvName=convertView.findViewById(R.id.tv_name);
            viewHolder.mPriceSymbol = convertView.findViewById(R.id.price_symbol);
            viewHolder.mRootView = convertView.findViewById(R.id.rr_root);
            viewHolder.mPriceNow = convertView.findViewById(R.id.priceNow);
            convertView.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        String service_name = list.get(position).getService_name();
        String logo = list.get(position).getLogo();
        String market_price = list.get(position).getMarket_price();
        String standard = list.get(position).getStandard();
        // The logo is loaded through LoadPicture.GlideCache on each bind, so a reused row shows
        // the new item's image.
        LoadPicture.GlideCache(context,logo,viewHolder.mSdvGoods);
        viewHolder.mTvName.setText(service_name);
        // The unit and the price go into two views: for example, market_price "50" and standard
        // "hour" show "¥50" in mPriceSymbol and "/hour" in mPriceNow.
        viewHolder.mPriceNow.setText("/"+standard);
        viewHolder.mPriceSymbol.setText("¥"+market_price);


        return convertView;
    }

    public class ViewHolder {
        ImageView mSdvGoods;
        TextView mTvName;
        TextView mPriceSymbol;
        RelativeLayout mRootView;
        TextView mPriceNow;
    }
}
