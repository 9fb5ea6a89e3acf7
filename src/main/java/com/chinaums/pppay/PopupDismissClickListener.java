/*
 * Click handler that dismisses the popup window passed to it, which need not be the activity's
 * card popup, without checking whether it is showing.
 */
package com.chinaums.pppay;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击事件处理
 * 
 */
final class PopupDismissClickListener implements View.OnClickListener {

	private final DisplayViewPayActivity activity;
	private final PopupWindow window;
	
	PopupDismissClickListener(final DisplayViewPayActivity activity, final PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public final void onClick(final View v) {
		this.window.dismiss();
	}
}
