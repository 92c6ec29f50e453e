/*
 * Full-screen popup showing goods types in a grid for a single choice. A tap sets that item's
 * selected flag in the shared list, clears the previous one and records the index in pos. Confirm
 * refuses with an error message while pos is -1. Otherwise it hands pos to the optional listener
 * and closes.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.adapter.SelectCityAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.PaoLeiXingBean;

import java.util.List;

public class PopupWindowGoodsType {
	private Context context;
	/**
	 * The same list object is given to the adapter, so flag changes made here show in the grid
	 * after notifyDataSetChanged.
	 */
	private List<PaoLeiXingBean.ReturnDataBean> mData;

	private View view;
	private PopupWindow popupWindow;
	private Views.OnClickListener onClickListener;
	private TextView tvCancel;
	private TextView tvConfirm;
	private GridView gridView;

	private SelectCityAdapter adapter;
	/**
	 * -1 means nothing has been chosen yet; otherwise it is the index of the selected item.
	 */
	private int pos = -1;

	public PopupWindowGoodsType(Context context, List<PaoLeiXingBean.ReturnDataBean> mData) {
		this.context = context;
		this.mData = mData;
		initPop();
		addListener();
	}

	private void addListener() {
		// 取消
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowGoodsType.this.dismiss();
			}
		});

		// 确定
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no choice made, the popup stays open after the message.
				if(pos == -1){
					Futil.showErrorMessage(context, "请选择物品类型");
					return;
				}
				
				if (onClickListener != null) {
					onClickListener.onClick(pos);
				}
				PopupWindowGoodsType.this.dismiss();
			}
		});

		// 点击监听器
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// selectPos must run before pos is updated, because it reads pos to find the item
				// to clear.
				selectPos(position);
				adapter.notifyDataSetChanged();
				pos = position;
			}
		});

	}

	private void initPop() {
		view = LayoutInflater.from(context).inflate(R.layout.goodstype_pop, null);
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);

		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);

		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		gridView = (GridView) view.findViewById(R.id.gridView);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.take_photo_anim);

		adapter = new SelectCityAdapter(mData, context);
		gridView.setAdapter(adapter);
	}

	/**
	 * A call while the popup is showing closes it instead.
	 */
	public void showPop(View v) {
		if (popupWindow.isShowing()) {
			dismiss();
		} else {
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing() ? true : false;
	}

	/**
	 * Example: with pos 2, tapping 5 sets item 5 and clears item 2; tapping 5 again only marks
	 * item 5 once more.
	 */
	private void selectPos(int position) {
		PaoLeiXingBean.ReturnDataBean bean = mData.get(position);
		bean.setSelected(true);
		mData.set(position, bean);

		// 再次点击已选中的项时保持选中
		if (pos == -1 || pos == position) {
			return;
		}
		PaoLeiXingBean.ReturnDataBean beanLast = mData.get(pos);
		beanLast.setSelected(false);
		mData.set(pos, beanLast);
	}

	/**
	 * The listener receives the index into the list given to the constructor.
	 */
	public void setConfirm(Views.OnClickListener listener) {
		this.onClickListener = listener;
	}
}
