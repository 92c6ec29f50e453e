/*
 * Shows two fragment pages in a ViewPager under a row of two top buttons, with an indicator image
 * that slides between the buttons. A button click moves the pager. A page change slides the
 * indicator and reselects the matching button, so barsId, listBars and the pager pages must all
 * keep the same index order. While a page is being dragged, the scroll listener works out the drag
 * direction from successive pixel offsets. It then tells the target page's fragment, if it
 * implements AnimationFragment, first where the scroll starts and afterwards how far it has gone.
 * A back button closes the screen, and showDropView shows or hides a popup.
 */
package com.sellenex.my.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.discovery.shopping.AnimationFragment;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class InvitationFamily extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Assigned in initView and given its listener in initListerner, so onCreate must call those
     * two in that order.
     */
    private ImageView back;
    private ImageView add;
    public View externView;
    /**
     * Index of the selected top button. onPageSelected compares each new page with it, and
     * startAnimation slides from it. It starts at 0, matching the first button selected in
     * onCreate.
     */
    private int mLastItemPosition = 0;
    /**
     * Indices shared by barsId, listBars and the pager pages. TOP_BTN_NUMBER is the bound for
     * every index check in this class.
     */
    private static final int TOP_BTN_ONE = 0;
    private static final int TOP_BTN_TWO = 1;
    private static final int TOP_BTN_NUMBER = 2;
    private ImageView mIndicator;
    /**
     * Indicator slide time in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;
    private ViewPager mPager;
    private MyFragmentPagerAdapter mFragmentAdapter;
    private Context context;
    private View view;
    private PopupWindow popupWindow;
    /**
     * Page whose fragment got the last scrollLocate call. Later scroll steps go to this page even
     * when the pager reports another position.
     */
    private int mCurScrollPage;
    /**
     * Latest state passed to onPageScrollStateChanged. It starts at 0, which equals
     * ViewPager.SCROLL_STATE_IDLE.
     */
    private int mPageState;
    /**
     * Previous positionOffsetPixels. A value of -1 means no sample has been taken since the last
     * state change, so the next scroll callback only records a value.
     */
    private int mLastPos = -1;
    /**
     * This stays -1 until the first counted scroll step and is reset when a drag starts, so the
     * "locate" branches run only while it is still -1.
     */
    private int mLastPageState = -1;
    /**
     * Stays 0 until the first locate call, so no listItemScroll runs before one. After that it is
     * 2 when the offset shrank and 1 when it grew, and it stays set across later drags.
     */
    private int mStartScroll = 0;

    /**
     * Must follow the order in which tabs are added to the adapter, because onPageSelected indexes
     * this array with a pager position.
     */
    private Integer[] barsId = new Integer[]{
            R.id.home_top_btn_recentcalls, // 通话记录
            R.id.home_top_btn_contacts, // 通讯录
    };
    /**
     * onCreate rebuilds it with the current views.
     */
    private List<Button> listBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those calls find
        // nothing.
        setContentView(R.layout.my_invitation_family);
        init();
        initView();
        initListerner();
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Built in barsId order, so a pager position also indexes its button.
        listBars = new ArrayList<Button>();
        for (int i = 0; i < barsId.length; ++i) {
            listBars.add((Button) this.findViewById(barsId[i]));
        }
        // This view only stores the last selected button in its tag.
        externView = new View(this);
        // The activity serves as the context that getItem passes to Fragment.instantiate.
        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mFragmentAdapter);
        // 设置数据
        mFragmentAdapter.addTab(InvitationFamilyFragment1.class, null);
        mFragmentAdapter.addTab(InvitationFamilyFragment2.class, null);
        // With only two pages, a limit of 2 keeps both pages' fragments once they have been
        // created.
        mPager.setOffscreenPageLimit(TOP_BTN_NUMBER);
        mIndicator = (ImageView) findViewById(R.id.home_top_indicate);
        // The first button starts selected to match page 0. externView's tag is still null, so a
        // later deselection of this button comes from setTopBtnStatus.
        Button btn = (Button) findViewById(R.id.home_top_btn_recentcalls);
        btn.setSelected(true);
    }

    /**
     * Inflates the popup content once and sends clicks on its two rows to onClick.
     */
    private void init() {
        context = this;
        view = LayoutInflater.from(this).inflate(R.layout.prase_popup, null);
        view.findViewById(R.id.linearlayout1).setOnClickListener(this);
        view.findViewById(R.id.linearlayout2).setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    /**
     * position must be a valid listBars index. The loop walks the whole list so that exactly one
     * button ends up selected, and that button is recorded as mLastItemPosition.
     */
    private void setTopBtnStatus(int position) {
        listBars.get(position).setSelected(true);
        mLastItemPosition = position;
        for (int i = 0; i < listBars.size(); ++i) {
            if (i == position) {
                continue;
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }

    /**
     * Returns without animating when either index is outside 0..TOP_BTN_NUMBER-1 or the two are
     * equal.
     */
    private void startAnimation(int startPosition, int endPosition) {
        if (startPosition < 0 || startPosition >= TOP_BTN_NUMBER) {
            return;
        }
        if (endPosition < 0 || endPosition >= TOP_BTN_NUMBER) {
            return;
        }
        if (startPosition == endPosition) {
            return;
        }
        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        // Each tab takes half the screen width. leftMargin is the indicator's laid-out centre x,
        // taken as its right edge minus half its width.
        int width = (int) (screen.widthPixels / 2.0);
        int marge = width / 2;
        int mTabItemWidth = width;
        int leftM = mIndicator.getWidth() / 2;
        int leftMargin = mIndicator.getRight() - leftM;
        TranslateAnimation left = null;
        // Example: a screen 1080 wide gives width 540 and marge 270. With the indicator centred at
        // 270, moving from 0 to 1 runs fromX 540-270-270=0 to toX 1080-270-270=540. The distance
        // is always (end-start) tab widths, measured from the laid-out position, because an
        // animation does not change getRight.
        left = new TranslateAnimation(mTabItemWidth * (startPosition + 1)
                - marge - leftMargin, mTabItemWidth * (endPosition + 1) - marge
                - leftMargin, 0.0f, 0.0f);
        // 设置动画在动画结束后保持其状态
        left.setFillAfter(true);
        left.setDuration(ANIMATION_DURATION);
        mIndicator.startAnimation(left);
    }

    /**
     * Updates the selection here first. setCurrentItem then calls onPageSelected if the page
     * really changes, and that reselects through setTopBtnStatus. An unknown id only changes which
     * view is selected.
     */
    public void onClickBar(View view) {
        if (externView.getTag() != null) {
            ((View) externView.getTag()).setSelected(false);
        }
        externView.setTag(view);
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.home_top_btn_recentcalls:
                mPager.setCurrentItem(TOP_BTN_ONE);
                break;

            case R.id.home_top_btn_contacts:
                mPager.setCurrentItem(TOP_BTN_TWO);
                break;
            default:
                break;
        }
    }

    /**
     * Gets the fragment for curPage from the adapter's instantiateItem, which returns the fragment
     * already held for that position or creates one. Only an AnimationFragment gets
     * scrollLocate(start, end). Page indices outside the range are ignored.
     */
    private void listItemScrollLocate(float pos, int curPage, int start, int end) {
        if (curPage < 0 || curPage >= TOP_BTN_NUMBER) {
            return;
        }
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager
                .getAdapter();
        Fragment fragment = (Fragment) adapter.instantiateItem(mPager, curPage);
        if (fragment instanceof AnimationFragment) {
            AnimationFragment list = (AnimationFragment) fragment;
            list.scrollLocate(start, end);
        }
    }

    /**
     * Uses the same fragment lookup as listItemScrollLocate and passes the offset fraction with
     * start and end to scrollTo.
     */
    private void listItemScroll(float pos, int curPage, int start, int end) {
        if (curPage < 0 || curPage >= TOP_BTN_NUMBER) {
            return;
        }
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager
                .getAdapter();
        Fragment fragment = (Fragment) adapter.instantiateItem(mPager, curPage);
        if (fragment instanceof AnimationFragment) {
            AnimationFragment list = (AnimationFragment) fragment;
            list.scrollTo(pos, start, end);
        }
    }

    /**
     * 此类滑动viewpager更改顶部按钮
     *
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Resetting mLastPos makes the first onPageScrolled after any state change a sampling
            // step only.
            mLastPos = -1;
            mPageState = state;
            // A new drag re-enables the one-time locate call.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mLastPageState = -1;
            }
        }

        /**
         * Example drag from page 0: the offsets 0, 30, 60 first record 0, then record 30. At 60
         * the offset grew while dragging, so page 1 gets scrollLocate(1,1) and mStartScroll
         * becomes 1. The next step to 90 calls listItemScroll on page 1 with (1,1).
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (mLastPos == -1) {
                mLastPos = positionOffsetPixels;
            } else {
                // When either the old or the new offset is 0 there is no direction, so the step
                // only updates mLastPos.
                if (mLastPos != 0 && positionOffsetPixels != 0) {
                    // The offset shrank, so the drag moves toward page position: locate that page
                    // with start 2.
                    if ((mLastPos - positionOffsetPixels) > 0) {
                        if ((mPageState == ViewPager.SCROLL_STATE_DRAGGING)
                                && (mLastPageState == -1)) {
                            listItemScrollLocate(positionOffset, position, 2, 1);
                            mStartScroll = 2;
                            mCurScrollPage = position;
                        } else if (mStartScroll != 0) {
                            listItemScroll(positionOffset, mCurScrollPage,
                                    mStartScroll, 2);
                        }
                    } else if ((mLastPos - positionOffsetPixels) < 0) {
                        // The offset grew, so the drag moves toward page position+1, which is
                        // where the locate call goes.
                        if ((mPageState == ViewPager.SCROLL_STATE_DRAGGING)
                                && (mLastPageState == -1)) {
                            listItemScrollLocate(positionOffset, position + 1,
                                    1, 1);
                            mStartScroll = 1;
                            mCurScrollPage = position + 1;
                        } else if (mStartScroll != 0) {
                            listItemScroll(positionOffset, mCurScrollPage,
                                    mStartScroll, 1);
                        }
                    }
                    mLastPos = positionOffsetPixels;
                    // Recorded after each counted step, so once a drag has been seen the locate
                    // branch does not run again until the next drag resets this.
                    mLastPageState = mPageState;
                } else {
                    mLastPos = positionOffsetPixels;
                }
            }
        }

        @Override
        public void onPageSelected(final int position) {
            try {
                // Selecting the page that is already current skips the animation.
                if (mLastItemPosition != position) {
                    // When the last recorded state is idle, the page change is undone.
                    // setCurrentItem back to the old index is posted to run after this callback,
                    // and nothing else is updated.
                    if (mPageState == ViewPager.SCROLL_STATE_IDLE
                            && mLastItemPosition >= 0
                            && mLastItemPosition < TOP_BTN_NUMBER) {
                        mPager.post(new Runnable() {
                            @Override
                            public void run() {
                                mPager.setCurrentItem(mLastItemPosition);
                            }
                        });
                        return;
                    }
                    // Slides the indicator from the old button to the new one before the selection
                    // state changes.
                    startAnimation(mLastItemPosition, position);
                }
                // If no view is tagged yet, a new externView takes the place of the old one.
                if (externView.getTag() != null) {
                    ((View) externView.getTag()).setSelected(false);
                } else {
                    externView = new View(InvitationFamily.this);
                }
                // If listBars is null, the list is rebuilt and the button states are then set by
                // the switch below.
                if (listBars != null) {
                    externView.setTag(listBars.get(position));
                    setTopBtnStatus(position);
                } else {
                    listBars = new ArrayList<Button>();
                    for (int i = 0; i < barsId.length; ++i) {
                        listBars.add((Button) InvitationFamily.this.findViewById(barsId[i]));
                    }
                }
                // Maps the button id back to its index and calls setTopBtnStatus again. A position
                // past the end of barsId throws, and the catch below handles it.
                switch (barsId[position]) {
                    case R.id.home_top_btn_recentcalls:
                        setTopBtnStatus(TOP_BTN_ONE);
                        break;

                    case R.id.home_top_btn_contacts:
                        setTopBtnStatus(TOP_BTN_TWO);
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                // Any exception is printed and the callback returns without further updates.
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps one TabInfo per page in the order they were added, and getCount reports how many there
     * are.
     */
    static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Context mContext;

        public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            mContext = activity;
        }

        /**
         * Holds the fragment class and its arguments for one page.
         */
        static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(Class<?> _class, Bundle args) {
                clss = _class;
                this.args = args;
            }
        }

        /**
         * notifyDataSetChanged tells the attached ViewPager that the page count changed.
         */
        public void addTab(Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            mTabs.add(info);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Fragment.instantiate needs a public fragment class with a public no-argument
            // constructor, and sets args as its arguments. Each call builds a new instance.
            TabInfo info = mTabs.get(position);
            return Fragment.instantiate(mContext, info.clss.getName(),
                    info.args);
        }

        @Override
        public int getItemPosition(Object object) {
            // The base PagerAdapter returns POSITION_UNCHANGED, so existing pages stay in place
            // when notifyDataSetChanged runs.
            return super.getItemPosition(object);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();
        // Returns early when no adapter was set.
        if (adapter == null) {
            return;
        }
        // For each tab, getItem builds a new fragment instance and onDetach is called on that
        // instance directly.
        for (int i = 0; i < adapter.getCount(); ++i) {
            Fragment fragment = adapter.getItem(i);
            fragment.onDetach();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back id is handled. Other clicks, including the popup rows wired in init, do
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
        }
    }

    /**
     * Works as a toggle: a call while the popup is showing only dismisses it, and the next call
     * builds a new window.
     */
    public void showDropView(View v, View contentView, int x, int y) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 一个自定义的布局，作为显示的内容
            popupWindow = new PopupWindow(contentView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Anchors the popup below v, shifted by x and y pixels.
            popupWindow.showAsDropDown(v, x, y);
        }
    }
}
