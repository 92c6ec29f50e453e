/*
 * Shows the image folders ImageFetcher returns and sends the one the user taps to
 * ImageChooseActivity2. The tap sets the selected flag on that bucket alone, then starts the
 * chooser with request 456 and the extras image_list, buck_name and can_add_image_size. When the
 * chooser answers 456 with RESULT_OK, its image_list is placed on this activity's own launching
 * intent, which is returned as the result before the activity finishes.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellenex.adapter.ImageBucketAdapter;
import com.sellenex.bean.bean.ImageBucket;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是显示多个名称的类
 * 
 */
public class ImageBucketChooseActivity2 extends Activity {
	// // 显示手机里的所有图片的列表控件
	private ListView mListView;
	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
	private ImageBucketAdapter mAdapter;
	// // 这个类主要是用来进行图片扫描的
	private ImageFetcher mHelper;
	/**
	 * Remaining image count from can_add_image_size, 6 by default; it is forwarded to
	 * ImageChooseActivity2 as is.
	 */
	private int availableSize;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_bucket_choose);
		mHelper = ImageFetcher.getInstance(this);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		// Overwrites the initializer's empty list; initView must follow, because the adapter is
		// built on this exact list.
		mDataList = mHelper.getImagesBucketList(false);
	
		intent = getIntent();
		availableSize = intent.getIntExtra("can_add_image_size", 6);
	}

	private void initView() {
		mListView = (ListView) this.findViewById(R.id.listview);
		mAdapter = new ImageBucketAdapter(ImageBucketChooseActivity2.this, mDataList);
		mListView.setAdapter(mAdapter);
		((ImageView) findViewById(R.id.back))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectOne(position);
				Intent intent = new Intent(ImageBucketChooseActivity2.this,
						ImageChooseActivity2.class);
				intent.putExtra("image_list",(Serializable) mDataList.get(position).imageList);
				intent.putExtra("buck_name",mDataList.get(position).bucketName);
				intent.putExtra("can_add_image_size", availableSize);
				startActivityForResult(intent, 456);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
			List resultList = (List) data
					.getSerializableExtra("image_list");
			// The launching intent is sent back, so the caller gets its own extras plus the chosen
			// image_list.
			intent.putExtra("image_list", (Serializable) resultList);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void selectOne(int index) {
		int size = mDataList.size();
		// Sets true on the tapped index and false on all others, leaving a single selected bucket
		// for the adapter to draw.
		for (int i = 0; i != size; ++i) {
			if (i == index) {
				mDataList.get(i).selected = true;
			} else {
				mDataList.get(i).selected = false;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

}
