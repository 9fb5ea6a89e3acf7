/*
 * Shows the outcome of a payment-code payment from the launching intent's extras and, on leaving,
 * decides what to tell the rest of the plugin. paid is set once in onCreate and used by done().
 * The return button, the done button and the back key all go through done(), which either
 * broadcasts a "0000" result through PayLoadingActivity or closes the cashier through
 * CashierManager.
 */
package com.chinaums.pppay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.util.PayUtils;
import com.quarinex.appcashier.net.CashierManager;

/**
 * The result of a payment made with a payment code: orderState "1" paid (order, amount, card),
 * "2" not paid (the server's respInfo). Done tells the merchant and closes the plugin.
 */
public class ActivityPayResult extends BaseCouponActivity implements View.OnClickListener {

    private boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState);
        setContentView(R.layout.ppplugin_activity_pay_result);
        // Only the exact value "1" counts as paid. Any other value, or a missing extra, shows the
        // failure screen.
        paid = "1".equals(getIntent().getStringExtra("orderState"));
        TextView title = (TextView) findViewById(R.id.uptl_title);
        title.setText(R.string.ppplugin_pay_result_title);
        findViewById(R.id.uptl_return).setOnClickListener(this);
        findViewById(R.id.ppplugin_pay_result_done).setOnClickListener(this);
        TextView state = (TextView) findViewById(R.id.ppplugin_pay_result_state);
        TextView detail = (TextView) findViewById(R.id.ppplugin_pay_result_detail);
        if (paid) {
            state.setText(R.string.pos_pay_status_0000);
            String amount = getIntent().getStringExtra("orderAmt");
            // orderAmt is preferred, and totalamt is used when orderAmt is missing or empty.
            if (TextUtils.isEmpty(amount)) {
                amount = getIntent().getStringExtra("totalamt");
            }
            // A missing bankName or orderId is shown as an empty string rather than "null".
            detail.setText(getString(R.string.ppplugin_pay_result_detail, PayUtils.formatAmount(amount, 1),
                    nonNull(getIntent().getStringExtra("bankName")), nonNull(getIntent().getStringExtra("orderId"))));
        } else {
            state.setText(R.string.ppplugin_pay_result_fail);
            detail.setText(nonNull(getIntent().getStringExtra("respInfo")));
        }
    }

    @Override
    public void onClick(View v) {
        done();
    }

    @Override
    public void onBackPressed() {
        // The back key also goes through done(), so leaving this screen by any path reports the
        // outcome before finishing.
        done();
    }

    private void done() {
        if (paid) {
            PayLoadingActivity.sendResultBroadcast("0000", getString(R.string.pos_pay_status_0000));
        } else {
            CashierManager.getInstance().close();
        }
        finish();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
