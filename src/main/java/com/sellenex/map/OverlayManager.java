package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a group of overlays on a BaiduMap and moves the map so that all of them can be seen.
 * Subclasses say what to draw (getOverlayOptions) and which points it covers (getPoints).
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** What to draw: the markers of the group. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** The points the group covers, used to fit the map around it. */
    protected abstract List<LatLng> getPoints();

    /** Draws the group on the map (once; a second call draws nothing new). */
    public final void addToMap() {
        if (mBaiduMap == null || !mOverlayList.isEmpty()) {
            return;
        }
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /** Centres the map on the middle of the group's points, zoomed to fit their spread. */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        List<LatLng> points = getPoints();
        if (points == null || points.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = 18f;
        // each zoom level halves the span that fits on the screen
        while (zoom > 3f && span > 0.005 * Math.pow(2, 18 - zoom)) {
            zoom -= 1f;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(center).zoom(zoom).build()));
    }

    /** Tapping a marker of a route does nothing special; the map handles it as usual. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
