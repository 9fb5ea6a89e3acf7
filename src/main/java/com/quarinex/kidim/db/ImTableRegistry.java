/*
 * Maps the sessions, messages, contacts and notices paths under a given authority to codes 1001 to
 * 1004, and each code to its table. AbstractContentProvider calls register when it is created,
 * reads through queryTable and writes through writeTable.
 */
package com.quarinex.kidim.db;

import android.content.UriMatcher;

import com.quarinex.kidim.db.comm.DbTableRegistry;

/**
 * Uris of the IM database (see ImUriContract) and their match codes.
 */
public class ImTableRegistry implements DbTableRegistry {

    public static final int SESSIONS = 1001;
    public static final int MESSAGES = 1002;
    public static final int CONTACTS = 1003;
    public static final int NOTICES = 1004;

    @Override
    public void register(UriMatcher matcher, String authority) {
        matcher.addURI(authority, "sessions", SESSIONS);
        matcher.addURI(authority, "messages", MESSAGES);
        matcher.addURI(authority, "contacts", CONTACTS);
        matcher.addURI(authority, "notices", NOTICES);
    }

    @Override
    public String queryTable(int code) {
        // Session reads go to view_chat_session while writes go to table_chat_session; every other
        // code reads and writes the same table, and unknown codes give null.
        return code == SESSIONS ? "view_chat_session" : writeTable(code);
    }

    @Override
    public String writeTable(int code) {
        switch (code) {
            case SESSIONS:
                return "table_chat_session";
            case MESSAGES:
                return "table_chat_message";
            case CONTACTS:
                return "table_vcard";
            case NOTICES:
                return "table_notice_session";
            default:
                return null;
        }
    }
}
