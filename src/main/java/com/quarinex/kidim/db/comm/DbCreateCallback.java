package com.quarinex.kidim.db.comm;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates a database's tables, and upgrades them from oldVersion to newVersion.
 */
public interface DbCreateCallback {

    void onCreate(SQLiteDatabase db);

    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
