// Stand-in for the Baidu map SDK (com.baidu.mapapi): a point of interest tapped on the map (a type the listener names).
package com.baidu.mapapi.map;

public class MapPoi {
}
