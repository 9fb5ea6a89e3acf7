/*
 * Extends the shared provider so that a successful insert matched as ImTableRegistry.MESSAGES also
 * notifies observers of ImUriContract.CONTENT_URI. Other inserts pass through unchanged.
 */
package com.quarinex.kidim.db;

import android.content.ContentValues;
import android.net.Uri;

import com.quarinex.kidim.db.comm.AbstractContentProvider;

import contract.ImUriContract;

/**
 * 基于DbProviderConfig的IM ContentProvider
 */
public abstract class IMContentProvider extends AbstractContentProvider {

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri = super.insert(uri, values);
        // 匹配码1002的记录插入成功后通知数据更新
        if (returnUri != null && getUriMatcher().match(uri) == ImTableRegistry.MESSAGES) {
            getContext().getContentResolver().notifyChange(ImUriContract.CONTENT_URI, null);
        }
        return returnUri;
    }
}
