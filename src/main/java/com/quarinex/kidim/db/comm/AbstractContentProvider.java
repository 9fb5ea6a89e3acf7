/*
 * Serves several SQLite databases behind one authority: onCreate registers every group's uris on
 * one UriMatcher, and each query, insert, update or delete finds the group whose registry claims
 * the matched code and uses that group's table on its writable database. Inserts and their
 * callbacks share one transaction, and a change is announced on the uri only when rows changed.
 */
package com.quarinex.kidim.db.comm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A ContentProvider over the SQLite databases of a DbProviderConfig. Each uri is matched to its
 * group's table; duplicates of a unique column are skipped on insert (null returned). With
 * DbDescriptor.isNotifyChanges the uri is announced after every change.
 */
public abstract class AbstractContentProvider extends ContentProvider {

    private UriMatcher uriMatcher;
    private DbTableGroup[] groups;
    private String authority;

    protected abstract DbProviderConfig createDbProviderConfig();

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (info != null && info.authority != null) {
            // A provider may declare several authorities separated by semicolons; only the first
            // is used, e.g. "a.b;c.d" registers uris under a.b.
            authority = info.authority.split(";")[0];
        }
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        DbProviderConfig config = createDbProviderConfig();
        uriMatcher = new UriMatcher(config.getRootCode());
        groups = config.getTableGroups();
        // Without an authority from attachInfo, the package name plus ".provider" is used.
        String auth = authority != null ? authority : getContext().getPackageName() + ".provider";
        for (DbTableGroup group : groups) {
            group.getRegistry().register(uriMatcher, auth);
        }
        return true;
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * The first group whose registry names a read table for code wins, so a code should not repeat
     * across groups; NO_MATCH gives null unless a registry claims it.
     */
    private DbTableGroup groupOf(int code) {
        for (DbTableGroup group : groups) {
            if (group.getRegistry().queryTable(code) != null) {
                return group;
            }
        }
        return null;
    }

    private DbTableGroup require(Uri uri) {
        // An unmatched uri throws IllegalArgumentException instead of reaching a table.
        DbTableGroup group = groupOf(uriMatcher.match(uri));
        if (group == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return group;
    }

    private SQLiteDatabase db(DbTableGroup group) {
        return group.getOpenHelper(getContext()).getWritableDatabase();
    }

    private void notifyChange(DbTableGroup group, Uri uri) {
        if (group.getDescriptor().isNotifyChanges()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DbTableGroup group = require(uri);
        String table = group.getRegistry().queryTable(uriMatcher.match(uri));
        Cursor cursor = db(group).query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the requested uri, so a later notifyChange on it tells the cursor's
        // observers the data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        DbTableGroup group = groupOf(uriMatcher.match(uri));
        // Every known uri reports a directory type named after its read table, e.g.
        // vnd.android.cursor.dir/view_chat_session for sessions.
        return group == null ? null : "vnd.android.cursor.dir/" + group.getRegistry().queryTable(uriMatcher.match(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DbTableGroup group = require(uri);
        String table = group.getRegistry().writeTable(uriMatcher.match(uri));
        SQLiteDatabase db = db(group);
        long id;
        db.beginTransaction();
        try {
            // CONFLICT_IGNORE makes a row that would break a unique or primary key return -1
            // instead of failing, so a duplicate adds nothing and no callback runs.
            id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            if (id != -1) {
                for (DbTableCallback callback : group.getCallbacks()) {
                    callback.onInserted(db, table, values);
                }
            }
            // Marking success after the callbacks commits the row together with their writes; an
            // exception from a callback rolls both back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // -1 yields null with no change notice, which ImStore.saveMessage takes as its cue to
        // update instead.
        if (id == -1) {
            return null;
        }
        notifyChange(group, uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DbTableGroup group = require(uri);
        int count = db(group).update(group.getRegistry().writeTable(uriMatcher.match(uri)), values, selection, selectionArgs);
        // Only a change to at least one row sends the notice, so no-op updates and deletes do not
        // wake observers.
        if (count > 0) {
            notifyChange(group, uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DbTableGroup group = require(uri);
        int count = db(group).delete(group.getRegistry().writeTable(uriMatcher.match(uri)), selection, selectionArgs);
        if (count > 0) {
            notifyChange(group, uri);
        }
        return count;
    }
}
