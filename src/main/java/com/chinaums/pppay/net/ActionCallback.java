package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.R;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.ToastUtils;

/**
 * A request callback with the usual handling: an error shows the server's message, a timeout
 * the timeout text. A callback overrides whichever name it was written with (onSuccess or
 * onResponse, onTimeout, onConnect or onConnectTimeout, onError, onFailure or onFail); the calls run down to it.
 */
public abstract class ActionCallback implements RequestCallback {

    public void onStart(Context context) {
    }

    @Override
    public void onSuccess(Context context, BaseResponse response) {
        onResponse(context, response);
    }

    public void onResponse(Context context, BaseResponse response) {
    }

    @Override
    public void onError(Context context, String errorCode, String message, BaseResponse response) {
        onFailure(context, errorCode, message, response);
    }

    public void onFailure(Context context, String errorCode, String message, BaseResponse response) {
        onFail(context, errorCode, message, response);
    }

    public void onFail(Context context, String errorCode, String message, BaseResponse response) {
        ToastUtils.show(context, message);
    }

    @Override
    public void onTimeout(Context context) {
        onConnect(context);
    }

    public void onConnect(Context context) {
        onConnectTimeout(context);
    }

    public void onConnectTimeout(Context context) {
        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
    }
}
