/*
 * Binds cart rows by goods id: each bind looks the id up in ShopCartDao and shows the stored name,
 * the count and a line total of count times vip price. The plus icon raises the stored count up to
 * the goods stock. The minus icon lowers it, never below zero, and at zero drops the row from
 * shopCarts. After each write the ChageSql listener, if one is set, is called; the adapter issues
 * no notify call of its own, so redrawing is left to that listener.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * Cart rows. Quantities are read from and written to ShopCartDao rather than taken from the
 * shopCarts entries.
 */
public class CartRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShopCart> shopCarts;
    private Context mContext;
    private ShopCartDao mShopCartDao;
    private final DecimalFormat df;
    private ImageOptions mOptions;

    public CartRecyclerViewAdapter(Context context, List<ShopCart> shopCarts, ShopCartDao mShopCartDao) {
        this.mContext = context;
        this.shopCarts = shopCarts;
        this.mShopCartDao = mShopCartDao;
        // Always two decimals and at least one integer digit, e.g. 3.5 formats as "3.50" and 0 as
        // "0.00".
        df = new DecimalFormat("########0.00");
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true).build();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cart_item, parent, false);
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(view);
        return viewHolderTwo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
        final String goods_id = shopCarts.get(position).getGoods_id();
        // Only the first match is used. With no match the holder is left untouched, so a recycled
        // view keeps the previous row's text and click listeners.
        List<ShopCart> list = mShopCartDao.queryByGoodsId(goods_id);
        if (list.size() > 0) {
            final ShopCart cart = list.get(0);
            String goodsName = cart.getGoods_name();
            int number = cart.getNumber();
            viewHolderTwo.mNum.setText(number+"");
            String vipPrice = cart.getVip_price();
            // An empty vip price counts as "0.00", while a non-numeric one makes parseDouble
            // throw.
            double price = ArithUtil.mul(number, Double.parseDouble(TextUtils.isEmpty(vipPrice) ? "0.00" : vipPrice));
            String s = df.format(price);
            viewHolderTwo.price.setText(s);
            viewHolderTwo.mName.setText(goodsName);
            viewHolderTwo.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the count from the cart object captured at bind time, which each click
                    // also updates, so repeated taps keep adding. Stock is parsed as an int: with
                    // stock "5" and count 5, the new 6 exceeds it, a toast is shown and nothing is
                    // written.
                    int number = cart.getNumber() + 1;
                    if (number > Integer.parseInt(cart.getGoods_stock())) {
                        number --;
                        ToastUtil.show("库存不足请选择其他商品");
                    } else {
                        cart.setNumber(number);
                        mShopCartDao.update(cart);
                        // Add always reports false, since it never removes a row.
                        if (mChageSql != null)
                            mChageSql.onSqlChage(false);
                    }
                }
            });
            viewHolderTwo.mReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = cart.getNumber() - 1;
                    // Clamped at 0. A zero count is still written with update, and the row is
                    // removed only from shopCarts, at the position captured at bind time.
                    number = number > 0 ? number :0 ;
                        cart.setNumber(number);
                        mShopCartDao.update(cart);
                        // The size check keeps remove within bounds, because the captured position
                        // is not shifted when earlier rows are removed without a rebind.
                        if (number == 0)
                            if (shopCarts.size()> position)
                                shopCarts.remove(position);
                        // isClear is true only when this removal emptied shopCarts; add clicks
                        // always report false.
                        if (mChageSql != null) {
                            if (shopCarts.size() <= 0)
                               mChageSql.onSqlChage(true);
                            else
                                mChageSql.onSqlChage(false);

                        }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts shopCarts entries, not DAO rows, so the row count changes only through this list.
        return shopCarts.size();
    }

    /**
     * Child views are looked up once per inflated row and kept in final fields.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView price;
        private final TextView mName;
        private final TextView mNum;
        private final ImageView mAdd;
        private final ImageView mReduce;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);
            mName = (TextView) itemView.findViewById(R.id.name);
            mAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            mReduce = (ImageView) itemView.findViewById(R.id.iv_reduce);
            mNum = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Optional listener; each call site checks it for null before calling.
     */
    private ChageSql mChageSql;

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setSqlChageListen(ChageSql mChageSql) {
        this.mChageSql = mChageSql;
    }

    /**
     * Callback run after each count that the plus or minus icon writes to the DAO; an add refused
     * for lack of stock writes nothing and calls nothing.
     */
    public interface ChageSql {
        void onSqlChage(boolean isClear);
    }

}
