/*
 * Dialog completion handler that resets the pay activity by calling its reset method once the
 * dialog completes.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.util.DialogCallback;

final class RefreshAccountCallback implements DialogCallback {
	
	private final DisplayViewPayActivity activity;
	
	RefreshAccountCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		this.activity.reset();
	}
}
