/*
 * Handles the token-login reply for QuickPayActivity. Each callback first dismisses the progress
 * toast and drops the reply while QuickPayActivity.timeoutHandled is set. On success it copies
 * coupon data into BaseCouponActivity's static fields. For respCode "0000" it dispatches on
 * statusCode to card binding, card selection, the save prompt, identity verification, password
 * setup or the quick-pay dialog, using the activity's navigateTo and finishWithError. respCodes
 * "8002" and "8003" pass through unchanged, and every other code becomes "2000".
 */
package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinaums.pppay.AddCardActivity;
import com.chinaums.pppay.BaseCouponActivity;
import com.chinaums.pppay.IdentityVerifyActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.SelectBankCardActivity;
import com.chinaums.pppay.SetPasswordActivity;
import com.chinaums.pppay.model.BankCardInfo2;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.data.CashierPreferences;
import com.quarinex.appcashier.net.CardStorage;

import java.util.ArrayList;

final class TokenLoginCallback extends ActionCallback {
	final QuickPayActivity activity;

	TokenLoginCallback(QuickPayActivity activity) {
		this.activity = activity;
	}

	/**
	 * A timeout ends the flow with code "1006" and the connect_timeout text.
	 */
	@Override
	public final void onTimeout(Context context) {
		ToastUtils.dismiss();
		if (QuickPayActivity.timeoutHandled) {
			QuickPayActivity.timeoutHandled = false;
			return;
		}
		activity.finishWithError("1006",
				context.getResources().getString(R.string.connect_timeout));
	}

