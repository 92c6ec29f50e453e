/*
 * Feeds a pager its pages and tab titles from two lists supplied by the caller. Both lists are
 * read at the same position, and getCount decides how many pages exist.
 */
package com.sellenex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentStatePagerAdapter{
	private List<Fragment> mFragments;
	private List<String> mStrings;
	public MyFragmentAdapter(FragmentManager fm,List<Fragment> mFragments,List<String> mStrings) {
		super(fm);
		this.mFragments=mFragments;
		this.mStrings=mStrings;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are read at the fragment's index, so mStrings must hold at least as many entries
		// as mFragments.
		return mStrings.get(position);
	}
	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}
}
