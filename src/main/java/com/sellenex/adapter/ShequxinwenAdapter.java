/*
 * Binds a list of HeadlinesBean groups to ListView rows, one row per group. Each row reads the
 * group's return_data list, and its first article supplies the date header. A group of two or more
 * articles shows the first as a large cover card, and a ShequxinwenAdapter2 fills the nested list
 * below it with the rest. A one-article group uses a separate single-article block that shows the
 * cover image only when one is set. Every tap target starts HeadlinesActivity with the tapped
 * article under the "data" extra, so articles must be Parcelable.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;
import com.sellenex.view.ListViewForScrollView;
import com.sellenex.wuye.HeadlinesActivity;

import java.util.List;

public class ShequxinwenAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the adapter shows whatever the caller's list holds at the
     * next refresh.
     */
    private List<HeadlinesBean> datas;
    private Context context;

    public ShequxinwenAdapter(List<HeadlinesBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }
    @Override
    public int getCount() {
        return datas.size();
    }
    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }
    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id names a slot rather than a particular group and shifts
        // when the list is reordered.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder buyHomeHolder;
        // Rows are recycled: a row is inflated and its child views looked up only once, then the
        // holder kept in the tag is reused on every later bind.
        if (view == null) {
            buyHomeHolder = new Holder();
            // With a null root the inflater ignores the layout_* attributes of the item's root
            // element.
            view = LayoutInflater.from(context).inflate(R.layout.shequxinwen_item, null);

            buyHomeHolder.tvFirstTime = view.findViewById(R.id.tv_first_time);
            buyHomeHolder.llFirst = view.findViewById(R.id.ll_first);
            buyHomeHolder.ivBigImage = view.findViewById(R.id.iv_big_image);
            buyHomeHolder.tvBigTitle = view.findViewById(R.id.tv_big_title);
            buyHomeHolder.listView = view.findViewById(R.id.listView);

            buyHomeHolder.tvBigTitleTwo = view.findViewById(R.id.tv_big_title_two);
            buyHomeHolder.tvBigTimeTwo = view.findViewById(R.id.tv_big_time_two);
            buyHomeHolder.line = view.findViewById(R.id.line);
            buyHomeHolder.rrImageRoot = view.findViewById(R.id.rr_image_root);
            buyHomeHolder.ivBigImageTwo = view.findViewById(R.id.iv_big_image_two);
            buyHomeHolder.tvBigContentTwo = view.findViewById(R.id.tv_big_content_two);
            buyHomeHolder.rrLookAll = view.findViewById(R.id.rr_look_all);

            buyHomeHolder.llRootTwo = view.findViewById(R.id.ll_root_two);

            view.setTag(buyHomeHolder);
        }else {
            buyHomeHolder = (Holder)view.getTag();
        }

        // Each group must hold at least one article; an empty return_data list makes get(0) throw
        // IndexOutOfBoundsException here.
        List<HeadlinesBean.ReturnDataBean> return_data = datas.get(i).getReturn_data();
        buyHomeHolder.tvFirstTime.setText(return_data.get(0).getDate());

        // Both branches set the visibility of both blocks because a recycled row may still show
        // the layout of a group of the other size. Example: a group of 3 articles shows article 0
        // as the big card, and the nested list gets articles 1 and 2.
        if (return_data.size() >=2) {
            buyHomeHolder.llRootTwo.setVisibility(View.GONE);
            buyHomeHolder.llFirst.setVisibility(View.VISIBLE);
            buyHomeHolder.tvBigTitle.setText(return_data.get(0).getBig_title());

            buyHomeHolder.ivBigImage.setTag(return_data.get(0).getBig_cover_photo());
            ImageLoader.getImageLoader().showImageView(buyHomeHolder.ivBigImage, return_data.get(0).getBig_cover_photo(), context);

            // The listener is replaced on each bind and captures this bind's return_data, so a
            // recycled row never opens an article of the group it showed before. The cast throws
            // ClassCastException at tap time if the article is not Parcelable.
            buyHomeHolder.ivBigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, HeadlinesActivity.class).putExtra("data", (Parcelable) return_data.get(0)));
                }
            });
            // A new nested adapter is built on every bind; it drops article 0 on its own, so the
            // full list is passed in.
            ShequxinwenAdapter2 shequxinwenAdapter2 = new ShequxinwenAdapter2(return_data, context);
            buyHomeHolder.listView.setAdapter(shequxinwenAdapter2);
        }else {
            buyHomeHolder.llRootTwo.setVisibility(View.VISIBLE);
            buyHomeHolder.llFirst.setVisibility(View.GONE);
            HeadlinesBean.ReturnDataBean returnDataBean = return_data.get(0);

            // TextUtils.isEmpty treats null and "" alike, and either one hides the image block and
            // shows the divider line in its place. The three text fields are filled the same way
            // in both cases.
            if (TextUtils.isEmpty(return_data.get(0).getBig_cover_photo())) {
                buyHomeHolder.rrImageRoot.setVisibility(View.GONE);
                buyHomeHolder.line.setVisibility(View.VISIBLE);
                buyHomeHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                buyHomeHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                buyHomeHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());
            }else {
                buyHomeHolder.rrImageRoot.setVisibility(View.VISIBLE);
                buyHomeHolder.line.setVisibility(View.GONE);
                buyHomeHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                buyHomeHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                buyHomeHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());
                buyHomeHolder.ivBigImageTwo.setTag(return_data.get(0).getBig_cover_photo());
                ImageLoader.getImageLoader().showImageView(buyHomeHolder.ivBigImageTwo, return_data.get(0).getBig_cover_photo(), context);
            }
            // The "look all" area and the image both open the same single article; the image
            // listener is set even when its block is hidden.
            buyHomeHolder.rrLookAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, HeadlinesActivity.class).putExtra("data", (Parcelable) return_data.get(0)));
                }
            });

            buyHomeHolder.ivBigImageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, HeadlinesActivity.class).putExtra("data", (Parcelable) return_data.get(0)));
                }
            });
        }
        return view;
    }

    /**
     * One holder per recycled row; the fields ending in Two belong to the single-article block,
     * the others to the header and the big card with its nested list.
     */
    class Holder{
        private TextView tvFirstTime;
        private LinearLayout llFirst;
        private ImageView ivBigImage;
        private TextView tvBigTitle;
        private ListViewForScrollView listView;
        private TextView tvBigTitleTwo;
        private TextView tvBigTimeTwo;
        private View line;
        private RelativeLayout rrImageRoot;
        private ImageView ivBigImageTwo;
        private TextView tvBigContentTwo;
        private RelativeLayout rrLookAll;
        private LinearLayout llRootTwo;
    }
}
