/*
 * Reopens the wallet password screen when the password field is tapped, in the wallet flow only.
 */
package com.chinaums.pppay;

import android.view.MotionEvent;
import android.view.View;

//点击跳转壹钱包密码页面
final class WalletTouchListener implements View.OnTouchListener {
    final InputPayPasswordActivity activity;

    WalletTouchListener(InputPayPasswordActivity inputPayPasswordActivity) {
        activity = inputPayPasswordActivity; // Activity类外部访问
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is MotionEvent.ACTION_UP, so the wallet opens on release. Returning false lets
        // the field handle the event as well.
        if (1 == motionEvent.getAction()) {
            activity.openWalletPassword();
            return false;
        }
        return false;
    }
}
