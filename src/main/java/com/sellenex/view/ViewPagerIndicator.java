/*
 * Builds one equal-width TextView tab per title and links them to a ViewPager: a tab tap calls
 * setCurrentItem, the pager's callbacks feed mPosition and mOffset, and dispatchDraw paints the
 * bar from those two values. highlight() recolours the titles and snaps the bar to a whole page.
 */
package com.sellenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of tab titles above a ViewPager with a bar under the current one; tapping a title shows
 * its page and the bar follows the paging.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int SELECTED = Color.rgb(46, 160, 100);
    private static final int NORMAL = Color.rgb(102, 102, 102);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * Page at the bar's left, and how far (0 to 1) the bar has slid toward the next tab.
     */
    private int mPosition;
    private float mOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(SELECTED);
    }

    /**
     * Truncated to whole pixels.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTabItemTitles(List<String> titles) {
        // A null list leaves the row empty.
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(6), dp(10), dp(6), dp(10));
            // A final copy gives each click handler its own index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Uses the remembered page so rebuilding the titles keeps the selection.
        highlight(mPosition);
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        // Each call adds another listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
                // p is the left page of the visible pair, so the bar slides between tabs during a
                // swipe.
                mPosition = p;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int p) {
                highlight(p);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(position);
        // Set directly in case no selection callback arrives, e.g. when the pager is already on
        // that page.
        highlight(position);
    }

    private void highlight(int position) {
        mPosition = position;
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? SELECTED : NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) getChildCount();
        // Half a tab wide, centred, 3 dp tall and drawn over the children: width 800 with four
        // tabs gives tab 200, and page 1 at offset 0.5 draws from 350 to 450.
        float left = (mPosition + mOffset) * tabWidth + tabWidth / 4;
        canvas.drawRect(left, getHeight() - dp(3), left + tabWidth / 2, getHeight(), mPaint);
    }
}
