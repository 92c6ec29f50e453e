/*
 * Hosts three tabs (real-time, order list and to-be-completed) in a ViewPager whose pages are
 * child fragments kept in mData. Tapping a tab bar and swiping both end in setTopBtnStatus. It
 * reads which bar was selected before, slides the underline line1 from there to the new tab with a
 * TranslateAnimation, recolours the tab texts, and then marks only the new bar selected. The page
 * fragments are created once per fragment instance and reused when the view is recreated.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.BaseFragment;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class MichaelFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Activity context;
    private  RelativeLayout rrRealTime;
    private TextView tvRealTime;
    private RelativeLayout rrOrderList;
    private TextView tvOrderList;
    private RelativeLayout rrToBeCompleted;
    private TextView tvToBeCompleted;
    private TextView line1;
    private FrameLayout refreshableView;

    private RealTimeFragment fragment;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private ViewPager viewpager;
    private OrderListFragment fragment1;
    private ToBeCompletedFragment fragment2;

    /**
     * 添加ViewPager中的内容
     */
    private List<Fragment> mData = new ArrayList<Fragment>();
    private static final int TOP_BTN_NUMBER = 4;
    /**
     * Bar ids in page order: index i here is page i of the ViewPager and the index passed to
     * setTextColor.
     */
    private Integer[] barsId = new Integer[]{R.id.rr_real_time, R.id.rr_Order_list, R.id.rr_To_be_completed};
    /**
     * initData rebuilds it each time a view is created.
     */
    private List<RelativeLayout> listBars;

    private static final int ANIMATION_DURATION = 300;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.michael_fragment, null);
        context = getActivity();
        // Uses the child manager, so the page fragments belong to this fragment rather than to the
        // activity.
        fm = getChildFragmentManager();
        initView();
        addListener();
        return view;
    }
    private void addListener() {
        rrRealTime.setOnClickListener(this);
        rrOrderList.setOnClickListener(this);
        rrToBeCompleted.setOnClickListener(this);
    }
    private void initView() {
        rrRealTime = (RelativeLayout) view.findViewById(R.id.rr_real_time);
        tvRealTime = (TextView) view.findViewById(R.id.tv_real_time);
        rrOrderList = (RelativeLayout) view.findViewById(R.id.rr_Order_list);
        tvOrderList = (TextView) view.findViewById(R.id.tv_Order_list);
        rrToBeCompleted = (RelativeLayout) view.findViewById(R.id.rr_To_be_completed);
        tvToBeCompleted = (TextView) view.findViewById(R.id.tv_To_be_completed);
        line1 = (TextView) view.findViewById(androidx.media.R.id.line1);
        refreshableView = (FrameLayout) view.findViewById(R.id.refreshable_view);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // mData outlives the view, so the pages are created only on the first onCreateView; later
        // calls reuse the same three fragments.
        if (mData.isEmpty()) {
            // 创建ViewPager 显示的Fragment
            fragment = new RealTimeFragment();
            fragment1 = new OrderListFragment();
            fragment2 = new ToBeCompletedFragment();
            //添加ViewPager中的内容
            mData.add(fragment);
            mData.add(fragment1);
            mData.add(fragment2);
        }

        //对viewpager设置适配器
        viewFragment pageradaprt = new viewFragment(fm);
        viewpager.setAdapter(pageradaprt);
        // A limit of 3 keeps every page loaded on both sides of the current one, so no page is
        // torn down while swiping across the three.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(0);
        // listBars has to exist before the page listener is added, because onPageSelected calls
        // setTopBtnStatus, which walks listBars.
        initData();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTopBtnStatus(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rr_real_time:
                // Updates the bars first. setCurrentItem then fires onPageSelected with the same
                // index, and that second call finds the new bar already selected, so
                // startAnimation returns at its equal-index check.
                setTopBtnStatus(0);
                viewpager.setCurrentItem(0);

                break;
            case R.id.rr_Order_list:
                setTopBtnStatus(1);
                viewpager.setCurrentItem(1);

                break;
            case R.id.rr_To_be_completed:
                setTopBtnStatus(2);
                viewpager.setCurrentItem(2);

                break;
        }
    }

    class viewFragment extends FragmentPagerAdapter {
        public viewFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; FragmentPagerAdapter only asks for it when the child
            // manager has no fragment for that position yet.
            return mData.get(position);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

    }
    private void initData() {
        listBars = new ArrayList<>();
        for (Integer aBarsId : barsId) {
            listBars.add((RelativeLayout) view.findViewById(aBarsId));
        }
        // No bar is selected yet, so setTopBtnStatus only marks bar 0 and skips recolouring;
        // setTextColor(0) supplies the first colours.
        setTopBtnStatus(0);
        setTextColor(0);
    }

    /**
     * 停止定时操作
     */
    public void stopTime() {
        // fragment stays null until the first onCreateView, so a call before that does nothing.
        if (fragment != null) {
            fragment.stopTime();
        }
    }

    private void setTopBtnStatus(int positon) {
        // Must run before the selection loop below, because it finds the old tab by its selected
        // state; with nothing selected there is no animation and no recolouring.
        for (int i = 0; i < listBars.size(); i++) {
            if (listBars.get(i).isSelected()) {
                setTextColor(positon);
                startAnimation(i, positon);
                break;
            }
        }
        for (int i = 0; i < listBars.size(); i++) {
            if (i == positon) {
                listBars.get(positon).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }

    //下划线从一个类别移动到另一个类别
    private void startAnimation(int arg0, int arg1) {

        // Returns for an index out of range and for a move to the same tab.
        if (arg0 < 0 || arg0 >= TOP_BTN_NUMBER || arg1 < 0 || arg1 >= TOP_BTN_NUMBER || arg0 == arg1) {
            return;
        }

        // 每个类别的宽度
        DisplayMetrics dm1 = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(dm1);
        int screenWidth = dm1.widthPixels;
        // Each tab is a third of the screen: with 1080 px, width 360 and toMid 180 give tab
        // centres of 180, 540 and 900.
        int width = screenWidth / 3;
        // 类别宽度的一半
        int toMid = width / 2;
        int fromLeft = (arg0 + 1) * width;
        int fromLeft1 = width * (arg1 + 1);

        // 起点和终点都减去下划线当前的中点
        int splitWidth = (fromLeft - toMid) - (line1.getRight() - line1.getWidth() / 2);
        int otherWidth = (fromLeft1 - toMid) - (line1.getRight() - line1.getWidth() / 2);

        TranslateAnimation a = new TranslateAnimation(splitWidth, otherWidth, 0f, 0f);
        // fillAfter keeps the line drawn at the end position, since a view animation doesn't move
        // the view's layout.
        a.setFillAfter(true);
        a.setDuration(ANIMATION_DURATION);
        line1.startAnimation(a);
    }
    //设置点击的文字变换颜色
    private void setTextColor(int index) {
        // The chosen tab's text turns #6EB92B and the other two turn black; an index outside 0 to
        // 2 changes nothing.
        switch (index) {
            case 2:
                tvToBeCompleted.setTextColor(Color.parseColor("#6EB92B"));
                tvRealTime.setTextColor(Color.parseColor("#000000"));
                tvOrderList.setTextColor(Color.parseColor("#000000"));

                break;
            case 1:
                tvOrderList.setTextColor(Color.parseColor("#6EB92B"));
                tvRealTime.setTextColor(Color.parseColor("#000000"));
                tvToBeCompleted.setTextColor(Color.parseColor("#000000"));
                break;

            case 0:
                tvRealTime.setTextColor(Color.parseColor("#6EB92B"));

                tvOrderList.setTextColor(Color.parseColor("#000000"));
                tvToBeCompleted.setTextColor(Color.parseColor("#000000"));

                break;
        }

    }
}
