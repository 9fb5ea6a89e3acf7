package com.chinaums.pppay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Paying with the consumer credit account (bank code 9902) needs its app: this asks the user to
 * get it from the app store, or to choose another card.
 */
public class ActivitySelectInstall extends BaseCouponActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState);
        setContentView(R.layout.ppplugin_activity_select_install);
        ((TextView) findViewById(R.id.uptl_title)).setText(R.string.ppplugin_select_install_title);
        findViewById(R.id.uptl_return).setOnClickListener(this);
        findViewById(R.id.ppplugin_select_install_go).setOnClickListener(this);
        findViewById(R.id.ppplugin_select_install_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ppplugin_select_install_go) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(getString(R.string.ppplugin_select_install_app)))));
            } catch (Exception e) {
                com.chinaums.pppay.util.ToastUtils.show(this, getString(R.string.ppplugin_select_install_no_store));
            }
        }
        finish();
    }
}
