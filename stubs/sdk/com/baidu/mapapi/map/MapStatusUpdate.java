// Stand-in for the Baidu map SDK (com.baidu.mapapi): a change of the map's centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final MapStatus status;
    final LatLng center;

    MapStatusUpdate(MapStatus status, LatLng center) {
        this.status = status;
        this.center = center;
    }
}
