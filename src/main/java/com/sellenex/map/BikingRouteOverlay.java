package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Draws a cycling route on the map (start, turns, end).
 */
public class BikingRouteOverlay extends RouteLineOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        setRouteLine(line);
    }
}
