package contacts;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quarinex.kidim.db.comm.DbTableCallback;

/**
 * A new contact card (table_vcard) also puts its user in table_friend, once, with the card's
 * user type as friend type.
 */
public class ContactTableCallback implements DbTableCallback {

    @Override
    public void onInserted(SQLiteDatabase db, String table, ContentValues values) {
        if (!"table_vcard".equals(table) || values.getAsString("user_id") == null) {
            return;
        }
        String userId = values.getAsString("user_id");
        Integer type = values.getAsInteger("user_type");
        db.execSQL("INSERT INTO table_friend(user_id, friend_type) SELECT ?, ? WHERE NOT EXISTS"
                        + " (SELECT 1 FROM table_friend WHERE user_id = ?)",
                new Object[]{userId, type == null ? 0 : type, userId});
    }
}
