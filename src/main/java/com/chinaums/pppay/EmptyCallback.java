/*
 * Dialog completion handler whose onComplete does nothing, for dialogs that need no follow-up
 * action.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.util.DialogCallback;

final class EmptyCallback implements DialogCallback {
	
	private final DisplayViewPayActivity activity;
	
	EmptyCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {

	}
}
