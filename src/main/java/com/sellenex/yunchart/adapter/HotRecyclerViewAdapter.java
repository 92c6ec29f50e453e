/*
 * Fills a RecyclerView with Friends rows from the friend_rel_itme layout and opens
 * DetailDataActivity when a row is tapped. The constructor keeps the caller's list and builds one
 * ImageOptions that every avatar bind reuses. onCreateViewHolder inflates a ViewHolderTwo that
 * looks up the row's views once, and onBindViewHolder copies the Friends fields at a position into
 * them. The list is read again on each bind and each count, so changes to it show once the adapter
 * is notified.
 */
package com.sellenex.yunchart.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.lly.DetailDataActivity;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.modle.Friends;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Friends> mList;
    private Context mContext;
    private ImageOptions mOptions;

    public HotRecyclerViewAdapter(Context context, List<Friends> list) {
        this.mContext = context;
        this.mList = list;
        // While loading and on failure the avatar_def drawable is shown; images are decoded as
        // RGB_565, cropped circular and kept in the memory cache, and GIFs are ignored.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar_def)
                .setFailureDrawableId(R.drawable.avatar_def)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.friend_rel_itme, parent, false);
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(inflate);


        return viewHolderTwo;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
        // The listener captures the bind-time position and reads the list again on tap, so the
        // extras come from whatever item sits at that index when the row is tapped.
        viewHolderTwo.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, DetailDataActivity.class);
                // DetailDataActivity receives chat_account, and its member_id extra is filled from
                // the friend's my_friend_id.
                intent.putExtra("chat_account", mList.get(position).getChat_account());
                intent.putExtra("member_id", mList.get(position).getMy_friend_id());
                mContext.startActivity(intent);
            }
        });
        String sex = mList.get(position).getSex();
        // "男" and "女" each pick their own drawable and make the icon visible, any other non-empty
        // value hides it, and a null or empty value skips the whole block.
        if (!TextUtils.isEmpty(sex)) {
            viewHolderTwo.mSex.setVisibility(View.VISIBLE);
            if (sex.equals("男")) {
                viewHolderTwo.mSex.setImageResource(R.drawable.xq1x_04);
            } else if (sex.equals("女")) {

                viewHolderTwo.mSex.setImageResource(R.drawable.xq1x_05);
            } else {
                viewHolderTwo.mSex.setVisibility(View.GONE);
            }
        }
        String avatar = mList.get(position).getAvatar();
        // A null avatar, nick name or signature skips its setter, so that view keeps whatever it
        // already shows.
        if (avatar != null) {

            x.image().bind(viewHolderTwo.mImg, avatar, mOptions);
        }
        String nick_name = mList.get(position).getNick_name();
        if (nick_name != null) {
            viewHolderTwo.mTvname.setText(nick_name);
        }
        String signature = mList.get(position).getSignature();
        if (signature != null) {
            viewHolderTwo.mTvinfo.setText(signature);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's avatar, name, signature, sex icon and clickable container, each found by id
     * once per inflated row.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {


        private final ImageView mImg;
        private final TextView mTvname;
        private final TextView mTvinfo;
        private final RelativeLayout mItem;
        private final ImageView mSex;


        public ViewHolderTwo(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.img_hot_show);
            mTvname = (TextView) view.findViewById(R.id.tv_hot_name);
            mTvinfo = (TextView) view.findViewById(R.id.tv_hot_info);
            mItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            mSex = (ImageView) view.findViewById(R.id.iv_hot_sex);
        }
    }
}
