/*
 * Fills comment rows from a list of review entries: avatar image, nickname, posting time, a star
 * rating and the comment text. The constructor keeps the list and builds the image options once.
 * onCreateViewHolder inflates a row and caches its five views, and onBindViewHolder reads the
 * entry at the position and fills each view, using a placeholder or empty text where a field is
 * missing.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.discovery.shopping.shangchengxiangqing.bean.PingLieBean;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PingLieRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PingLieBean.ReturnDataBean> mList;
    private final ImageOptions mOptions;


    public PingLieRecyclerViewAdapter(Context context, List<PingLieBean.ReturnDataBean> list) {
        mContext = context;
        mList = list;
        // Unlike the options in the product adapters, GIFs are not ignored here, so the loader
        // does not skip a GIF avatar.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                // 设置支持缓存
                .setUseMemCache(true)
                // 设置是否忽略gif图片
                .setIgnoreGif(false)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ping_lie, parent, false);
        ViewHolderTwo holder = new ViewHolderTwo(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
        PingLieBean.ReturnDataBean returnDataBean = mList.get(position);
        // A null entry leaves the row as it was, and no field is set.
        if (returnDataBean != null) {
            String avatar = returnDataBean.getAvatar();
            // With no avatar the placeholder image is shown instead.
            if (!TextUtils.isEmpty(avatar)) {
                x.image().bind(holderTwo.mIcon, avatar, mOptions);

            } else {
                holderTwo.mIcon.setImageResource(R.drawable.dl1x_101);
            }

            String nick_name = returnDataBean.getNick_name();
            if (!TextUtils.isEmpty(nick_name)) {
                holderTwo.mName.setText(nick_name);
            } else {
                holderTwo.mName.setText("");
            }

            String post_time = returnDataBean.getPost_time();
            if (!TextUtils.isEmpty(post_time)) {
                holderTwo.mTime.setText(post_time);
            } else {
                holderTwo.mTime.setText("");
            }

            String star = returnDataBean.getStar();
            if (!TextUtils.isEmpty(star)) {
                // The star text must be a whole number, e.g. "4" gives a rating of 4; anything
                // else makes parseInt throw NumberFormatException. When star is empty, setRating
                // is not called.
                int repuete = Integer.parseInt(star);
                holderTwo.mStar.setRating(repuete);
            }

            String comment = returnDataBean.getComment();
            if (!TextUtils.isEmpty(comment)) {
                // Visibility is set in both branches, so a recycled row that hid the comment shows
                // it again.
                holderTwo.mContent.setVisibility(View.VISIBLE);
                holderTwo.mContent.setText(comment);
            } else {
                // GONE, not INVISIBLE, so an empty comment takes up no room in the row.
                holderTwo.mContent.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry, null entries included.
        return mList.size();
    }

    /**
     * Caches the five views of a row, looked up once when the row is inflated.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mTime;
        private final SimpleRatingBar mStar;
        private final TextView mContent;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mStar = itemView.findViewById(R.id.item_star);
            mName = itemView.findViewById(R.id.name);
            mTime = itemView.findViewById(R.id.time);
            mContent = itemView.findViewById(R.id.content);
        }
    }
}
