/*
 * Dismiss listener that sets the activity window alpha back to 1, making it opaque again once its
 * popup is dismissed.
 */
package com.chinaums.pppay;

import android.widget.PopupWindow;

/**
 * 关闭时恢复成不透明
 * 
 */
final class PopupAlphaRestoreListener implements PopupWindow.OnDismissListener {

	private final DisplayViewPayActivity activity;

	PopupAlphaRestoreListener(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		this.activity.setWindowAlpha(1f);
	}
}
