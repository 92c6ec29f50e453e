/*
 * Shows homemaking merchants in a RecyclerView. Each row has a star rating, the merchant name, an
 * icon and an average price. Tapping a row starts the JiaZhengStore activity with the merchant's
 * id in the "sellerId" extra. The icon is loaded through the LoadPicture helper imported from the
 * utils package.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.bean.Homemaking;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;
import com.sellenex.wuye.JiaZhengStore;

import java.util.List;

public class JiaZhengShangJiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch;
    private Context mContext;

    public JiaZhengShangJiaAdapter(List<Homemaking.ReturnDataBean.HsmchBean> list, Context context) {
        this.mHsmch = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the item keeps its root layout
        // params and the RecyclerView attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiazhang_shangjia_item, parent, false);
        return new ShangJiaViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ShangJiaViewHodler hodler = (ShangJiaViewHodler) holder;
        final Homemaking.ReturnDataBean.HsmchBean bean = mHsmch.get(position);
        ImageView icon = hodler.mIcon;
        TextView name = hodler.mName;
        TextView price = hodler.mPrice;
        SimpleRatingBar simpleRatingBar = hodler.mStar;
        String star = bean.getStar();

        // A null or empty star value becomes 0, and "4.5" gives a rating of 4.5f. A value that is
        // not a number makes Float.parseFloat throw.
        simpleRatingBar.setRating(Float.parseFloat(TextUtils.isEmpty(star) ? "0" : star));
        name.setText(bean.getMch_name());
        String max_ico = bean.getMax_ico();

        // This LoadPicture comes from com.sellenex.bean.bean.utils, not com.sellenex.view as in the other
        // adapters.
        LoadPicture.GlideCache(mContext, max_ico, icon);

        // The average price gets a ¥ prefix, so 120 shows "¥120".
        price.setText("¥" + bean.getAverage_price());

        // The listener is replaced on each bind and uses the position captured at that bind.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JiaZhengStore.class);
                // The merchant id is read from the list again when the row is tapped, using the
                // captured position.
                intent.putExtra("sellerId", mHsmch.get(position).getMch_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHsmch.size();
    }

    class ShangJiaViewHodler extends RecyclerView.ViewHolder {
        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final TextView mPrice;
        private final ImageView mIcon;

        public ShangJiaViewHodler(@NonNull View itemView) {
            super(itemView);
            mStar = itemView.findViewById(R.id.item_star);
            mName = itemView.findViewById(R.id.tv_name);
            mPrice = itemView.findViewById(R.id.tv_price);
            mIcon = itemView.findViewById(R.id.iv_desc);
        }
    }
}
