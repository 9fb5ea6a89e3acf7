package com.quarinex.appcashier.data;

import android.content.Context;
import android.text.TextUtils;

import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.PosInfo;

import org.json.JSONObject;

/**
 * Builds the data a park card payment hands to the card terminal: the POS info of the order with
 * the card that pays. Empty when the order or the card is missing.
 */
public final class PaymentBuilder {

    public static String build(PosInfo posInfo, BankCardInfo card, Context context) {
        if (posInfo == null || card == null || TextUtils.isEmpty(posInfo.payAmount)) {
            return "";
        }
        try {
            JSONObject data = new JSONObject();
            data.put("parkCardNo", posInfo.parkCardNo);
            data.put("parkCardSign", posInfo.parkCardSign);
            data.put("payAmount", posInfo.payAmount);
            data.put("securityModuleNum", posInfo.securityModuleNum);
            data.put("salesDiscountInfo", posInfo.salesDiscountInfo);
            data.put("posCurrentTime", posInfo.posCurrentTime);
            data.put("posVersionNum", posInfo.posVersionNum);
            data.put("cardNum", card.cardNum);
            data.put("bankCode", card.bankCode);
            data.put("paymentMedium", card.paymentMedium);
            data.put("seed", card.seedValue != null ? card.seedValue : card.seed);
            data.put("package", context.getPackageName());
            return data.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
