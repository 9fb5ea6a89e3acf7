/*
 * Supplies the provider's database setup as one table group over the "quarinex_im" database.
 * ImDatabaseSchema handles create and upgrade, and MessageTableSpec and ContactTableSpec describe
 * the tables. ImTableRegistry serves the URIs with the message and contact callbacks. The
 * message-insert notification comes from IMContentProvider.
 */
package com.quarinex.kidim.db;

import android.content.UriMatcher;

import com.quarinex.kidim.db.comm.DbDescriptor;
import com.quarinex.kidim.db.comm.DbProviderConfig;
import com.quarinex.kidim.db.comm.DbTableGroup;

import contacts.ContactTableCallback;
import contacts.ContactTableSpec;
import messages.MessageTableCallback;
import messages.MessageTableSpec;

public class KWDefaultContentProvider extends IMContentProvider {

    public static final String DATABASE_NAME = "quarinex_im";

    @Override
    protected DbProviderConfig createDbProviderConfig() {
        // UriMatcher.NO_MATCH is handed to the config as the matcher's root code.
        return new DbProviderConfig(UriMatcher.NO_MATCH) {
            @Override
            protected DbTableGroup[] getTableGroups() {
                // The version is ImDatabaseSchema.DB_VERSION, because its upgrade steps end at 16.
                // ImDatabaseSchema runs create and upgrade for this database.
                DbDescriptor dbDescriptor = new DbDescriptor(DATABASE_NAME, ImDatabaseSchema.DB_VERSION, true,
                        new ImDatabaseSchema(), new MessageTableSpec(),new ContactTableSpec());
                // Only this one group is returned, so every URI resolves against the same
                // database.
                DbTableGroup defaultGroup1 = new DbTableGroup(dbDescriptor,
                        new ImTableRegistry(), new MessageTableCallback(),new ContactTableCallback());
                return new DbTableGroup[]{defaultGroup1};
            }
        };
    }
}
