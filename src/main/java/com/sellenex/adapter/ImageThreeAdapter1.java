/*
 * Displays the images attached to a feedback entry in a RecyclerView, loading each ImagesBean's
 * icon URL into one ImageView per row. A tap anywhere on a row reports only that row's position to
 * the ClickListent set through setOnclickListent. Callers outside the package can implement the
 * listener because the interface is public. The caller's list is used as given and is read on
 * every count and bind.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.bean.bean.Feedback;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class ImageThreeAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> mImages;

    public ImageThreeAdapter1(Context context, List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> list) {
        this.mContext = context;
        this.mImages = list;
    }

    /**
     * Stays null until setOnclickListent is called, and taps are ignored while it is null.
     */
    private ClickListent mClickListent;

    public interface ClickListent {
        void onClick(int position);
    }

    public void setOnclickListent(ClickListent listent) {
        this.mClickListent = listent;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the item's root layout_ attributes are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.images, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = ((ImageViewHolder) holder).mImageView;

        LoadPicture.GlideCache(mContext, mImages.get(position).getImages_ico(), imageView);

        // Glide shows dl1x_101 while the image loads and on failure, and it crops the image to
        // fill the view.
        Glide.with(mContext) //上下文
                .load(mImages.get(position).getImages_ico()) //图片路径

                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .placeholder(R.drawable.dl1x_101)//未加载完成前显示的图片
                .error(R.drawable.dl1x_101)//网络无法连接时显示的图片
                .centerCrop()//图片类型 centerCrop固定图片尺寸,fitCenter宽度为准全部显示(留空),wrap原样显示
                .into(imageView);//要显示的位置
        // The listener goes on the whole item view, not only the image, and it is replaced on each
        // bind. The position it reports is the one captured when this bind ran.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListent != null) {
                    mClickListent.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
        }
    }
}
