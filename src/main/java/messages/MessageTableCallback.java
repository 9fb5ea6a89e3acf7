package messages;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quarinex.kidim.db.comm.DbTableCallback;
import com.quarinex.kidim.msg.model.ChatMsgBody;

/**
 * Keeps table_chat_session in step with table_chat_message: a new message makes its session (by
 * thread) if there is none, and becomes the session's last message; an unread one (read 0) adds
 * one to its unread count.
 */
public class MessageTableCallback implements DbTableCallback {

    @Override
    public void onInserted(SQLiteDatabase db, String table, ContentValues values) {
        String thread = values.getAsString("thread");
        if (!"table_chat_message".equals(table) || thread == null) {
            return;
        }
        Long date = values.getAsLong("date");
        long time = date == null ? 0 : date;
        Integer type = values.getAsInteger("msg_content_type");
        Integer read = values.getAsInteger("read");
        Integer channel = values.getAsInteger("msg_channel");
        String digest = ChatMsgBody.fromContent(type == null ? 0 : type, values.getAsString("body")).digest();
        // 收到的消息:发送者就是会话对方
        String peer = channel != null && channel == 0 ? values.getAsString("user_id") : null;
        db.execSQL("INSERT OR IGNORE INTO table_chat_session(thread, user_id, sceneType, date, sort_date, msg_count, unread_count)"
                + " VALUES(?, ?, ?, ?, ?, 0, 0)", new Object[]{thread, peer, values.getAsString("sceneType"), time, time});
        db.execSQL("UPDATE table_chat_session SET body = ?, date = ?, sort_date = ?, msg_count = msg_count + 1,"
                        + " unread_count = unread_count + ?, msg_content_type = ?, msg_send_status = ? WHERE thread = ?",
                new Object[]{digest, time, time, read != null && read == 0 ? 1 : 0, type, values.getAsInteger("msg_send_status"), thread});
    }
}
