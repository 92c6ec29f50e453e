/*
 * Hosts five service-order tabs in a ViewPager and keeps a row of top bar buttons and a sliding
 * indicator image in step with the current page. onCreate wires the back and category images,
 * collects the bar buttons from barsId and fills MyFragmentPagerAdapter with five fragment
 * classes. A bar click moves the pager, and the pager listener then reselects bars through
 * setTopBtnStatus and slides mIndicator with startAnimation. These paths share mLastItemPosition,
 * externView's tag and the scroll-tracking fields. Drag callbacks forward scroll progress to pages
 * that are AnimationFragment instances.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.discovery.shopping.AnimationFragment;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务订单页
 *
 */
public class ServiceOrder extends FragmentActivity implements View.OnClickListener{
    /**
     * Page indices for the five tabs, in the order onCreate adds them; onClickBar and
     * onPageSelected map bar ids to these.
     */
    private static final int TOP_BTN_ONE = 0;
    private static final int TOP_BTN_TWO = 1;
    private static final int TOP_BTN_THREE = 2;
    private static final int TOP_BTN_FOURE= 3;
    private static final int TOP_BTN_FIVE = 4;

    /**
     * Bounds the positions that startAnimation and the listItemScroll helpers accept; as the
     * offscreen limit, it keeps all five pages alive.
     */
    private static final int TOP_BTN_NUMBER = 5;
    private static final int ANIMATION_DURATION = 300;

    private MyFragmentPagerAdapter mFragmentAdapter;
    private ViewPager mPager;
    /**
     * Rebuilt by each onCreate from barsId, so it holds the bars of this instance.
     */
    private List<Button> listBars;

    /**
     * Never placed on screen; it serves as a holder whose tag is the bar view last marked
     * selected, so the next click or page change can clear it.
     */
    public View externView;

    private ImageView mIndicator;

    /**
     * Bar button ids in page order, so index i here and in listBars is the bar for page i. The
     * fourth and fifth entries are the same id, so listBars holds that Button twice.
     */
    private Integer[] barsId = { R.id.home_top_btn_recentcalls, R.id.home_top_btn_contacts,
            R.id.home_top_btn_more, R.id.home_top_btn_mores,R.id.home_top_btn_mores };

    /**
     * Page the bars were last set to; setTopBtnStatus writes it, and onPageSelected compares
     * against it before updating.
     */
    private int mLastItemPosition = 0;
    boolean isChanged = false;
    private ShoppingStoreAdapter adapter;
    private Context context;
    private ImageView back;
    private ImageView casi;//分类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_service_order);
        initView();
        initListerner();

