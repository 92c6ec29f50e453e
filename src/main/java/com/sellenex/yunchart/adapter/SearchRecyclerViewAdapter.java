/*
 * Shows SearchFriend results in the friend_rel_itme layout, the same layout and view ids the
 * hot-friends list uses, and opens DetailDataActivity when a row is tapped. The constructor keeps
 * the caller's list and builds one ImageOptions for all avatars. onCreateViewHolder inflates a
 * ViewHolderTwo, and onBindViewHolder copies the avatar, nickname and signature from the item at
 * the position.
 */
package com.sellenex.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.sellenex.yunchart.modle.SearchFriend;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SearchFriend> mList;
    private ImageOptions mOptions;

    public SearchRecyclerViewAdapter(Context context, List<SearchFriend> list){
        this.mContext = context;
        this.mList = list;
        // While loading and on failure the avatar_def drawable is shown; images are decoded as
        // RGB_565, cropped circular and memory-cached, and GIFs are ignored.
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

        final ViewHolderTwo viewHolderTwo = (ViewHolderTwo)holder;

        // On tap the item is looked up again at the bind-time position, and its chat_account and
        // member_id go to DetailDataActivity.
        viewHolderTwo.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,DetailDataActivity.class);
                intent.putExtra("chat_account",mList.get(position).getChat_account());
                intent.putExtra("member_id",mList.get(position).getMember_id());
                mContext.startActivity(intent);
            }
        });


        String avatar = mList.get(position).getAvatar();
        // A null avatar, nick name or signature skips its setter, so that view keeps whatever it
        // already shows.
        if (avatar != null){

            x.image().bind(viewHolderTwo.mImg,avatar,mOptions);
        }
        String nick_name = mList.get(position).getNick_name();
        if (nick_name != null){
            viewHolderTwo.mTvname.setText(nick_name);
        }
        String signature = mList.get(position).getSignature();
        if (signature != null){
            viewHolderTwo.mTvinfo.setText(signature);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's avatar, name, signature and clickable container once per inflated row.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {


        private final ImageView mImg;
        private final TextView mTvname;
        private final TextView mTvinfo;
        private final RelativeLayout mItem;

        public ViewHolderTwo(View view){
            super(view);
            mImg = (ImageView) view.findViewById(R.id.img_hot_show);
            mTvname = (TextView) view.findViewById(R.id.tv_hot_name);
            mTvinfo = (TextView) view.findViewById(R.id.tv_hot_info);
            mItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }
}
