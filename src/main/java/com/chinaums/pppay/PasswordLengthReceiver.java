/*
 * Receives the wallet app's password-length broadcasts and passes the length to
 * InputPayPasswordActivity.showPasswordLength. It is registered only in the wallet flow.
 */
package com.chinaums.pppay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 壹钱包密码长度变化接收监听
final class PasswordLengthReceiver extends BroadcastReceiver {
	final InputPayPasswordActivity activity;

	PasswordLengthReceiver(InputPayPasswordActivity inputPayPasswordActivity) {
        activity = inputPayPasswordActivity; // Activity类外部访问
    }

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.paic.zhifu.wallet.broadcast.PASSWORD_LENGTH_CHANGE")) {
			// A missing extra gives 0, which resets the dots; values from 1 to 6 show that many
			// dots, and other values are ignored.
			int length = intent.getIntExtra("length", 0);
			long time = intent.getLongExtra("time", 0);
			activity.showPasswordLength(length);
		}
	}
}
