package com.quarinex.kidim.db.comm;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Hears each row the provider inserted, inside the insert's transaction, so it can keep other
 * tables in step.
 */
public interface DbTableCallback {

    void onInserted(SQLiteDatabase db, String table, ContentValues values);
}
