/*
 * Builds two KeyListFragment pages in a ViewPager linked to a TabLayout. TITLES supplies both each
 * fragment's first argument and the tab labels, and the "pos" extra then picks the starting page.
 */
package com.sellenex.zhineng.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.meilin.R;
import com.sellenex.zhineng.fragment.KeyListFragment;

/**
 * The user's key applications in two tabs: unit-door keys (APP) and public-door keys (SD).
 * Extra "pos" picks the tab to open on ("0" = unit door, "1" = public door).
 */
public class ShenQingJiLuActivity extends AppCompatActivity {

    private static final String[] TITLES = {"单元门", "公共门"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenqing_jilu_activity);
        findViewById(R.id.sqjl_back).setOnClickListener(v -> finish());

        // Both fragments are created on every onCreate and returned by index. The second argument,
        // "0" or "1", matches each page's position.
        final Fragment[] pages = {
                KeyListFragment.newInstance(TITLES[0], "0"),
                KeyListFragment.newInstance(TITLES[1], "1")
        };
        ViewPager pager = findViewById(R.id.sqjl_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabs = findViewById(R.id.sqjl_tabs);
        // The TabLayout takes its tab labels from getPageTitle, so TITLES and pages must stay the
        // same length.
        tabs.setupWithViewPager(pager);
        // Only the exact string "1" opens the second tab; a missing extra or any other value opens
        // the first.
        pager.setCurrentItem("1".equals(getIntent().getStringExtra("pos")) ? 1 : 0);
    }
}
