/*
 * Builds each comment row as one text view that shows either "nickname:" plus the comment, or, for
 * a reply, "name回复reply_name:" plus the comment. The comment text first goes through ToDBC and a
 * pass that adds a space after each bracketed token, then through SmileUtils.getSmiledText.
 * ClickSpannable ranges over the names open DetailDataActivity with the matching member id. Other
 * taps on the text pass the row position to the listener from setOnclickListent, which is called
 * without a null check and so must be set before any row is tapped.
 */
package com.sellenex.lly;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.my.view.MyLinkMovementMeThod;
import com.sellenex.my.view.TextViewFixTouchConsume;
import com.sellenex.util.ClickSpannable;
import com.sellenex.util.SmileUtils;

import java.util.List;

public class TextAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the views found once per inflated row, so binding does not repeat the lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextViewFixTouchConsume tvContent;
        private LinearLayout mRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextViewFixTouchConsume) itemView.findViewById(R.id.tv_content);
            mRoot = (LinearLayout) itemView.findViewById(R.id.root_all);
        }
    }

    /**
     * Callback that receives the adapter position of the row whose content text was tapped.
     */
    public interface onClickListent {
        void onClick(int postition);
    }

    private onClickListent mOnClickListent;

    public void setOnclickListent(onClickListent m) {
        mOnClickListent = m;
    }

    /**
     * Backing list, read by index on every bind and click; the adapter keeps the caller's
     * reference, so the caller's changes show only after the caller notifies the adapter.
     */
    private List<comment_list2> comment_list2;
    private String mS1;
    private Context context;

    public TextAdapter2(List<comment_list2> comment_list2, Context context) {
        this.comment_list2 = comment_list2;
        this.context = context;
    }

    /**
     * Returns a copy in which char 12288 becomes a space (32) and each char from 65281 to 65374 is
     * shifted down by 65248 into 33 to 126, so 65281 becomes 33 ('!'); all other chars pass
     * through unchanged. A null input throws at toCharArray.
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.textview_htwo, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String content = comment_list2.get(position).getIs_replay();
        // The listener reports the position that was bound when this row was last bound.
        viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListent.onClick(position);
            }
        });
        // Any is_replay other than exactly "Y", including null or empty, is bound as an ordinary
        // comment.
        if (TextUtils.isEmpty(content) || !content.equals("Y")) {//普通评论
            String name = comment_list2.get(position).getNick_name() + ":";
            String dbcStr = ToDBC(comment_list2.get(position).getComment());
            // Splitting on "]" and adding "] " back after each piece that contains "[" puts a
            // space after each bracketed token, so "a[b]c" becomes "a[b] c". Because split drops
            // trailing empty pieces, "a[b]" becomes "a[b] ", and a "]" whose piece has no "[" is
            // lost, so "x]y" becomes "xy".
            String[] split = dbcStr.split("]");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (s.contains("[")) {
                    mS1 = s + "] ";
                } else {
                    mS1 = s;
                }
                stringBuilder.append(mS1);
            }
            String str = stringBuilder.toString();
            Spannable spanNickName = SmileUtils.getSmiledText(context,
                    name + str);
            // The range 0 to name.length() covers the nickname and its colon.
            spanNickName.setSpan(new ClickSpannable(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, DetailDataActivity.class)
                            .putExtra("member_id", comment_list2.get(position).getMember_id()));
                }
            }), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvContent.setUrlText(spanNickName, TextView.BufferType.SPANNABLE);
            viewHolder.tvContent.setMovementMethod(MyLinkMovementMeThod.getInstance());
        } else {//回复评论
            // The colon belongs to reply_name in this branch, so the first span covers only the
            // replier's name.
            String name = comment_list2.get(position).getNick_name();
            String reply_name = comment_list2.get(position).getRe_nick_name() + ":";
            String dbcStr = ToDBC(comment_list2.get(position).getComment());
            String[] split = dbcStr.split("]");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (s.contains("[")) {
                    mS1 = s + "] ";
                } else {
                    mS1 = s;
                }
                stringBuilder.append(mS1);
            }
            String str = stringBuilder.toString();
            Spannable spannable = SmileUtils.getSmiledText(context,
                    name + "回复" + reply_name + str);
            spannable.setSpan(new ClickSpannable(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, DetailDataActivity.class)
                            .putExtra("member_id", comment_list2.get(position).getMember_id()));
                }
            }), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The offsets count back from the end. With name "Al", reply_name "Bo:" and str "hi",
            // the length is 9, so the span runs from 9-3-2=4 to 7 and covers "Bo:". This holds
            // only while the spannable is as long as the concatenated string.
            spannable.setSpan(new ClickSpannable(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, DetailDataActivity.class)
                            .putExtra("member_id", comment_list2.get(position).getReply_member_id()));
                }
            }), spannable.length() - reply_name.length() - str.length(), spannable.length() - str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvContent.setUrlText(spannable, TextView.BufferType.SPANNABLE);
            viewHolder.tvContent.setMovementMethod(MyLinkMovementMeThod.getInstance());
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read on every call.
        return comment_list2.size();
    }
}
