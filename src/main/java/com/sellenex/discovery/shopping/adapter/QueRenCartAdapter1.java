/*
 * Lists one seller's selected cart items inside a row of QueRenCartAdapter, one line per ShopCart
 * showing thumbnail, name, spec, vip price and quantity. The outer adapter builds the list and
 * passes it in on each bind; this adapter only reads it.
 */
package com.sellenex.discovery.shopping.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.ShopCart;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 *
 * 二级列表
 *
 */
public class QueRenCartAdapter1 extends BaseAdapter {
    private Activity context;
    private Handler handler;
    private ImageOptions mOptions;
    private List<ShopCart> mShopCarts;

    /**
     * shopCarts is kept by reference, so the click handler in the outer adapter and this adapter
     * index the same items.
     */
    public QueRenCartAdapter1(Activity context, Handler handler, List<ShopCart> shopCarts) {
        this.context = context;
        this.handler = handler;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(com.sellenex.meilin.R.drawable.dl1x_101).setFailureDrawableId(com.sellenex.meilin.R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(false).build();
        this.mShopCarts = shopCarts;
    }

    @Override
    public int getCount() {
        return mShopCarts.size();
    }

    @Override
    public Object getItem(int i) {
        return mShopCarts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View v = view;
        ViewHolder mViewHolder;
        // A new view gets its holder as its tag; a recycled view reuses the holder, so every field
        // below is reset on each bind.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.tijiao_shangpin_item, null);
            mViewHolder = new ViewHolder(v);
            v.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) v.getTag();
        }
        // Image, price and name are loaded only when their value is non-empty, and reset otherwise.
        String goods_thumb = mShopCarts.get(position).getGoods_thumb();
        if (!TextUtils.isEmpty(goods_thumb)) {
            x.image().bind(mViewHolder.mIcon, goods_thumb, mOptions);
        } else {
            mViewHolder.mIcon.setImageResource(R.drawable.dl1x_101);
        }
        // Quantity is shown as "x" plus the count, so 3 shows "x3".
        int number = mShopCarts.get(position).getNumber();
        mViewHolder.mNum.setText("x" + number);
        String vip_price = mShopCarts.get(position).getVip_price();
        if (!TextUtils.isEmpty(vip_price)) {
            mViewHolder.mPrice.setText("¥" + vip_price);
        } else {
            mViewHolder.mPrice.setText("");
        }
        String standard = mShopCarts.get(position).getStandard();
        if (!TextUtils.isEmpty(standard)) {
            // The spec line is hidden rather than left blank when the item has no standard, so it
            // takes no space.
            mViewHolder.mGuiGe.setVisibility(View.VISIBLE);
            mViewHolder.mGuiGe.setText(standard);
        } else {
            mViewHolder.mGuiGe.setVisibility(View.GONE);
        }
        String goods_name = mShopCarts.get(position).getGoods_name();
        if (!TextUtils.isEmpty(goods_name)) {
            mViewHolder.mName.setText(goods_name);
        } else {
            mViewHolder.mName.setText("");
        }
        return v;
    }

    /**
     * Caches the five views of tijiao_shangpin_item so binding needs no lookups.
     */
    class ViewHolder {
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mGuiGe;
        private final TextView mPrice;
        private final TextView mNum;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.shang_icon);
            mName = (TextView) view.findViewById(R.id.shang_name);
            mGuiGe = (TextView) view.findViewById(R.id.shang_guige);
            mPrice = (TextView) view.findViewById(R.id.price);
            mNum = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
