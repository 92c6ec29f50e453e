/*
 * Binds product entries to rows from the same item layout as the other product adapter: thumbnail,
 * name, spec text, member price and a market price drawn struck through. The constructor stores
 * the list and context and builds one set of image options. Each bind reads the entry at the
 * position, sets text or empty text for each field, loads the thumbnail and sets a tap that starts
 * DetailSortActivity with the entry's goods_id.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.banner.ShangCheng;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 猜你喜欢--
 */

public class ShangPinRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all thumbnail binds; created once in the constructor rather than once per row.
     */
    private final ImageOptions mOptions;
    private Context mContext;
    private Handler mHandler;
    private List<ShangCheng.ReturnDataBean.GuessLikeBean> list;
    private ShopCartDao shopCartDao;


    public ShangPinRecyclerViewAdapter(Context context2, List<ShangCheng.ReturnDataBean.GuessLikeBean> list2, ShopCartDao shopCartDao2, Handler handler2) {
        mContext = context2;
        list = list2;
        mHandler = handler2;
        shopCartDao = shopCartDao2;
        // One drawable is the placeholder both while loading and on failure; RGB_565 uses half the
        // memory per pixel of ARGB_8888 and drops alpha.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                // 设置支持缓存
                .setUseMemCache(true)
                // 设置是否忽略gif图片
                .setIgnoreGif(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, and false leaves adding the row to the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_good_item2, parent, false);
        ViewHolderTwo holder = new ViewHolderTwo(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because ViewHolderTwo is the only holder type created.
        ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
        String vip_price = list.get(position).getVip_price();
        // Empty values set empty text, so a recycled row does not keep the previous value for that field.
        if (!TextUtils.isEmpty(vip_price)) {
            holderTwo.vip_price.setText(vip_price);
        } else {
            holderTwo.vip_price.setText("");
        }

        // The image loader binds the thumbnail URL to the view with the shared options, and the
        // placeholder shows until the image loads.
        x.image().bind(holderTwo.tu, list.get(position).getGoods_thumb(), mOptions);
        // Re-set on every bind so a reused row's tap opens the entry now bound; the position is
        // the one from bind time, and the list is read when the row is tapped.
        holderTwo.tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                // The detail screen gets the product id under the key goods_id.
                intent.putExtra("goods_id",list.get(position).getGoods_id());
                mContext.startActivity(intent);
            }
        });

        String goods_name = list.get(position).getGoods_name();
        if (!TextUtils.isEmpty(goods_name)) {
            holderTwo.name.setText(goods_name);
        } else {
            holderTwo.name.setText("");
        }

        String standard = list.get(position).getStandard();
        if (!TextUtils.isEmpty(standard)) {
            holderTwo.standard.setText(standard);
        } else {
            holderTwo.standard.setText("");
        }

        String market_price = list.get(position).getMarket_price();
        if (!TextUtils.isEmpty(market_price)) {
            holderTwo.market_price.setText(market_price);
        } else {
            holderTwo.market_price.setText("");
        }
    }


    @Override
    public int getItemCount() {
        // The row count is the held list's size, so that list should not change without a notify
        // call to the adapter.
        return list.size();    }

    /**
     * Row views are looked up once per inflated row and reused on every bind.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private ImageView tu;
        private TextView name;
        private TextView standard;
        private TextView market_price;
        private TextView vip_price;


        public ViewHolderTwo(View itemView) {
            super(itemView);
            tu = (ImageView) itemView.findViewById(R.id.img_tu1);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            standard = (TextView) itemView.findViewById(R.id.tv_standard);
            vip_price = (TextView) itemView.findViewById(R.id.tv_vip_price);
            market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
            // Strike-through is added to the existing paint flags, keeping the others. It is
            // applied once when the holder is created.
            market_price.getPaint().setFlags(market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        }
    }
}
