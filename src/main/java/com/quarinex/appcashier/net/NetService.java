package com.quarinex.appcashier.net;

import android.content.Context;

/**
 * A network service of the card-payment plugin: set up once, released when the plugin closes.
 */
public interface NetService {

    void init(Context context);

    void release();
}
