/*
 * Adapts a list of like entries for an AdapterView, showing each entry's avatar as a circular,
 * center-cropped image. Rows are recycled through a view-holder stored in the row's tag. Images
 * load through xUtils with one option set built in the constructor and shared by all rows.
 */
package com.sellenex.lly;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LikeImageAdapter extends BaseAdapter {
    private List<LlyVipDetailBean.ReturnDataBean.LikeListBean> data;
    private Context context;
    private ImageOptions mOptions;

    public LikeImageAdapter(Context context, List<LlyVipDetailBean.ReturnDataBean.LikeListBean> data) {
        this.context = context;
        this.data = data;
        // The same drawable shows while loading and on failure. RGB_565 uses two bytes per pixel
        // instead of four, and decoded images are kept in the memory cache.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101) // 加载中的图片
                .setFailureDrawableId(R.drawable.dl1x_101) // 加载失败的图片
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true) // 设置图片显示为圆形
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    @Override
    public int getCount() {
        // The list is read directly, so the constructor must receive a non-null list.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay tied to an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewHolder;
        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // its holder is saved as the tag.
        if (convertView == null) {
            viewHolder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_item2, parent, false);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Viewholder) convertView.getTag();
        }
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.iv.setTag(data.get(position).getAvatar());
        // Binding runs on every call, recycled rows included, so a reused ImageView is pointed at
        // the current position's avatar instead of keeping the old one.
        x.image().bind(viewHolder.iv, data.get(position).getAvatar(),mOptions);
        return convertView;
    }


    class Viewholder {
        ImageView iv;
    }

}
