/*
 * Handles the cancel button of the first-visit save-user-info prompt: it stops the 60-second timer
 * and continues through handleTokenLogin with its token, as the timeout task does.
 */
package com.chinaums.pppay.quickpay;

import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.util.DialogCallback;

final class SaveUserInfoCancelCallback implements DialogCallback {
	final QuickPayActivity activity;
	final TokenLoginAction.ResponseToken token;

	SaveUserInfoCancelCallback(QuickPayActivity activity, TokenLoginAction.ResponseToken token) {
		this.activity = activity;
		this.token = token;
	}

	@Override
	public final void onClick() {
		activity.cancelTimers();
		activity.handleTokenLogin(token);
	}
}
