/*
 * Renders each comment entry as one line of rich text: either "name:comment" or, for replies,
 * "name回复replied-name:comment". The comment text is converted from full-width to half-width
 * characters, its bracketed tokens are joined back together, and SmileUtils turns the result into
 * a Spannable. Clickable spans over the names open DetailDataActivity with the matching member id,
 * and MyLinkMovementMeThod lets the TextView deliver those clicks.
 */
package com.sellenex.lly;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.view.MyLinkMovementMeThod;
import com.sellenex.my.view.TextViewFixTouchConsume;
import com.sellenex.util.ClickSpannable;
import com.sellenex.util.SmileUtils;

import java.util.List;

public class TextAdapter extends BaseAdapter {
	private List<comment_list2> comment_list2;
	private Context context;
	/**
	 * Scratch value reused by the join loops in getView; it carries nothing between rows.
	 */
	private String segment;

	public TextAdapter(List<com.sellenex.lly.comment_list2> comment_list2, Context context) {
		this.comment_list2 = comment_list2;
		this.context = context;

	}

	@Override
	public int getCount() {
		return comment_list2.size();
	}

	@Override
	public Object getItem(int position) {
		return comment_list2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses row views through ViewHolder and rebuilds the spannable text on every bind; the click
	 * listeners capture position and look the entry up again when tapped.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.textview_htwo, null);

			vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tvContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vh);
		} else {

			vh = (ViewHolder) convertView.getTag();
		}
		String is_replay = comment_list2.get(position).getIs_replay();
		// Y表示回复
		if (!TextUtils.isEmpty(is_replay) && is_replay.equals("Y")) {
			// Reply branch, taken only when is_replay is exactly "Y": the colon is attached to the
			// replied-to name, so its clickable range includes it.
			String re_nick_name = comment_list2.get(position).getRe_nick_name()+":";
			String nick_name = comment_list2.get(position).getNick_name();
			String s = ToDBC(comment_list2.get(position).getComment());
			// Splitting on "]" and adding "] " back after each piece that contains "[" keeps
			// bracketed tokens closed and spaced: "a[x]b" becomes "a[x] b". A "]" with no "["
			// before it in its piece is dropped, e.g. "a]b" becomes "ab".
			String[] split = s.split("]");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < split.length; i++) {
				if (split[i].contains("["))
					segment = split[i] + "] ";
				else
					segment = split[i];
				builder.append(segment);
			}
			String comment2 = builder.toString();
			Spannable textContent = SmileUtils.getSmiledText(context,nick_name+"回复"+re_nick_name+comment2);
			// The first span covers only the commenter's name, from offset 0, and opens that
			// member's detail page.
			textContent.setSpan(new ClickSpannable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id",comment_list2.get(position).getMember_id()));
				}
			}),0,nick_name.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second span is measured back from the end of textContent: with nick "Ann", reply
			// name "Bob:" and comment2 "hi", length 11 gives the range 5 to 9, which covers
			// "Bob:".
			textContent.setSpan(new ClickSpannable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id",comment_list2.get(position).getReply_member_id()));
				}
			}),textContent.length()-re_nick_name.length()-comment2.length(),textContent.length()-comment2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.tvContent.setUrlText(textContent, TextView.BufferType.SPANNABLE);
			vh.tvContent.setMovementMethod(MyLinkMovementMeThod.getInstance());
		}else {
			// Plain comment: only the name and its colon are clickable, and they open the
			// commenter's own detail page.
			String nick_name = comment_list2.get(position).getNick_name()+":";
			String s = ToDBC(comment_list2.get(position).getComment());
			String[] split = s.split("]");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < split.length; i++) {
				if (split[i].contains("["))
					segment = split[i] + "] ";
				else
					segment = split[i];
				builder.append(segment);
			}
			String comment2 = builder.toString();
			Spannable textContent = SmileUtils.getSmiledText(context,nick_name+comment2);
			//item跳转详情
			textContent.setSpan(new ClickSpannable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id",comment_list2.get(position).getMember_id()));
				}
			}),0,nick_name.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.tvContent.setUrlText(textContent, TextView.BufferType.SPANNABLE);
			vh.tvContent.setMovementMethod(MyLinkMovementMeThod.getInstance());
		}
		return convertView;
	}

	class ViewHolder {
		TextViewFixTouchConsume tvContent;
		TextView tvName;
	}
	// 全角转半角
	public static  String ToDBC(String input) {

		// Converts in place: U+3000, the ideographic space (12288), becomes a plain space, and
		// each character from 65281 to 65374 is shifted down by 65248 to its ASCII form, e.g.
		// full-width A at 65313 becomes 'A' at 65. All other characters are kept.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}if (c[i]> 65280&& c[i]< 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
