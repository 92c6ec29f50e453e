/*
 * Feeds a fixed list of fragments to a ViewPager. The page count is the list size, and the page at
 * a position is the fragment at that index.
 */
package com.sellenex.paotui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the errand order pop-up: one fragment a page, in the order given.
 */
public class PopPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments;

    public PopPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // Only the page on screen is resumed; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept, not copied, so later changes to it alter the pages.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
