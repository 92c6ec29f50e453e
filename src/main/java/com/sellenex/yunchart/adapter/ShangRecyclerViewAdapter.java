/*
 * Lists Shop goods in the shang_item layout with a thumbnail, name, specification and price, and
 * opens DetailSortActivity for a tapped item. onCreateViewHolder inflates a ViewHolderTwo that
 * finds the views once, and onBindViewHolder fills them from the Shop at the position. Thumbnails
 * are loaded through LoadPicture.GlideCache, and the item count follows the size of the caller's
 * list.
 */
package com.sellenex.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.Shop;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;

import java.util.List;

import org.xutils.image.ImageOptions;

public class ShangRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Shop> mList;
    private  Context mContext;
    private MyDialog mDialog;
    private ImageOptions mOptions;

    public ShangRecyclerViewAdapter(Context context,List<Shop> list){
        this.mContext = context;
        this.mList = list;
        mDialog = DialogUtils.GetDialog(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.shang_item, parent, false);
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(inflate);
        return viewHolderTwo;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final  ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;

        final Shop shop = mList.get(position);
        String goods_thumb = shop.getGoods_thumb();
        // Each null or empty field skips its setter, so that view keeps its current content.
        if (!TextUtils.isEmpty(goods_thumb)){
            LoadPicture.GlideCache(mContext,goods_thumb,viewHolderTwo.mIcon);
        }
        String goods_name = shop.getGoods_name();
        if (!TextUtils.isEmpty(goods_name)){
            viewHolderTwo.mName.setText(goods_name);
        }

        String standard = shop.getStandard();
        if (!TextUtils.isEmpty(standard)){
            viewHolderTwo.mGuiGe.setText(standard);
        }

        String vip_price = shop.getVip_price();
        if (!TextUtils.isEmpty(vip_price)){
            // The price is shown as-is after a "¥" prefix, without parsing; for example, vip_price
            // "12.50" shows "¥12.50".
            viewHolderTwo.mJiaGe.setText("¥"+vip_price);
        }

        // The listener captures the Shop object itself, so a tap sends that item's goods_id even
        // if the list changes after the bind.
        viewHolderTwo.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String goods_id = shop.getGoods_id();

                Intent intent = new Intent(mContext, DetailSortActivity.class);
                intent.putExtra("goods_id",goods_id);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's thumbnail, name, specification, price and clickable root once per
     * inflated row.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{

        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mGuiGe;
        private final TextView mJiaGe;
        private final RelativeLayout mRoot;

        public ViewHolderTwo(View view){
            super(view);
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mName = (TextView) view.findViewById(R.id.name);
            mGuiGe = (TextView) view.findViewById(R.id.guige);
            mJiaGe = (TextView) view.findViewById(R.id.jiage);
            mRoot = (RelativeLayout) view.findViewById(R.id.root);
        }

    }
}
