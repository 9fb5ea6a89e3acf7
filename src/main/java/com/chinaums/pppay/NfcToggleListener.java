/*
 * Click handler for the NFC switch row: it flips the checkbox and, on API 16 or later, opens the
 * system NFC settings screen.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

final class NfcToggleListener implements View.OnClickListener {
	
	private final DisplayViewPayActivity activity;
	
	NfcToggleListener(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// 切换开关状态
		if (this.activity.nfcSwitchCheckBox.isChecked()) {
			this.activity.nfcSwitchCheckBox.setChecked(false);
		} else {
			this.activity.nfcSwitchCheckBox.setChecked(true);
		}
		// The checkbox is flipped even when the settings screen is not opened.
		if (this.activity.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			final Intent intent = new Intent("android.settings.NFC_SETTINGS");
			this.activity.startActivity(intent);
		}
	}
}