	@Override
	public final void onSuccess(Context ctx, BaseResponse response) {
		ToastUtils.dismiss();
		if (QuickPayActivity.timeoutHandled) {
			QuickPayActivity.timeoutHandled = false;
			return;
		}
		final TokenLoginAction.ResponseToken token = (TokenLoginAction.ResponseToken) response;
		// Coupon fields are overwritten only by non-empty values, so an empty field in this reply
		// keeps the earlier static value; only couponKind is persisted at this point.
		if (!TextUtils.isEmpty(token.couponKind)) {
			BaseCouponActivity.couponKind = token.couponKind;
			CashierPreferences.saveCouponKind(ctx, BaseCouponActivity.couponKind);
		}

		if (!TextUtils.isEmpty(token.couponText)) {
			BaseCouponActivity.couponText = token.couponText;
		}

		if (!TextUtils.isEmpty(token.couponId)) {
			BaseCouponActivity.couponId = token.couponId;
		}

		if (token.requestInfo != null) {
			BaseCouponActivity.requestInfo = token.requestInfo;
		}

		final ArrayList<SeedItemInfo> seedItems = token.cardList;

		// respCode "0000" only means the call succeeded; statusCode then chooses the next step. A
		// missing statusCode becomes "", which falls to the statuecode_error_prompt branch.
		if (token.respCode.equals("0000")) {
			String errCode = "";
			if (!TextUtils.isEmpty(token.statusCode)) {
				errCode = token.statusCode;
			}

			if (errCode.equals("0000")) {
				// Status "0000" needs both userInfo and cardList; without either one the flow ends
				// with empty_response.
				if (token.userInfo == null || seedItems == null) {
					activity.finishWithError("2000", activity.getResources()
							.getString(R.string.empty_response));
					return;
				}

				token.userInfo.cardListInfo = PayUtils.getCardListInfo(seedItems);

				CardStorage.save(token.userInfo, token.userInfo.userId);
				PayUtils.setCardInfo(token.userInfo);

				// Coupon text and login key are persisted only when the stored accountNo matches
				// this reply's account. The login key is also saved only if none is stored yet.
				final String oldAccountNo = PayUtils.getSharedValue(activity, "accountNo");
				final String cardStatus = token.payCardStatus;
				// 优惠券更新

				if (!TextUtils.isEmpty(token.couponText)
						&& oldAccountNo.equals(token.userInfo.accountNo)) {
					BaseCouponActivity.couponText = token.couponText;
					CashierPreferences.saveCouponText(ctx, BaseCouponActivity.couponText);
				}

				if (!TextUtils.isEmpty(token.loginKey)
						&& oldAccountNo.equals(token.userInfo.accountNo)
						&& PayUtils.isEmpty(CashierPreferences
								.getLoginKey(activity.getApplicationContext()))) {
					CashierPreferences.saveLoginKey(activity.getApplicationContext(),
							token.loginKey);
				}

				// A pay-card status other than "-1", with hasBoundCard true, leads toward payment.
				// Otherwise the code further down sends the user to bind a first card.
				if (!"-1".equals(cardStatus) && PayUtils.hasBoundCard(seedItems)) {
					if (!BaseCouponActivity.pageType.equals("2")
							&& !BaseCouponActivity.pageType.equals("4")) {
						// By precedence this is needsBindCard or not hasBoundCard. The second part
						// is false here because the outer check required hasBoundCard, so
						// needsBindCard alone decides.
						if (seedItems != null
								&& PayUtils.needsBindCard(seedItems)
								|| (!PayUtils.hasBoundCard(seedItems))) {
							BaseCouponActivity.loading = true;
							BaseCouponActivity.seedItems = seedItems;
							activity.updatePayCard(token.userInfo, seedItems, token.payCardStatus, true);
							activity.navigateTo(AddCardActivity.class,
									"bindFirstCard", errCode);
							return;
						}

						ArrayList<BankCardInfo2> cardInfo2 = PayUtils
								.getSavedCards(activity.getApplicationContext());
						// Reads as (same account and saved cards exist) or not a first visit.
						// Either way the user skips the save prompt and goes to card selection
						// with cardBindInfo computed.
						if (oldAccountNo.equals(token.userInfo.accountNo) && cardInfo2.size() != 0
								|| !PayUtils.isFirstVisit(activity.getApplicationContext())) {
							activity.cardBindInfo = PayUtils.getCardBindInfo(activity,
									token.userInfo, seedItems, token.payCardStatus);
							BaseCouponActivity.seedItems = seedItems;
							activity.updatePayCard(token.userInfo, seedItems, cardStatus, true);
							activity.navigateTo(
									SelectBankCardActivity.class,
									QuickPayActivity.class.getSimpleName(),
									"");
							return;
						}

						// The remaining case is a first visit where the account differs from the
						// stored one or no cards are saved; the user is asked whether to save
						// their info.
						PayUtils.showDialog(
								activity,
								activity.getResources()
										.getString(
												R.string.ppplugin_save_userinfo_prompt),
								activity.getResources()
										.getString(
												R.string.confirm),
								activity.getResources()
										.getString(
												R.string.cancel),
								17,
								30,
								false,
								new DialogCallback() {

									@Override
									public final void onClick() {
										Class<?> cls;
										String simpleName;
										String statusCode;
										// Confirm saves the user info and login key and goes to
										// card selection only when couponId is exactly "1". Any
										// other couponId clears CardStorage and goes to identity
										// verification with status "0000".
										if (!PayUtils.isEmpty(BaseCouponActivity.couponId)
												&& "1".equals(BaseCouponActivity.couponId)) {
											PayUtils.saveUserInfo(activity,
													token.userInfo,
													seedItems,
													token.payCardStatus);
											PayUtils.storeLoginKey(activity,
													token.loginKey);
											activity.updatePayCard(token.userInfo, seedItems, cardStatus, true);
											cls = SelectBankCardActivity.class;
											simpleName = QuickPayActivity.class.getSimpleName();
											statusCode = "";
										} else {
											activity.getApplicationContext();
											CardStorage.clear();
											cls = IdentityVerifyActivity.class;
											simpleName = QuickPayActivity.class.getSimpleName();
											statusCode = "0000";
										}
										activity.navigateTo(cls, simpleName, statusCode);
									}
								},
								new DialogCallback() {
									@Override
									public final void onClick() {
										// Cancel computes pendingInfo and goes to card selection
										// without calling saveUserInfo.
										BaseCouponActivity.loading = true;
										BaseCouponActivity.seedItems = seedItems;
										activity.updatePayCard(token.userInfo, seedItems, cardStatus, true);
										activity.navigateTo(
												SelectBankCardActivity.class,
												QuickPayActivity.class.getSimpleName(),
												"");
									}
								});
						return;
					}

					// Modes "2" and "4", where updatePayCard writes selectedInfo. For example, a
					// list with one card goes to AddCardActivity, while two or more open
					// DialogQuickPayActivity.
					BaseCouponActivity.allSeedItems = seedItems;
					activity.updatePayCard(token.userInfo, seedItems, cardStatus, false);
					if (seedItems.size() <= 1) {
						if (QuickPayActivity.extraData != null) {
							QuickPayActivity.extraData.equals("NAN");
						}
						activity.navigateTo(AddCardActivity.class,
								"bindFirstCard", errCode);
						return;
					}
					activity.launchQuickPayActivity();
					return;
				}

				// No usable card: modes other than 2/4 compute pendingInfo and go to binding, and
				// modes 2/4 compute selectedInfo and go to binding with the same "bindFirstCard"
				// origin.
				if (!BaseCouponActivity.pageType.equals("2")
						&& !BaseCouponActivity.pageType.equals("4")) {
					BaseCouponActivity.loading = true;
					BaseCouponActivity.seedItems = seedItems;
					activity.updatePayCard(token.userInfo, seedItems, token.payCardStatus, true);
					activity.navigateTo(AddCardActivity.class,
							"bindFirstCard", errCode);
					return;
				}

				BaseCouponActivity.allSeedItems = seedItems;
				activity.updatePayCard(token.userInfo, seedItems, cardStatus, false);
				if (QuickPayActivity.extraData != null) {
					QuickPayActivity.extraData.equals("NAN");
				}
				activity.navigateTo(AddCardActivity.class,
						"bindFirstCard", errCode);
			} else if (errCode.equals("0001")) {
				if (token.userInfo != null) {
					PayUtils.setCardInfo(token.userInfo);
				}
				activity.navigateTo(IdentityVerifyActivity.class, "",
						errCode);
			} else if (errCode.equals("0002")) {
				// Statuses "0002", "0004" and "0005" all open AddCardActivity as
				// "registerOrRealName" and pass the status on.
				activity.navigateTo(AddCardActivity.class,
						"registerOrRealName", errCode);
			} else if (errCode.equals("0003")) {
				if (token.userInfo != null && seedItems != null) {
					token.userInfo.cardListInfo = PayUtils.getCardListInfo(seedItems);
				}

				// Status "0003": a card needing binding, no bound card or a pay status of "-1"
				// sends the user to bind a card. Otherwise modes other than 2/4 get the
				// first-visit save prompt, and modes 2/4 go to identity verification.
				if ((seedItems != null && PayUtils
						.needsBindCard(seedItems) && token.userInfo != null)
						|| (!PayUtils.hasBoundCard(seedItems))
						|| "-1".equals(token.payCardStatus)) {

					if (token.userInfo != null) {
						CardStorage.save(token.userInfo,
								token.userInfo.userId);
					}
					PayUtils.setCardInfo(token.userInfo);
					BaseCouponActivity.loading = true;
					BaseCouponActivity.seedItems = seedItems;
					activity.updatePayCard(token.userInfo, seedItems, token.payCardStatus, true);

					activity.navigateTo(AddCardActivity.class,
							"bindFirstCard", errCode);
				} else if (!BaseCouponActivity.pageType.equals("2")
						&& !BaseCouponActivity.pageType.equals("4")) {
					activity.showSaveUserInfoDialog(token);
				} else {
					Log.d("ddebug", " 111 to IdentityVerifyActivity ");
					PayUtils.setCardInfo(token.userInfo);
					activity.navigateTo(IdentityVerifyActivity.class,
							"", errCode);
				}
			} else if (errCode.equals("0004")) {
				activity.navigateTo(AddCardActivity.class,
						"registerOrRealName", errCode);
			} else if (errCode.equals("0005")) {
				activity.navigateTo(AddCardActivity.class,
						"registerOrRealName", errCode);
			} else if (errCode.equals("0007")) {
				// Status "0007" goes to password setup for activation, which needs userInfo;
				// without it the flow ends with empty_response.
				if (token.userInfo != null) {
					PayUtils.setCardInfo(token.userInfo);
					activity.navigateTo(
							SetPasswordActivity.class,
							"accountActivate", errCode);
				} else {
					activity.finishWithError("2000", activity
							.getResources()
							.getString(R.string.empty_response));
				}
			} else {
				activity.finishWithError("2000", activity
						.getResources().getString(
								R.string.statuecode_error_prompt));
			}
		} else if (token.respCode.equals("8002")
				|| token.respCode.equals("8003")) {
			// "8002" and "8003" keep their own code and message. Any other respCode becomes "2000"
			// with the server message, which finishWithError replaces with server_exception when
			// it is empty.
			activity.finishWithError(token.respCode, token.respMsg);
		} else {
			activity.finishWithError("2000", token.respMsg);
		}
	}

	/**
	 * Network errors keep codes "8002" and "8003"; every other code becomes "2000", with errInfo
	 * as the message.
	 */
	@Override
	public final void onError(Context context, String errCode, String errInfo,
			BaseResponse response) {
		ToastUtils.dismiss();
		if (QuickPayActivity.timeoutHandled) {
			QuickPayActivity.timeoutHandled = false;
			return;
		}

		if (errCode.equals("8002") || errCode.equals("8003")) {
			activity.finishWithError(errCode, errInfo);
		} else {
			activity.finishWithError("2000", errInfo);
		}
	}
}
