/*
 * Menu click handler that closes its popup and opens HelpActivity with helpCode 103, which shows
 * the help title and page.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击事件处理
 * 
 */
final class PopupHelpListener implements View.OnClickListener {

	private final DisplayViewPayActivity activity;
	private final PopupWindow window;
	
	PopupHelpListener(final DisplayViewPayActivity activity, final PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public final void onClick(final View v) {
		// Dismissing first means the popup is gone when the user returns from help.
		this.window.dismiss();
		Intent intent = new Intent(this.activity, HelpActivity.class);
		intent.putExtra("helpCode", 103);
		this.activity.startActivity(intent);
	}
}