        mPager = (ViewPager) this.findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        listBars = new ArrayList<Button>();
        for (Integer id : barsId) {
            listBars.add(((Button) findViewById(id)));
        }
        externView = new View(this);
        //管理者
        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mFragmentAdapter);
        // Each addTab appends and notifies the pager, so page order follows these calls and
        // matches the TOP_BTN_ constants.
        mFragmentAdapter.addTab(ServiceOrderMyOrder1.class,null);
        mFragmentAdapter.addTab(ServiceOrderFragment2.class, null);
        mFragmentAdapter.addTab(ServiceOrderFragment3.class, null);
        mFragmentAdapter.addTab(ServiceOrderFragment4.class, null);
        mFragmentAdapter.addTab(ServiceOrderFragment5.class, null);
        mPager.setOffscreenPageLimit(TOP_BTN_NUMBER);

        mIndicator = (ImageView) this.findViewById(R.id.home_top_indicate);

        Button mContactBar = (Button) this.findViewById(R.id.home_top_btn_recentcalls);
        mContactBar.setSelected(true);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        casi.setOnClickListener(this);
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.back) ;
        casi=(ImageView)findViewById(R.id.casi);
    }

    /**
     * Deselects every other bar first and selects the target last. Because the same Button sits at
     * indexes 3 and 4, selecting inside the loop could be undone by the later index. A position
     * outside listBars throws IndexOutOfBoundsException.
     */
    private void setTopBtnStatus(int toPosition) {
        mLastItemPosition = toPosition;
        for (int i = 0 ; i < listBars.size(); i++) {
            if (i != toPosition) listBars.get(i).setSelected(false);
        }
        listBars.get(toPosition).setSelected(true);
    }

    /**
     * Assumes five equal slots across the window width and moves the indicator from one slot
     * centre to another, measured from its own centre (outerCenter); out-of-range or equal
     * positions do nothing. With a 1080-pixel window, slots are 216 wide with a half of 108. If
     * outerCenter is 108, moving from 0 to 2 gives transFromX 216-108-108=0 and transToX
     * 648-108-108=432, and setFillAfter leaves it there.
     */
    private void startAnimation(int fromPosition, int toPosition) {
        if (fromPosition < 0 || fromPosition >= TOP_BTN_NUMBER
                || toPosition < 0 || toPosition >= TOP_BTN_NUMBER
                || fromPosition == toPosition) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        int onePartWidth = (int) (windowWidth / 5.0);
        int halfPartWidth = onePartWidth / 2;
        int outerCenter = mIndicator.getRight() - mIndicator.getWidth() / 2;
        int transFromX = onePartWidth * (fromPosition + 1) - halfPartWidth - outerCenter;
        int transToX = onePartWidth * (toPosition + 1) - halfPartWidth- outerCenter ;
        TranslateAnimation animation = new TranslateAnimation(transFromX, transToX, 0.0f, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(ANIMATION_DURATION);
        mIndicator.startAnimation(animation);
    }

    static class MyFragmentPagerAdapter extends   FragmentPagerAdapter {
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Context mContext;

        //Bundle args:	If not null, this will be passed into the fragment when it is created.

        static final class TabInfo {
            private final Class<?> clss;//封装的是类名，便于实例化其对象
            private final Bundle args;
            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }

        public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            mContext = activity;
        }

        public void addTab(Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            mTabs.add(info);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mTabs.size();
        }
        /**
         * Creates a new fragment by class name with the tab's arguments on each call;
         * FragmentPagerAdapter calls it only for a position it has not yet added to the
         * FragmentManager.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            return (Fragment) Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }
        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }
    }
    /**点击事件*/
    public void onClickBar(View v) {
        // Clears the previously clicked bar, records and selects this one, then moves the pager;
        // if the page changes, onPageSelected resynchronises the bars through setTopBtnStatus.
        if (externView.getTag() != null)
            ((View) externView.getTag()).setSelected(false);
        externView.setTag(v);
        v.setSelected(true);
        switch (v.getId()) {
            case R.id.home_top_btn_recentcalls:
                mPager.setCurrentItem(TOP_BTN_ONE);
                break;
            case R.id.home_top_btn_contacts:
                mPager.setCurrentItem(TOP_BTN_TWO);
                break;
            case R.id.home_top_btn_more:
                mPager.setCurrentItem(TOP_BTN_THREE);
                break;
            case R.id.home_top_btn_mores:
                mPager.setCurrentItem(TOP_BTN_FOURE);
                break;
            case R.id.home_top_btn_moress:
                mPager.setCurrentItem(TOP_BTN_FIVE);
                break;
            default:
                break;
        }
    }
    /**
     * Scroll-tracking state: mLastPos is the previous pixel offset, or -1 after a state change.
     * mPageState is the latest scroll state, and mLastPageState is the state at the last processed
     * sample, reset to -1 when the pager goes idle.
     */
    private int mLastPos = -1;
    private int mPageState;
    private int mLastPageState = -1;
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state change starts a new sample pair, and returning to idle marks the next drag
            // as new.
            mLastPos = -1;
            mPageState = state;
            if (state == ViewPager.SCROLL_STATE_IDLE) mLastPageState = -1;
        }

        /**
         * The third argument is the pixel offset, and two nonzero samples are needed to tell
         * direction, so the first sample after a state change, or one next to a zero offset, is
         * only stored. A falling offset, such as 300 then 250, takes the first branch, and a
         * rising one takes the second.
         */
        @Override
        public void onPageScrolled(int position, float positionOffsetFloat, int positionOffsetInt) {
            //position:当前所在屏幕的第一个View的position，// 后面一个View的滑动距离与当前View的滑动距离的比例
            //positionOffsetInt: 偏移positionOffsetFloat相关的像素
            if (mLastPos == -1 || mLastPos == 0 || positionOffsetInt == 0) {
                mLastPos = positionOffsetInt;
                return;
            } else if (mLastPos - positionOffsetInt > 0) {
                //如果从左向右 滑动屏幕
                if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
                    listItemScrollLocate(positionOffsetFloat, position, 2, 1);
                    mStartScroll = 2;
                    mCurScrollPage = position;
                } else if (mStartScroll != 0) {
                    listItemScroll(positionOffsetFloat, mCurScrollPage, mStartScroll, 2);
                }
            } else if (mLastPos - positionOffsetInt < 0) {
                //如果从右向左 滑动屏幕
                if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
                    // The target here is position + 1, which listItemScrollLocate ignores once it
                    // reaches TOP_BTN_NUMBER.
                    listItemScrollLocate(positionOffsetFloat, position + 1, 1, 1);
                    mStartScroll = 1;
                    mCurScrollPage = position + 1;
                } else if (mStartScroll != 0) {
                    listItemScroll(positionOffsetFloat, mCurScrollPage, mStartScroll, 1);
                }
            }
            mLastPos = positionOffsetInt;
            mLastPageState = mPageState;
        }

        @Override
        public void onPageSelected(int currentItem) {
            try {
                //如果旧位置不等于新位置
                if (mLastItemPosition != currentItem) {
                    // A page change while the pager is idle is reverted: a Runnable posted on
                    // externView sets the pager back to mLastItemPosition, and the bars are left
                    // unchanged. Otherwise the indicator slides from the old page to the new one.
                    if (mPageState == ViewPager.SCROLL_STATE_IDLE && mLastItemPosition >= 0 && mLastItemPosition < TOP_BTN_NUMBER) {
                        externView.post(new Runnable() {
                            @Override
                            public void run() {
                                //让 ViewPager 跳回旧位置
                                mPager.setCurrentItem(mLastItemPosition);
                            }
                        });
                        return;
                    }
                    //移动指示器的动画
                    startAnimation(mLastItemPosition, currentItem);
                }
                if (externView.getTag() != null) {
                    ((View) externView.getTag()).setSelected(false);
                } else {
                    externView = new View(ServiceOrder.this);
                }
                // If listBars exists, the current bar is recorded and selected; otherwise the list
                // is rebuilt from barsId, and only the switch below selects a bar.
                if (listBars != null) {
                    externView.setTag(listBars.get(currentItem));
                    setTopBtnStatus(currentItem);

                } else {
                    listBars = new ArrayList<Button>();
                    for (Integer id : barsId) {
                        listBars.add(((Button) findViewById(id)));
                    }
                }
                switch ((int) barsId[currentItem]) {
                    case R.id.home_top_btn_recentcalls:
                        setTopBtnStatus(TOP_BTN_ONE);

                        break;
                    case R.id.home_top_btn_contacts:
                        setTopBtnStatus(TOP_BTN_TWO);
                        break;
                    case R.id.home_top_btn_more:
                        setTopBtnStatus(TOP_BTN_THREE);
                        break;
                    case R.id.home_top_btn_mores:
                        setTopBtnStatus(TOP_BTN_FOURE);
                        break;
                    case R.id.home_top_btn_moress:
                        setTopBtnStatus(TOP_BTN_FIVE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any Exception, such as an index beyond listBars, is printed and swallowed, so a
                // page change does not end the activity.
                e.printStackTrace();
            }
        }
    }
    private int mCurScrollPage;
    private int mStartScroll = 0;
    /**
     * Both helpers ignore positions outside the tab range and get the page through the adapter's
     * instantiateItem, which returns the fragment already held for that position or creates it.
     * Only AnimationFragment pages receive the call.
     */
    private void listItemScrollLocate(float percent, int position, int from, int to) {
        if (position < 0 || position >= TOP_BTN_NUMBER)
            return;
        //根据给定的索引返回 Fragement 实例
        Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, position);
        if (fragment instanceof AnimationFragment) {
            ((AnimationFragment) fragment).scrollLocate(from, to);
        }
    }

    private void listItemScroll(float percent, int position, int from, int to) {
        if (position < 0 || position >= TOP_BTN_NUMBER)
            return;
        Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, position);
        if (fragment instanceof AnimationFragment) {
            ((AnimationFragment) fragment).scrollTo(percent, from, to);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returns early when no adapter was set; otherwise it asks getItem for a fragment at each
        // tab position and calls its onDetach.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();
        if (adapter == null) return;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            Fragment fragment = adapter.getItem(i);
            fragment.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.casi:
                startActivity(new Intent(ServiceOrder.this, OrderCategory.class));
                break;
            default:
                break;

        }
    }
}
