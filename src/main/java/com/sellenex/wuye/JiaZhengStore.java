/*
 * Hosts a two-page seller store screen. onCreate reads the sellerId extra, then init builds a
 * JiazhengFenFragment and a JiaZhengStoreDetailFragment with argument bundles, puts them in a
 * ProductFragmentAdapter on the ViewPager and links the sliding tab strip with fixed titles.
 * initListerner then makes this activity the click listener for the back and search icons, and
 * onClick closes the screen on back.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.meilin.R;
import com.sellenex.wuye.fragment.JiaZhengStoreDetailFragment;
import com.sellenex.wuye.fragment.JiazhengFenFragment;

import java.util.ArrayList;
import java.util.List;

public class JiaZhengStore extends FragmentActivity implements View.OnClickListener {


    private Context context;
    private ImageView back;
    private ViewPager mViewpager;
    private List<Fragment> datas;
    private SlidingTabLayout mTab;
    private ImageView mSearch;
    private FragmentManager fm;
    private ProductFragmentAdapter adapter;

    private String sellerId;

    // 是否更改

    boolean isChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.shangjia_shopping_store);

        // Read before init because init builds the fragment argument bundles from this value.
        sellerId = getIntent().getStringExtra("sellerId");

        init();

        // Must run after init, which assigns back and mSearch; called earlier it would use null
        // views.
        initListerner();

    }


    private void initListerner() {
        back.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }


    // 初始化控件
    private void init() {

        context = this;
        back = (ImageView) findViewById(R.id.back);
        mViewpager = findViewById(R.id.viewpager);
        mSearch = findViewById(R.id.search);
//        2.实例化Viewpager的适配器
         fm = getSupportFragmentManager();
        datas = new ArrayList<>();
        JiazhengFenFragment firstFragment = new JiazhengFenFragment();
        Bundle bundles = new Bundle();
        bundles.putString("sellerId", sellerId);
        firstFragment.setArguments(bundles);
        datas.add(firstFragment);
        JiaZhengStoreDetailFragment storeDetailFragment = new JiaZhengStoreDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sellerId", sellerId);
        storeDetailFragment.setArguments(bundles);
        datas.add(storeDetailFragment);
        adapter = new ProductFragmentAdapter(fm, datas);
        mViewpager.setAdapter(adapter);
        // The limit equals the page count, two, so both fragments stay attached while swiping
        // between them.
        mViewpager.setOffscreenPageLimit(datas.size());

        mTab = findViewById(R.id.tab_layout);
        String[] titles = {"商品分类", "商家详情"};
        // Titles match pages by position: index 0 is the category fragment and index 1 is the
        // detail fragment.
        mTab.setViewPager(mViewpager, titles);
    }

    @Override
    public void onClick(View view) {
        // Only the back id has a case, so a click on the search icon reaches this method and does
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }



}
