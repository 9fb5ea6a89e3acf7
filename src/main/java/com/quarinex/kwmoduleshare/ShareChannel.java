/*
 * One share target: channel key, int icon and title, an availability check, and the share action
 * taking config, call token and callback.
 */
package com.quarinex.kwmoduleshare;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.model.ShareConfig;

public interface ShareChannel {

    String getChannel();

    int getIcon();

    int getTitle();

    boolean isAvailable(Context context);

    void share(Fragment fragment, ShareConfig shareConfig, String shareCallToken, ShareCallback shareCallback);
}
