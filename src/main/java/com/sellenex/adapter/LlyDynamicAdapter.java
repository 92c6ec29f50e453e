/*
 * Pages a fixed list of pre-built views in a ViewPager. instantiateItem adds the view at the
 * position to the container and returns that same view as the page key, so isViewFromObject is an
 * identity check and destroyItem removes that view again.
 */
package com.sellenex.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class LlyDynamicAdapter extends PagerAdapter {
	private ArrayList<View> layouts;

	public LlyDynamicAdapter(ArrayList<View> layouts) {
		this.layouts = layouts;
	}

	@Override
	public int getCount() {
		return layouts.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(layouts.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(layouts.get(position));
		return layouts.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
