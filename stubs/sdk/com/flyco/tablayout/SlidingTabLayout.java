/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout): a scrolling row of tab titles under which a
 * bar marks the ViewPager's current page; tapping a title shows its page, paging moves the bar.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.rgb(46, 160, 100);
    private static final int NORMAL_COLOR = Color.rgb(102, 102, 102);

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes are ignored here, so colours, text size and indicator are fixed;
     * FlycoTabLayout reads them from its layout attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Tabs titled by the adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null);
    }

    /** Tabs titled by the given titles, one per page. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        PagerAdapter adapter = vp.getAdapter();
        mTabs.removeAllViews();
        // FlycoTabLayout throws IllegalStateException when titles is empty or its length differs
        // from the adapter's page count; this stub accepts any length, makes one tab per title,
        // and falls back to the adapter's page titles when titles is null.
        int count = titles != null ? titles.length : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Every tab gets an equal share of the width here; FlycoTabLayout by default sizes
            // each tab to its text plus padding unless equal spacing is turned on.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        vp.removeOnPageChangeListener(mPageListener);
        vp.addOnPageChangeListener(mPageListener);
        mCurrentTab = vp.getCurrentItem();
        updateTabs();
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentTab = position;
            mOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            mOffset = 0;
            updateTabs();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    public int getTabCount() {
        return mTabs.getChildCount();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == mCurrentTab ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == mCurrentTab);
        }
        View current = mTabs.getChildAt(mCurrentTab);
        if (current != null) {
            smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabs.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabs.getChildAt(mCurrentTab + 1);
        if (next != null && mOffset > 0) {
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        float inset = (right - left) / 4;
        int height = getHeight();
        canvas.drawRect(left + inset, height - dp(2), right - inset, height, mIndicatorPaint);
    }
}
