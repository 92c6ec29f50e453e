/*
 * Shows a store's screen: a two-page ViewPager (product categories and store details) tied to a
 * SlidingTabLayout, with back and search buttons. The seller id comes from the launching Intent
 * and is kept in a static field. Other screens, such as SearchActivity and StoreRecommend,
 * therefore read whichever Store set it last.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.fragment.StoreDetailFragment;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class Store extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, and overwritten by every onCreate and onResume from the sellerId extra; null if the
     * extra is absent. It is passed on to SearchActivity.
     */
    public static String sellerId;
    private ProductFragmentAdapter adapter;
    private ImageView back;

    private Context context;
    private List<Fragment> datas;
    private FragmentManager fm;
    private SlidingTabLayout mTab;
    private ViewPager mViewpager;
    private ImageView mSearch;
    boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_store);
        Intent intent = getIntent();
        sellerId = intent.getStringExtra("sellerId");
        init();
        initListerner();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because sellerId is static, another Store opened on top can overwrite it; reading this
        // Intent again when the screen returns restores this store's id.
        sellerId = getIntent().getStringExtra("sellerId");
    }

    private void initListerner() {

        back.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mSearch = (ImageView) findViewById(R.id.search);
        fm = getSupportFragmentManager();
        // The list order fixes the page positions: 0 is ProductSortFragment1 and 1 is
        // StoreDetailFragment.
        datas = new ArrayList<Fragment>();
        datas.add(new ProductSortFragment1());
        datas.add(new StoreDetailFragment());
        adapter = new ProductFragmentAdapter(fm, datas);
        mViewpager.setAdapter(adapter);
        // The limit equals the page count, so both fragments stay alive while the user switches
        // pages.
        mViewpager.setOffscreenPageLimit(datas.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the first page again calls ProductSortFragment1.sql() each time. The
                // first display at position 0 does not go through this listener.
                if (position == 0) {
                    ProductSortFragment1.sql();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Titles must keep the same order and count as datas, because the tab layout pairs them
        // with pages by index.
        String[] titles = {
                "商品分类", "商家详情"
        };
        mTab = (SlidingTabLayout) findViewById(R.id.tab_layout);
        // Runs after the adapter is set, so the tabs can be built from its pages.
        mTab.setViewPager(mViewpager, titles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dss_cars:
                startActivity(new Intent(this, ShoppingCartYes.class));
                break;
            case R.id.textView2:
                startActivity(new Intent(this, StoreRecommend.class));
                break;
            case R.id.textView3:
                startActivity(new Intent(this, StoreShopDetails.class));
                break;
            case R.id.search:
                // Passes the current static sellerId, which is null if the launching Intent had
                // none.
                startActivity(new Intent(context, SearchActivity.class).putExtra("sellerId", sellerId));
                break;

        }

    }

}
