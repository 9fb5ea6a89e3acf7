/*
 * Shows the payment help layout under a title bar whose return icon closes the page; no data is
 * loaded or passed back.
 */
package com.chinaums.pppay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 支付帮助Activity
 */
public class PayHelpActivity extends BaseCouponActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageView returnIcon;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);

        setContentView(R.layout.activity_pay_help);

        // 初始化各控件
        titleText = (TextView) findViewById(R.id.uptl_title);
        titleText.setText(R.string.ppplugin_payhelp_title);

        returnIcon = (ImageView) findViewById(R.id.uptl_return);
        returnIcon.setVisibility(View.VISIBLE);

        returnIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the return icon is given this listener, so any other id falls through to default
        // and does nothing.
        switch (v.getId()) {
        case R.id.uptl_return:
            finish();
            break;
        default:
            break;
        }
    }

}
