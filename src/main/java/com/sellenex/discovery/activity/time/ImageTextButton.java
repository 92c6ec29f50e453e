/*
 * Draws a Button with a bitmap icon centred at the top and its text shifted down beneath it. The
 * icon comes from an "icon" attribute in a custom namespace, or from setIcon, which swaps the
 * bitmap and redraws.
 */
package com.sellenex.discovery.activity.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.sellenex.meilin.R;

public class ImageTextButton extends Button {
	private final String namespace = "http://www.javaeye.com/custom";
	private int resourceId = 0;
	private Bitmap bitmap;

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		// When the attribute is absent, ic_launcher is used instead.
		resourceId = attrs.getAttributeResourceValue(namespace, "icon",
				R.drawable.ic_launcher);

		bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);

		// The value is in sp, while onDraw reads getTextSize in pixels.
		this.setTextSize(12);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 计算居中要移动的像素值
		int x = (this.getMeasuredWidth() - bitmap.getWidth()) >> 1;
		// 绘制要显示的图片
		canvas.drawBitmap(bitmap, x, 0, null);
		// 将文本下移到图片下方
		canvas.translate(0, (this.getMeasuredHeight() >> 1)
				- (int) this.getTextSize());

		// The canvas is still translated here, so the text drawn by Button moves down by half the
		// height minus the text size, for example 100 - 24 gives a shift of 26 pixels.
		super.onDraw(canvas);
	}

	// 动态设置icon
	public void setIcon(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.invalidate();// 重新绘制图片
	}

	// 按资源id动态设置icon
	public void setIcon(int resId) {
		bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
		this.invalidate();
	}
}
