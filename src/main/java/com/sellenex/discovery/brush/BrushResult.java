/*
 * Shows the face-scan result screen with the user photo in a CircularImage. Back closes the
 * screen, and retry opens BrushTwo again and closes this screen.
 */
package com.sellenex.discovery.brush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

// 刷脸活动，显示刷脸结果
public class BrushResult extends Activity implements View.OnClickListener {
	private CircularImage cover_user_photo;
	private TextView retry;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.discovery_brash_result);
        // The views must be found before listeners are set on them, or the listener calls would
        // hit null fields.
        init();
        initOnlisterner();
        cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);
		// 设置圆形图片
		cover_user_photo.setImageResource(R.drawable.activity_head);

	}

	//开始监听
	private void initOnlisterner() {
		back.setOnClickListener(this);
		retry.setOnClickListener(this);
		
	}

	//获取控件id
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		retry = (TextView) findViewById(R.id.retry);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			BrushResult.this.finish();
			break;
		case R.id.retry: // 重新识别
			startActivity(new Intent(BrushResult.this,BrushTwo.class));
			// Finishing here keeps the old result from staying behind the new scan.
			BrushResult.this.finish();
			break;

		}
	}
}
