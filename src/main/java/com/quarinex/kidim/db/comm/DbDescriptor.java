package com.quarinex.kidim.db.comm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLite database: its file name and version, whether the provider announces changes of its
 * uris, and the callbacks that create and upgrade its tables (run in the given order).
 */
public class DbDescriptor {

    private final String name;
    private final int version;
    private final boolean notifyChanges;
    private final DbCreateCallback[] callbacks;

    public DbDescriptor(String name, int version, boolean notifyChanges, DbCreateCallback... callbacks) {
        this.name = name;
        this.version = version;
        this.notifyChanges = notifyChanges;
        this.callbacks = callbacks;
    }

    public String getName() {
        return name;
    }

    public boolean isNotifyChanges() {
        return notifyChanges;
    }

    SQLiteOpenHelper newOpenHelper(Context context) {
        return new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (DbCreateCallback callback : callbacks) {
                    callback.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (DbCreateCallback callback : callbacks) {
                    callback.upgrade(db, oldVersion, newVersion);
                }
            }
        };
    }
}
