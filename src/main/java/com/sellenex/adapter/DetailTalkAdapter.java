/*
 * Builds comment rows and the answer flow. getView fills each row from a PinglunItem and wires its
 * "回复" button to reply. reply opens a dialog with a text field, and a non-empty answer goes to the
 * protected pinglun. By default pinglun forwards to the DetailActivity given in the constructor; a
 * subclass can override it to post through another screen and pass null for that activity.
 */
package com.sellenex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.activity.DetailActivity;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.sellenex.meilin.R;

import item.PinglunItem;

import java.util.List;

/**
 * Comments under a forum post: head picture, author, time, text, and the comment it answers (if
 * any). "回复" asks for an answer and posts it through the screen's pinglun(text, comment id).
 */
public class DetailTalkAdapter extends BaseAdapter {
	private Context context;
	private List<PinglunItem> list;
	/**
	 * May be null only when a subclass overrides pinglun, since the default pinglun calls it
	 * directly.
	 */
	private DetailActivity activity;

	public DetailTalkAdapter(Context context, List<PinglunItem> list, DetailActivity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
	}

	/** Posts an answer to the comment with this id through the screen that shows the list. */
	protected void pinglun(String text, String commentId) {
		// commentId is the id of the comment being answered, as passed from reply.
		activity.pinglun(text, commentId);
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_talk, parent, false);
			holder.iv_talk_head = (LoadNetImageView) convertView.findViewById(R.id.iv_talk_head);
			holder.tv_talk_member = (TextView) convertView.findViewById(R.id.tv_talk_member);
			holder.tv_talk_time = (TextView) convertView.findViewById(R.id.tv_talk_time);
			holder.tv_talk_comment = (TextView) convertView.findViewById(R.id.tv_talk_comment);
			holder.tv_talk_quote = (TextView) convertView.findViewById(R.id.tv_talk_quote);
			holder.tv_talk_reply = (TextView) convertView.findViewById(R.id.tv_talk_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PinglunItem item = list.get(position);
		// Without a head-picture URL the image is cleared, so a recycled row does not keep the
		// previous author's picture.
		if (!TextUtils.isEmpty(item.getPhotohead())) {
			holder.iv_talk_head.setImageUrl(context, item.getPhotohead());
		} else {
			holder.iv_talk_head.setImageDrawable(null);
		}
		holder.tv_talk_member.setText(item.getMember_name());
		holder.tv_talk_time.setText(item.getTime());
		holder.tv_talk_comment.setText(item.getContent());
		// The quote line shows only when a quoted member is named; missing quote text becomes
		// empty, so quoted member "A" with null content shows "回复 A：".
		if (!TextUtils.isEmpty(item.getQuote_member_name())) {
			holder.tv_talk_quote.setVisibility(View.VISIBLE);
			holder.tv_talk_quote.setText("回复 " + item.getQuote_member_name() + "："
					+ (item.getQuote_content() == null ? "" : item.getQuote_content()));
		} else {
			holder.tv_talk_quote.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a tap on a recycled row answers the comment
		// the row shows now.
		holder.tv_talk_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply(item);
			}
		});
		return convertView;
	}

	/** Asks for the answer to a comment and hands it to the screen, which posts it. */
	private void reply(final PinglunItem item) {
		// A fresh EditText is built for each dialog; it is final so the send callback can read it.
		final EditText input = new EditText(context);
		input.setHint("回复 " + (item.getMember_name() == null ? "" : item.getMember_name()));
		new AlertDialog.Builder(context)
				.setTitle("回复")
				.setView(input)
				.setNegativeButton("取消", null)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed first, so whitespace-only input posts nothing.
						String text = input.getText().toString().trim();
						if (text.length() > 0) {
							// The answered comment's id goes along so the post is linked to that
							// comment.
							pinglun(text, item.getId());
						}
					}
				})
				.show();
	}

	static class ViewHolder {
		LoadNetImageView iv_talk_head;
		TextView tv_talk_member;
		TextView tv_talk_time;
		TextView tv_talk_comment;
		TextView tv_talk_quote;
		TextView tv_talk_reply;
	}
}
