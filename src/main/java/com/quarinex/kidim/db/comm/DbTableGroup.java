/*
 * Bundles a database's descriptor, uri registry and insert callbacks, and lazily creates one
 * SQLiteOpenHelper per group that AbstractContentProvider reuses for all of that group's reads and
 * writes.
 */
package com.quarinex.kidim.db.comm;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A database with its uri registry and the callbacks that hear its inserts.
 */
public class DbTableGroup {

    private final DbDescriptor descriptor;
    private final DbTableRegistry registry;
    private final DbTableCallback[] callbacks;
    private SQLiteOpenHelper openHelper;

    public DbTableGroup(DbDescriptor descriptor, DbTableRegistry registry, DbTableCallback... callbacks) {
        this.descriptor = descriptor;
        this.registry = registry;
        this.callbacks = callbacks;
    }

    public DbDescriptor getDescriptor() {
        return descriptor;
    }

    public DbTableRegistry getRegistry() {
        return registry;
    }

    public DbTableCallback[] getCallbacks() {
        return callbacks;
    }

    /**
     * synchronized, so concurrent first calls create only one helper; the context of the first
     * call is the one kept, and later contexts are ignored.
     */
    synchronized SQLiteOpenHelper getOpenHelper(Context context) {
        if (openHelper == null) {
            openHelper = descriptor.newOpenHelper(context);
        }
        return openHelper;
    }
}
