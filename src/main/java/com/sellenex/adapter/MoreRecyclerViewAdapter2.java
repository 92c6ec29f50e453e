/*
 * Binds HeadlinesBean groups to shequxinwen_item rows, one row per group, and picks a sub-layout
 * from the entry count. Groups of two or more entries show their first entry as an image card
 * above a nested list backed by ShequxinwenAdapter3. A single-entry group shows its title, post
 * time, content and, when a cover URL exists, its image. Each tap target it wires starts
 * HeadlinesActivity2 with the first entry as a Parcelable under "data". Cover images load through
 * the ImageLoader singleton.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;
import com.sellenex.view.ListViewForScrollView;
import com.sellenex.wuye.HeadlinesActivity2;

import java.util.List;

import org.xutils.image.ImageOptions;

public class MoreRecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private final Context mContext;
    private final List<HeadlinesBean> notices;
    private final ImageOptions mOptions;

    public MoreRecyclerViewAdapter2(Context mContext, List<HeadlinesBean> notices) {

        this.mContext = mContext;
        this.notices = notices;
        mOptions = new ImageOptions.Builder().setLoadingDrawableId(
                R.drawable.dl1x_101).setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
                .setIgnoreGif(true).build();
    }

    /**
     * Only one view type exists; both sub-layouts are inside the inflated row and are toggled by
     * visibility.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.shequxinwen_item, parent, false);

        ViewHolderTwo holder = new ViewHolderTwo(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        // Captured as final by the listeners below. Entry 0 is read unconditionally, so an empty
        // group fails with IndexOutOfBoundsException and a null one with NullPointerException.
        final List<HeadlinesBean.ReturnDataBean> return_data = notices.get(position).getReturn_data();
        // The first entry's date is shown whichever layout follows.
        viewHolder.tvFirstTime.setText(return_data.get(0).getDate());
        // A group of 2 takes this branch and a group of 1 takes the else branch. Visibility is
        // reset both ways each time, so a recycled row never keeps the previous layout.
        if(return_data.size()>=2){
            viewHolder.llRootTwo.setVisibility(View.GONE);
            viewHolder.llFirst.setVisibility(View.VISIBLE);
            viewHolder.tvBigTitle.setText(return_data.get(0).getBig_title());
            // Tags the image with the URL it is about to load for this position.
            viewHolder.ivBigImage.setTag(return_data.get(0).getBig_cover_photo());
            ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImage,return_data.get(0).getBig_cover_photo(),mContext);
            viewHolder.ivBigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the captured list, so it always sends entry 0 of the group
                    // bound here.
                    mContext.startActivity(new Intent(mContext, HeadlinesActivity2.class).putExtra("data",(Parcelable) return_data.get(0)));

                }
            });
            // A new ShequxinwenAdapter3 is created per bind, holding the full entry list, entry 0
            // included.
            ShequxinwenAdapter3 adapter3 = new ShequxinwenAdapter3(return_data,mContext);
            viewHolder.listView.setAdapter(adapter3);
        }else{
            viewHolder.llRootTwo.setVisibility(View.VISIBLE);
            viewHolder.llFirst.setVisibility(View.GONE);
            HeadlinesBean.ReturnDataBean returnDataBean = return_data.get(0);

            // A null or empty cover URL hides the image container and shows the separator line
            // instead.
            if( TextUtils.isEmpty(return_data.get(0).getBig_cover_photo())){
                viewHolder.rrImageRoot.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                viewHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                viewHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());
            }else{
                viewHolder.rrImageRoot.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                viewHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                viewHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());
                viewHolder.ivBigImageTwo.setTag(return_data.get(0).getBig_cover_photo());
                ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImageTwo,return_data.get(0).getBig_cover_photo(),mContext);
            }
            // Both the look-all bar and the image send the same entry to HeadlinesActivity2.
            viewHolder.rrLookAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, HeadlinesActivity2.class).putExtra("data",(Parcelable) return_data.get(0)));

                }
            });
            viewHolder.ivBigImageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, HeadlinesActivity2.class).putExtra("data",(Parcelable) return_data.get(0)));

                }
            });

        }

    }

    @Override
    public int getItemCount() {



        return notices.size();
    }

    /**
     * Holds the views of both sub-layouts: card and nested list first, then the single-entry
     * block. They are found once when the row is inflated.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{
        TextView tvFirstTime;
        LinearLayout llFirst;
        ImageView ivBigImage;
        TextView tvBigTitle;
        ListViewForScrollView listView;

        TextView tvBigTitleTwo;
        TextView tvBigTimeTwo;
        View line;
        RelativeLayout rrImageRoot;
        ImageView ivBigImageTwo;
        TextView tvBigContentTwo;
        RelativeLayout rrLookAll;
        LinearLayout llRootTwo;

        public ViewHolderTwo(View itemView) {

            super(itemView);

            tvFirstTime = (TextView) itemView.findViewById(R.id.tv_first_time);
            llFirst = (LinearLayout) itemView.findViewById(R.id.ll_first);
            ivBigImage = (ImageView) itemView.findViewById(R.id.iv_big_image);
            tvBigTitle = (TextView) itemView.findViewById(R.id.tv_big_title);
            // This cast fails with ClassCastException unless the listView id in the layout is a
            // ListViewForScrollView.
            listView = (ListViewForScrollView)itemView.findViewById(R.id.listView);
            tvBigTitleTwo = (TextView) itemView.findViewById(R.id.tv_big_title_two);
            tvBigTimeTwo = (TextView) itemView.findViewById(R.id.tv_big_time_two);
            line = (View) itemView.findViewById(R.id.line);
            rrImageRoot = (RelativeLayout) itemView.findViewById(R.id.rr_image_root);
            ivBigImageTwo = (ImageView) itemView.findViewById(R.id.iv_big_image_two);
            tvBigContentTwo = (TextView) itemView.findViewById(R.id.tv_big_content_two);
            rrLookAll = (RelativeLayout) itemView.findViewById(R.id.rr_look_all);
            llRootTwo = (LinearLayout) itemView.findViewById(R.id.ll_root_two);
        }
    }


}
