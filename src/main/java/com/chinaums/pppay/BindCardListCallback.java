/*
 * Processes the bound-card list reply for the pay screen. On success it stores the balance and
 * builds a pending card from either saved preferences or the static AccountInfo values. It then
 * either selects a default card and redraws the screen, or only keeps the list in
 * BaseCouponActivity's static fields. A failing code shows the server message, and an empty list
 * finishes the screen and calls CashierManager exit.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.text.TextUtils;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.CashierManager;

final class BindCardListCallback extends ActionCallback {
	
	private final DisplayViewPayActivity activity;
	/**
	 * Must not be null, since onSuccess unboxes it.
	 */
	private final Boolean autoSelect;
	
	BindCardListCallback(final DisplayViewPayActivity activity, final Boolean autoSelect) {
		this.activity = activity;
		this.autoSelect = autoSelect;
	}

	@Override
	public final void onTimeout(final Context context) {
		super.onTimeout(context);
	}
	
	@Override
	public final void onSuccess(final Context context, final BaseResponse response) {
		final GetBindBankCardListAction.Response res = (GetBindBankCardListAction.Response) response;
        // Only respCode "0000" counts as success; anything else shows errMsg and changes nothing.
        if (TextUtils.isEmpty(res.respCode) || !res.respCode.equals("0000")) {
        	ToastUtils.show(context, res.errMsg);
        	
            return;
        }

        if (res.seedItems != null && res.seedItems.size() > 0) {
    		this.activity.balance = PayUtils.getBalance(res.seedItems);
    		if (!PayUtils.isEmpty(this.activity.balance)) {
    			AccountInfo.balance = this.activity.balance;
    		}
            final CardInfo pendingInfo = new CardInfo();
            // When the screen was opened from ShareConfig, the account identity comes from stored
            // preferences; otherwise it comes from AccountInfo.
            if (this.activity.pageFrom.equals(ShareConfig.class.getSimpleName())) {
            	pendingInfo.accountNo = PayUtils.getStringPref(this.activity.getApplicationContext(), "accountNo");
            	pendingInfo.usrsysId = PayUtils.getStringPref(this.activity.getApplicationContext(), "usrsysid");
            } else {
                pendingInfo.accountNo = AccountInfo.accountNo;
                pendingInfo.usrsysId = AccountInfo.usrsysId;
            }
            pendingInfo.mobile = AccountInfo.mobile;
            pendingInfo.userName = AccountInfo.userName;
            // Page types "2" and "5" select no card and only store the list in allSeedItems.
            if(!BaseCouponActivity.pageType.equals("2") && !BaseCouponActivity.pageType.equals("5")){
            	 if (autoSelect) {
                     // Seed info is saved only when the first item has a seedId and either no load
                     // is in progress or the screen was opened from ShareConfig.
                     if ((!BaseCouponActivity.loading || this.activity.pageFrom.equals(ShareConfig.class.getSimpleName())) && !TextUtils.isEmpty(res.seedItems.get(0).seedId)) {
                         PayUtils.saveSeedInfo(this.activity, pendingInfo, res.seedItems, res.cardIndex);
                     }
                     
                 }else{
                     BaseCouponActivity.seedItems = res.seedItems;
                 }
                 this.activity.cardList = PayUtils.buildCardList(this.activity, res.seedItems, PayLoadingActivity.specifiedPaymentMedium);
                 // A card index of "-1" removes pending message 7, finishes the screen and exits
                 // through CashierManager before any card is chosen.
                 if (res.cardIndex.equals("-1")) {
                     this.activity.handler.removeMessages(7);
                     this.activity.finish();
                     CashierManager.getInstance().exit();
                     return;
                 }
                 // The selected card becomes the shared pendingInfo, and its number and payment
                 // medium feed updateCardInfo.
                 BaseCouponActivity.pendingInfo = PayUtils.selectDefaultCard(this.activity, pendingInfo, res.seedItems, res.cardIndex);
                 this.activity.cardNumber = BaseCouponActivity.pendingInfo.cardNum;
                 this.activity.paymentMedium = BaseCouponActivity.pendingInfo.paymentMedium;

                 this.activity.updateCardInfo();
            }else{
                BaseCouponActivity.allSeedItems = res.seedItems;
            }
        } else {
        	this.activity.finish();
            CashierManager.getInstance().exit();
        }
	}
	
	@Override
	public final void onFailure(final Context context, final String code, final String msg, final BaseResponse response) {
		super.onFailure(context, code, msg, response);
	}
}
