/*
 * Binds key application records (YaoshiJiLu) into shenqingjilu rows of a RecyclerView: a portrait
 * image, the room address, the application time and an under-review label. Empty text fields leave
 * their views as they were, and a null record is skipped. The list is held by reference, and there
 * is one view type.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.zhineng.bean.YaoshiJiLu;

import java.util.List;

/**
 * 钥匙申请记录RecyclerView适配器
 */
public class YaoShiJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<YaoshiJiLu> mList;

    public YaoShiJiLuRecyclerViewAdapter(Context context, List<YaoshiJiLu> yaoshiJiLus) {
        this.mContext = context;
        this.mList = yaoshiJiLus;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.shenqingjilu, parent, false);
        return new ViewHolderTwo(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewholder2 = (ViewHolderTwo) holder;

        // RecyclerView only passes positions below getItemCount, which is the list size, so this
        // get stays in range.
        YaoshiJiLu yaoshiJiLu = mList.get(position);

        if (yaoshiJiLu != null) {
            //设置图片   肖像
            String face_img = yaoshiJiLu.getFace_img();
            // With no face_img the row gets the fixed icon_2x43 drawable. Otherwise the value, the
            // adapter's context and the image view are passed to LoadPicture.GlideCache.
            if (TextUtils.isEmpty(face_img)) {
                viewholder2.mImg.setImageResource(R.drawable.icon_2x43);
            } else {
                LoadPicture.GlideCache(mContext,face_img,viewholder2.mImg);
            }

            //设置房屋地址
            String room_add = yaoshiJiLu.getRoom_add();
            if (!TextUtils.isEmpty(room_add)) {
                viewholder2.mName.setText(room_add);
            }

            // 设置申请时间
            String time = yaoshiJiLu.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewholder2.mTime.setText(time);
            }

            //设置审批状态
            String zhuangtai = yaoshiJiLu.getZhuangtai();
            if (!TextUtils.isEmpty(zhuangtai)) {
                // Only "N" shows mShenHe with 审核中. Any other non-empty value hides it, and an
                // empty value leaves its visibility as it was at the last bind.
                if (zhuangtai.equals("N")) {
                    viewholder2.mShenHe.setVisibility(View.VISIBLE);
                    viewholder2.mShenHe.setText("审核中");
                } else {
                    viewholder2.mShenHe.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        /**
         * Receives the room address from getRoom_add and is the tv_xiaqu view.
         */
        private final TextView mName;// 门房名称
        private final TextView mTime;//时间
        private final TextView mShenHe;//审核状态
        private final ImageView mImg;

        public ViewHolderTwo(View inflate2) {
            super(inflate2);
            mTime = inflate2.findViewById(R.id.tv_time);
            mName = inflate2.findViewById(R.id.tv_xiaqu);
            mShenHe = inflate2.findViewById(R.id.Shenhezhhuangtai);
            mImg = inflate2.findViewById(R.id.img);
        }
    }
}
