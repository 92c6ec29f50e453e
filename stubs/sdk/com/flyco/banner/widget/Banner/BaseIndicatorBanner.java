/*
 * Stand-in for FlycoBanner (com.flyco.banner): a banner with a dark strip at the bottom holding the
 * current slide's title (filled by onTitleSlect) and one dot per slide, the current dot white.
 */
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private LinearLayout mStrip;
    private TextView mTitle;
    private LinearLayout mDots;
    private final List<View> mDotViews = new ArrayList<View>();

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Writes the title of the slide at position into the strip's text. */
    public abstract void onTitleSlect(TextView tv, int position);

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateIndicator() {
        if (mStrip == null) {
            mStrip = new LinearLayout(mContext);
            mStrip.setOrientation(LinearLayout.HORIZONTAL);
            mStrip.setGravity(Gravity.CENTER_VERTICAL);
            mStrip.setBackgroundColor(0x55000000);
            mStrip.setPadding(dp(10), dp(5), dp(10), dp(5));
            mTitle = new TextView(mContext);
            mTitle.setTextColor(Color.WHITE);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTitle.setSingleLine(true);
            mStrip.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            mDots = new LinearLayout(mContext);
            mStrip.addView(mDots);
        }
        mDots.removeAllViews();
        mDotViews.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            // Dot size (6 dp), gap (4 dp) and colours are fixed here; FlycoBanner's
            // BaseIndicatorBanner takes them from its layout attributes and setters.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            mDots.addView(dot, lp);
            mDotViews.add(dot);
        }
        return mStrip;
    }

    private static GradientDrawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    @Override
    public void setCurrentIndicator(int position) {
        for (int i = 0; i < mDotViews.size(); i++) {
            mDotViews.get(i).setBackground(dot(i == position ? Color.WHITE : 0x88FFFFFF));
        }
        if (mTitle != null) {
            onTitleSlect(mTitle, position);
        }
        if (mSelectAnimClass != null && position >= 0 && position < mDotViews.size()) {
            try {
                BaseAnimator animator = mSelectAnimClass.newInstance();
                animator.playOn(mDotViews.get(position));
            } catch (Exception e) {
                // An animator without a public no-argument constructor: no animation.
            }
        }
    }
}
