/*
 * Immutable carrier pairing a search keyword with an integer search type; both are set once in the
 * constructor and only read afterwards.
 */
package com.quarinex.freshlegend.ui.search.event;

public class FLSearchEvent {

    private final String key;
    private final int searchType;

    public FLSearchEvent(String key, int searchType) {
        this.key = key;
        this.searchType = searchType;
    }

    public String getKey() {
        return key;
    }

    public int getSearchType() {
        return searchType;
    }
}
