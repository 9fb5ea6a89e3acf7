package config;

import android.app.Activity;

import io.reactivex.subjects.PublishSubject;

/**
 * A host hook that may take a payment over before the cashier's own channels, and hears of every
 * paid order.
 */
public interface KwExtraCashierPayType {

    /**
     * Pays the order or declines it. The answer goes to status: 1 paid, 2 failed, anything else
     * hands the payment back to the cashier's own channels.
     *
     * @param payEntity the server's pay answer as json
     */
    void pay(Activity activity, String paymentId, String partnerId, String payEntity, int payType,
             PublishSubject<Integer> status);

    void onPaySuccess(String dealCode, int payFee, long dealTime, String partnerId, String skuName,
                      String jumpUrl, int payment, int discount);
}
