/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu): a menu view behind the content view;
 * toggle() or a sideways swipe slides the content right to show the menu, leaving behindOffset px
 * of content in sight. Canvas transformers get how far the menu is open (0-1) while drawing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends RelativeLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private View mMenu;
    private View mContent;
    private int mBehindOffset = 0;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private boolean mSlidingEnabled = true;
    private boolean mFadeEnabled = true;
    private float mFadeDegree = 0.33f;
    private float mBehindScrollScale = 0.33f;
    private float mPercentOpen = 0f;
    private CanvasTransformer mBehindTransformer;
    private CanvasTransformer mAboveTransformer;
    private final List<View> mIgnoredViews = new ArrayList<View>();
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartPercent;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        addView(menu, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyOpen();
    }

    public View getMenu() {
        return mMenu;
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyOpen();
    }

    public View getContent() {
        return mContent;
    }

    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        applyOpen();
    }

    /**
     * Any int is stored here, whereas the library throws IllegalStateException for a value other
     * than the three TOUCHMODE constants; in this stub such a value acts like TOUCHMODE_MARGIN in
     * allowedStart, since it is neither NONE nor FULLSCREEN.
     */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return mSlidingEnabled;
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
    }

    /**
     * Any value is kept here, whereas the library throws IllegalStateException for a fade degree
     * outside 0 to 1.
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    public void setBackgroundImage(int resId) {
        setBackgroundResource(resId);
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        mBehindTransformer = transformer;
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        mAboveTransformer = transformer;
    }

    /** Swipes starting on this view (e.g. a picture pager) are left to it. */
    public void addIgnoredView(View view) {
        if (view != null && !mIgnoredViews.contains(view)) {
            mIgnoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        mIgnoredViews.remove(view);
    }

    public boolean isMenuShowing() {
        return mPercentOpen > 0.5f;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        moveTo(1f, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        moveTo(0f, animate);
    }

    private int openDistance() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void moveTo(float percent, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate || getWidth() == 0) {
            setPercentOpen(percent);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mPercentOpen, percent);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentOpen((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setPercentOpen(float percent) {
        mPercentOpen = Math.max(0f, Math.min(1f, percent));
        applyOpen();
    }

    private void applyOpen() {
        if (mContent != null) {
            // The content only ever moves right, so the menu always sits on the left; the
            // library's setMode also offers a menu on the right or on both sides.
            mContent.setTranslationX(openDistance() * mPercentOpen);
        }
        if (mMenu != null) {
            // The menu follows at behindScrollScale of the content's movement.
            mMenu.setTranslationX(-openDistance() * mBehindScrollScale * (1 - mPercentOpen));
            mMenu.setVisibility(mPercentOpen > 0 ? VISIBLE : INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMenu != null) {
            ViewGroup.LayoutParams lp = mMenu.getLayoutParams();
            lp.width = Math.max(0, w - mBehindOffset);
            mMenu.setLayoutParams(lp);
        }
        applyOpen();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == mMenu ? mBehindTransformer : child == mContent ? mAboveTransformer : null;
        if (transformer == null) {
            boolean more = super.drawChild(canvas, child, drawingTime);
            if (child == mMenu && mFadeEnabled && mPercentOpen < 1) {
                canvas.drawColor(((int) (255 * mFadeDegree * (1 - mPercentOpen)) << 24));
            }
            return more;
        }
        int save = canvas.save();
        if (child == mContent) {
            canvas.translate(child.getTranslationX(), 0);
            transformer.transformCanvas(canvas, mPercentOpen);
            canvas.translate(-child.getTranslationX(), 0);
        } else {
            transformer.transformCanvas(canvas, mPercentOpen);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return more;
    }

    private boolean startsOnIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : mIgnoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    private boolean allowedStart(float x) {
        if (isMenuShowing()) {
            return true;
        }
        if (mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        return mTouchModeAbove == TOUCHMODE_FULLSCREEN || x < getWidth() / 10f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartPercent = mPercentOpen;
                mDragging = false;
                if (isMenuShowing() && mContent != null && ev.getX() >= mContent.getTranslationX()) {
                    // A tap on the visible strip of content closes the menu.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                        && allowedStart(mDownX) && !startsOnIgnoredView(ev)) {
                    mDragging = true;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        int distance = openDistance();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartPercent = mPercentOpen;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && distance > 0) {
                    setPercentOpen(mStartPercent + dx / distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    moveTo(mPercentOpen > 0.5f ? 1f : 0f, true);
                } else if (isMenuShowing()) {
                    showContent(true);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
