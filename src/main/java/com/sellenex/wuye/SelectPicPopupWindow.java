/*
 * A bottom popup menu built from one inflated layout with three action buttons and a cancel
 * button. All three action buttons share the caller's click listener, so the caller must tell them
 * apart by view id, while cancel only dismisses the popup. The window spans the full width, wraps
 * its height, takes focus and has a translucent dark background. A touch released above the inner
 * panel also closes it.
 */
package com.sellenex.wuye;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sellenex.meilin.R;

public class SelectPicPopupWindow extends PopupWindow {
	
	private Button btn_take_photo, btn_pick_photo,moves, btn_cancel;
	private View mMenuView;
	
	
	@SuppressLint("InflateParams") 
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because the layout is inflated with no parent, its root layout params are not applied,
		// so the window's size comes only from the setWidth and setHeight calls below.
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);

		btn_take_photo = (Button) mMenuView
				.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView
				.findViewById(R.id.btn_pick_photo);
		
		moves = (Button) mMenuView
				.findViewById(R.id.moves);
		
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		//设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		moves.setOnClickListener(itemsOnClick);
		//设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		//设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击弹出框上方的空白区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener(){
             public boolean onTouch(View v, MotionEvent event){
                 // The panel's top edge, measured inside the content view, is the boundary. A
                 // touch released with a smaller y falls in the translucent area above the panel.
                 int height=mMenuView.findViewById(R.id.pop_layout).getTop();
                 int y=(int) event.getY();
                 if(event.getAction()==MotionEvent.ACTION_UP){
                     if(y<height){
                         dismiss();
                     }
                 }                 
                 // Returning true takes every touch on the content view, including down and move
                 // events, so the matching up event is delivered here and touches do not pass
                 // through.
                 return true;
             }
         });
		
	}


	

}
