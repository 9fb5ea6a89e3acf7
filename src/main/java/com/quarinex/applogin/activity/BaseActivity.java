/*
 * Base for these login screens: swipe-back is enabled, and any ToastUtils toast is cancelled when
 * an activity is destroyed.
 */
package com.quarinex.applogin.activity;

import com.quarinex.component.base.KidBaseActivity;

import app.common.util.ToastUtils;

public class BaseActivity extends KidBaseActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancelToast();
    }

    @Override
    public boolean supportSwipeback() {
        return true;
    }
}
