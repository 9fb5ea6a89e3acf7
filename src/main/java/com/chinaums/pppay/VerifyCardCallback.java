/*
 * Handles the card verification reply from AddCardActivity's non-forgetPwd path. When the result
 * code is "0000", it takes the cardholder name from the field, checks the network, and builds
 * extras from rsp.cardInfo. If the returned flag and card type allow it, it opens
 * InputCardInfoActivity with the server's bank name, bank code and hint. Failures show a toast and
 * leave the user on AddCardActivity.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.VerifyCardAddAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;

final class VerifyCardCallback extends ActionCallback {

    final AddCardActivity activity;
    final String cardNum;

    VerifyCardCallback(AddCardActivity activity, String cardNum) {
        this.activity = activity;
        this.cardNum = cardNum;
    }

    /**
     * Unlike BindCardCallback, a timeout shows its own toast here instead of deferring to
     * ActionCallback.
     */
    @Override
    public void onTimeout(Context context) {
        ToastUtils.showToast(context, context.getResources().getString(R.string.connect_timeout));
    }

    @Override
    public void onResponse(Context context, BaseResponse response) {
        final VerifyCardAddAction.Response rsp = (VerifyCardAddAction.Response) response;

        //绑卡确认
        if (rsp.resultCode.equals("0000")) {
            // Rereads the name at response time and overwrites the activity's userName, so an edit
            // made while waiting is what gets forwarded.
            activity.userName  = activity.cardNameEdit.getText().toString().trim();
            if(TextUtils.isEmpty(activity.userName)){
            	ToastUtils.showToast(activity, activity.getResources().getString(R.string.ppplugin_request_cardname_empty_hint));
            	return;
            }
            // If the network check fails or cardInfo is null, nothing further happens and no page
            // opens.
            if (PayUtils.checkNetwork(activity, true) && rsp.cardInfo != null) {
                Bundle bunlde = new Bundle();
                bunlde.putString("key_bankCode", rsp.cardInfo.bankCode);
                bunlde.putString("key_certNo", rsp.cardInfo.certNo);
                bunlde.putString("key_bankCardPin", rsp.cardInfo.bankCardPin);
                bunlde.putString("key_cvn2", rsp.cardInfo.cvn2);
                bunlde.putString("key_cardExpire", rsp.cardInfo.cardExpire);
                bunlde.putString("key_cardPhone", rsp.cardInfo.cardPhone);
                // This extra is added only on this path; BindCardCallback does not send it.
                bunlde.putString("key_cardBoundChannel", rsp.cardBoundChannel);

                // flag must be "1" and cardType non-empty, otherwise the unsupported-card toast is
                // shown.
                if(TextUtils.isEmpty(rsp.flag) || !rsp.flag.equals("1") || TextUtils.isEmpty(rsp.cardType)){
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.ppplugin_not_supportcard_prompt));
                }else{
                	String cloneCardType = rsp.cardType;
                	if (cloneCardType.equalsIgnoreCase("1") || cloneCardType.equalsIgnoreCase("c")) {
                		cloneCardType = "1";
                    }
                    
                    if (cloneCardType.equalsIgnoreCase("0") || cloneCardType.equalsIgnoreCase("d")) {
                    	cloneCardType = "0";
                    }

                    // Bank name, bank code and hint come from this response, while the card number
                    // is the one captured when the request was sent.
                    Intent intent = new Intent(activity, InputCardInfoActivity.class);
                    intent.putExtras(bunlde);
                    intent.putExtra("cardNum", cardNum);
                    intent.putExtra("cardType", cloneCardType);
                    intent.putExtra("bankName", rsp.bankName);
                    intent.putExtra("bankCode", rsp.bankCode);
                    intent.putExtra("addCardHint", rsp.addCardHint);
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
                }
            }
        }else{
        	// Every non-"0000" code shows the same unsupported-card message, not the server's
        	// text.
        	ToastUtils.showToast(activity, activity.getResources().getString(R.string.ppplugin_not_supportcard_prompt));
        }

    }

    /**
     * Errors show the detail string as given.
     */
    @Override
    public void onError(Context context, String errorCode, String detail, BaseResponse response) {
        ToastUtils.showToast(context, detail);
    }
}
