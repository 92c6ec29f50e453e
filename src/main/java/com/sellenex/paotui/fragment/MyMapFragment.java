/*
 * Shows a Baidu map with one order's walking route from its start point to its end point.
 * onCreateView lets the base class build the map and reads the order bean from the arguments. It
 * then registers a route-plan listener, builds start and end nodes from the stored coordinates,
 * and waits for the map to report it has loaded before starting the walking search. When the
 * result arrives, the first route line is drawn as an overlay and the camera is fitted to it;
 * onDestroyView releases the search object.
 */
package com.sellenex.paotui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.sellenex.bean.TimeRunBoyBean;
import com.sellenex.map.WalkingRouteOverlay;
import com.sellenex.util.ToastUtil;

import java.util.List;

public class MyMapFragment extends SupportMapFragment {

    private View mView;
    private BaiduMap mBaiduMap;
    private TimeRunBoyBean mData;
    private RoutePlanSearch mRoutePlanSearch;

    /**
     * Stores the bean under "data", the key onCreateView reads, so instances must be made here.
     */
    public static MyMapFragment initMapFragment(TimeRunBoyBean mData) {
        MyMapFragment fragment = new MyMapFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", mData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before getBaiduMap, which reads the map from the view this base-class call creates.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        mBaiduMap = getBaiduMap();
        Bundle arguments = getArguments();
        mData = arguments.getParcelable("data");
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // The listener is in place before any search can start, because the search runs only from
        // the map-loaded callback below. Only the walking callback acts, matching the one
        // walkingSearch call.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            //步行
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // A null result or any error code shows a toast and draws nothing.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {//错误
                    ToastUtil.show("抱歉，未找到结果");
                    return;
                }
                List<WalkingRouteLine> routeLines = result.getRouteLines();
                // Only the first route line is drawn. The overlay also becomes the map's marker
                // click listener, replacing any earlier one.
                if (routeLines.size() > 0) {
                    WalkingRouteLine walkingRouteLine = routeLines.get(0);
                    WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(walkingRouteOverlay);
                    walkingRouteOverlay.setData(walkingRouteLine);
                    walkingRouteOverlay.addToMap();
                    walkingRouteOverlay.zoomToSpan();
                }
            }

            //公交
            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            //驾车
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        // An empty or null coordinate becomes "0" instead of reaching parseDouble. For example, an
        // empty start_lat with start_lng "116.4" gives LatLng(0.0, 116.4), with latitude first.
        String start_lat = mData.getReturn_data().getStart_lat();//纬度
        if (TextUtils.isEmpty(start_lat)) {
            start_lat = "0";
        }
        String start_lng = mData.getReturn_data().getStart_lng();//经度
        if (TextUtils.isEmpty(start_lng)) {
            start_lng = "0";
        }
        PlanNode starnode = PlanNode.withLocation(new LatLng(Double.parseDouble(start_lat), Double.parseDouble(start_lng)));

        String end_lat = mData.getReturn_data().getEnd_lat();//纬度
        if (TextUtils.isEmpty(end_lat)) {
            end_lat = "0";
        }
        String end_lng = mData.getReturn_data().getEnd_lng();//经度
        if (TextUtils.isEmpty(end_lng)) {
            end_lng = "0";
        }
        PlanNode stopNode = PlanNode.withLocation(new LatLng(Double.parseDouble(end_lat), Double.parseDouble(end_lng)));
        // The search is deferred until the map has loaded, so the overlay is drawn onto a ready
        // map; the callback captures both nodes.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            /**
             * 地图加载完成回调函数
             */
            @Override
            public void onMapLoaded() {
                mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(starnode).to(stopNode));
            }
        });


        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Destroys the search and clears the field, so a repeated call does nothing.
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
            mRoutePlanSearch = null;
        }
        super.onDestroyView();
    }

}
