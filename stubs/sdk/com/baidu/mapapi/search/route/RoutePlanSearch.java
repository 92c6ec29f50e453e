// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): route planning. There is no route server here, so a walking
// search answers with a direct route: one step from start to end whose length is the great-circle distance between
// them (real routes follow the streets and are longer). The answer reaches the listener on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final double EARTH_RADIUS_M = 6371000.0;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final WalkingRouteResult result = new WalkingRouteResult();
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int distance = (int) Math.round(distance(from, to));
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(from, to,
                    "从起点步行" + distance + "米到达终点", distance);
            result.getRouteLines().add(new WalkingRouteLine(Collections.singletonList(step), distance));
        }
        final OnGetRoutePlanResultListener target = listener;
        if (target != null) {
            MAIN.post(() -> {
                if (!destroyed) {
                    target.onGetWalkingRouteResult(result);
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
