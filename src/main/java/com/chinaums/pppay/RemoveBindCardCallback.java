/*
 * Handles the reply to an unbind-card request. On success it updates the balance and saved seed
 * info the same way as the card list callback, requests a fresh random key whose reply starts the
 * card check flow, and shows a confirmation toast. On failure it shows the message and reloads the
 * seed info half a second later through DelayedReloadTask.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.RemoveBindCardAndUpdateAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.net.NetManager;

final class RemoveBindCardCallback extends ActionCallback {
	
	/**
	 * Package-private so DelayedReloadTask can reach the activity.
	 */
	final DisplayViewPayActivity activity;
	
	RemoveBindCardCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final Context context, final BaseResponse response) {
		final RemoveBindCardAndUpdateAction.Response res = (RemoveBindCardAndUpdateAction.Response) response;
		// Any code other than "0000" shows errMsg and stops, with no reload.
		if (TextUtils.isEmpty(res.respCode)
				|| !res.respCode.equals("0000")) {
			ToastUtils.show(context, res.errMsg);
			
			return;
		}
		
		// An empty seed list returns silently, without the key request or the success toast.
		if (res.seedItems == null || res.seedItems.size() <= 0) {
			return;
		}
		
		this.activity.balance = PayUtils.getBalance(res.seedItems);
		if (!PayUtils.isEmpty(this.activity.balance)) {
			AccountInfo.balance = this.activity.balance;
		}
		final CardInfo pendingInfo = new CardInfo();
		if (this.activity.pageFrom.equals(ShareConfig.class.getSimpleName())) {
			pendingInfo.accountNo = PayUtils.getStringPref(
					this.activity.getApplicationContext(),
					"accountNo");
			pendingInfo.usrsysId = PayUtils.getStringPref(
					this.activity.getApplicationContext(),
					"usrsysid");
		} else {
			pendingInfo.accountNo = AccountInfo.accountNo;
			pendingInfo.usrsysId = AccountInfo.usrsysId;
		}
		pendingInfo.mobile = AccountInfo.mobile;
		pendingInfo.userName = AccountInfo.userName;
		// Seed info is saved only when the first item has a seedId and either no load is in
		// progress or the screen was opened from ShareConfig.
		if ((!BaseCouponActivity.loading || this.activity.pageFrom
				.equals(ShareConfig.class.getSimpleName()))
				&& !TextUtils.isEmpty(res.seedItems.get(0).seedId)) {
			PayUtils.saveSeedInfo(this.activity, pendingInfo, res.seedItems, res.cardIndex);
			
		}
		
		// A new keypad instance supplies the version sent with the random-key request.
		final SecureKeypad kp = new SecureKeypad();
		final GetRandomKeyAction.RandomKeyRequest req = new GetRandomKeyAction.RandomKeyRequest();
		req.tradeCode = "71000085";
		req.version = kp.getVersion();
		NetManager.send(this.activity, req, NetManager.TimeoutLevel.SLOW,
				GetRandomKeyAction.Response.class,
				new GetRandomKeyCallback(this.activity));
		
		ToastUtils.show(context,
				context.getResources().getString(
						R.string.ppplugin_remove_bindcard_ok));
	}
	
	@Override
	public final void onFailure(final Context context, final String code,
			final String msg, final BaseResponse response) {
		ToastUtils.show(context, msg);
		Toast.makeText(this.activity.getApplicationContext(), msg,
				Toast.LENGTH_LONG).show();
		// loadSeedInfo runs on the activity handler after a 500 ms delay.
		this.activity.handler.postDelayed(new DelayedReloadTask(this), 500);
	}
}
