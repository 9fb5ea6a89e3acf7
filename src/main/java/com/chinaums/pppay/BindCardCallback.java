/*
 * Handles the bind-card config reply sent from the forgetPwd page of AddCardActivity. The
 * constructor stores card details captured when the request was sent. When the result code is
 * "0000", onResponse packs the returned card requirements into extras, maps the card type, and
 * opens InputCardInfoActivity. It forwards the activity's launch fields and
 * AddCardActivity.timeOut along with them.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.DynamicBindCardConfigAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.ToastUtils;

final class BindCardCallback extends ActionCallback {

    /**
     * All of these are captured when the request is sent; the activity's fields, by contrast, are
     * read only when the response arrives.
     */
    final AddCardActivity activity;
    final String flag;
    final String cardNum;
    final String cardType;
    final String bankName;
    final String bankCode;
    final String addCardHint;

    BindCardCallback(AddCardActivity activity, String flag, String cardNum, String cardType, String bankName, String bankCode, String addCardHint) {
        this.activity = activity;
        this.flag = flag;
        this.cardNum = cardNum;
        this.cardType = cardType;
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.addCardHint = addCardHint;
    }

    /**
     * Timeout and error both go to ActionCallback's default handling, and no page is opened.
     */
    @Override
    public void onTimeout(Context context) {
        super.onTimeout(context);
    }

    @Override
    public void onResponse(Context context, BaseResponse response) {
        // Only result code "0000" moves forward. Any other code shows the server's message and
        // stays on the page.
        final DynamicBindCardConfigAction.Response rsp = (DynamicBindCardConfigAction.Response) response;
        if (rsp.resultCode.equals("0000")) {
            // These "key_"-prefixed extras come from the response. They sit beside the plain
            // bankCode, cardType and other extras below without clashing.
            Bundle bunlde = new Bundle();
            bunlde.putString("key_bankCode", rsp.bankCode);
            bunlde.putString("key_certNo", rsp.certNo);
            bunlde.putString("key_bankCardPin", rsp.bankCardPin);
            bunlde.putString("key_cvn2", rsp.cvn2);
            bunlde.putString("key_cardExpire", rsp.cardExpire);
            bunlde.putString("key_cardPhone", rsp.cardPhone);

            // Stops with an unsupported-card toast when flag isn't "1" or cardType is empty. This
            // check comes after the bundle is built, so that work is discarded.
            if(TextUtils.isEmpty(flag) || !flag.equals("1") || TextUtils.isEmpty(cardType)){
                ToastUtils.showToast(activity, activity.getResources().getString(com.chinaums.pppay.R.string.ppplugin_not_supportcard_prompt));
                return;
            }
            
            // Same mapping as AddCardActivity: "1" or "c" becomes "1", "0" or "d" becomes "0",
            // ignoring case, and other values pass unchanged.
            String cloneCardType = cardType;
            if (cloneCardType.equalsIgnoreCase("1") || cloneCardType.equalsIgnoreCase("c")) {
            	cloneCardType = "1";
            }

            if (cloneCardType.equalsIgnoreCase("0") || cloneCardType.equalsIgnoreCase("d")) {
            	cloneCardType = "0";
            }

            // The user name, mobile, merchant, page and order fields are read from the activity at
            // this moment, not when the request was sent.
            Intent intent = new Intent(activity, InputCardInfoActivity.class);
            intent.putExtras(bunlde);
            intent.putExtra("cardNum", cardNum);
            intent.putExtra("cardType", cloneCardType);
            intent.putExtra("bankName", bankName);
            intent.putExtra("bankCode", bankCode);
            intent.putExtra("addCardHint", addCardHint);
            intent.putExtra("userName", activity.userName);
            intent.putExtra("mobile", activity.mobile);
            intent.putExtra("merchantId", activity.merchantId);
            intent.putExtra("merchantUserId", activity.merchantUserId);
            intent.putExtra("pageFrom", activity.pageFrom);
            intent.putExtra("statusCode", activity.statusCode);
            intent.putExtra("signFlag", activity.signFlag);
            intent.putExtra("umsOrderId", activity.umsOrderId);
            intent.putExtra("appendMemo", activity.appendMemo);
            intent.putExtra("timeOut", com.chinaums.pppay.AddCardActivity.timeOut);
            activity.startActivity(intent);

        } else {
            // Non-"0000" replies show rsp.message as given.
            ToastUtils.showToast(activity, rsp.message);
        }


    }

    @Override
    public void onError(Context context, String errorCode, String detail, BaseResponse response) {
        super.onError(context, errorCode, detail, response);
    }
}
