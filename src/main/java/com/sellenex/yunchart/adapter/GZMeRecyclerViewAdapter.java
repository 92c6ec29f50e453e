/*
 * Binds a list of GZMeFriend entries to rows of one shared layout in a RecyclerView. The
 * constructor builds one ImageOptions that every row reuses for its avatar. onBindViewHolder fills
 * a ViewHolder from the entry at its position, sets the sex icon and wires a tap that starts
 * DetailDataActivity with the entry's chat_account and member_id. The list is held by reference,
 * so changes the caller makes to it show once the adapter is notified.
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
import com.sellenex.yunchart.modle.GZMeFriend;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Lists the members of one follow tab (who follows me / whom I follow). Each row shows the
 * avatar, nickname, signature and sex icon; a tap opens the member's detail screen.
 */
public class GZMeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GZMeFriend> mList;
    private ImageOptions mOptions;

    public GZMeRecyclerViewAdapter(Context context, List<GZMeFriend> list) {
        mContext = context;
        mList = list;
        // Round avatars in RGB_565 (2 bytes per pixel instead of 4), kept in the memory cache,
        // with the default avatar shown while loading and when loading fails; GIFs are not
        // animated.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar_def).setFailureDrawableId(R.drawable.avatar_def)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, but the parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.friend_qingqiu_itme2, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final GZMeFriend friend = mList.get(position);

        x.image().bind(viewHolder.mhead, friend.getAvatar(), mOptions);
        // An empty or null nickname shows a placeholder, and an empty signature shows nothing.
        viewHolder.mName.setText(!TextUtils.isEmpty(friend.getNick_name()) ? friend.getNick_name() : "暂无昵称");
        viewHolder.mQianMing.setText(!TextUtils.isEmpty(friend.getSignature()) ? friend.getSignature() : "");
        // These tabs have no "look"/"new" marker.
        viewHolder.mLook.setVisibility(View.GONE);

        String sex = friend.getSex();
        // A recycled row may have had the icon hidden, so it is made visible before the cases
        // below.
        viewHolder.mSex.setVisibility(View.VISIBLE);
        // Sex may come as text or as a code: "男" or "1" picks one icon, "女" or "2" the other, and
        // anything else, null included, hides the icon.
        if ("男".equals(sex) || "1".equals(sex)) {
            viewHolder.mSex.setImageResource(R.drawable.xq1x_04);
        } else if ("女".equals(sex) || "2".equals(sex)) {
            viewHolder.mSex.setImageResource(R.drawable.xq1x_05);
        } else {
            viewHolder.mSex.setVisibility(View.GONE);
        }

        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailDataActivity.class);
                // Read from the final friend captured at bind time, so a tap opens the member this
                // row was last bound to.
                intent.putExtra("chat_account", friend.getChat_account());
                intent.putExtra("member_id", friend.getMember_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mhead;
        private final TextView mName;
        private final TextView mQianMing;
        private final ImageView mSex;
        private final ImageView mLook;
        private final RelativeLayout mItem;

        public ViewHolder(View view) {
            super(view);
            mhead = (ImageView) view.findViewById(R.id.img_qingqiu_show);
            mName = (TextView) view.findViewById(R.id.tv_qingqiu_name);
            mQianMing = (TextView) view.findViewById(R.id.tv_qingqiu_info);
            mSex = (ImageView) view.findViewById(R.id.iv_hot_sex);
            mLook = (ImageView) view.findViewById(R.id.img_look);
            mItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }
}
