// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the answer of a cycling-route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteResult extends SearchResult {
    private final List<BikingRouteLine> routeLines = new ArrayList<>();
    private SuggestAddrInfo suggestAddrInfo;

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }
}
