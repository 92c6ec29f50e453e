/*
 * Turns each album in the list into a recycled row. A row's four views are looked up once and kept
 * in a ViewHolder on the view's tag. Every bind then loads the album cover through Glide and fills
 * in the name, the picture count and the selection mark. The list is kept by reference, not
 * copied. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.ImageBucket;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Photo albums of the device: cover (first picture), album name, picture count, and a mark on
 * the album last chosen (selected). Taps are handled by the list's item listener.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity context;
	private List<ImageBucket> list;

	public ImageBucketAdapter(Activity context, List<ImageBucket> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Uses the first picture's thumbnail path and falls back to its full source path when that is
	 * null. An album whose picture list is null or empty has no first picture, so the result is
	 * null.
	 */
	private static String cover(ImageBucket bucket) {
		if (bucket.getImageList() == null || bucket.getImageList().isEmpty()) {
			return null;
		}
		ImageItem first = bucket.getImageList().get(0);
		return first.getThumbnailPath() != null ? first.getThumbnailPath() : first.getSourcePath();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView are only called for positions below
		// this count, so they can index the list without their own null check.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when albums are added or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are found once. A recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, parent, false);
			holder.iv_bucket_cover = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
			holder.tv_bucket_name = (TextView) convertView.findViewById(R.id.tv_bucket_name);
			holder.tv_bucket_count = (TextView) convertView.findViewById(R.id.tv_bucket_count);
			holder.tv_bucket_selected = (TextView) convertView.findViewById(R.id.tv_bucket_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageBucket item = list.get(position);
		Glide.with(context).load(cover(item)).into(holder.iv_bucket_cover);
		holder.tv_bucket_name.setText(item.getBucketName());
		holder.tv_bucket_count.setText(item.getCount() + " 张");
		// The mark is set on every bind, including to empty text. A recycled row would otherwise
		// keep the check of the album it showed before.
		holder.tv_bucket_selected.setText(item.getSelected() ? "✓" : "");
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_bucket_cover;
		TextView tv_bucket_name;
		TextView tv_bucket_count;
		TextView tv_bucket_selected;
	}
}
