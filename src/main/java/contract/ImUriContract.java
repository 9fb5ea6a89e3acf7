package contract;

import android.net.Uri;

/**
 * Uris of the chat store (KWDefaultContentProvider, authority AUTHORITY). Observers of
 * CONTENT_URI with descendants hear every change.
 */
public interface ImUriContract {

    String AUTHORITY = "com.quarinex.freshlegend.kwim";

    Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Read: view_chat_session; write: table_chat_session.
     */
    Uri SESSIONS_URI = Uri.withAppendedPath(CONTENT_URI, "sessions");

    Uri MESSAGES_URI = Uri.withAppendedPath(CONTENT_URI, "messages");

    Uri CONTACTS_URI = Uri.withAppendedPath(CONTENT_URI, "contacts");

    Uri NOTICES_URI = Uri.withAppendedPath(CONTENT_URI, "notices");
}
