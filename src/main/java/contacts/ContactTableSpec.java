package contacts;

import android.database.sqlite.SQLiteDatabase;

import com.quarinex.kidim.db.comm.DbCreateCallback;

/**
 * Contact side of the IM database, after ImDatabaseSchema: friends are looked up by user id.
 */
public class ContactTableSpec implements DbCreateCallback {

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS index_friend_user_id ON table_friend(user_id)");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
