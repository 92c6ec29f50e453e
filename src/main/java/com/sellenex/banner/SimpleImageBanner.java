/*
 * Banner widget from the flyco banner library. It turns each BannerItem in the inherited mDatas
 * list into a page showing its image, and writes the current item's title into the indicator text
 * view. Both callbacks swallow every exception, so a bad position or null item leaves that page
 * blank or the title unchanged instead of crashing the banner.
 */
package com.sellenex.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.sellenex.meilin.R;

/**
 * 简单的图片 + 文字 banner
 */
public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context) {
        this(context, null, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        try {
            BannerItem model = mDatas.get(position);

            tv.setText(model.title);
        } catch (Exception e) {
        }
    }

    /**
     * One drawable instance shared by every page that has no image URL.
     */
    private ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#555555"));

    @Override
    public View onCreateItemView(int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_simple_image, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.iv);

        try {
            BannerItem model = mDatas.get(position);

            // Null and empty URLs both take the flat-colour branch. Otherwise Glide caches both
            // source and resized images on disk, and shows the same drawable while loading and on
            // failure.
            if (!TextUtils.isEmpty(model.imgUrl))
                Glide.with(getContext()).load(model.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).into(iv);
            else {
                iv.setImageDrawable(colorDrawable);
            }
        } catch (Exception e) {
        }

        return inflate;
    }
}
