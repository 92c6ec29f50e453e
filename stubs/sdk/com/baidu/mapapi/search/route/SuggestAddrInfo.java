// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the candidate start and end places of an ambiguous route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {
    private List<PoiInfo> suggestStartNode;
    private List<PoiInfo> suggestEndNode;

    public List<PoiInfo> getSuggestStartNode() {
        return suggestStartNode;
    }

    public List<PoiInfo> getSuggestEndNode() {
        return suggestEndNode;
    }
}
