/*
 * The callbacks a payment screen exposes: closing itself, showing text, reporting a result by int
 * id, and supplying its activity and ids.
 */
package com.quarinex.appcashier.view;

import android.app.Activity;

public interface PaymentView {

    void dismiss();

    void showMessage(String msg);

    Activity getActivity();

    String getPaymentId();

    String getPartnerid();

    void onPayResult(int stringId);
}
