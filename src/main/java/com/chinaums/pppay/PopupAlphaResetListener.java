/*
 * Dismiss listener that restores the activity window to full opacity (alpha 1) when the popup
 * closes.
 */
package com.chinaums.pppay;

import android.widget.PopupWindow;

/**
 * 关闭时恢复成不透明
 * 
 */
final class PopupAlphaResetListener implements PopupWindow.OnDismissListener {

	private final DisplayViewPayActivity activity;

	PopupAlphaResetListener(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		this.activity.setWindowAlpha(1f);
	}
}
