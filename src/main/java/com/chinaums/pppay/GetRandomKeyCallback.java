/*
 * Handles a successful random-key response by passing its error code to the activity's card check
 * flow.
 */
package com.chinaums.pppay;

import android.content.Context;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.base.BaseResponse;

final class GetRandomKeyCallback extends ActionCallback {
	
	private final DisplayViewPayActivity activity;
	private final boolean refreshFlag;

	GetRandomKeyCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
		// The refresh flag is fixed at false for every instance, so beginCheckCardFlow is always
		// called without refresh.
		this.refreshFlag = false;
	}
	
	@Override
	public final void onSuccess(final Context context,
			final BaseResponse response) {

        final GetRandomKeyAction.Response res = (GetRandomKeyAction.Response) response;
        final String errCode = res.errCode;
        final String errMsg = res.errMsg;

        this.activity.beginCheckCardFlow(errCode, this.refreshFlag);
	}
}
