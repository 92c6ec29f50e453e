/*
 * Shows a full-screen popup that lists the customer-service entries of mData in a vertical
 * RecyclerView, with a cancel button. The window, list and adapter are all built once in the
 * constructor. Tapping a row passes its index to the listener registered through
 * setItemOnClickListener, if there is one, and then dismisses the popup. Cancel only dismisses,
 * and showPop toggles visibility.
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

import com.sellenex.adapter.PopupWindowPropertyKeFuAdapter;
import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * @FileDescription: 正常客服点击
 */
public class PopupWindowPropertyKeFu {
    private View view;
    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private PopupWindowPropertyKeFuAdapter adapter;
    /**
     * Handed to the adapter in initPop and not read again in this class.
     */
    private List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData;
    private TextView tvCancel;
    /**
     * 点击
     */
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyKeFu(Context context,List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData) {
        this.context = context;
        this.mData=mData;
        // Everything, including the adapter, is built here; mData must be assigned first because
        // initPop passes it to the adapter.
        initPop();
    }

    private void initPop() {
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

        adapter = new PopupWindowPropertyKeFuAdapter(context, mData);
        recyclerView.setAdapter(adapter);
        // The outer listener is read at click time, so one set after construction is still used.
        adapter.setItemOnClickListener(new Views.OnClickListener() {

            @Override
            public void onClick(int i) {
                // With no listener registered, a row tap only closes the popup.
                if (onClickListener!=null){
                    onClickListener.onClick(i);
                    LogG.V(i+"=");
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
        // Works as a toggle: calling it while the popup is visible closes it.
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
     * Replaces any earlier listener; passing null makes row taps only dismiss the popup.
     */
    public void setItemOnClickListener(Views.OnClickListener onItem) {
        this.onClickListener = onItem;
    }

}
