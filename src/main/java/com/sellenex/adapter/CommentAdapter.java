/*
 * Fills a ListView with comments, each showing an avatar, a nickname, a sex icon, a time and the
 * comment text, with smiley images substituted in. A comment whose nickname is "无评论" gets a
 * separate placeholder row. Tapping a row opens TalkActivity to reply to that commenter, unless
 * the commenter's nickname matches the "nick_name" kept in SharedPreUtils. Tapping the avatar, or
 * the replied-to name inside a reply, opens DetailDataActivity for that member. Reply text is
 * prepared by ToDBC and a bracket-spacing pass before the span is built.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.fragment.TalkActivity;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.lly.LlyVipDetailBean;
import com.sellenex.meilin.R;
import com.sellenex.my.view.TextViewFixTouchConsume;
import com.sellenex.util.ClickSpannable;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.SmileUtils;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<LlyVipDetailBean.ReturnDataBean.CommentListBean> data;
    private String mPosition;
    /**
     * position arrives as a string and is only parsed when a row is tapped. An empty value is
     * replaced by "0" at that point.
     */
    public CommentAdapter(Context context, Handler mHandler, List<LlyVipDetailBean.ReturnDataBean.CommentListBean> comment_list, String position) {
        this.context = context;
        handler = mHandler;
        data = comment_list;
        mPosition = position;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        // The placeholder row is inflated without a ViewHolder tag. If such a view comes back as
        // convertView, the null-tag branch below inflates a fresh comment row instead of casting
        // the tag.
        if (data.get(position).getNick_name().equals("无评论")) {
            view = LayoutInflater.from(context).inflate(R.layout.comment_item3, null);
            return view;
        }
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.comment_item2, null);
            viewHolder.icon = (LoadNetImageView) view.findViewById(R.id.icon);
            viewHolder.mLinearLayout = (LinearLayout) view.findViewById(R.id.root_all);
            viewHolder.nick = (TextView) view.findViewById(R.id.nick);
            viewHolder.sex = (ImageView) view.findViewById(R.id.sex);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.address = (TextViewFixTouchConsume) view.findViewById(R.id.address);
            viewHolder.tvSmallContent = (TextView) view.findViewById(R.id.tv_small_content);
            view.setTag(viewHolder);
        } else {
            if (convertView.getTag() != null) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.comment_item2, null);
                viewHolder.icon = (LoadNetImageView) view.findViewById(R.id.icon);
                viewHolder.mLinearLayout = (LinearLayout) view.findViewById(R.id.root_all);
                viewHolder.nick = (TextView) view.findViewById(R.id.nick);
                viewHolder.sex = (ImageView) view.findViewById(R.id.sex);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.address = (TextViewFixTouchConsume) view.findViewById(R.id.address);
                viewHolder.tvSmallContent = (TextView) view.findViewById(R.id.tv_small_content);
                view.setTag(viewHolder);
            }
        }
        final LlyVipDetailBean.ReturnDataBean.CommentListBean commentListBean = data.get(position);
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping your own comment, or the placeholder, does nothing. Both checks use the
                // non-short-circuit |, so both equals calls run.
                if (commentListBean.getNick_name().equals(SharedPreUtils.getString("nick_name", context))
                        | commentListBean.getNick_name().equals("无评论")) {
                    return;
                }
                Intent intent = new Intent(context, TalkActivity.class);
                intent.putExtra("id", commentListBean.getNews_id());
                // The "0" default is written back into mPosition, so it applies to every later tap
                // as well.
                if (TextUtils.isEmpty(mPosition)) {
                    mPosition = "0";
                }
                // A non-numeric position string makes parseInt throw a NumberFormatException here.
                intent.putExtra("position", Integer.parseInt(mPosition));
                intent.putExtra("reply_name", commentListBean.getNick_name());
                intent.putExtra("reply_member_id", commentListBean.getMember_id());
                intent.putExtra("member_id", commentListBean.getMember_id());
                context.startActivity(intent);

            }
        });
        viewHolder.icon.setImageUrl(context, data.get(position).getAvatar());//头像
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", data.get(position).getMember_id()));
            }
        });
        viewHolder.nick.setText(data.get(position).getNick_name());
        // "男" and "女" each get their own drawable. Any other value hides the icon with INVISIBLE,
        // which keeps the space it takes in the layout.
        if (data.get(position).getSex().equals("男")) {
            viewHolder.sex.setVisibility(View.VISIBLE);
            viewHolder.sex.setImageResource(R.drawable.xq1x_04);
        } else if (data.get(position).getSex().equals("女")) {
            viewHolder.sex.setVisibility(View.VISIBLE);
            viewHolder.sex.setImageResource(R.drawable.xq1x_05);
        } else {
            viewHolder.sex.setVisibility(View.INVISIBLE);
        }
        // The small-content view is hidden on every bind, so a recycled row never shows it.
        viewHolder.tvSmallContent.setVisibility(View.GONE);
        viewHolder.time.setText(data.get(position).getPost_time());
        String toDBC = data.get(position).getComment();
        // Is_replay "Y" renders the text as "回复:" followed by the replied-to name, a colon and the
        // comment. The name part is clickable.
        if (data.get(position).getIs_replay().equals("Y")) {//有回复。
            String replay_name = data.get(position).getRe_nick_name() + ":";

            // After ToDBC, each "]" that closes a piece containing "[" is put back followed by a
            // space. For example "a[smile]b" splits into "a[smile" and "b" and becomes "a[smile]
            // b", and "x[y]" becomes "x[y] ". A "]" in a piece with no "[" is dropped.
            String[] mList = ToDBC(toDBC).split("]");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mList.length; i++) {
                if (mList[i].contains("[")) {
                    mS1 = mList[i] + "] ";
                } else {
                    mS1 = mList[i];
                }
                sb.append(mS1);
            }

            String finalString = sb.toString();


            Spannable span = SmileUtils.getSmiledText(context, "回复:" + replay_name + finalString);

            // The click range is counted back from the end of the smiled span. With a span length
            // of 9, a name "Ann:" of length 4 and text "hi" of length 2, the range is 9-4-2=3 to
            // 9-2=7.
            span.setSpan(
                    new ClickSpannable(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(new Intent(context, DetailDataActivity.class)
                                    .putExtra("member_id",
                                            data.get(position).getReply_member_id())
                            );
                        }
                    }), span.length() - replay_name.length() - finalString.length(), span.length() - finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.address.setUrlText(span, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod routes touches on the text to the span so the name can be tapped.
            // The non-reply branch does not set it.
            viewHolder.address.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            Spannable span = SmileUtils.getSmiledText(context, toDBC);
            // Grays the range from 0 to the raw comment's length, measured before smiley
            // substitution.
            span.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)), 0, data.get(position).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.address.setUrlText(span, TextView.BufferType.SPANNABLE);
        }
        return view;
    }

    /**
     * Scratch slot for each rebuilt piece in getView's bracket loop, held as a field and
     * overwritten on every iteration.
     */
    private String mS1;

    /**
     * Converts full-width characters to their ASCII forms. U+3000 (12288) becomes a plain space,
     * and each char from 65281 to 65374 drops by 65248, so 65281 becomes 33 ('!') and 65296
     * becomes 48 ('0'). All other chars pass through unchanged.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Caches the views of a comment row. It is stored as the row's tag and read back when that row
     * is reused.
     */
    class ViewHolder {
        LoadNetImageView icon;
        TextView nick;
        TextView time;
        ImageView sex;
        TextViewFixTouchConsume address;
        TextView tvSmallContent;

        LinearLayout mLinearLayout; //整个布局
    }
}
