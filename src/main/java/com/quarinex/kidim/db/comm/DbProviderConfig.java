package com.quarinex.kidim.db.comm;

/**
 * What an AbstractContentProvider serves. rootCode is the match code of the bare authority
 * (UriMatcher.NO_MATCH, -1, to serve nothing there).
 */
public abstract class DbProviderConfig {

    private final int rootCode;

    public DbProviderConfig(int rootCode) {
        this.rootCode = rootCode;
    }

    public int getRootCode() {
        return rootCode;
    }

    protected abstract DbTableGroup[] getTableGroups();
}
