/*
 * Shows the already-registered notice. The action button, the back icon and system back all call
 * the app proxy's handleBack before leaving the screen.
 */
package com.quarinex.applogin.activity;

import android.os.Bundle;
import android.view.View;

import com.quarinex.applogin.R;

import app.core.Internal;

public class LoginHasRegisterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_register);
        findViewById(R.id.tv_action_first).setOnClickListener(this);
        findViewById(R.id.backLeftRL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both views take the same path: notify the proxy, then close.
        if (id == R.id.backLeftRL || id == R.id.tv_action_first) {
            Internal.getInstance().getAppProxy().handleBack(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Internal.getInstance().getAppProxy().handleBack(this);
        super.onBackPressed();
    }
}
