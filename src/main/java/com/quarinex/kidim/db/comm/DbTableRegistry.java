package com.quarinex.kidim.db.comm;

import android.content.UriMatcher;

/**
 * The uris of a database: which match code reads and writes which table.
 */
public interface DbTableRegistry {

    void register(UriMatcher matcher, String authority);

    /**
     * Table or view read for code, null when code is not this registry's.
     */
    String queryTable(int code);

    /**
     * Table written for code, null when code is not this registry's.
     */
    String writeTable(int code);
}
