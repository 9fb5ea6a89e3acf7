/*
 * Menu click handler that closes its popup window and then starts PaySettingActivity from the
 * activity it was built with; unlike the help entry, which passes a helpCode, this intent carries
 * no extras.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击事件处理
 * 
 */
final class PopupServiceListener implements View.OnClickListener {

	private final DisplayViewPayActivity activity;
	private final PopupWindow window;

	PopupServiceListener(final DisplayViewPayActivity activity,
			final PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public final void onClick(final View v) {
		this.window.dismiss();
		Intent intent = new Intent(this.activity, PaySettingActivity.class);
		this.activity.startActivity(intent);
	}
}
