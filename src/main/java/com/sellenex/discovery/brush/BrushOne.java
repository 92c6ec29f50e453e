/*
 * Opens the face-scan start screen. Back closes it, and the start button opens BrushTwo and closes
 * this screen, so it is not left behind the scan.
 */
package com.sellenex.discovery.brush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

// 刷脸活动，开始刷脸
public class BrushOne extends Activity implements View.OnClickListener {
	private ImageView back; // 返回
	private TextView start_brush_face; // 开始刷脸

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.discovery_brush_face);
		// init must run before initOnlisterner, since the listeners go on the views that init
		// looks up and would otherwise be null.
		init();
		initOnlisterner();
		
	}

	// 开始监听
	private void initOnlisterner() {
		back.setOnClickListener(this);
		start_brush_face.setOnClickListener(this);

	}

	// 获取控件id
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		start_brush_face = (TextView) findViewById(R.id.start_brush_face);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			BrushOne.this.finish();
			break;
		case R.id.start_brush_face: // 开始刷脸

			startActivity(new Intent(BrushOne.this, BrushTwo.class));
			// Finishing after the start removes this screen from the back stack, so back from
			// BrushTwo does not return here.
			BrushOne.this.finish();
			break;

		}
	}
}
