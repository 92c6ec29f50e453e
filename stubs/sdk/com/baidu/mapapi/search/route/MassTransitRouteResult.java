// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the answer of a cross-city transport route search (a type the listener names).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
