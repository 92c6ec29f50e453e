/*
 * Binds a list of AboutMe entries to recycled about_me rows. Each row shows the poster's round
 * avatar, nickname and post time, an optional large image, and either a like icon or a green
 * comment, chosen by the entry's type. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view's tag, and on each bind sets content, visibility and click
 * listeners from the entry at that position. Tapping the row opens LlyVipDetailActivity and
 * tapping the avatar opens DetailDataActivity, each only when the ids it needs are non-empty.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.lly.AboutMe;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SmileUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LlyAboutMeAdapter extends BaseAdapter {

	/**
	 * Backing entries, held as the caller's list, so getCount and every bind read its current
	 * contents.
	 */
	private List<AboutMe> list;
	private Context context;

	/**
	 * Large-image options: dl1x_101 is shown while loading and on failure, bitmaps decode as
	 * RGB_565 with memory caching, and GIFs are not animated.
	 */
	private final ImageOptions mOptions;
	private final ImageOptions mOptions2;

	public LlyAboutMeAdapter(List<AboutMe> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		mOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
				.setIgnoreGif(true).build();

		// Same settings as mOptions but cropped to a circle; used only for the avatar.
		mOptions2 = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565).setCircular(true)
				.setUseMemCache(true).setIgnoreGif(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the parent's layout params
			// while leaving the ListView to attach the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.about_me, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String news_id = list.get(position).getNews_id();
		final String atmember_id = list.get(position).getAtmember_id();
		// Both ids must be non-empty for the row to be clickable; otherwise the listener is
		// cleared so a recycled row cannot open the detail of the entry it showed before.
		if(!TextUtils.isEmpty(news_id)&&!TextUtils.isEmpty(atmember_id)){
			holder.lil.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position goes out as a string extra, e.g. position 3 is sent as
					// "location" = "3".
					context.startActivity(new Intent(context, LlyVipDetailActivity.class).putExtra("id", news_id)
							.putExtra("location", position+"").putExtra("member_id", atmember_id));
				}
			});
		} else {
			holder.lil.setOnClickListener(null);
		}

		// avatar 资讯发布者头像
		String avatar = list.get(position).getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			ImageView about_lv_head = holder.about_lv_head;
			x.image().bind(about_lv_head, avatar, mOptions2);
			about_lv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The member id is read again at click time rather than captured at bind, so
					// it reflects whatever entry sits at this position when tapped.
					String atmember_id = list.get(position).getAtmember_id();
					if (!TextUtils.isEmpty(atmember_id)) {

						context.startActivity(new Intent(context,
								DetailDataActivity.class).putExtra("member_id",
								atmember_id));
					}
				}
			});
		} else {
			// Without an avatar the placeholder is shown and the click is removed, so a reused row
			// shows neither the image nor the link of an earlier poster.
			holder.about_lv_head.setImageResource(R.drawable.dl1x_101);
			holder.about_lv_head.setOnClickListener(null);
		}

		// post_time 资讯发布时间
		String post_time = list.get(position).getPost_time();
		if (!TextUtils.isEmpty(post_time)) {
			holder.about_tv_text.setText(post_time);
		} else {
			holder.about_tv_text.setText("");
		}
		// nick_name 资讯发布者昵称
		String nick_name = list.get(position).getNick_name();
		if (!TextUtils.isEmpty(nick_name)) {
			holder.about_tv_name.setText(nick_name);
		} else {
			holder.about_tv_name.setText("");
		}

		// news_images 资讯图片
		String news_images = list.get(position).getNews_images();
		if (!TextUtils.isEmpty(news_images)) {
			// INVISIBLE, not GONE, keeps the image's space in the layout; the visibility checks
			// only change it when needed.
			if (holder.about_lv_big.getVisibility() == View.INVISIBLE) {
				holder.about_lv_big.setVisibility(View.VISIBLE);
			}
            x.image().bind(holder.about_lv_big, news_images, mOptions);
		} else {
			if (holder.about_lv_big.getVisibility() == View.VISIBLE) {
				holder.about_lv_big.setVisibility(View.INVISIBLE);
			}
		}

		// "L" shows the like icon and hides the comment text; "C" shows the comment and hides the
		// like icon; any other or empty type leaves both views as the recycled row had them.
		String type = list.get(position).getType();
		if (type != null && !TextUtils.isEmpty(type)) {
			if (type.equals("L")) {// 表示点赞
				if (holder.about_tv_pinglun.getVisibility() == View.VISIBLE) {
					holder.about_tv_pinglun.setText("");
					holder.about_tv_pinglun.setVisibility(View.INVISIBLE);
				}
				if (holder.about_lv_zan.getVisibility() == View.INVISIBLE) {
					holder.about_lv_zan.setVisibility(View.VISIBLE);
				}
			} else if (type.equals("C")) {// 表示评论
				if (holder.about_tv_pinglun.getVisibility() == View.INVISIBLE) {
					holder.about_tv_pinglun.setVisibility(View.VISIBLE);
				}
				// comment 评论内容
				String comment = list.get(position).getComment();
				if (!TextUtils.isEmpty(comment)) {
					// SmileUtils turns the comment into a Spannable, then a span from 0 to its
					// length tints all of it rgb(110,185,43); EXCLUSIVE_EXCLUSIVE keeps text added
					// at either edge untinted.
					Spannable smiledText = SmileUtils.getSmiledText(context,
							comment);
					smiledText.setSpan(new ForegroundColorSpan(Color.rgb(110,
							185, 43)), 0, smiledText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.about_tv_pinglun.setText(smiledText,
							TextView.BufferType.SPANNABLE);
				} else {
					// An empty comment hides the comment view rather than showing a blank line.
					holder.about_tv_pinglun.setVisibility(View.INVISIBLE);
				}
				if (holder.about_lv_zan.getVisibility() == View.VISIBLE) {
					holder.about_lv_zan.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {
		ImageView about_lv_big;
		ImageView about_lv_head;
		ImageView about_lv_zan;
		TextView about_tv_name;
		TextView about_tv_pinglun;
		TextView about_tv_text;
		RelativeLayout lil;

		public ViewHolder(View convertView) {
			about_lv_big = (ImageView) convertView
					.findViewById(R.id.about_lv_big);
			about_lv_head = (ImageView) convertView
					.findViewById(R.id.about_lv_head);
			about_lv_zan = (ImageView) convertView
					.findViewById(R.id.about_lv_zan);
			about_tv_name = (TextView) convertView
					.findViewById(R.id.about_tv_name);
			about_tv_pinglun = (TextView) convertView
					.findViewById(R.id.about_tv_pinglun);
			about_tv_text = (TextView) convertView
					.findViewById(R.id.about_tv_text);
			lil = (RelativeLayout) convertView.findViewById(R.id.lil);
		}
	}
}
