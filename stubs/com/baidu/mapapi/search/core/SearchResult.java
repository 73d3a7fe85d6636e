// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu map SDK): the outcome of a search; the stand-in search service has no server, so it answers NETWORK_ERROR.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NETWORK_ERROR;
}
