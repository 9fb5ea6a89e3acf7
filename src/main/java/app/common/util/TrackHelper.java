/*
 * Sends an event id with no extra data to the shared track client, and does nothing when Internal
 * or its client is null.
 */
package app.common.util;

import app.core.Internal;

public class TrackHelper {

    public static void track(String eventId) {
        if (Internal.getInstance() != null
                && Internal.getInstance().getTrackClient() != null) {
            Internal.getInstance()
                    .getTrackClient()
                    .track(eventId, null);
        }
    }
}
