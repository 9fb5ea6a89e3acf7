package messages;

import android.database.sqlite.SQLiteDatabase;

import com.quarinex.kidim.db.comm.DbCreateCallback;

/**
 * Message side of the IM database, after ImDatabaseSchema: the session list is read by sort_date.
 */
public class MessageTableSpec implements DbCreateCallback {

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS index_chat_session_sort_date ON table_chat_session(sort_date)");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升级可能重建了会话表
        onCreate(db);
    }
}
