/*
 * Turns a route line into map markers for OverlayManager. getPoints collects the entrance of each
 * step plus the exit of the last step, skipping missing locations. getOverlayOptions turns those
 * points into markers in the same order, and OverlayManager uses the same points to fit the map.
 * setRouteLine must be called before addToMap, which draws only once.
 */
package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a planned route: a start marker, a marker at each turn (the entrance of each step) and an
 * end marker.
 */
abstract class RouteLineOverlay extends OverlayManager {

    private RouteLine<? extends RouteStep> mRouteLine;

    RouteLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Only stores the line; nothing is drawn until addToMap reads it through getPoints.
     */
    void setRouteLine(RouteLine<? extends RouteStep> line) {
        mRouteLine = line;
    }

    /**
     * Subclasses may override any of the three icons; each call builds a new descriptor.
     */
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation);
    }

    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_myplaces);
    }

    public BitmapDescriptor getStepMarker() {
        return BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_directions);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> points = getPoints();
        for (int i = 0; i < points.size(); i++) {
            // The first point gets the start icon, the last the end icon and the rest the turn
            // icon. A single point gets the start icon, and an empty route makes no markers.
            BitmapDescriptor icon = i == 0 ? getStartMarker()
                    : i == points.size() - 1 ? getTerminalMarker() : getStepMarker();
            options.add(new MarkerOptions().position(points.get(i)).icon(icon));
        }
        return options;
    }

    @Override
    protected List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine == null || mRouteLine.getAllStep() == null) {
            return points;
        }
        List<? extends RouteStep> steps = mRouteLine.getAllStep();
        for (RouteStep step : steps) {
            if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
                points.add(step.getEntrance().getLocation());
            }
        }
        // The last step's exit is added after all entrances, so it becomes the final point and
        // gets the end icon.
        if (!steps.isEmpty()) {
            RouteStep last = steps.get(steps.size() - 1);
            if (last.getExit() != null && last.getExit().getLocation() != null) {
                points.add(last.getExit().getLocation());
            }
        }
        return points;
    }
}
