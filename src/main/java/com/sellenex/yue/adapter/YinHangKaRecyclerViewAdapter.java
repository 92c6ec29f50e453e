/*
 * Shows a list of bank names with logos and returns the tapped name to the screen that opened this
 * one. Each KaBean's name sets the row label. When the name equals one of eight fixed bank-name
 * strings, it also picks a matching logo drawable. Tapping a row puts the name in a result Intent
 * under the key "name", sets result code 2 and finishes the Activity. For that reason, the Context
 * given to the constructor must be an Activity, and the result reaches a caller only if that
 * Activity was started for a result.
 */
package com.sellenex.yue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.yue.bean.KaBean;

import java.util.List;

import org.xutils.image.ImageOptions;

public class YinHangKaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<KaBean> mList;
    private ImageOptions mOptions;

    public YinHangKaRecyclerViewAdapter(Context context, List<KaBean> list) {
        this.mContext = context;
        this.mList = list;

        mOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.avatar_def)
                .setFailureDrawableId(R.drawable.avatar_def).setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true).setIgnoreGif(true).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.friend_rel_itme2, parent, false);

        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(view);

        return viewHolderTwo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
        String name = mList.get(position).getName();
        // Label and logo are set only for a non-empty name. Because a switch on a null String
        // would throw, this check also guards the switch.
        if (!TextUtils.isEmpty(name)) {
            viewHolderTwo.mTvname.setText(name);

            // A name matching none of the listed cases leaves the ImageView without a new image.
            switch (name) {
                case "中国银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.zhongguo);
                    break;

                case "广发银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.guangfa);

                    break;
                case "招商银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.zhaoshang);
                    break;

                case "浦发银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.pufa);
                    break;

                case "中国交通银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.jiaotong);

                    break;
                case "中国农业银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.nongye);
                    break;
                case "中国工商银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.gongshang);
                    break;
                case "中国建设银行":
                    viewHolderTwo.mImg.setImageResource(R.drawable.jianshe);
                    break;
            }
        }
        // The listener reads mList at click time using the bound position, so it returns whatever
        // name is stored there when the row is tapped.
        viewHolderTwo.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The following casts of mContext to Activity throw ClassCastException for a
                // non-Activity Context. The intent carrying the name is delivered with result code
                // 2 to the caller's onActivityResult, and finish closes this screen.
                intent.putExtra("name", mList.get(position).getName());
                ((Activity) mContext).setResult(2, intent);
                ((Activity) mContext).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the logo, the label and the clickable row container for one item, each looked up once
     * when the row is inflated.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mTvname;
        private final RelativeLayout mItem;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_ka_show);
            mTvname = (TextView) itemView.findViewById(R.id.tv_ka_name);
            mItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
