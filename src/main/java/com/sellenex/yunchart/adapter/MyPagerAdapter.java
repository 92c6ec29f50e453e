/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with a parallel
 * list of tab titles.
 */
package com.sellenex.yunchart.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {


    private List<Fragment> mFragments;
    private List<String> mTitle;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> title) {
        super(fm);
        mFragments = fragments;
        mTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same index as fragments, so mTitle needs an entry for every page.
        return mTitle.get(position);
    }
}
