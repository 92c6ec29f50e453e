/*
 * Lists LookMeFriend entries in the friend_qingqiu_itme2 layout. Each row shows an avatar, a
 * nickname, a badge chosen by how the entry arrived and a sex icon, and a tap opens
 * DetailDataActivity. The constructor keeps the caller's list and builds one ImageOptions for
 * every avatar. onCreateViewHolder inflates a ViewHolderTwo, onBindViewHolder fills it from the
 * item at the given position, and the item count is the list's current size.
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
import com.sellenex.yunchart.modle.LookMeFriend;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LookMeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<LookMeFriend> mList;
    private ImageOptions mOptions;

    public LookMeRecyclerViewAdapter(Context context, List<LookMeFriend> list) {

        mContext = context;
        mList = list;
        // While loading and on failure the avatar_def drawable is shown; images are decoded as
        // RGB_565, cropped circular and memory-cached, and GIFs are ignored.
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


        View inflate = LayoutInflater.from(mContext).inflate(R.layout.friend_qingqiu_itme2, parent, false);
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(inflate);

        return viewHolderTwo;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        final ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;


        final LookMeFriend lookMeFriend = mList.get(position);

        String avatar = lookMeFriend.getAvatar();
        // The avatar is bound without a null or empty check, unlike the nickname and the other
        // fields below.
        x.image().bind(viewHolderTwo.mhead,avatar,mOptions);

        String nick_name = lookMeFriend.getNick_name();
        // A null or empty nickname shows the "暂无昵称" placeholder, so every bind sets the name text.
        if (!TextUtils.isEmpty(nick_name)){
            viewHolderTwo.mName.setText(nick_name);
        }else {
            viewHolderTwo.mName.setText("暂无昵称");
        }



        String from = lookMeFriend.getFrom();


        // A from value of "look" shows contant_look and "new" shows boss_notifaction_new; any
        // other non-empty value hides the badge, and an empty value leaves it as it is.
        if (!TextUtils.isEmpty(from)){
            viewHolderTwo.mLook.setVisibility(View.VISIBLE);
            if (from.equals("look")){
                viewHolderTwo.mLook.setImageResource(R.drawable.contant_look);
            }else if (from.equals("new")){
                viewHolderTwo.mLook.setImageResource(R.drawable.boss_notifaction_new);
            }else{
                viewHolderTwo.mLook.setVisibility(View.GONE);
            }

        }


        // On tap the item is looked up again at the bind-time position, and its chat_account and
        // member_id go to DetailDataActivity.
        viewHolderTwo.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, DetailDataActivity.class);
                intent.putExtra("chat_account",mList.get(position).getChat_account());
                intent.putExtra("member_id",mList.get(position).getMember_id());
                mContext.startActivity(intent);
            }
        });

        String sex = lookMeFriend.getSex();
        // The sex icon follows the same rule as the badge: "男" and "女" pick drawables, any other
        // non-empty value hides the icon, and an empty value skips the block.
        if (!TextUtils.isEmpty(sex)){
            viewHolderTwo.mSex.setVisibility(View.VISIBLE);
            if (sex.equals("男")){
                viewHolderTwo.mSex.setImageResource(R.drawable.xq1x_04);
            }else if (sex.equals("女")){

                viewHolderTwo.mSex.setImageResource(R.drawable.xq1x_05);
            }else {
                viewHolderTwo.mSex.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's avatar, name, info text, sex icon, badge and clickable container once per
     * inflated row.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mhead;
        private final TextView mName;
        private final TextView mQianMing;
        private final ImageView mSex;
        private final ImageView mLook;
        private final RelativeLayout mItem;

        public ViewHolderTwo(View view) {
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
