// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): base of every search answer, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, ST_EN_TOO_NEAR, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
