/*
 * Collects a six-digit payment password on a secure keypad, then runs two requests in sequence.
 * fetchRandomKey first asks the server for a random key and an encryption key. Its success
 * callback encrypts the password with them and sends the quick-pay request, built from the
 * intent's "extra_args" Bundle, the selected card and AccountInfo. Six indicator views mirror the
 * typed length through messageHandler, and reaching six characters starts the requests. On success
 * the result goes to PayWebTask when QuickPayActivity.isSubmitting is set; otherwise it goes to
 * QuickPayService, followed by a dialog whose cancel closes the page and the plugin.
 */
package com.chinaums.pppay.quickpay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.BaseCouponActivity;
import com.chinaums.pppay.CardVerifyActivity;
import com.chinaums.pppay.AddCardActivity;
import com.chinaums.pppay.PayLoadingActivity;
import com.chinaums.pppay.SetPasswordActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.QuickPayAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.KeypadListener;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷支付密码输入页面<br>
 * 输入六位支付密码后获取随机数，加密密码并调用快捷支付接口<br>
 *
 */
public class QuickPayPasswordActivity extends BaseCouponActivity implements View.OnClickListener {

	LinearLayout pageLayout;

	// 于键盘进行显示处理的Handler
	Handler messageHandler = new Handler() {
		// what 1 shows the indicator view passed in obj and what 2 hides it; any other code is
		// ignored.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				((View) msg.obj).setVisibility(View.VISIBLE);

			} else if (msg.what == 2) {
				((View) msg.obj).setVisibility(View.INVISIBLE);
			}

		}
	};

	/**
	 * 加密密码
	 */
	protected String encryptedPassword;

	/**
	 * 随机数，支付
	 */
	protected String randomKey;



	private SecureKeypad keypad;

	private SKEditText passwordEdit;

	/**
	 * Static so it outlives one page; showSuccessDialog and onDestroy compare its owner Activity
	 * before reusing or dismissing it.
	 */
	private static Dialog resultDialog;

	/**
	 * Keys of the result Bundle sent to QuickPayService, both on payment success and when the
	 * success dialog is cancelled.
	 */
	private String resultStatusKey = "resultStatus";
	private String resultInfoKey = "resultInfo";

	// 订单号
	private String orderNo = "";
	 private String merchantId = "";
	// 用户ID
	private String merchantUserId = "";
	// 支付结果通知的URL
	private String notifyUrl = "";

	// 支付成功后的回调
	static PayCallback callback;

	// 当前选择的支付卡信息
	private BankCardInfo payInfo = new BankCardInfo();
	// 附言
	private String appendMemo = "";
	// 等待超时期限
	private String timeOut;

	// 来源页面
	protected String pageFrom;

	/**
	 * 设置支付完成回调
	 */
	public static void setCallback(PayCallback cb) {
		// Stored statically, so it applies to every later instance until replaced, and is called
		// on each "0000" payment.
		callback = cb;
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);

		this.setContentView(R.layout.activity_input_pay_password);

		// Takes the inherited selectedInfo; fetchRandomKey reads its cardType, so it must be set
		// before the password is complete.
		payInfo = selectedInfo;
		if (getIntent().hasExtra("pageFrom")) {
			pageFrom = getIntent().getStringExtra("pageFrom");
		} else {
			pageFrom = "";
		}
		// "extra_args" must be present because b is used without a check; only notifyUrl has a
		// default, and the other values may be null.
		Bundle b = getIntent().getBundleExtra("extra_args");
		// The order number is read from the empty-string key, the same key onClick writes it under
		// when rebuilding DialogQuickPayActivity.
		orderNo = b.getString("");
		 merchantId = b.getString("merchantId");
		merchantUserId = b.getString("merchantUserId");
		notifyUrl = b.getString("notifyUrl", "");
		appendMemo = b.getString("appendMemo");
		timeOut = b.getString("timeOut");
		pageLayout = (LinearLayout) this.findViewById(R.id.all_page);
		View layOutHead = findViewById(R.id.layout_pay_header);
		TextView tv_user_name = (TextView) layOutHead.findViewById(R.id.tv_user_name);
		TextView tv_user_tel = (TextView) layOutHead.findViewById(R.id.tv_user_tel);
		String username = AccountInfo.userName;
		String tel = AccountInfo.mobile;
		if (!PayUtils.isEmpty(username)) {
			// Replaces the first character with a star and keeps the rest, e.g. "abc" becomes
			// "*bc".
			username = "*" + username.substring(1, username.length());
			tv_user_name.setText(username);
		}
		if (!PayUtils.isEmpty(tel)) {
			tv_user_tel.setText(PayUtils.maskMobile(tel));
		}
		findViewById(R.id.iv_back).setOnClickListener(this);
		forgetPwdView = (TextView) findViewById(R.id.tv_paswd_forget);
		forgetPwdView.setOnClickListener(this);
		forgetPwdView.setVisibility(View.VISIBLE);

		passwordEdit = (SKEditText) findViewById(R.id.dialog_input_password);

		TextView p1, p2, p3, p4, p5, p6;
		p1 = (TextView) findViewById(R.id.input_pwd1);
		p2 = (TextView) findViewById(R.id.input_pwd2);
		p3 = (TextView) findViewById(R.id.input_pwd3);
		p4 = (TextView) findViewById(R.id.input_pwd4);
		p5 = (TextView) findViewById(R.id.input_pwd5);
		p6 = (TextView) findViewById(R.id.input_pwd6);

		// Index i holds the indicator for digit i+1; the watcher below indexes this list by the
		// current length.
		final List<TextView> pwdGroup = new ArrayList<TextView>();

		pwdGroup.add(p1);
		pwdGroup.add(p2);
		pwdGroup.add(p3);
		pwdGroup.add(p4);
		pwdGroup.add(p5);
		pwdGroup.add(p6);
		keypad = new SecureKeypad();
		// All four keypad callbacks are empty; input length is tracked by the TextWatcher instead.
		keypad.setKeypadListner(new KeypadListener() {

			@Override
			public void onShow() {

			}

			@Override
			public void onTextLengthChanged(int length) {

			}

			@Override
			public void onHide() {

			}

			@Override
			public void onKeyPressed(int key) {

			}

		});

		keypad.bindEditText(passwordEdit);
		keypad.setActivity(this);

		passwordEdit.addTextChangedListener(new TextWatcher() {
			// Length before each edit, set in beforeTextChanged and compared in onTextChanged and
			// afterTextChanged.
			int beforeTextLength = 0;

			int onTextLength = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();

				// Empty input hides all six indicators directly, without going through the
				// handler.
				if (onTextLength == 0) {
					for (int i = 0; i < 6; i++) {
						pwdGroup.get(i).setVisibility(View.INVISIBLE);
					}

				} else {

					// 展示文字
					Message msg = new Message();

					// Growing from 2 to 3 shows index 2, the third indicator; shrinking from 3 to
					// 2 hides index 2, the one just removed. Equal lengths post nothing.
					if (beforeTextLength < onTextLength) {
						msg.what = 1;
						msg.obj = pwdGroup.get(onTextLength - 1);

					} else if (beforeTextLength > onTextLength) {
						msg.what = 2;
						msg.obj = pwdGroup.get(onTextLength);

					} else {
						return;
					}

					messageHandler.sendMessage(msg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires only on the edit that reaches six, e.g. 5 to 6; an edit that leaves the
				// length at 6 does not request again.
				if (onTextLength == 6 && onTextLength != beforeTextLength) {
					fetchRandomKey();
				}
			}
		});
		passwordEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {// 关闭本界面
			// Only when opened from CardVerifyActivity is DialogQuickPayActivity restarted, with
			// values rebuilt from PayLoadingActivity's static order fields; other sources just
			// close.
			if (pageFrom.equals(CardVerifyActivity.class.getSimpleName())) {
				Intent intent = new Intent(this, DialogQuickPayActivity.class);
				Bundle args = new Bundle();
				args.putString("amount", PayLoadingActivity.amount);
				args.putString("merchantId", PayLoadingActivity.merchantId);
				args.putString("", PayLoadingActivity.orderNo);
				args.putString("merchantUserId", PayLoadingActivity.merchantUserId);
				args.putString("notifyUrl", PayLoadingActivity.notifyUrl);
				args.putString("sign", PayLoadingActivity.sign);
				// signFlag is passed through from this intent, defaulting to an empty string.
				intent.putExtra("signFlag", getIntent().hasExtra("signFlag") ? getIntent().getStringExtra("signFlag") : "");
				intent.putExtra("extra_args", args);
				// CLEAR_TOP brings an existing DialogQuickPayActivity in the task forward and
				// closes the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			this.finish();
		} else if (id == R.id.tv_paswd_forget) { // 忘记密码
			Intent intent = new Intent(this, AddCardActivity.class);
			intent.putExtra("pageFrom", "forgetPwd");
			startActivity(intent);
		}
	}

	/**
	 * 获取随机数，成功后加密密码并发起快捷支付
	 */
	public final void fetchRandomKey() {
		// First request. The password can only be encrypted once the random key arrives, so the
		// payment request is sent from its success callback.
		GetRandomKeyAction.RandomKeyRequest req = new GetRandomKeyAction.RandomKeyRequest();
		req.keyType = "";
		req.keypadVersion =keypad.getVersion();

		NetManager.send(this, req, NetManager.TimeoutLevel.SLOW, GetRandomKeyAction.Response.class, new ActionCallback() {

			@Override
			public void onTimeout(Context mContext) {
				ToastUtils.show(mContext, mContext.getResources().getString(R.string.connect_timeout));
			}

			@Override
			public void onSuccess(Context mContext, BaseResponse response) {
				GetRandomKeyAction.Response randomKeyResponse = (GetRandomKeyAction.Response) response;
				randomKey = randomKeyResponse.randomKey;
				String rkey = randomKeyResponse.encryptKey;
				// Encrypts the typed password with the returned encryption key and random key; the
				// same randomKey is sent with the payment so both sides use one pair.
				encryptedPassword = passwordEdit.getEncryptedText(rkey, randomKey);
				QuickPayAction.QuickPayRequest payAction = new QuickPayAction.QuickPayRequest();
				payAction.amount = "";
				payAction.orderNo = orderNo;
				// 商户号为空时使用下单页的商户号
				 if (PayUtils.isEmpty(merchantId)) {
					 
					 // An empty merchant number falls back to PayLoadingActivity's static value,
					 // and this field keeps that value for later attempts.
					 merchantId=PayLoadingActivity.merchantId;
				 }
				 payAction.merchantId =merchantId;
			
				payAction.merchantUserId = merchantUserId;
				payAction.userId = AccountInfo.userId;
				payAction.notifyUrl = notifyUrl;
				// cardType "9" pays from AccountInfo.accountNo with no bank code; "8" and every
				// other type send the selected card's bankCode and cardNo. cardType must be
				// non-null here.
				if (payInfo.cardType.equals("9")) {
					payAction.cardNo = AccountInfo.accountNo;
					payAction.feeFlag = "";
				
				} else

				if (payInfo.cardType.equals("8")) {
					payAction.bankCode = payInfo.bankCode;
					payAction.cardNo = payInfo.cardNo;
					payAction.feeFlag = "";
				} else {
					payAction.bankCode = payInfo.bankCode;
					payAction.cardNo = payInfo.cardNo;
					payAction.feeFlag = "";

				}

				payAction.accountNo = AccountInfo.accountNo;
				payAction.password = encryptedPassword;
				payAction.randomKey = randomKey;
				payAction.bankName = payInfo.bankName;
				payAction.cardId = payInfo.cardId;
				payAction.appendMemo = appendMemo;
				payAction.timeOut = timeOut;

				// Second request; its callbacks decide how the result leaves this page.
				NetManager.send(QuickPayPasswordActivity.this, payAction, NetManager.TimeoutLevel.SLOW, QuickPayAction.Response.class, true, new ActionCallback() {
					@Override
					public void onTimeout(Context mContext) {
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.connect_timeout));
					}

					@Override
					public void onSuccess(Context mContext, BaseResponse response) {
						QuickPayAction.Response quickPayResponse = (QuickPayAction.Response) response;
						// Only respCode "0000" counts as success; any other code is shown as a
						// toast and the page stays open.
						if (quickPayResponse.respCode.equals("0000")) {

							if (null != callback) {
								callback.onPayFinished();
							}
							// Hides the password page so only the following navigation or dialog
							// is visible.
							pageLayout.setVisibility(View.GONE);
							// When QuickPayActivity is submitting, the result goes back through
							// PayWebTask; otherwise it goes to QuickPayService and the success
							// dialog.
							if (QuickPayActivity.isSubmitting) {
								Bundle bundle = new Bundle();
								bundle.putString("errCode", "0000");
								bundle.putString("errInfo", getResources().getString(R.string.param_success));
								try {
									PayWebTask.sendResult(bundle);
									// Pages reached from the password-setting or identity-check
									// flow return to AddCardActivity with isFinishCurPage set.
									if (!PayUtils.isEmpty(pageFrom) && (SetPasswordActivity.class.getSimpleName().equals(pageFrom) || CardVerifyActivity.class.getSimpleName().equals(pageFrom))) {
										// 从设置密码页/验证身份页进入时，返回添加卡页面
										Intent intent = new Intent(QuickPayPasswordActivity.this, AddCardActivity.class);
										intent.putExtra("isFinishCurPage", true);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
									// The page closes after sendResult, and also in the catch
									// below if it throws RemoteException.
									finish();
								} catch (RemoteException e) {
									e.printStackTrace();
									finish();
								}
							} else {
								Bundle b = new Bundle();
								// QuickPayService receives this Bundle now, and another one under
								// the same keys if the success dialog is later cancelled.
								b.putString(resultStatusKey, "0000");
								b.putString(resultInfoKey, getResources().getString(R.string.param_success));
								Intent service = new Intent(QuickPayPasswordActivity.this, QuickPayService.class);
								service.putExtra("pay_result", b);
								startService(service);
								showSuccessDialog(); // 显示结果提示框
							}

						} else {
							ToastUtils.show(mContext, quickPayResponse.respCode);
						}

					}

					@Override
					public void onError(final Context mContext, String agreementCode, String agreementMsg, BaseResponse response) {
						QuickPayAction.Response errorResponse = (QuickPayAction.Response) response;
						// errCode "99101" offers re-entry or the forget-password page; any other
						// errCode shows "code;message" as a toast.
						if (errorResponse != null && !PayUtils.isEmpty(errorResponse.errCode)) {
							if ("99101".equals(errorResponse.errCode.trim())) {
								// 密码错误：重新输入或跳转忘记密码页面
								PayUtils.showTwoButtonDialog(
										QuickPayPasswordActivity.this, 
										agreementMsg, 
										getResources().getString(R.string.re_input), 
										getResources().getString(R.string.forget_pwd), 
										getResources().getColor(R.color.bg_red), 
										getResources().getColor(R.color.color_blue_light_3295E8), 
										17,
										30,
										false,
										new DialogCallback() {
											@Override
											public void onClick() {//返回输入键盘
												// Clearing the field drops the length to 0, which
												// hides all indicators and lets a new six-digit
												// entry call fetchRandomKey again.
												clearInput();
											}
										},
										new DialogCallback() {
											@Override
											public void onClick() {// 跳转忘记密码页面
												Intent intent = new Intent(getApplicationContext(), AddCardActivity.class);
												intent.putExtra("pageFrom", "forgetPwd");
												startActivity(intent);
												}
										});
								return;
							}
							ToastUtils.show(mContext, agreementCode + ";" + agreementMsg);
						} else {
							// 8029 交易取消
							if (agreementCode != null && agreementCode.trim().equals("8029")) {

								PayUtils.showOneButtonDialog(
										QuickPayPasswordActivity.this, 
										agreementMsg, 
										getResources().getString(R.string.confirm), 
										17,
										0.0F,
										false,
										new DialogCallback() {
											@Override
											public void onClick() {// 点击确定按钮
												CashierManager.getInstance().returnToCashier();
											}
										});
								return;
							} else {
								ToastUtils.show(mContext, agreementCode + ";" + agreementMsg);
							}
						}
					}
				});// ActionCallback
			}

			// A failed key request ends the flow here; only the message is shown, and the entered
			// password stays in the field.
			@Override
			public void onError(final Context mContext, String agreementCode, String agreementMsg, BaseResponse response) {
				ToastUtils.show(mContext, agreementMsg);
			}
		});
	}

	/** 清除输入框 */
	final void clearInput() {
		// Null until initActivity binds the field.
		if (passwordEdit != null) {
			passwordEdit.clearText();
		}
	}
	
	
	
	/**
	 * 拉起支付成功 的提示框
	 */
	public final void showSuccessDialog() {
		// Reuses the static dialog only if this Activity owns it; a dialog left by another
		// instance is replaced.
		if (resultDialog == null || resultDialog.getOwnerActivity() != this) {
			resultDialog = new Dialog(this, R.style.POSPassportDialog);
			resultDialog.setContentView(R.layout.dialog_seem_toast);
			resultDialog.setOwnerActivity(this);
		}

		resultDialog.setCanceledOnTouchOutside(true);
		resultDialog.setCancelable(true);
		// Cancelling, by back press or a touch outside, reports success to QuickPayService, closes
		// this page and then the plugin.
		resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface di) {
				if (resultDialog != null && resultDialog.isShowing()) {
					resultDialog.dismiss();
				}
				// Clears the shared field so the next showSuccessDialog builds a fresh dialog.
				resultDialog = null;

				Bundle b = new Bundle();
				b.putString(resultStatusKey, "success");
				b.putString(resultInfoKey, QuickPayPasswordActivity.this.getResources().getString(R.string.param_success));
				Intent service = new Intent(QuickPayPasswordActivity.this, QuickPayService.class);
				service.putExtra("pay_result", b);
				startService(service);
				QuickPayPasswordActivity.this.finish();
				CashierManager.getInstance().closePlugin();
			}
		});

		TextView tv = (TextView) resultDialog.findViewById(R.id.toast_dialog_content_textview);
		tv.setText(getResources().getString(R.string.quick_pay_success));
		resultDialog.show();
	}

	/**
	 * 支付完成回调接口
	 */
	public interface PayCallback {
		public void onPayFinished();
	}

	private TextView forgetPwdView;

	@Override
	protected void onDestroy() {
		// Dismisses only a dialog owned by this instance, leaving one shown by another instance
		// alone.
		if (resultDialog != null && resultDialog.getOwnerActivity() == this) {
			resultDialog.dismiss();
			resultDialog = null;
		}
		super.onDestroy();
	}

	/** 销毁页面并清除输入框 */
	protected void onPageDestroy() {
		// Runs the parent's onDestroy without the dialog dismissal above, then clears the password
		// field.
		super.onDestroy();
		clearInput();
	}
}
