/*
 * Stand-in for FlycoBanner (com.flyco.banner): an auto-paging banner. setSource gives the slides,
 * startScroll shows them and moves to the next one every few seconds (paused while touched);
 * tapping a slide calls the OnItemClickL with its position.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<E>();
    protected ViewPager mViewPager;
    protected int mCurrentPosition;
    protected Class<? extends BaseAnimator> mSelectAnimClass;

    private long mPeriod = 5000;
    private boolean mScrolling;
    private OnItemClickL mOnItemClickL;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mScrolling && mDatas.size() > 1) {
                // From the last slide the pager scrolls animated back across every slide to the
                // first, unlike FlycoBanner's default loop mode, which moves forward onto the
                // first slide.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size(), true);
                mHandler.postDelayed(this, mPeriod);
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes are ignored here, so period and indicator settings come only from the
     * setters; FlycoBanner reads them from its layout attributes as well.
     */
    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                setCurrentIndicator(position);
            }
        });
    }

    /** The view of one slide. */
    public abstract View onCreateItemView(int position);

    /** The strip drawn over the slides (indicator, title); null for none. */
    public abstract View onCreateIndicator();

    /** Marks the slide at position as the current one in the indicator. */
    public abstract void setCurrentIndicator(int position);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<E>() : list;
        return self();
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return self();
    }

    public T setPeriod(long period) {
        mPeriod = period;
        return self();
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /** Builds the slides and starts paging through them. */
    public void startScroll() {
        pauseScroll();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View item = onCreateItemView(position);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickL != null) {
                            mOnItemClickL.onItemClick(position);
                        }
                    }
                });
                container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        View indicator = onCreateIndicator();
        if (indicator != null) {
            if (indicator.getParent() == null) {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                addView(indicator, lp);
            }
        }
        mCurrentPosition = 0;
        setCurrentIndicator(0);
        mScrolling = true;
        mHandler.postDelayed(mNext, mPeriod);
    }

    public void pauseScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mNext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mNext);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mHandler.removeCallbacks(mNext);
                    mHandler.postDelayed(mNext, mPeriod);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            mHandler.removeCallbacks(mNext);
            mHandler.postDelayed(mNext, mPeriod);
        }
    }
}
