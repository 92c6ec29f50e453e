/*
 * Reuses row views through a tag-held ViewHolder and rebinds every field on each getView call. The
 * join state comes from comparing the saved nick name with the entry list, and the interest state
 * from is_fav. Click handlers are set again on every bind, each capturing the current position, so
 * a recycled row never reports a stale position. They look up the listener fields when tapped,
 * which means listeners set after the rows are drawn still receive taps. A button's enabled state,
 * however, is only refreshed on the next bind.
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
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Views;

import java.util.List;

/**
 * Community activity cards: organiser (avatar, nick name, community), posting time, subject,
 * time span, place, fee and head-count limit, the first picture, and two buttons: join (with the
 * number joined; "已参与" once the user is among them) and interested (with the number
 * interested; marked while is_fav is "Y"). The buttons, a tap on the card and a long press are
 * handed to the listeners the screen sets, with the row's position; a button without a listener
 * is shown disabled (e.g. on ended activities).
 */
public class ActivityAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * The caller's list, used as given; rows follow it only after notifyDataSetChanged.
	 */
	private List<ActivityBean.ReturnDataBean> list;
	private Views.OnClickListener joinOnClickListener;
	private Views.OnClickListener interestOnClickListener;
	private Views.OnClickListener detailsOnClickListener;
	private Views.LongOnClickListener longOnClickListener;

	public ActivityAdapter(Activity context, List<ActivityBean.ReturnDataBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setJoinOnClickListener(Views.OnClickListener listener) {
		this.joinOnClickListener = listener;
	}

	public void setInterestOnClickListener(Views.OnClickListener listener) {
		this.interestOnClickListener = listener;
	}

	public void setDetailsOnClickListenerOnClickListener(Views.OnClickListener listener) {
		this.detailsOnClickListener = listener;
	}

	public void setLongOnClickListener(Views.LongOnClickListener listener) {
		this.longOnClickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its views are looked up once; recycled rows take their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false);
			holder.iv_activity_avatar = (ImageView) convertView.findViewById(R.id.iv_activity_avatar);
			holder.tv_activity_nick = (TextView) convertView.findViewById(R.id.tv_activity_nick);
			holder.tv_activity_community = (TextView) convertView.findViewById(R.id.tv_activity_community);
			holder.tv_activity_post_time = (TextView) convertView.findViewById(R.id.tv_activity_post_time);
			holder.tv_activity_subject = (TextView) convertView.findViewById(R.id.tv_activity_subject);
			holder.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
			holder.tv_activity_address = (TextView) convertView.findViewById(R.id.tv_activity_address);
			holder.tv_activity_fee = (TextView) convertView.findViewById(R.id.tv_activity_fee);
			holder.iv_activity_img = (ImageView) convertView.findViewById(R.id.iv_activity_img);
			holder.tv_activity_join = (TextView) convertView.findViewById(R.id.tv_activity_join);
			holder.tv_activity_interest = (TextView) convertView.findViewById(R.id.tv_activity_interest);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityBean.ReturnDataBean item = list.get(position);
		Glide.with(context).load(item.getAvatar()).into(holder.iv_activity_avatar);
		holder.tv_activity_nick.setText(item.getNick_name());
		holder.tv_activity_community.setText(item.getCommunity_name());
		holder.tv_activity_post_time.setText(item.getPost_time());
		holder.tv_activity_subject.setText(item.getSubject());
		// Missing values are shown as empty strings through text(), never as "null".
		holder.tv_activity_time.setText("时间：" + text(item.getStart_time()) + " 至 " + text(item.getEnd_time()));
		holder.tv_activity_address.setText("地点：" + text(item.getAddress()));
		// is_free "Y" gives "免费". Otherwise, a fee of "20" and a limit of "50" give "费用：20元
		// 限50人".
		String fee = "Y".equals(item.getIs_free()) ? "免费" : "费用：" + text(item.getActivity_fee()) + "元";
		holder.tv_activity_fee.setText(fee + "   限" + text(item.getPepole_limit()) + "人");
		// Only the first picture is shown, using the thumbnail (file_ico) when there is one and
		// the full file otherwise. The view is hidden when there are no pictures so that a
		// recycled row does not keep an old image.
		if (item.getImages_json() != null && !item.getImages_json().isEmpty()) {
			holder.iv_activity_img.setVisibility(View.VISIBLE);
			ActivityBean.ReturnDataBean.ImagesJsonBean image = item.getImages_json().get(0);
			Glide.with(context).load(image.getFile_ico() != null ? image.getFile_ico() : image.getFile())
					.into(holder.iv_activity_img);
		} else {
			holder.iv_activity_img.setVisibility(View.GONE);
		}

		// The counts are the sizes of the entry and favourite lists; a null list counts as 0.
		int joined = item.getEntry_list() == null ? 0 : item.getEntry_list().size();
		int interested = item.getFav_list() == null ? 0 : item.getFav_list().size();
		boolean isJoined = isJoined(item);
		holder.tv_activity_join.setText((isJoined ? "已参与 " : "参与 ") + joined);
		// Red marks the user's own join or interest and dark grey the rest; the color is set in
		// both cases because rows are reused.
		holder.tv_activity_join.setTextColor(isJoined ? 0xFFE64340 : 0xFF333333);
		boolean isFav = "Y".equals(item.getIs_fav());
		holder.tv_activity_interest.setText((isFav ? "已感兴趣 " : "感兴趣 ") + interested);
		holder.tv_activity_interest.setTextColor(isFav ? 0xFFE64340 : 0xFF333333);
		// A button with no listener is disabled at bind time.
		holder.tv_activity_join.setEnabled(joinOnClickListener != null);
		holder.tv_activity_interest.setEnabled(interestOnClickListener != null);

		holder.tv_activity_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (joinOnClickListener != null) {
					joinOnClickListener.onClick(position);
				}
			}
		});
		holder.tv_activity_interest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interestOnClickListener != null) {
					interestOnClickListener.onClick(position);
				}
			}
		});
		// A tap on the rest of the card goes to the details listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailsOnClickListener != null) {
					detailsOnClickListener.onClick(position);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false when no listener is set leaves the long press unconsumed.
				if (longOnClickListener == null) {
					return false;
				}
				longOnClickListener.LongOnClick(position);
				return true;
			}
		});
		return convertView;
	}

	/** The user counts as joined when their nick name is in the entry list (as the screens judge it). */
	private boolean isJoined(ActivityBean.ReturnDataBean item) {
		if (item.getEntry_list() == null) {
			return false;
		}
		// The nick name saved in preferences, with "" as the fallback, is compared with each
		// entry's nick name; the first match ends the search.
		String nickName = SharedPreUtils.getString("nick_name", "", context);
		for (ActivityBean.ReturnDataBean.EntryListBean entry : item.getEntry_list()) {
			if (nickName.equals(entry.getNick_name())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns null into an empty string so it can be concatenated into the labels.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	static class ViewHolder {
		ImageView iv_activity_avatar;
		TextView tv_activity_nick;
		TextView tv_activity_community;
		TextView tv_activity_post_time;
		TextView tv_activity_subject;
		TextView tv_activity_time;
		TextView tv_activity_address;
		TextView tv_activity_fee;
		ImageView iv_activity_img;
		TextView tv_activity_join;
		TextView tv_activity_interest;
	}
}
