/*
 * Immutable holder pairing a search key string with an integer search type, both fixed at
 * construction.
 */
package app.search;

public class SearchKeyword {
    private final String key;
    private final int searchType;

    public SearchKeyword(String key, int searchType) {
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
