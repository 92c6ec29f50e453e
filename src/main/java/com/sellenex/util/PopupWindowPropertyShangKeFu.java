/*
 * Shows a full-screen popup that reuses the propertykefu layout to list merchant customer-service
 * entries from a ShangBean list in a vertical RecyclerView backed by
 * PopupWindowPropertyShangAdapter. The window, list and adapter are all built once in the
 * constructor. Tapping a row passes its index to the listener set through setItemOnClickListener,
 * if any, then dismisses the popup. Cancel only dismisses, and showPop toggles visibility.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.adapter.PopupWindowPropertyShangAdapter;
import com.sellenex.bean.bean.ShangBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * @FileDescription:商家客服
 */
public class PopupWindowPropertyShangKeFu {
    private View view;
    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private PopupWindowPropertyShangAdapter adapter;
    /**
     * Handed to the adapter in initPop and not read again in this class.
     */
    private List<ShangBean> mData;
    private TextView tvCancel;
    /**
     * 点击
     */
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyShangKeFu(Context context, List<ShangBean> mData) {
        this.context = context;
        this.mData = mData;
        // initPop passes mData to the adapter, so the field must be assigned before this call.
        initPop();
    }

    private void initPop() {
        // Same layout as the regular customer-service popup; only the data type and adapter
        // differ.
        view = LayoutInflater.from(context).inflate(R.layout.propertykefu, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置recyclerView
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tvCancel = view.findViewById(R.id.tv_cancel);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置popWindow动画
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        adapter = new PopupWindowPropertyShangAdapter(context, mData);
        recyclerView.setAdapter(adapter);
        // The outer listener is read at click time, so one registered after construction still
        // receives taps.
        adapter.setItemOnClickListener(new Views.OnClickListener() {

            @Override
            public void onClick(int i) {
                // With no listener set, a row tap only closes the popup.
                if (onClickListener != null) {
                    onClickListener.onClick(i);
                    LogG.V(i + "=");
                }
                // Runs after the callback, so the callback still sees the popup showing.
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    //显示popWindow
    public void showPop(View parent) {
        // Works as a toggle: a call while the popup is visible dismisses it instead.
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    //关闭popWindow
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //判断popWindow是否显示
    public boolean isShowing() {
        if (popupWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any earlier listener; null turns row taps into a plain dismiss.
     */
    public void setItemOnClickListener(Views.OnClickListener onItem) {
        this.onClickListener = onItem;
    }
}
