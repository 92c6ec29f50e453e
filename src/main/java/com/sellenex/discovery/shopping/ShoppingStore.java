/*
 * Hosts three shopping fragments in a ViewPager, under a row of three top buttons and an indicator
 * image that slides between them. A button tap goes to onClickBar, which moves the pager. The
 * pager listener's onPageSelected then animates the indicator and updates which button is
 * selected, while onPageScrolled passes drag progress to the page fragment when it is an
 * AnimationFragment. mLastItemPosition, externView's tag and listBars are shared between these
 * paths and must stay aligned, because barsId, listBars and the pager pages all use the same 0..2
 * order. The back image finishes the activity and the love image toggles between two drawables.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingStore extends FragmentActivity implements View.OnClickListener {

    /**
     * Keeps an ordered list of fragment classes and their arguments; each page is built from its
     * class by name when the pager asks for that position, so the order of addTab calls is the
     * page order.
     */
    static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }

        /**
         * The index in this list is the page position, and getCount reports its size.
         */
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Context mContext;

        public MyFragmentPagerAdapter(FragmentManager fm, Activity context) {
            super(fm);
            mContext = context;
        }

        /**
         * Appending and then notifying lets tabs be added after the adapter is already attached to
         * the pager, which is what onCreate does.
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
            TabInfo info = mTabs.get(position);
            // Fragment.instantiate creates the fragment through its no-argument constructor and
            // sets args as its arguments; args is null for every tab added in onCreate.
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }

        @Override
        public int getItemPosition(Object object) {
            // Defers to the base adapter, whose default treats every existing page as unchanged,
            // so notifyDataSetChanged adds pages but does not rebuild existing ones.
            return super.getItemPosition(object);
        }
    }

    /**
     * Indicator slide time in milliseconds, the unit TranslateAnimation.setDuration takes.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Number of top buttons and pages; it bounds every index check and divides the screen width
     * into indicator slots.
     */
    private static final int TOP_BTN_NUMBER = 3;

    private static final int TOP_BTN_ONE = 0;

    private static final int TOP_BTN_THREE = 2;

    private static final int TOP_BTN_TWO = 1;

    private List<Button> listBars; // 顶部状态栏按钮列表

    private ShoppingStoreAdapter adapter;
    private ImageView back;

    /**
     * Button ids in page order: indexes 0, 1 and 2 match the pager positions and the values of
     * TOP_BTN_ONE, TOP_BTN_TWO and TOP_BTN_THREE.
     */
    private Integer[] barsId = {
            R.id.home_top_btn_recentcalls, R.id.home_top_btn_contacts, R.id.home_top_btn_more
    };

    private Context context;

    // 以tag记录当前选中的顶部状态栏按钮
    public View externView;

    private ImageView love;
    private int mCurScrollPage; // 当前list正在滚动的page
    private MyFragmentPagerAdapter mFragmentAdapter;
    private ImageView mIndicator;
    private int mLastItemPosition = 0; // 当前pager选中的page

    private int mLastPageState = -1; // 上一次pager state状态

    private int mLastPos = -1; // 上一次的滚动像素偏移
    private int mPageState; // 当前页面state状态

    private ViewPager mPager;
    /**
     * Stays 0 until the first located drag, then holds 2 or 1 depending on the drag direction;
     * listItemScroll passes it back to the fragment as the starting state.
     */
    private int mStartScroll = 0;
    /**
     * Records which of the two love drawables is showing; it is false at start.
     */
    boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_store);
        // initView must run before initListerner, because initListerner registers the click
        // listener on the back and love views that initView looks up.
        initView();
        initListerner();
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Built in barsId order, so listBars.get(i) is the button for page i.
        listBars = new ArrayList<Button>();

        for (Integer i : barsId) {
            listBars.add((Button) findViewById(i));
        }
        externView = new View(this);

        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        // The adapter is attached while still empty; each addTab below notifies the pager, so the
        // three pages appear as positions 0, 1 and 2 in this order.
        mPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.addTab(ShoppingStoreFragment1.class, null);
        mFragmentAdapter.addTab(ShoppingStoreFragment2.class, null);
        mFragmentAdapter.addTab(ShoppingStoreFragment3.class, null);
        // A limit of 3 is larger than the greatest distance between any two of the three pages
        // (2), so all fragments stay created and listItemScroll can reach any page through
        // instantiateItem.
        mPager.setOffscreenPageLimit(TOP_BTN_NUMBER); // 实现预加载
        // startAnimation reads this view's position, so it must be found here before any page
        // change.
        mIndicator = (ImageView) findViewById(R.id.home_top_indicate);
        ((Button) findViewById(R.id.home_top_btn_recentcalls)).setSelected(true); // 设置初始选中按钮

    }

    private void initListerner() {

        back.setOnClickListener(this);
        love.setOnClickListener(this);

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        love = (ImageView) findViewById(R.id.love);

    }

    /**
     * Selects only the button at status and records status as the current page; status must be
     * 0..2, or listBars.get throws IndexOutOfBoundsException.
     */
    private void setTopBtnStatus(int status) {
        listBars.get(status).setSelected(true);
        mLastItemPosition = status;

        for (int i = 0; i < listBars.size(); i++) {
            listBars.get(i).setSelected(i == status);
        }
    }

    /**
     * Slides the indicator from the centre of slot from to the centre of slot to; nothing happens
     * if either index is outside 0..2 or the two are equal.
     */
    private void startAnimation(int from, int to) {
        if ((from >= 0 && from < TOP_BTN_NUMBER)
            && (to >= 0 && to < TOP_BTN_NUMBER)
            && from != to) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: on a screen 1080 pixels wide, unitWidth is 360 and paddingSidesLen is 180,
            // so the slot centres are at 180, 540 and 900.
            int unitWidth = (int) (dm.widthPixels / (double) TOP_BTN_NUMBER);
            int paddingSidesLen = unitWidth / 2;
            // Horizontal centre of the indicator at its laid-out position; the animation offsets
            // are measured from it.
            int curLocateRight = mIndicator.getRight() - mIndicator.getWidth() / 2;
            // With from 0, to 1 and a laid-out centre of 180, the indicator moves from x offset 0
            // to 360, that is from the first slot centre to the second.
            TranslateAnimation anim = new TranslateAnimation((from + 1)
                * unitWidth
                - paddingSidesLen
                - curLocateRight, (to + 1) * unitWidth
                - paddingSidesLen
                - curLocateRight, 0.0F, 0.0F);

            // Keeps the indicator drawn at its end offset. Its layout position does not change, so
            // the next call again measures from the laid-out centre.
            anim.setFillAfter(true);
            anim.setDuration(ANIMATION_DURATION);
            mIndicator.startAnimation(anim);
        }
    }

    /**
     * Takes the tapped view. The view held as externView's tag is unselected, and the new view is
     * selected and stored. The three bar ids move the pager to pages 0, 1 and 2; any other id only
     * changes the selection.
     */
    public void onClickBar(View view) {
        if (externView.getTag() != null)
            ((View) externView.getTag()).setSelected(false);
        externView.setTag(view);
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.home_top_btn_recentcalls:
                mPager.setCurrentItem(TOP_BTN_ONE);
                break;
            case R.id.home_top_btn_contacts:
                mPager.setCurrentItem(TOP_BTN_TWO);
                break;
            case R.id.home_top_btn_more:
                mPager.setCurrentItem(TOP_BTN_THREE);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the page fragment at position and, only if it is an AnimationFragment, tells it the
     * drag start state and direction; positionOffset is not passed on.
     */
    private void listItemScrollLocate(float positionOffset, int position, int curState, int nextState) {
        if (position >= 0 && position < TOP_BTN_NUMBER) {
            // For a FragmentPagerAdapter, instantiateItem returns the fragment already added for
            // that position when one exists.
            Fragment fragment = ((Fragment) mPager.getAdapter().instantiateItem(mPager, position));
            if (fragment instanceof AnimationFragment) {
                ((AnimationFragment) fragment).scrollLocate(curState, nextState);
            }
        }
    }

    /**
     * Same lookup as listItemScrollLocate, but this one passes each offset update of the ongoing
     * drag to the page.
     */
    private void listItemScroll(float positionOffset, int position, int curState, int nextState) {
        if (position >= 0 && position < TOP_BTN_NUMBER) {
            Fragment fragment = ((Fragment) mPager.getAdapter().instantiateItem(mPager, position));
            if (fragment instanceof AnimationFragment) {
                ((AnimationFragment) fragment).scrollTo(positionOffset, curState, nextState);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 对各页fragment执行detach生命周期
        PagerAdapter pagerAdapter = mPager.getAdapter();
        // The pager may have no adapter, in which case there are no pages to go through.
        if (pagerAdapter == null)
            return;
        FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) pagerAdapter;
        for (int i = 0; i < fragmentPagerAdapter.getCount(); i++) {
            // getItem goes through MyFragmentPagerAdapter.getItem, which builds a fragment from
            // the stored class for each index.
            Fragment fragment = fragmentPagerAdapter.getItem(i);
            fragment.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.love:
                // The id check and this reference check both identify the love image. The first
                // tap shows dj1x_135, and each later tap switches to the other drawable.
                if (v == love) {

                    if (isChanged) {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
                    } else {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
                    }

                    isChanged = !isChanged;
                }
                break;

        }

    }

    /**
     * Works out the drag direction from changes in the pixel offset, and keeps the top bar and
     * indicator in step with the selected page.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Every state change drops the stored pixel offset, so the next onPageScrolled call
            // only records a new baseline.
            mLastPos = -1;
            mPageState = arg0;
            // Starting a drag marks that the first direction of this drag has not been reported
            // yet.
            if (arg0 == ViewPager.SCROLL_STATE_DRAGGING)
                mLastPageState = -1;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With no baseline, a zero baseline or a zero current offset there is nothing to
            // compare, so the offset is only stored.
            if (mLastPos == -1 || mLastPos == 0 || positionOffsetPixels == 0) {
                mLastPos = positionOffsetPixels;
                return;
            }
            // position：当前拖动的是哪个view，positionOffset：占父容器的百分百0-1,
            // positionOffsetPixels:移动的像素
            if ((mLastPos - positionOffsetPixels) > 0) { // last - pos >
                                                         // 0，你拖动的是右边的view
                if (mPageState == ViewPager.SCROLL_STATE_DRAGGING
                    && mLastPageState == -1) {
                    // On the first drop in offset during a drag, the page at position gets state 2
                    // once; later drops go to that same page through listItemScroll.
                    listItemScrollLocate(positionOffset, position, 2, 1);
                    mStartScroll = 2;
                    mCurScrollPage = position;
                } else if (mStartScroll != 0) {
                    listItemScroll(positionOffset, mCurScrollPage, mStartScroll, 2);
                }
            } else if ((mLastPos - positionOffsetPixels) < 0) { // last - pos <
                                                                // 0，你拖动的是左边的view
                if (mPageState == ViewPager.SCROLL_STATE_DRAGGING
                    && mLastPageState == -1) {
                    // On a rise in offset the page being revealed is the next one. From position 2
                    // this gives 3, which the range check in both helpers turns away.
                    position++;
                    listItemScrollLocate(positionOffset, position, 1, 1);
                    mStartScroll = 1;
                    mCurScrollPage = position;
                } else if (mStartScroll != 0) {
                    listItemScroll(positionOffset, mCurScrollPage, mStartScroll, 1);
                }
            }
            // Storing mPageState here changes mLastPageState from -1 to the current state, so the
            // locate calls above run only on the first compared callback of a drag.
            mLastPos = positionOffsetPixels;
            mLastPageState = mPageState;
        }

        @Override
        public void onPageSelected(int position) {

            try {
                // Only a real page change moves the indicator; selecting the same page again just
                // refreshes the bar.
                if (mLastItemPosition != position) {
                    // If the selection changes while the pager is idle, a call that moves the
                    // pager back to mLastItemPosition is posted on externView, and the method
                    // returns without touching the bar or the indicator.
                    if (mPageState == ViewPager.SCROLL_STATE_IDLE
                        && mLastItemPosition >= 0
                        && mLastItemPosition < TOP_BTN_NUMBER) {
                         externView.post(new Runnable() {
                        
                            @Override
                            public void run() {
                                mPager.setCurrentItem(mLastItemPosition);
                            }
                        });
                        // 强制停在当前page
                        return;
                    }
                    // 移动indicator
                    startAnimation(mLastItemPosition, position);
                }

                // 更新顶部状态栏
                if (externView.getTag() != null)
                    ((View) externView.getTag()).setSelected(false);// 取消上一个选中状态
                else {
                    // Reached only when no button is stored yet; a fresh holder view takes the
                    // tag.
                    externView = new View(ShoppingStore.this);
                }

                // When listBars is missing, it is rebuilt in barsId order and the selection is
                // left to the switch below.
                if (listBars != null) {
                    externView.setTag(listBars.get(position));
                    setTopBtnStatus(position);// 设置当前选中状态
                } else {
                    listBars = new ArrayList<Button>();

                    for (Integer i : barsId) {
                        listBars.add((Button) findViewById(i));
                    }
                }
                // barsId[position] maps back to the same index (0, 1 or 2), so this repeats
                // setTopBtnStatus(position); a position outside 0..2 throws and is caught below.
                switch (barsId[position]) {
                    case R.id.home_top_btn_recentcalls:
                        setTopBtnStatus(TOP_BTN_ONE);
                        break;
                    case R.id.home_top_btn_contacts:
                        setTopBtnStatus(TOP_BTN_TWO);
                        break;
                    case R.id.home_top_btn_more:
                        setTopBtnStatus(TOP_BTN_THREE);
                        break;

                }
            } catch (Exception e) {
                // Any exception ends the update and is only printed, which leaves the bar as it
                // was at that point.
                e.printStackTrace();
            }
        }

    }

}
