/*
 * Dialog completion handler that closes the card popup if it is showing and then reloads the seed
 * info.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.util.DialogCallback;

final class DismissCallback implements DialogCallback {
	
	private final DisplayViewPayActivity activity;
	
	DismissCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		if (activity.cardPopup.isShowing()) {
			activity.cardPopup.dismiss();
		}
		activity.loadSeedInfo();
	}
}
