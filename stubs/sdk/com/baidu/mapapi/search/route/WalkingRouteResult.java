// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the answer of a walking-route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> routeLines = new ArrayList<>();
    private SuggestAddrInfo suggestAddrInfo;

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }
}
