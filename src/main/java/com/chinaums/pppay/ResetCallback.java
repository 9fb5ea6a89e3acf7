/*
 * Runs when its dialog completes: it stops tag listening, clears the pay code and the view, marks
 * the screen paused, then broadcasts result "1019" with its text.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.util.DialogCallback;

final class ResetCallback implements DialogCallback {
	
	private final DisplayViewPayActivity activity;

	ResetCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		// Only a set receiver is unregistered, because unregistering one that is not registered
		// throws.
		if (this.activity.dynamicReceiver != null) {
			this.activity.unregisterReceiver(this.activity.dynamicReceiver);
			this.activity.finishListeningTag();
		}
		DisplayViewPayActivity.payCode = "";
		this.activity.clear();
		DisplayViewPayActivity.isPaused = true;
		this.activity.resetPayView();
		PayLoadingActivity.sendResultBroadcast("1019", this.activity.getResources()
				.getString(R.string.pos_pay_status_1019));
	}
}
