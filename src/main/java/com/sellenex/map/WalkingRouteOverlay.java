package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Draws a walking route on the map (start, turns, end).
 */
public class WalkingRouteOverlay extends RouteLineOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setRouteLine(line);
    }
}
