/*
 * Displays a list of Image entries in a RecyclerView, one ImageView per row, loading each entry's
 * small image URL. Callers register a ClickListent through setOnclickListent, and a tap on a row's
 * image passes that ImageView and the row's bound position to it. The adapter keeps the caller's
 * list as given, so the caller must call a notify method after changing it, so that getItemCount
 * and binding agree.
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
import com.sellenex.lly.Image;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class ImageThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Image> mImages;

    public ImageThreeAdapter(Context context, List<Image> list) {
        this.mContext = context;
        this.mImages = list;
    }

    /**
     * Stays null until setOnclickListent is called, and taps are ignored while it is null.
     */
    private ClickListent mClickListent;

    /**
     * Package-private, so only classes in com.sellenex.adapter can implement this listener.
     */
    interface ClickListent {
        void onClick(View view, int position);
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
        final ImageView imageView = ((ImageViewHolder) holder).mImageView;

        LoadPicture.GlideCache(mContext, mImages.get(position).getImages_small(), imageView);

        // Glide shows dl1x_101 while the image loads and again if the load fails, and it crops the
        // image to fill the ImageView.
        Glide.with(mContext) //上下文
                .load(mImages.get(position).getImages_small()) //图片路径

                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .placeholder(R.drawable.dl1x_101)//未加载完成前显示的图片
                .error(R.drawable.dl1x_101)//网络无法连接时显示的图片
                .centerCrop()//图片类型 centerCrop固定图片尺寸,fitCenter宽度为准全部显示(留空),wrap原样显示
                .into(imageView);//要显示的位置
        // A new listener is set on every bind and replaces the one from the view's previous item,
        // so a recycled view reports the position it was last bound to. That position is fixed at
        // bind time and is not updated if items move without a rebind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListent != null) {
                    mClickListent.onClick(imageView, position);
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
            // R.layout.images must contain a view with id image, or mImageView is null and binding
            // fails.
            mImageView = itemView.findViewById(R.id.image);
        }
    }
}
