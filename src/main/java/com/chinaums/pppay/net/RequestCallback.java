package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.net.base.BaseResponse;

/**
 * What NetManager reports for one request, on the main thread.
 */
public interface RequestCallback {

    void onSuccess(Context context, BaseResponse response);

    void onError(Context context, String errorCode, String message, BaseResponse response);

    void onTimeout(Context context);
}
