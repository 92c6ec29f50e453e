/*
 * Serves picture pages to a ViewPager without recycling. instantiateItem builds a fresh,
 * full-size, centre-cropped ImageView for each page, adds it to the container and returns the view
 * itself as the page key. isViewFromObject therefore compares by identity, and destroyItem removes
 * that same view when the pager drops the page.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.HouseAllFragmentBean;

import java.util.List;

/**
 * Picture carousel of a listing's detail screen: one page per picture, the full-size file
 * (falling back to the small one).
 */
public class HouseImageViewPagerAdapter extends PagerAdapter {
	private List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images;
	private Activity activity;

	public HouseImageViewPagerAdapter(List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images, Activity activity) {
		this.images = images;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Valid only because instantiateItem returns the very ImageView it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean image = images.get(position);
		// A null or empty full-size path falls back to the small file, so file "" with file_ico
		// "a.jpg" loads "a.jpg".
		String path = image.getFile() != null && image.getFile().length() > 0 ? image.getFile() : image.getFile_ico();
		Glide.with(activity).load(path).into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view must be removed here; otherwise dropped pages would stay attached to the pager.
		container.removeView((View) object);
	}
}
