/*
 * Handles the confirm button of the first-visit save-user-info prompt. It stops the timer, makes
 * the token's userInfo the current card info, clears CardStorage and heads to
 * IdentityVerifyActivity with status "0003". Because it goes through navigateTo, the move is
 * parked while the 2000 ms gate is still closed.
 */
package com.chinaums.pppay.quickpay;

import com.chinaums.pppay.IdentityVerifyActivity;
import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.quarinex.appcashier.net.CardStorage;

final class SaveUserInfoConfirmCallback implements DialogCallback {
	final QuickPayActivity activity;
	final TokenLoginAction.ResponseToken token;

	SaveUserInfoConfirmCallback(QuickPayActivity activity, TokenLoginAction.ResponseToken token) {
		this.activity = activity;
		this.token = token;
	}

	@Override
	public final void onClick() {
		activity.cancelTimers();
		PayUtils.setCardInfo(token.userInfo);
		activity.getApplicationContext();
		CardStorage.clear();
		activity.navigateTo(IdentityVerifyActivity.class, "", "0003");
	}
}
