/*
 * Shows a grid of the passed pictures and keeps two records of the choice in step. One is each
 * ImageItem's selected flag, which the adapter reads. The other is mSelected, which holds the
 * ticked items in the order they were ticked. The grid click listener changes both together, then
 * refreshes the count label and the whole grid. "完成" returns a copy of mSelected, while back
 * finishes without setting a result.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one album ("image_list", "buck_name"): the user ticks up to
 * "can_add_image_size" of them and "完成" returns the ticked ones as "image_list" (RESULT_OK).
 */
public class ImageChooseActivity extends Activity {

    /**
     * Replaced by the extra's list when one is given. Otherwise it stays empty and the grid shows
     * nothing.
     */
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Kept in tick order: each item's index plus one is the number drawn on its tick.
     */
    private final List<ImageItem> mSelected = new ArrayList<ImageItem>();
    private int availableSize;
    private TextView mFinish;
    private ImageGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        initData();
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        List<ImageItem> list = (List<ImageItem>) intent.getSerializableExtra("image_list");
        if (list != null) {
            mDataList = list;
        }
        // Clears flags carried in the items so they agree with the empty mSelected.
        for (ImageItem item : mDataList) {
            item.setSelected(false);
        }
        // Defaults to 6 when the extra is missing.
        availableSize = intent.getIntExtra("can_add_image_size", 6);
    }

    private void initView() {
        String bucketName = getIntent().getStringExtra("buck_name");
        if (bucketName != null) {
            ((TextView) findViewById(R.id.image_choose_title)).setText(bucketName);
        }
        mFinish = (TextView) findViewById(R.id.image_choose_finish);
        GridView gridView = (GridView) findViewById(R.id.image_choose_grid);
        mAdapter = new ImageGridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mDataList.get(position);
                // Unticking is always allowed. Ticking is refused once mSelected holds
                // availableSize items: with a limit of 3 and three ticked, the toast shows and
                // nothing changes. A limit of 0 blocks every tick.
                if (item.isSelected()) {
                    item.setSelected(false);
                    mSelected.remove(item);
                } else if (mSelected.size() >= availableSize) {
                    ToastUtil.show("最多选择" + availableSize + "张图片");
                    return;
                } else {
                    item.setSelected(true);
                    mSelected.add(item);
                }
                showCount();
                // The whole grid is refreshed because unticking renumbers the others. For example,
                // tick A, B and C, then untick A: B now shows 1 and C shows 2.
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // A copy, so the result is not the live mSelected. ArrayList is Serializable, so
                // it can go into the extra.
                data.putExtra("image_list", (Serializable) new ArrayList<ImageItem>(mSelected));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        showCount();
    }

    private void showCount() {
        mFinish.setText("完成(" + mSelected.size() + "/" + availableSize + ")");
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageChooseActivity.this)
                        .inflate(R.layout.act_image_choose_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image_choose_item_image);
            TextView check = (TextView) convertView.findViewById(R.id.image_choose_item_check);
            ImageItem item = mDataList.get(position);
            // Prefers the thumbnail and falls back to the source path. With neither, the image is
            // cleared so a recycled cell does not keep its previous picture.
            String path = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getSourcePath();
            if (path != null) {
                Glide.with(ImageChooseActivity.this).load(new File(path)).into(image);
            } else {
                image.setImageDrawable(null);
            }
            if (item.isSelected()) {
                check.setBackgroundColor(0xFF6EB92B);
                check.setText(String.valueOf(mSelected.indexOf(item) + 1));
            } else {
                // Unticked cells reset their colour and text for the same recycling reason.
                check.setBackgroundColor(0x88000000);
                check.setText("");
            }
            return convertView;
        }
    }
}
