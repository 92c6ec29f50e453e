package com.sellenex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabbed pages of fragments: page i shows fragment i under the title i (the tab strip reads
 * the titles through getPageTitle).
 */
public class XiaoquTongzhiPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;
	private List<String> mTitles;

	public XiaoquTongzhiPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.mFragments = fragments;
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (mTitles == null || position >= mTitles.size()) {
			return "";
		}
		return mTitles.get(position);
	}
}
