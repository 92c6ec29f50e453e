/*
 * Shows recommended friends as rows with a circular avatar, a nickname and a selection marker.
 * Tapping an avatar flips that friend's selected flag in the shared RecomFreinds list and shows or
 * hides the marker at once. getMember_id later reads those flags back into one string. The
 * selection lives in the list's objects, so the caller's list and the adapter always agree on it.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.RecomFreinds;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PopupWindowHomeAdapter extends BaseAdapter {
	private Context context;
	private List<RecomFreinds> freindsList;
	/**
	 * Built once in the list constructor. It gives circular, centre-cropped avatars decoded as
	 * RGB_565, shows the touxiang drawable while loading and on failure, uses the memory cache and
	 * ignores GIFs.
	 */
	private ImageOptions mOptions;

	public PopupWindowHomeAdapter(Context context,
								  List<RecomFreinds> freindsList) {
		super();
		this.context = context;
		this.freindsList = freindsList;

		mOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
				.setFailureDrawableId(R.drawable.touxiang)
				.setConfig(Bitmap.Config.RGB_565)
				.setCircular(true)
				.setLoadingDrawableId(R.drawable.touxiang)
				.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
				.setUseMemCache(true)
				.setIgnoreGif(true).build();


	}

	public PopupWindowHomeAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return freindsList.size();
	}

	@Override
	public Object getItem(int position) {
		return freindsList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.imageSelectedBg = (ImageView) convertView.findViewById(R.id.image_selected_bg);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);


			// Sizing runs only at inflation, because a recycled row already carries these params.
			// The avatar is a square one fifth of the screen width, so a 1080-pixel-wide screen
			// gives 216 by 216.
			ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
			int width = context.getResources().getDisplayMetrics().widthPixels / 5;
			layoutParams.width = width;
			layoutParams.height = width;
			viewHolder.image.setLayoutParams(layoutParams);


			// The marker is a square one fifteenth of the screen width, which is 72 pixels on a
			// 1080-pixel screen.
			ViewGroup.LayoutParams layoutParamsbg = viewHolder.imageSelectedBg.getLayoutParams();
			int widthbg = context.getResources().getDisplayMetrics().widthPixels / 15;
			layoutParamsbg.width = widthbg;
			layoutParamsbg.height = widthbg;
			viewHolder.imageSelectedBg.setLayoutParams(layoutParamsbg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}



		viewHolder.image.setTag(freindsList.get(position).getAvatar());
		x.image().bind(viewHolder.image, freindsList.get(position).getAvatar(), mOptions);
		viewHolder.tvName.setText(freindsList.get(position).getNick_name());
		// Set from the model on every bind so a recycled row shows the current friend's state.
		// INVISIBLE keeps the marker's space, so the layout does not shift when it toggles.
		viewHolder.imageSelectedBg.setVisibility(freindsList.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
		// A new listener is attached on each bind and captures this position, so a recycled view
		// toggles the friend it now shows. The click changes the model and the marker directly
		// without notifying the adapter.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (freindsList.get(position).isSelected()) {
					freindsList.get(position).setSelected(false);
					viewHolder.imageSelectedBg.setVisibility(View.INVISIBLE);
				} else {
					freindsList.get(position).setSelected(true);
					viewHolder.imageSelectedBg.setVisibility(View.VISIBLE);
				}
			}
		});
		return convertView;
	}

	/**
	 * 获取选中的推荐人ID
	 */
	public String getMember_id() {
		// Each selected friend's id is appended with a leading "@", in list order. With ids 5 and
		// 9 selected the result is "@5@9"; with none selected it stays the empty string.
		String member_id = "";

		for (int i = 0; i < freindsList.size(); i++) {
			if (freindsList.get(i).isSelected()) {
				member_id = member_id + "@" + freindsList.get(i).getMember_id();
			}
		}
		return member_id;
	}

	class ViewHolder {
		ImageView image;
		ImageView imageSelectedBg;
		TextView tvName;
	}
}
