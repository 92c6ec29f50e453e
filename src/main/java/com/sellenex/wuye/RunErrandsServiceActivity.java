/*
 * Hosts two errand-service fragments in one container and swaps them with show and hide, driven by
 * two title labels that act as tabs. onCreate takes the FragmentManager and calls initView, which
 * wires the clicks and selects tab 0. Each selFragment call opens a new transaction, lets
 * DeathFragment hide the other tab's fragment, then adds the chosen fragment on its first visit or
 * shows it again after that, and commits. The two fragment fields are created lazily and kept, so
 * each tab keeps its state while it is hidden.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.sellenex.meilin.BaseFragmentActivity;
import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.PaoTuiOrder;
import com.sellenex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RunErrandsServiceActivity extends BaseFragmentActivity implements View.OnClickListener {
    private List<Fragment> mData = new ArrayList<>();
    private NoScrollViewPager viewpager;
    private TextView tvTitleLeft, tvTitleRight;
    private ImageView back;

    //获取FragmentManager
    private FragmentManager fm;
    //开启一个事务
    private FragmentTransaction ft;

    private RunErrandsServiceFragment runErrandsFragment;
    private MichaelFragment michaelFragment;

    private FrameLayout refreshableView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_errands_service);
        // Must be set before initView, because initView calls selFragment, which begins a
        // transaction on fm.
        fm = getSupportFragmentManager();
        mContext = this;
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        refreshableView = (FrameLayout) findViewById(R.id.refreshable_view);
        back.setOnClickListener(this);
        tvTitleLeft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        // Opens the errand order list directly, without changing the selected tab.
        findViewById(R.id.paotuidingdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,PaoTuiOrder.class));
            }
        });
        //默认显示第一个Fragment
        selFragment(0);
        // Keeps the label highlight in step with the fragment that selFragment(0) just showed.
        setTextColor(0);
    }

    /**
     * 设置textView点击颜色处理
     *
     * @param position
     */
    private void setTextColor(int position) {
        // Only 0 and 1 change the selection. Any other value leaves both labels as they were.
        if(position==0){
            tvTitleLeft.setSelected(true);
            tvTitleRight.setSelected(false);
        }else if(position==1){
            tvTitleLeft.setSelected(false);
            tvTitleRight.setSelected(true);
        }
    }


    /**
     * Fragment 逻辑判断
     */
    public void selFragment(int tag) {
        // 重置一个事务
        ft = fm.beginTransaction();
        // 隐藏fragment
        DeathFragment(ft, tag);

        // On the first visit the fragment is created and added to refreshable_view. Later visits
        // show the same instance, so its views and state survive tab switches.
        switch (tag) {
            case 0:
                if (runErrandsFragment == null) {
                    runErrandsFragment = new RunErrandsServiceFragment();
                    ft.add(R.id.refreshable_view, runErrandsFragment);
                } else {
                    ft.show(runErrandsFragment);
                }
                break;
            case 1:
                if (michaelFragment == null) {
                    michaelFragment = new MichaelFragment();
                    ft.add(R.id.refreshable_view, michaelFragment);
                    // dialog is not declared in this class. It is dismissed whenever tab 1 is
                    // selected, whether the fragment is new or reused.
                    dialog.dismiss();
                } else {
                    ft.show(michaelFragment);
                    dialog.dismiss();
                }
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏另一个Fragment
     *
     * @param tag
     */
    public void DeathFragment(FragmentTransaction ft, int tag) {

        // Tag 0 calls michaelFragment's stopTime and then hides it. Every other tag hides
        // runErrandsFragment. A fragment that was never created is skipped.
        switch (tag) {
            case 0:
                if (michaelFragment != null) {
                    michaelFragment.stopTime();
                    ft.hide(michaelFragment);
                }
                break;
            default:
                if (runErrandsFragment != null) {
                    ft.hide(runErrandsFragment);
                }
                break;
        }
    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }

    };


    @Override
    public void onClick(View v) {
        // Tab clicks call selFragment and setTextColor with the same index, so the highlighted
        // label always matches the visible fragment.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_left:
                selFragment(0);
                setTextColor(0);
                break;
            case R.id.tv_title_right:
                selFragment(1);
                setTextColor(1);
                break;

        }

    }


    /**
     * A pager adapter backed by mData: the count is the list size, and getItem returns the entry
     * at that position.
     */
    class viewFragment extends FragmentPagerAdapter {

        public viewFragment(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {


            return mData.get(position);
        }


        @Override
        public int getCount() {
            return mData.size();
        }

    }


}
