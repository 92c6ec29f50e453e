/*
 * Binds a list of TouXiang entries to a RecyclerView, one avatar image per item. Each bind loads
 * the entry's avatar URL through xUtils with one option set built in the constructor. Tapping an
 * image starts DetailDataActivity with that entry's user id as the "member_id" extra. The adapter
 * keeps the caller's list by reference, so its item count and contents follow that list.
 */
package com.sellenex.discovery.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.discovery.activity.bean.TouXiang;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HengRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TouXiang> mList;
    private  ImageOptions mOptions;
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{
        private final ImageView mShow;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mShow = (ImageView) itemView.findViewById(R.id.img_qingqiu_show);

        }
    }
    public HengRecyclerViewAdapter(Context context, List<TouXiang> list){
        this.mContext = context;
        this.mList = list;
        mDialog = DialogUtils.GetDialog(mContext);
                // Built once and reused for every bind: a center-cropped circular image decoded as
                // RGB_565 (two bytes per pixel), with the touxiang drawable shown while loading
                // and on failure, memory caching on and GIFs ignored.
                mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .setFailureDrawableId(R.drawable.touxiang)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.touxiang)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        .setUseMemCache(true)
                        .setIgnoreGif(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params, with attachToRoot false, because the
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.touxiangitme, parent, false);
        RecyclerView.ViewHolder holder = new  ViewHolderTwo(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ViewHolderTwo holders.
        ViewHolderTwo col = (ViewHolderTwo) holder;
        int pos = position;
        String img_url = mList.get(pos).getAvatar();
        // With an empty or null avatar no load starts, so a recycled view keeps the image bound
        // for an earlier item.
        if (!TextUtils.isEmpty(img_url)){
            x.image().bind(col.mShow,img_url,mOptions);
        }
        // The id goes into a final local so that each new listener captures this item's id;
        // rebinding replaces the previous listener.
        final String userid = mList.get(pos).getUserid();
        col.mShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,
                        DetailDataActivity.class)
                        .putExtra("member_id",userid));
            }
        });

    }

    @Override
    public int getItemCount() {

        return mList.size();
    }
    private boolean can = true;
    private String mIs_at;
    private int pos;
    private MyDialog mDialog;

}
