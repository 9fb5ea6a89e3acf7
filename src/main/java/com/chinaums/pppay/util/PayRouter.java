/*
 * Starts InputPwdDialogActivity for the chosen card and then finishes the calling screen. The
 * caller's extras are merged first, so pageFrom and the card fields put after them override any
 * keys of the same name.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.content.Intent;

import com.chinaums.pppay.InputPwdDialogActivity;
import com.chinaums.pppay.model.BankCardInfo;

/**
 * Goes on to paying with the chosen card: the password dialog for that card.
 */
public class PayRouter {

    public static void startPay(Activity from, BankCardInfo card, Intent extras) {
        Intent intent = new Intent(from, InputPwdDialogActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("pageFrom", from.getClass().getSimpleName());
        // A null card leaves the card keys as the caller's extras gave them, or absent.
        if (card != null) {
            intent.putExtra("cardNum", card.cardNum);
            intent.putExtra("bankName", card.bankName);
            intent.putExtra("bankCode", card.bankCode);
            intent.putExtra("paymentMedium", card.paymentMedium);
            intent.putExtra("cardType", card.cardType);
            intent.putExtra("mobile", card.mobile);
        }
        from.startActivity(intent);
        from.finish();
    }
}
