/*
 * Click handler that dismisses the activity's card popup, checking first that it is showing so a
 * closed popup is left alone.
 */
package com.chinaums.pppay;

import android.view.View;

/**
 * 点击事件处理
 * 
 */
final class PopupCloseListener implements View.OnClickListener {

	private final DisplayViewPayActivity activity;

	PopupCloseListener(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (this.activity.cardPopup.isShowing()) {
			this.activity.cardPopup.dismiss();
		}
	}
}
