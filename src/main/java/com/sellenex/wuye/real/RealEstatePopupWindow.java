/*
 * Bottom popup offering take-photo and pick-photo actions. The constructor inflates
 * real_estate_alert_dialog, gives both action buttons the caller's listener, and wires the cancel
 * button and taps above the panel to dismiss. Callers build it and then show it themselves, as
 * FlatShareAdd does with showAtLocation.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sellenex.meilin.R;

public class RealEstatePopupWindow extends PopupWindow {
	private Button btn_take_view,btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	/**
	 * itemsOnClick receives clicks only for btn_take_photo and btn_pick_photo. Nothing here closes
	 * the window on those clicks, so the caller's listener decides whether to dismiss.
	 */
	public RealEstatePopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.real_estate_alert_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		//取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				//销毁弹出框
				dismiss();
			}
		});
		//设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		//设置PopupWindow的View
		this.setContentView(mMenuView);
		//设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v,MotionEvent event){
				// The y from getY() is taken within mMenuView and is compared directly with
				// pop_layout's top. For example, with that top at 400 px, a release at y = 250
				// dismisses the popup and one at 500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                      if(y<height){
                            dismiss();
                      }
                }
                // Returning true consumes every touch on the menu view, including ACTION_DOWN and
                // taps inside the panel that no button handles.
                return true;
			}
		});
	}
}
