package com.quarinex.router.facade.service;

import android.content.Context;

import com.quarinex.router.facade.Postcard;

/**
 * Older fallback (set through KWRouter): gets every path that no route table and no handler took.
 */
public interface DegradeService {

    void init(Context context);

    void onLost(Context context, Postcard postcard);
}
