/*
 * Turns ChatMsg and ChatSessionMsg objects into ContentValues rows and back, through a
 * ContentResolver on the ImUriContract message, session and contact uris. saveMessage inserts
 * first and falls back to updateMessage when no row uri comes back, while saveSession updates by
 * thread first and inserts when nothing matched, after saving the other side's contact.
 * loadMessages and loadSessions build fresh objects from cursors, and unreadCount sums the loaded
 * sessions.
 */
package com.quarinex.kidim.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.ArrayList;
import java.util.List;

import contract.ImUriContract;
import imcore.ChatManager;

/**
 * Reads and writes sessions, messages and contact names of the chat store through
 * KWDefaultContentProvider. Messages are keyed by msgKey (msg_packet_id), sessions by thread; a
 * message is the user's own (msg_channel 1) when its sender is the chat user.
 */
public class ImStore {

    /**
     * Adds msg, or when its msgKey is stored already, updates that row's state and date.
     */
    public static void saveMessage(Context context, ChatMsg msg) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("user_id", msg.sender);
        values.put("thread", msg.businessKey);
        values.put("sceneType", msg.sceneType);
        values.put("msg_type", msg.targetType);
        values.put("msg_content_type", msg.msgSubType);
        values.put("msg_subtype", msg.msgSubType);
        // msg_channel is 1 for the user's own messages and 0 otherwise; TextUtils.equals also
        // counts a null sender and a null user id as equal.
        values.put("msg_channel", TextUtils.equals(msg.sender, ChatManager.getInstance().getUserId()) ? 1 : 0);
        values.put("msg_send_status", msg.status);
        values.put("read", msg.readFlag);
        values.put("appcode", msg.appCode);
        values.put("body", msg.getMsgContent());
        values.put("date", msg.timestamp);
        values.put("msg_packet_id", msg.msgKey);
        // A null uri means no row was added (AbstractContentProvider returns null when a conflict
        // skips the insert); passing msg.msgKey as oldKey keeps the key and refreshes only status
        // and date, leaving read and body as stored.
        if (resolver.insert(ImUriContract.MESSAGES_URI, values) == null) {
            updateMessage(context, msg.msgKey, msg);
        }
    }

    /**
     * Moves the row stored under oldKey to msg's key, state and date (a sent message getting the
     * server's id).
     */
    public static void updateMessage(Context context, String oldKey, ChatMsg msg) {
        ContentValues values = new ContentValues();
        values.put("msg_packet_id", msg.msgKey);
        values.put("msg_send_status", msg.status);
        values.put("date", msg.timestamp);
        // Only these three columns change; if no row has oldKey, nothing is updated and no row is
        // added.
        context.getContentResolver().update(ImUriContract.MESSAGES_URI, values, "msg_packet_id = ?", new String[]{oldKey});
    }

    /**
     * Messages of thread, oldest first, as seen by user myUserId.
     */
    public static List<ChatMsg> loadMessages(Context context, String thread, String myUserId) {
        List<ChatMsg> list = new ArrayList<>();
        // Sorting by _id after date gives a fixed order to messages that share a timestamp.
        Cursor c = context.getContentResolver().query(ImUriContract.MESSAGES_URI, null, "thread = ?",
                new String[]{thread}, "date ASC, _id ASC");
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                ChatMsg msg = new ChatMsg();
                msg.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                msg.sender = c.getString(c.getColumnIndexOrThrow("user_id"));
                // fromUserId mirrors sender, userId is the caller's myUserId and businessKey the
                // requested thread, since a row stores only the sender.
                msg.fromUserId = msg.sender;
                msg.userId = myUserId;
                msg.businessKey = thread;
                msg.sceneType = c.getString(c.getColumnIndexOrThrow("sceneType"));
                msg.targetType = c.getInt(c.getColumnIndexOrThrow("msg_type"));
                msg.msgSubType = c.getInt(c.getColumnIndexOrThrow("msg_subtype"));
                // msgType comes from msg_subtype, the value saveMessage wrote from msgSubType, so
                // both fields come back equal.
                msg.msgType = msg.msgSubType;
                msg.status = c.getInt(c.getColumnIndexOrThrow("msg_send_status"));
                msg.readFlag = c.getInt(c.getColumnIndexOrThrow("read"));
                msg.appCode = c.getString(c.getColumnIndexOrThrow("appcode"));
                msg.timestamp = c.getLong(c.getColumnIndexOrThrow("date"));
                msg.msgKey = c.getString(c.getColumnIndexOrThrow("msg_packet_id"));
                // The body is rebuilt from the stored content string by its subtype, so msgSubType
                // has to be read before this line.
                msg.body = ChatMsgBody.fromContent(msg.msgSubType, c.getString(c.getColumnIndexOrThrow("body")));
                list.add(msg);
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws on a
            // missing column.
            c.close();
        }
        return list;
    }

    /**
     * Adds or updates the session and the other side's name (table_vcard). unreadCount and body
     * are taken as given.
     */
    public static void saveSession(Context context, ChatSessionMsg session) {
        ContentResolver resolver = context.getContentResolver();
        // The contact is saved first, so the name is in table_vcard whether the session row is
        // then updated or inserted.
        saveContact(context, session.userId, session.userName);
        ContentValues values = new ContentValues();
        values.put("thread", session.thread);
        values.put("user_id", session.userId);
        values.put("sceneType", session.sceneType);
        // A null body is left out, so an update keeps the stored body instead of clearing it.
        if (session.body != null) {
            values.put("body", session.body);
        }
        // A date of 0 or less is left out, so an update keeps the stored date and sort_date.
        if (session.date > 0) {
            values.put("date", session.date);
            values.put("sort_date", session.date);
        }
        // unread_count is always written, so an update replaces the stored count with the
        // session's, even with 0.
        values.put("unread_count", session.unreadCount);
        // update returns the number of matched rows; 0 means no session has this thread, so the
        // same values are inserted.
        if (resolver.update(ImUriContract.SESSIONS_URI, values, "thread = ?", new String[]{session.thread}) == 0) {
            resolver.insert(ImUriContract.SESSIONS_URI, values);
        }
    }

    /**
     * Adds the user's card (table_vcard), or renames it when name is given.
     */
    public static void saveContact(Context context, String userId, String name) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues contact = new ContentValues();
        contact.put("user_id", userId);
        contact.put("nick_name", name);
        ContentResolver resolver = context.getContentResolver();
        // When the insert adds nothing because the card exists, the stored name is replaced only
        // by a non-empty one, so a null or empty name never blanks it.
        if (resolver.insert(ImUriContract.CONTACTS_URI, contact) == null && !TextUtils.isEmpty(name)) {
            resolver.update(ImUriContract.CONTACTS_URI, contact, "user_id = ?", new String[]{userId});
        }
    }

    /**
     * Sessions, latest first.
     */
    public static List<ChatSessionMsg> loadSessions(Context context) {
        List<ChatSessionMsg> list = new ArrayList<>();
        // sort_date DESC puts the latest session first; nick_name is not written by saveSession,
        // so it comes from the session query's source, which ImTableRegistry maps to
        // view_chat_session.
        Cursor c = context.getContentResolver().query(ImUriContract.SESSIONS_URI, null, null, null, "sort_date DESC");
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                ChatSessionMsg s = new ChatSessionMsg();
                s.thread = c.getString(c.getColumnIndexOrThrow("thread"));
                s.userId = c.getString(c.getColumnIndexOrThrow("user_id"));
                s.userName = c.getString(c.getColumnIndexOrThrow("nick_name"));
                s.sceneType = c.getString(c.getColumnIndexOrThrow("sceneType"));
                s.body = c.getString(c.getColumnIndexOrThrow("body"));
                s.date = c.getLong(c.getColumnIndexOrThrow("date"));
                s.unreadCount = c.getInt(c.getColumnIndexOrThrow("unread_count"));
                list.add(s);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Marks every message of thread read and sets the session's unread count to 0.
     */
    public static void clearUnread(Context context, String thread) {
        ContentValues read = new ContentValues();
        read.put("read", 1);
        // The read = 0 filter leaves already-read rows untouched, so the update count stays 0 when
        // nothing changed, and AbstractContentProvider then sends no change notice; the session
        // update below filters on unread_count > 0 the same way.
        context.getContentResolver().update(ImUriContract.MESSAGES_URI, read, "thread = ? AND read = 0", new String[]{thread});
        ContentValues unread = new ContentValues();
        unread.put("unread_count", 0);
        context.getContentResolver().update(ImUriContract.SESSIONS_URI, unread, "thread = ? AND unread_count > 0", new String[]{thread});
    }

    /**
     * Sum of the sessions' unread counts.
     */
    public static int unreadCount(Context context) {
        // Each call runs a full session query through loadSessions; an empty store gives 0.
        int total = 0;
        for (ChatSessionMsg session : loadSessions(context)) {
            total += session.unreadCount;
        }
        return total;
    }
}
