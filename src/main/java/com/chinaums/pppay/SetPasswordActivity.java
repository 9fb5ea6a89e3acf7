/*
 * Runs a screen where the user enters a six-digit pay password twice on a keypad bound to two edit
 * fields, then either resets the pay password or binds a card with it. initActivity copies intent
 * extras into fields and wires the keypad and a shared text watcher, which enables the next button
 * only when both entries match. A click on next checks the lengths, asks the server for a random
 * key, encrypts both entries with it and stores the results in fields. It then calls resetPayPwd
 * for the forgetPwd flow, or bindCard, whose response either broadcasts a result, saves the card
 * and opens a payment screen, or shows a success dialog. The static sResultDialog is shared by all
 * instances and is set back to null on confirm, on cancel and in onDestroy.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.BindCardRequestAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.ResetPayPwdAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.PayWebTask;
import com.chinaums.pppay.quickpay.QuickPayActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.KeypadListener;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.data.PosInfoProvider;
import com.quarinex.appcashier.net.CardStorage;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;

public class SetPasswordActivity extends BaseCouponActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView returnButton;
    private Button nextButton;
    SKEditText passwordEdit;
	SKEditText confirmPasswordEdit;
	/**
	 * Defaults to "bindCard" when the extra is absent. The value "accountActivate" makes back and
	 * return send a cancel result instead of finishing, and "forgetPwd" sends the encrypted
	 * entries to resetPayPwd instead of bindCard.
	 */
	String pageFrom;
	private String licenseCode;
	private String mobile;
	private String merchantId;
	private String merchantUserId;
	private String cardPhoneNum;
	private String cardType;
	private String cardNum;
	private String bankCode;
	private String userName;
	private String creditCardCvn2;
	private String debitCardPassword;
	private String authCode;
	private String certNo;
	private String cardExpire;
	/**
	 * Used by bindCard only when the channel is not "99", where it chooses cardMode.
	 */
	private String statusCode;
	/**
	 * Read with trim() in bindCard; the value "99" selects the licenseCode and expirationTime
	 * request fields instead of cardMode.
	 */
	private String cardBoundChannel;
	public String extraValue;
	public String cacheId;
	public String expirationTime;
	String resultStatusKey = "resultStatus";
	String resultInfoKey = "resultInfo";
	/**
	 * Static, so a dialog made by one instance is reused by the next showSuccessDialog call until
	 * something sets it back to null.
	 */
	static Dialog sResultDialog;

	/**
	 * Reports result code "1000" two ways: a broadcast of payResultAction and
	 * PayLoadingActivity.sendResultBroadcast. It does not finish the activity, so the page stays
	 * open after the cancel is reported.
	 */
	private void sendCancelResult() {
		Intent intent = new Intent(PayLoadingActivity.payResultAction);
		intent.putExtra("errCode", "1000");
		intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));

		sendBroadcast(intent);

		PayLoadingActivity.sendResultBroadcast("1000", getResources().getString(R.string.pos_pay_status_1000));
	}
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);

		setContentView(R.layout.activity_set_password);
		
		// Each absent extra becomes an empty string rather than null, so later calls such as
		// equals and trim on these fields work when the caller omitted the extra.
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "bindCard";
		licenseCode = getIntent().hasExtra("licenseCode") ? getIntent().getStringExtra("licenseCode") : "";
		mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "";
		merchantId = getIntent().hasExtra("merchantId") ? getIntent().getStringExtra("merchantId") : "";
		merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId") : "";
		cardPhoneNum = getIntent().hasExtra("cardPhoneNum") ? getIntent().getStringExtra("cardPhoneNum") : "";
		cardType = getIntent().hasExtra("cardType") ? getIntent().getStringExtra("cardType") : "";
		cardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";

		bankCode = getIntent().hasExtra("bankCode") ? getIntent().getStringExtra("bankCode") : "";
		userName = getIntent().hasExtra("userName") ? getIntent().getStringExtra("userName") : "";
		creditCardCvn2 = getIntent().hasExtra("creditCardCvn2") ? getIntent().getStringExtra("creditCardCvn2") : "";
		debitCardPassword = getIntent().hasExtra("debitCardPassword") ? getIntent().getStringExtra("debitCardPassword") : "";
		authCode = getIntent().hasExtra("authCode") ? getIntent().getStringExtra("authCode") : "";
		certNo = getIntent().hasExtra("certNo") ? getIntent().getStringExtra("certNo") : "";
		cardExpire = getIntent().hasExtra("cardExpire") ? getIntent().getStringExtra("cardExpire") : "";
		statusCode = getIntent().hasExtra("statusCode") ? getIntent().getStringExtra("statusCode") : "";
		cardBoundChannel = getIntent().hasExtra("key_cardBoundChannel") ? getIntent().getStringExtra("key_cardBoundChannel") : "";

		expirationTime = getIntent().hasExtra("expirationTime") ? getIntent().getStringExtra("expirationTime") : "";
		extraValue = getIntent().hasExtra("") ? getIntent().getStringExtra("") : "";
		cacheId = getIntent().hasExtra("cacheId") ? getIntent().getStringExtra("cacheId") : "";

		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(16);
		titleView.setText(R.string.ppplugin_set_password_title);

		returnButton = (ImageView) findViewById(R.id.uptl_return);
		returnButton.setVisibility(View.VISIBLE);

		passwordEdit = (SKEditText) findViewById(R.id.ppplugin_setpwd_edit);
		confirmPasswordEdit = (SKEditText) findViewById(R.id.ppplugin_confirmpwd_edit);
		nextButton = (Button)findViewById(R.id.ppplugin_setpwd_btn_next);

		returnButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts disabled with the initial background; only textWatcher turns it on once both
		// entries are non-empty and equal.
		nextButton.setClickable(false);
		nextButton.setBackgroundResource(R.drawable.button_initail);

		passwordEdit.addTextChangedListener(textWatcher);
		confirmPasswordEdit.addTextChangedListener(textWatcher);

		// Moves focus to the touched field so keypad input goes into it; returning false lets
		// normal touch handling run afterwards.
		passwordEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				passwordEdit.requestFocus();
				return false;
			}
		});

		confirmPasswordEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				confirmPasswordEdit.requestFocus();
				return false;
			}
		});

		// The listener callbacks do nothing. The keypad must exist before next is clicked, because
		// onClick reads its version for the random-key request.
		keypadManager = new SecureKeypad();
		keypadManager.setKeypadListner(new KeypadListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onKeyPress(int index) {
			}

			@Override
			public void onDelete(int index) {
			}

			@Override
			public void onClose() {
			}
		});

		keypadManager.attachEdit(passwordEdit);
		keypadManager.attachEdit(confirmPasswordEdit);
		keypadManager.attachActivity(this);
	}

	/**
	 * Receives entries that onClick has already encrypted, together with the random key used for
	 * them, and takes the account type and token from static AccountInfo. On success it sets
	 * IdentityVerifyActivity.smsButtonReset and goes back to AddCardActivity with CLEAR_TOP,
	 * finishing this page. An error or timeout only shows a toast, so the user can retry.
	 */
	protected void resetPayPwd(String newPwd, String confirmPwd, String randomKey) {
		ResetPayPwdAction.ResetPayPwdRequest request = new ResetPayPwdAction.ResetPayPwdRequest();
		request.sessionId = "";

		request.accountType = AccountInfo.accountType;
		request.accountToken = AccountInfo.accountToken;

		request.newPassword = newPwd;
		request.confirmPassword = confirmPwd;
		request.licenseCode = licenseCode;
		request.randomKey = randomKey;

		NetManager.send(this, request, NetManager.TimeoutLevel.SLOW, ResetPayPwdAction.Response.class, new ActionCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				ToastUtils.showToast(context, getResources().getString(R.string.ppplugin_resetpaypwd_ok));
				IdentityVerifyActivity.smsButtonReset = true;
				Intent intent1 = new Intent(SetPasswordActivity.this, AddCardActivity.class);
				intent1.putExtra("isFinishCurPage", true);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				finish();
			}

			@Override
			public void onError(Context context, String code, String msg, BaseResponse response) {
				ToastUtils.showToast(context, msg);
			}

			@Override
			public void onTimeout(Context context) {
				ToastUtils.showToast(context, context.getResources().getString(R.string.connect_timeout));
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only in the accountActivate flow. Returning true stops the
		// default handling from finishing the page after the cancel result is sent.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.pageFrom.equals("accountActivate")) {
			sendCancelResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the bind request from intent fields, static PayLoadingActivity order data and the
	 * encrypted fields. encryptedPassword, encryptedConfirmPassword and randomKey stay null until
	 * the random-key callback in onClick sets them, so this must run after that callback.
	 */
	public void bindCard() {
		BindCardRequestAction.BindCardRequest request = new BindCardRequestAction.BindCardRequest();
		request.sessionId = "";
		request.accountType = AccountInfo.accountType;
		request.cacheId = this.cacheId;
		request.payType = pageType;
		request.agentMerchantId = PayLoadingActivity.agentMerchantId;
		request.merchantId = this.merchantId;
		request.merchantUserId = this.merchantUserId;
		request.mobile = PayLoadingActivity.mobile;
		request.specifiedPaymentMedium = PayLoadingActivity.specifiedPaymentMedium;
		request.deviceId = PayUtils.deviceId(this);
		request.deviceModel = PayUtils.deviceModel(this);
		request.merOrderId = PayLoadingActivity.merOrderId;
        request.notifyUrl = PayLoadingActivity.notifyUrl;
        request.signType = PayLoadingActivity.signType;
        request.extraValue = PayLoadingActivity.extraValue;

		if (TextUtils.isEmpty(AccountInfo.accountSecret))
			request.accountSecret = "";
		else {
			request.accountSecret = AccountInfo.accountSecret;
		}

		// The amount is sent only for pageType "2" or "5"; orderId is added further down only for
		// "5".
		if ((pageType.equals("2")) || (pageType.equals("5"))) {
			request.amount = PayLoadingActivity.amount;
		}

		request.authCode = authCode;

		if (cardBoundChannel.trim().equals("99")) {
			request.licenseCode = licenseCode;
			request.expirationTime = expirationTime;
		} else {
			// For example, statusCode "0004" gives cardMode "00", while "" or any code outside the
			// four listed gives "01".
			if (("0002".equals(statusCode))
					|| ("0004".equals(statusCode))
					|| ("0005".equals(statusCode))
					|| ("0007".equals(statusCode)))
				request.cardMode = "00";
			else {
				request.cardMode = "01";
			}
			request.extraPlaceholder = "";
			request.extraValue2 = this.extraValue;
		}

		request.encryptedPassword = this.encryptedPassword;
		request.encryptedConfirmPassword = this.encryptedConfirmPassword;
		request.randomKey = this.randomKey;
		request.sign = PayLoadingActivity.sign;

		if (pageType.equals("5")) {
			request.orderId = PayLoadingActivity.orderId;
		}
		request.reserved = "";

		// The callback overrides only onSuccess, and all outcomes are handled by resultCode inside
		// it.
		NetManager.send(this, request, NetManager.TimeoutLevel.VERY_SLOW, BindCardRequestAction.Response.class, new ActionCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				BindCardRequestAction.Response homeResponse = (BindCardRequestAction.Response) response;

				// Branch order: "0000" is success. Any other non-empty code except "9999" shows
				// its message, if present, and finishes the page. "9999" or an empty code only
				// shows an error when a message exists, and the page stays open.
				if ("0000".equals(homeResponse.resultCode)) {
					// When needRefresh is set, success is only broadcast both ways; nothing is
					// cached and no other screen is opened.
					if (BaseCouponActivity.needRefresh) {
						Intent intent = new Intent(PayLoadingActivity.payResultAction);

						intent.putExtra("errCode", "0000");
						intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));

						sendBroadcast(intent);

						PayLoadingActivity.sendResultBroadcast("0000", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
					} else {
						// The local cache is cleared before the new card and lists from the
						// response are saved.
						PayUtils.clearLocalCache(getApplicationContext());

						Intent intent;
                        if (homeResponse.requestInfoBean != null) {
                            requestInfo = homeResponse.requestInfoBean;
                        }
						ArrayList<SeedItemInfo> seedItems = homeResponse.seedItems;

						// Both cardInfo and seedItems are needed; if either is missing the user
						// sees an empty-response toast and nothing is saved.
						if ((homeResponse.cardInfo != null) && (seedItems != null)) {
							// The seed string is set on cardInfo before CardStorage.saveCard, so
							// the saved card carries it.
							String cardSeeds = PayUtils.buildSeedString(seedItems);
							homeResponse.cardInfo.seedList = cardSeeds;
							CardStorage.saveCard(homeResponse.cardInfo, homeResponse.cardInfo.bankId);
							PayUtils.saveDefaultCard(homeResponse.cardInfo);

							if (!TextUtils.isEmpty(homeResponse.couponKindValue)) {
								couponKind = homeResponse.couponKindValue;
								PosInfoProvider.saveCouponKind(context, couponKind);
							}

							if (!TextUtils.isEmpty(homeResponse.couponKindValue)) {
								couponText = homeResponse.couponKindValue;
								PosInfoProvider.saveCouponText(context, couponText);
							}

							PayUtils.saveCardList(SetPasswordActivity.this, homeResponse.cardInfo, seedItems, homeResponse.cardOptions);
							PayUtils.saveConfig(SetPasswordActivity.this, homeResponse.configInfo);

							// For page types other than "2" and "5", the flow goes to
							// DisplayViewPayActivity when payCode is "0000" and canUseParamCode
							// agrees, finishing this page. Otherwise it opens
							// InputPwdDialogActivity and leaves this page on the stack.
							if (!(SetPasswordActivity.this.pageType.equals("2"))
									&& (!SetPasswordActivity.this.pageType.equals("5"))) {
								if (!TextUtils.isEmpty(homeResponse.payCode)
										&& homeResponse.payCode.equals("0000")
										&& PayUtils.canUseParamCode(homeResponse)) {
									intent = new Intent(SetPasswordActivity.this, DisplayViewPayActivity.class);
									intent.putExtra("pageFrom", SetPasswordActivity.class.getSimpleName());
									intent.putExtra("isUseParamCode", true);
									intent.putExtra("cardNum", homeResponse.cardInfo.cardNumber);
									intent.putExtra("paySn", homeResponse.paySn);
									intent.putExtra("payToken", homeResponse.payToken);
									intent.putExtra("payTokenEndDate", homeResponse.payTokenEndDate);
									intent.putExtra("payTokenInvalidTime", homeResponse.payTokenInvalidTime);
									intent.putExtra("payOrderId", homeResponse.payOrderId);
									startActivity(intent);
									finish();
									return;
								}
								intent = new Intent(SetPasswordActivity.this, InputPwdDialogActivity.class);
								intent.putExtra("pageFrom", SetPasswordActivity.class.getSimpleName());
								intent.putExtra("cardNum", homeResponse.cardInfo.cardNumber);
								intent.putExtra("mobile", homeResponse.cardInfo.mobileNo);
								// Takes bankName and cardType from the first seed whose card
								// number matches the bound card; if none matches, those extras are
								// simply not added.
								for (int i = 0; i < seedItems.size(); i++) {
									if (seedItems.get(i).cardNum.equals(homeResponse.cardInfo.cardNumber)) {
										intent.putExtra("bankName", seedItems.get(i).bankName);
										intent.putExtra("cardType", seedItems.get(i).cardType);
										break;
									}
								}
								startActivity(intent);
								return;
							}
							// For "2" and "5", the seed list and the selected card info are stored
							// in inherited fields before the payCode check.
							allSeedItems = seedItems;
							selectedInfo = PayUtils.buildSelectedInfo(SetPasswordActivity.this, homeResponse.cardInfo, seedItems, homeResponse.cardOptions);
							if (!PayUtils.isBlank(homeResponse.payCode) && "0000".equals(homeResponse.payCode)) {
								Log.d("ddebug", ""+homeResponse.payCode);
								// During a quick-pay submit, the success result goes to
								// PayWebTask.handleResult and the flow then returns to
								// AddCardActivity. If a RemoteException occurs, only the stack
								// trace is printed and this page stays open.
								if (QuickPayActivity.isSubmitting) {
									Bundle bundle = new Bundle();
									bundle.putString("errCode", "0000");
									bundle.putString("errInfo", getResources().getString(R.string.param_success));
									try {
										PayWebTask.handleResult(bundle);
										intent = new Intent(SetPasswordActivity.this, AddCardActivity.class);
										intent.putExtra("isFinishCurPage", true);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								} else {
									Log.d("ddebug", "");
									// If any of the three segments is blank, the plain success
									// dialog is shown; otherwise a confirm dialog shows the three
									// formatted segments.
									if (PayUtils.isBlank(homeResponse.segmentTwo) || PayUtils.isBlank(homeResponse.segmentThree) || PayUtils.isBlank(homeResponse.segmentOne)) {
										showSuccessDialog();
									} else {
										String title = getResources().getString(R.string.quick_pay_success);
										String cardStr = "" + PayUtils.formatDigits(homeResponse.segmentOne, 1) + "" + PayUtils.formatDigits(homeResponse.segmentTwo, 1) + "" + PayUtils.formatDigits(homeResponse.segmentThree, 1) + "";
										PayUtils.showDialog(SetPasswordActivity.this, title, cardStr,
												getResources().getString(R.string.confirm), Gravity.CENTER, 30, false, new DialogCallback() {

													@Override
												public void onConfirm() {
													// Does the same as the cancel listener in
													// showSuccessDialog: it clears the static dialog,
													// sends a success bundle to QuickPayService and
													// notifies CashierManager.
													if (sResultDialog != null && sResultDialog.isShowing()) {
														sResultDialog.dismiss();
													}
													sResultDialog = null;
													Bundle resultBundle = new Bundle();
													resultBundle.putString(resultStatusKey, "success");
													resultBundle.putString(resultInfoKey, getResources().getString(R.string.param_success));
													Intent intent = new Intent(SetPasswordActivity.this, QuickPayService.class);
													intent.putExtra("pay_result", resultBundle);
													startService(intent);
													CashierManager.getInstance().notifyFinished();
												}
										});
									}
								}
							} else {
								Log.d("ddebug", ""+homeResponse.payCode);
								// When payCode is not "0000", the order parameters are passed in
								// an "extra_args" bundle to DialogQuickPayActivity. orderId is
								// included only for pageType "5", and this page finishes.
								intent = new Intent(SetPasswordActivity.this, DialogQuickPayActivity.class);
								Bundle extraArgs = new Bundle();
								extraArgs.putString("amount", PayLoadingActivity.amount);
								extraArgs.putString("merchantId", merchantId);
								extraArgs.putString("", PayLoadingActivity.merOrderId);
								extraArgs.putString("merchantUserId", merchantUserId);
								extraArgs.putString("notifyUrl", PayLoadingActivity.notifyUrl);
								extraArgs.putString("sign", PayLoadingActivity.sign);
								if (pageType.equals("5")) {
									extraArgs.putString("orderId", PayLoadingActivity.orderId);
								}
								intent.putExtra("extra_args", extraArgs);
								intent.putExtra("pageFrom", SetPasswordActivity.class.getSimpleName());
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						} else {
							ToastUtils.showToast(context, context.getResources().getString(R.string.empty_response));
						}
					}
				} else if ((!TextUtils.isEmpty(homeResponse.resultCode)) && (!"9999".equals(homeResponse.resultCode.trim()))) {
					if (!TextUtils.isEmpty(homeResponse.resultMessage)) {
						ToastUtils.showToast(context, homeResponse.resultMessage);
					}
					finish();
				} else if (!TextUtils.isEmpty(homeResponse.resultMessage)) {
					PayUtils.showError(context, homeResponse.resultMessage);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases both keypad-bound fields and dismisses the static dialog so that it does not
		// outlive this activity's window.
		super.onDestroy();

		if (passwordEdit != null) {
			passwordEdit.release();
		}

		if (confirmPasswordEdit != null){
			confirmPasswordEdit.release();
		}

		if (sResultDialog != null) {
			sResultDialog.dismiss();
			sResultDialog = null;
		}
	}

	/**
	 * Reuses the static dialog if one exists, otherwise builds it, and sets the cancel listener
	 * again on each call. Cancelling by back or by an outside touch reports success to
	 * QuickPayService and notifies CashierManager.
	 */
	public void showSuccessDialog(){
		if (sResultDialog == null) {
			sResultDialog = new Dialog(this, R.style.POSPassportDialog);
			sResultDialog.setContentView(R.layout.dialog_seem_toast);
		}
		sResultDialog.setCanceledOnTouchOutside(true);
		sResultDialog.setCancelable(true);
		sResultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (sResultDialog != null && sResultDialog.isShowing()) {
					sResultDialog.dismiss();
				}
				sResultDialog = null;
				Bundle resultBundle = new Bundle();
				resultBundle.putString(resultStatusKey, "success");
				resultBundle.putString(resultInfoKey, getResources().getString(R.string.param_success));
				Intent intent = new Intent(SetPasswordActivity.this, QuickPayService.class);
				intent.putExtra("pay_result", resultBundle);
				startService(intent);
				CashierManager.getInstance().notifyFinished();
			}
		});
		// The message text view comes from the dialog layout and is filled on every call,
		// including when the dialog is reused.
		TextView title = (TextView) sResultDialog.findViewById(R.id.toast_dialog_content_textview);
		String cardStr = getResources().getString(R.string.quick_pay_success);
		title.setText(cardStr);
		sResultDialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.uptl_return) {
			if (pageFrom.equals("accountActivate")) {
				sendCancelResult();
			} else
				finish();
		} else if (id == R.id.ppplugin_setpwd_btn_next) {
			// The first entry must be exactly six characters after trimming; five characters, for
			// example, give the set-password hint. The second entry is checked for emptiness and
			// then for length. Equality is not checked here and depends only on textWatcher having
			// enabled the button.
			String password = passwordEdit.getText().toString().trim();

			boolean allow = true;
			if (TextUtils.isEmpty(password) || (password.length() != 6)) {
				ToastUtils.showToast(SetPasswordActivity.this, getResources().getString(R.string.ppplugin_set_pwd_hint));
				allow = false;
			} else {
				String confirmPassword = confirmPasswordEdit.getText().toString().trim();

				if (TextUtils.isEmpty(confirmPassword)) {
					ToastUtils.showToast(SetPasswordActivity.this, getResources().getString(R.string.ppplugin_confirm_pwd_empty_prompt));
					allow = false;
				} else if (confirmPassword.length() != 6) {
					ToastUtils.showToast(SetPasswordActivity.this, getResources().getString(R.string.ppplugin_confirm_pwd_length_prompt));

					allow = false;
				}
			}

			if (!allow) {
				return;
			}

			// Stops before any request when PayUtils.ensureNetwork returns false.
			if (!PayUtils.ensureNetwork(this, true)) {
				return;
			}

			// The request carries the keypad version, and the response supplies both the random
			// key and the encryption key used below.
			GetRandomKeyAction.RandomKeyRequest request = new GetRandomKeyAction.RandomKeyRequest();
			request.sessionId = "";
			request.keypadVersion = keypadManager.getVersion();

			NetManager.send(this, request, NetManager.TimeoutLevel.SLOW, GetRandomKeyAction.Response.class, new ActionCallback() {
				@Override
				public void onSuccess(Context context, BaseResponse response) {
					GetRandomKeyAction.Response randomKeyResponse = (GetRandomKeyAction.Response) response;

					// Stored in the field because bindCard reads randomKey later; each edit field
					// encrypts its own entry with encryptKey and randomKey.
					randomKey = randomKeyResponse.randomKey;
					String keyStr = randomKeyResponse.encryptKey;

					String encryptedNewPassword = passwordEdit.encryptValue(keyStr, randomKey);
					String encryptedConfirmPassword = confirmPasswordEdit.encryptValue(keyStr, randomKey);

					// The forgetPwd flow passes the encrypted values directly; the bind flow first
					// stores them in fields, because bindCard reads them from there.
					if (pageFrom.equals("forgetPwd")) {
						resetPayPwd(encryptedNewPassword, encryptedConfirmPassword, randomKey);
					} else {
						encryptedPassword = passwordEdit.encryptValue(keyStr, randomKey);
						SetPasswordActivity.this.encryptedConfirmPassword = confirmPasswordEdit.encryptValue(keyStr, randomKey);
						encryptedCvn2 = passwordEdit.encryptValue(keyStr, randomKey);
						bindCard();
					}
				}

				@Override
				public void onError(Context context, String code, String msg, BaseResponse response) {
					ToastUtils.showToast(context, msg);
				}

				@Override
				public void onTimeout(Context context) {
					ToastUtils.showToast(context, context.getResources().getString(R.string.connect_timeout));
				}
			});
		}
	}
	
	/**
	 * Shared by both fields and checks both entries on every change. For example, six characters
	 * in the first field and five in the second keep next disabled; two equal non-empty entries
	 * enable it with the red selector.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String password = passwordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			
			if ((TextUtils.isEmpty(password))|| 
					TextUtils.isEmpty(confirmPassword) || (!password.equals(confirmPassword))) {
				nextButton.setClickable(false);
				nextButton.setBackgroundResource(R.drawable.button_initail);
			} else {
				nextButton.setClickable(true);
				nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
			}
		}
	};

	/**
	 * Written by the random-key callback in onClick and read by bindCard; randomKey is protected,
	 * while the encrypted strings are package-private.
	 */
	protected String randomKey;
	String encryptedPassword;
	String encryptedConfirmPassword;
	String encryptedCvn2;
	
	/**
	 * Set to null here and replaced in initActivity; onClick calls getVersion on it.
	 */
	private SecureKeypad keypadManager = null;
}
