/*
 * Pages a fixed list of ImageViews in a ViewPager. Each page adds the ImageView at its position to
 * the container and returns that same object as its key, so isViewFromObject compares by identity
 * and destroyItem removes the view at that position.
 */
package com.sellenex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class LlyImageAdapter extends PagerAdapter{
	private ArrayList<ImageView> list;
	
	public LlyImageAdapter(ArrayList<ImageView> list) {
		super();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}

}
