/*
 * Shows a list of Notice objects as rows of the notice_item layout, one row per list entry, with
 * the title, hit count and post time. onCreateViewHolder inflates a row and wraps it in
 * ViewHolderTwo, which finds its views once. onBindViewHolder fills those views for a position and
 * makes the row open NoticeDetailActivity with that Notice attached. The list is kept by
 * reference, so getItemCount follows whatever size it has at the time of the call.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;
import com.sellenex.wuye.NoticeDetailActivity;

import java.io.Serializable;
import java.util.List;

import org.xutils.image.ImageOptions;

public class MoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private final Context mContext;
    private final List<Notice> notices;
    private final ImageOptions mOptions;

    /**
     * The context is used both to inflate rows and to start the detail screen from click handlers.
     */
    public MoreRecyclerViewAdapter(Context mContext, List<Notice> notices) {

        this.mContext = mContext;
        this.notices = notices;
        mOptions = new ImageOptions.Builder().setLoadingDrawableId(
                R.drawable.dl1x_101).setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
                .setIgnoreGif(true).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params of the XML root apply.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.notice_item, parent, false);

        ViewHolderTwo holder = new ViewHolderTwo(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The cast holds because onCreateViewHolder in this adapter creates only ViewHolderTwo
        // instances.
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        viewHolder.article_title.setText(notices.get(position).getArticle_title());
        // Hit count and post time get fixed label prefixes, and the getter values are concatenated
        // as returned.
        viewHolder.hits.setText("点击:" + notices.get(position).getHits());
        viewHolder.post_time.setText("发布时间:  " + notices.get(position).getPost_time());
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Notice travels under the extra key "notice"; the Serializable cast throws
                // ClassCastException at click time if Notice does not implement it.
                mContext.startActivity(new Intent(mContext, NoticeDetailActivity.class).putExtra("notice", (Serializable) notices.get(position)));
            }
        });

    }

    @Override
    public int getItemCount() {



        return notices.size();
    }

    /**
     * Caches the four row views looked up once per inflated row; if an id is missing from
     * notice_item, its field is null and binding throws NullPointerException.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{
        private final TextView article_title;
        private final TextView hits;
        private final TextView post_time;
        private final LinearLayout mRoot;

        public ViewHolderTwo(View itemView) {

            super(itemView);

            article_title = (TextView) itemView.findViewById(R.id.article_title);
            hits = (TextView) itemView.findViewById(R.id.hits);
            post_time = (TextView) itemView.findViewById(R.id.post_time);
            mRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }


}
