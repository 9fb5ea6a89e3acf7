package com.quarinex.component.function.kwim;

import android.content.Context;

/**
 * The IM client the share panel reaches through Internal.getImClient(): share channel "12" sends
 * the shared page as a chat message with it.
 */
public interface ImClient {

    void sendShare(Context context, ImShareMessage message);
}
