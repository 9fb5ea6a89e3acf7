/*
 * Fires 60 seconds after showSaveUserInfoDialog if neither button was pressed. It stops the timer,
 * dismisses the dialog if it is still showing and continues through handleTokenLogin. It runs on
 * the Timer thread, not the UI thread.
 */
package com.chinaums.pppay.quickpay;

import com.chinaums.pppay.net.action.TokenLoginAction;

import java.util.TimerTask;

final class SaveUserInfoTimeoutTask extends TimerTask {
	final QuickPayActivity activity;
	final TokenLoginAction.ResponseToken token;

	SaveUserInfoTimeoutTask(QuickPayActivity activity, TokenLoginAction.ResponseToken token) {
		this.activity = activity;
		this.token = token;
	}

	@Override
	public final void run() {
		activity.cancelTimers();
		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.handleTokenLogin(token);
	}
}
