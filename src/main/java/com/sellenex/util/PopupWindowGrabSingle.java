/*
 * Builds a full-screen order-grab popup around a two-page pager: page 0 shows the order details
 * (start and stop addresses, remarks) and page 1 holds a Baidu MapView. The constructor inflates
 * every view, hooks up the map and centres it on stored coordinates before it attaches the click
 * listeners, so each getter that is assigned returns a ready widget once construction ends. The
 * getters expose the header text views, map and buttons so other code can fill them in. The exit
 * and grab buttons only dismiss the popup, the detail and map tabs switch pager pages, and showPop
 * toggles visibility.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.sellenex.adapter.LlyDynamicAdapter;
import com.sellenex.meilin.R;
import com.sellenex.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * @FileDescription: 抢单弹窗，包含详情页和地图页
 */
public class PopupWindowGrabSingle {
    /**
     * Created once in initPop; showPop, dismiss and isShowing all act on this one instance.
     */
    private PopupWindow popupWindow;
    /**
     * Root of the pop_order layout; the header widgets and the pager are looked up inside it.
     */
    private View view;
    /**
     * Used to inflate every layout and to read the stored coordinates in initLocation.
     */
    private Context context;
    /**
     * 退出
     */
    private ImageView ivExit;
    /**
     * 订单状态
     */
    private TextView tvTitle;
    /**
     * 距离
     */
    private TextView tvDistance;
    /**
     * 金额
     */
    private TextView tvMoney;
    /**
     * 抢单
     */
    private ImageView ivGrab;
    /**
     * 详情
     */
    private TextView tvDetailed;
    /**
     * 地图
     */
    private TextView tvMap;
    /**
     * 背景
     */
    private LinearLayout llAllRoot;
    /**
     * 地图
     */
    private MapView mMapView;
    /**
     * 地址
     */
    private TextView tvStartAddressName;
    /**
     * Destination address text, found in the details page layout next to the start address.
     */
    private TextView tvStopAddressName;
    /**
     * 备注
     */
    private TextView tvRemarks;
    /**
     * 地图
     */
    private BaiduMap mBaiduMap;
    /**
     * 路线规划搜索
     */
    private RoutePlanSearch mSearch;
    /**
     * 内容视图
     */
    private NoScrollViewPager mPager;

    public ImageView getIvExit() {
        return ivExit;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvDistance() {
        return tvDistance;
    }

    public TextView getTvMoney() {
        return tvMoney;
    }

    /**
     * MapView from popwindows_item1; its zoom controls and scale bar are hidden during
     * construction.
     */
    public MapView getMapView() {
        return mMapView;
    }

    public TextView getTvStartAddressName() {
        return tvStartAddressName;
    }

    public TextView getTvStopAddressName() {
        return tvStopAddressName;
    }

    public TextView getTvRemarks() {
        return tvRemarks;
    }

    /**
     * The grab button's listener here only dismisses the popup; setting a new listener through
     * this getter replaces that one.
     */
    public ImageView getIvGrab() {
        return ivGrab;
    }

    public TextView getTvDetailed() {
        return tvDetailed;
    }

    public TextView getTvMap() {
        return tvMap;
    }

    public LinearLayout getLlAllRoot() {
        return llAllRoot;
    }

    /**
     * Taken from the MapView in initMap, and already centred on the stored coordinates when the
     * constructor returns.
     */
    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    public RoutePlanSearch getSearch() {
        return mSearch;
    }

    /**
     * initPop must run first because addListener attaches listeners to views that initPop looks
     * up.
     */
    public PopupWindowGrabSingle(Context context) {
        this.context = context;
        initPop();
        addListener();
    }

    private void addListener() {
        /**
         * 退出
         */
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**
         * 抢单
         */
        ivGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grabbing closes the popup the same way the exit button does; no order request is
                // sent from this class.
                dismiss();
            }
        });
        /**
         * 详情
         */
        tvDetailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the details page because initPop adds it to the pager list first.
                mPager.setCurrentItem(0);
            }
        });
        /**
         *  地图
         */
        tvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the map page, added second in initPop.
                mPager.setCurrentItem(1);
            }
        });
    }

    private void initPop() {
        // Inflated with no parent, because the PopupWindow becomes its container through
        // setContentView.
        view = LayoutInflater.from(context).inflate(R.layout.pop_order, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        // MATCH_PARENT in both directions makes the popup cover the whole window, so the
        // background drawable spans everything behind the content.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key events and touches, which lets the Back key close it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置popWindow动画
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        ivExit = view.findViewById(R.id.iv_exit);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDistance = view.findViewById(R.id.tv_distance);
        tvMoney = view.findViewById(R.id.tv_money);
        ivGrab = view.findViewById(R.id.iv_Grab);
        tvDetailed = view.findViewById(R.id.tv_detailed);
        tvMap = view.findViewById(R.id.tv_map);
        // Page switches in this class come only from the two tab listeners in addListener.
        mPager = view.findViewById(R.id.viewPager);

        ArrayList<View> viewList = new ArrayList<>();
        View view1 = LayoutInflater.from(context).inflate(R.layout.popwindows_item1, null);
        mMapView = view1.findViewById(R.id.bmapView);
        View view2 = LayoutInflater.from(context).inflate(R.layout.popwindows_item2, null);
        llAllRoot = view2.findViewById(R.id.ll_allRoot);
        tvStartAddressName = view2.findViewById(R.id.tv_start_address_name);
        tvStopAddressName = view2.findViewById(R.id.tv_stop_address_name);
        tvRemarks = view2.findViewById(R.id.tv_remarks);
        // The order of adding sets the page index: details is 0 and map is 1, and the tab
        // listeners depend on that.
        viewList.add(view2);
        viewList.add(view1);

        mPager.setAdapter(new LlyDynamicAdapter(viewList));
        // A limit of 2 keeps both pages attached off screen, so the MapView is not torn down while
        // the details page is shown.
        mPager.setOffscreenPageLimit(2);

        mMapView.showZoomControls(false);
        //隐藏比例尺
        mMapView.showScaleControl(false);
        // initMap must run before initLocation, which uses the BaiduMap that initMap assigns.
        initMap();
        initLocation();
    }

    /**
     * 初始化地图定位
     */
    private void initLocation() {
        // Both values must parse as decimal numbers; otherwise parseDouble throws and the
        // constructor fails.
        String lat = SharedPreUtils.getString("lat1", context);
        String lng = SharedPreUtils.getString("lng1", context);
        LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));//根据经纬度设置位置信息
        // Target and zoom level 16 go in one status update, so the map opens on the point at that
        // zoom.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        LogG.V("============555=======");
        mBaiduMap = mMapView.getMap();
    }

    //显示popWindow
    public void showPop(View parent) {
        // Works as a toggle: calling it while the popup is visible closes it instead of showing it
        // again.
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    //关闭popWindow
    public void dismiss() {
        // Guarded so that calling dismiss on a hidden popup does nothing.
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

}
