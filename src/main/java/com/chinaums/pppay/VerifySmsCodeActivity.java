/*
 * Asks for the SMS code sent to the card's phone number and uploads it with a token to complete a
 * verification step. The phone number, card number, token and dcType arrive as intent extras.
 * initActivity builds the masked prompts, wires the code watcher and sends the first SMS request
 * at once through requestSmsCode, which the resend button calls again. Next uploads the code with
 * UploadPasswordAction and returns RESULT_OK once the response reports completion. The
 * modify-phone link hands off to ModifyPhoneNumberActivity and forwards that page's result
 * instead. Every exit in onClick and the upload callback goes through finishPage, which also
 * disposes of loadingDialog.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetIdVerifySmsCodeAction;
import com.chinaums.pppay.net.action.UploadPasswordAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.CardNumFormatter;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.TimerButton;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.CardStorage;
import com.quarinex.appcashier.net.NetManager;

/**
 * 描述:验证短信
 * 
 * 
 */
public class VerifySmsCodeActivity extends BaseCouponActivity implements
		View.OnClickListener {
	private TextView titleView;
	private ImageView returnView;
	private TextView promptView;
	private TextView cardNumberPrompt;
	
	EditText codeInput;
	TimerButton resendButton;
	Button nextButton;
	private String code;
	/**
	 * Sent as the token of the upload request; "" if the extra is missing.
	 */
	private String stringToken;
	/**
	 * Used for the SMS request, the upload request and the masked prompt text.
	 */
	private String cardPhoneNum;
	/**
	 * Shown masked on this page but passed in full to ModifyPhoneNumberActivity.
	 */
	private String cardNum;
	private String dcType;

	/**
	 * Created lazily when an upload comes back incomplete, reused on later failures, and cancelled
	 * and cleared in finishPage.
	 */
	ToastUtils.LoadingDialog loadingDialog;
	private TextView modifyPhoneView;
	

	

	/**
	 * Reads the extras, builds the prompts and listeners, and ends by requesting the first SMS
	 * code.
	 */
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_pay_code_risk_verify_sms_code);

		cardPhoneNum = getIntent().hasExtra("cardPhoneNum") ? getIntent()
				.getStringExtra("cardPhoneNum") : "";
		cardNum = getIntent().hasExtra("cardNum") ? getIntent()
                .getStringExtra("cardNum") : "";
		stringToken = getIntent().hasExtra("stringToken") ? getIntent()
				.getStringExtra("stringToken") : "";
		dcType = getIntent().hasExtra("dcType") ? getIntent()
                .getStringExtra("dcType") : "";
				
		Log.d("debug", "mCardPhoneNum = " + cardPhoneNum);
				
		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(16f);
		titleView.setText(R.string.ppplugin_input_smscode_title);
		
		returnView = (ImageView) findViewById(R.id.uptl_return);
		returnView.setVisibility(View.VISIBLE);
		returnView.setOnClickListener(this);
        modifyPhoneView = (TextView) findViewById(R.id.tv_modify_phone_number);
        modifyPhoneView.setOnClickListener(this);

		codeInput = (EditText) findViewById(R.id.ppplugin_input_verifycode);
		resendButton = (TimerButton) findViewById(R.id.ppplugin_get_verifycode_again_btn);
		cardNumberPrompt = (TextView) findViewById(R.id.ppplugin_input_card_number_prompt);
		// Keeps the first four and last four characters around four asterisks; for example,
		// "6222001234567890" gives "6222****7890". A non-empty cardNum must have at least 4
		// characters for these substring calls.
		if (!TextUtils.isEmpty(cardNum)) {
		    cardNumberPrompt.setText(cardNum.substring(0,4)+"****"+cardNum.substring(cardNum.length()-4,cardNum.length()));
		}
		promptView = (TextView) findViewById(R.id.ppplugin_input_verifycode_prompt);
		// The prompt puts the number from PayUtils.maskPhoneNumber between two string resources.
		promptView.setText(getResources().getString(
				R.string.ppplugin_smsphone_prompt_left)
				+ PayUtils.maskPhoneNumber(cardPhoneNum)
				+ getResources().getString(R.string.ppplugin_smsphone_prompt_right));
		nextButton = (Button) findViewById(R.id.ppplugin_input_verifycode_btn_next);
		nextButton.setOnClickListener(this);// 点击下一步检测短信验证码是否准确
		// setOnClickListener just above makes the button clickable, so the disabling call must
		// follow it.
		nextButton.setClickable(false);
		nextButton.setBackgroundResource(R.drawable.button_initail);// 点击下一步按钮变灰色
		resendButton.setOnClickListener(this);
		codeInput.addTextChangedListener(new TextWatcher() {
			/**
			 * 记录光标的位置
			 */
			private int selectionStart;

			/**
			 * 本次改动开始的位置
			 */
			private int changeStart;

			/**
			 * 本次改动新增的字符数
			 */
			private int changeCount;

			/**
			 * 格式化后的内容
			 */
			private String formatted;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				changeStart = start;
				changeCount = count;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// the beginning position of the cursor
				selectionStart = codeInput.getSelectionStart();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the modify-phone page, any non-blank text enables Next; the code's length
				// is checked only on click.
				if (s.toString().trim().length() <= 0) {
					nextButton.setClickable(false);
					nextButton.setBackgroundResource(R.drawable.button_initail);
				} else {
					nextButton.setClickable(true);
					nextButton
							.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
				}
				final String content = s.toString();

				// if content has no change, do nothing
				if (formatted != null && formatted.equals(content)) {
					return;
				}
				// format the new content
				formatted = CardNumFormatter.format(content, 3, 3, ' ');

				// no need to set the text and reset the position
				// if content has no change
				if (formatted.equals(content)) {
					return;
				}

				codeInput.setText(formatted);

				// set the position of cursor after text change
				if (changeStart == 0) {
					if (s.length() == changeCount - 1) {
						codeInput.setSelection(formatted.length());
					} else if (s.length() == changeCount) {
						codeInput.setSelection(selectionStart);
					}

				}
			}
		});
		// The first code is requested as soon as the page is set up, without the network check the
		// resend button makes.
		requestSmsCode();
	}
	
	/**
	 * Sends an SMS request for cardPhoneNum with the default verify type; page start and the
	 * resend button both call it.
	 */
	private void requestSmsCode() {
        GetIdVerifySmsCodeAction.Request params = new GetIdVerifySmsCodeAction.Request();
        params.phoneNumber = cardPhoneNum;
        params.verifyType = GetIdVerifySmsCodeAction.Request.DEFAULT_VERIFY_TYPE;
        NetManager.send(this, params, NetManager.TimeoutLevel.SLOW,
                GetIdVerifySmsCodeAction.Response.class, new ActionCallback() {
                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        GetIdVerifySmsCodeAction.Response rsp = (GetIdVerifySmsCodeAction.Response) response;
                        // On "0000" the countdown starts with 60. Any other code calls startTimer
                        // with -1 and shows respMsg when present. Timeout and error only show a
                        // toast and leave the button as it is.
                        if (rsp.respCode.equals("0000")) {
                            resendButton.startTimer(VerifySmsCodeActivity.this, 60, codeInput, null);
                            ToastUtils.showToast(context, context.getResources().getString(
                                    R.string.ppplugin_getsmscode_ok_prompt));
                        } else {
                        	resendButton.startTimer(VerifySmsCodeActivity.this, -1, codeInput, null);
                            if (!TextUtils.isEmpty(rsp.respMsg)) {
                                ToastUtils.showToast(context, rsp.respMsg);
                            }
                        }
                    }

                    @Override
                    public void onTimeout(Context context) {
                        ToastUtils.showToast(context,
                                context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onError(Context context, String errCode, String errInfo,
                            BaseResponse response) {
                        ToastUtils.showToast(context, errInfo);
                    }
                });
    }

    /**
     * Finishes first, then cancels and drops loadingDialog so the dialog does not stay open after
     * the page is gone.
     */
    public void finishPage() {
        super.finish();
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		// Same give-up dialog as the modify-phone page. Abandoning reports "1000" with the cancel
		// text in both ways and exits through finishPage, which also clears loadingDialog.
		if(resId == R.id.uptl_return){    
			PayUtils.showConfirmDialog(this,
					getResources().getString(R.string.ppplugin_if_giveup_pay),
					getResources().getString(R.string.pay_again),
					getResources().getString(R.string.give_up_pay),
					getResources().getColor(R.color.orange_ea5a18),
                    getResources().getColor(R.color.gray_96),
                    Gravity.CENTER, 60, false, new DialogCallback() {
                        @Override
                        public void onClick() {
                            // do nothing
                        }
                    }, new DialogCallback() {
                        @Override
                        public void onClick() {
                            String errInfo = getResources()
                                    .getString(R.string.param_cancel);

                            Intent intent = new Intent(
                                    PayLoadingActivity.payResultAction);
                            intent.putExtra("errCode",
                                    "1000");
                            intent.putExtra("errInfo", errInfo);
                            sendBroadcast(intent);
                            PayLoadingActivity
                                    .sendResultBroadcast(
                                            "1000",
                                            errInfo);

                            finishPage();
                        }
                    });
		}else if (resId == R.id.ppplugin_get_verifycode_again_btn) {
			if (PayUtils.isNetworkAvailable(this, true)) {
                requestSmsCode();
			} else {
				ToastUtils.showToast(this, getResources().getString(R.string.ppplugin_no_network_prompt));
			}
			
		} else if (resId == R.id.ppplugin_input_verifycode_btn_next) {
			// Strips formatter spaces before the empty and 6-digit checks; for example, "123 456"
			// is sent as "123456".
			code = codeInput.getText().toString().trim();
			code = code.replace(" ", "");

			if (TextUtils.isEmpty(code)) {
				ToastUtils.showToast(this, getResources().getString(R.string.ppplugin_verifycode_empty_prompt));
				return;
			}

			// When checkVerifyCode returns false, nothing is sent and no toast of this handler's
			// own is shown.
			if (!PayUtils.checkVerifyCode(this, code, 6)) {
				return;
			}

			// verifyFlag is always "1" here, and storedValue is read from CardStorage at click
			// time.
			UploadPasswordAction.Request param = new UploadPasswordAction.Request();
			param.reserved = "";
			param.token = stringToken;
            param.verifyFlag = "1";
            param.storedValue = CardStorage.getStoredValue();
			param.phoneNumber = cardPhoneNum;
			param.smsCode = code;
			NetManager.send(this, param, NetManager.TimeoutLevel.SLOW,
                    UploadPasswordAction.Response.class, false, new ActionCallback() {

                        @Override
                        public void onSuccess(Context context, BaseResponse response) {
                            UploadPasswordAction.Response rsp = (UploadPasswordAction.Response) response;
                            // isCompleted decides between finishing with RESULT_OK and staying on
                            // the page.
                            if (rsp.isCompleted()) {
                                resendButton.startTimer(VerifySmsCodeActivity.this, -1, codeInput, null);
                                Toast.makeText(VerifySmsCodeActivity.this, "", Toast.LENGTH_LONG).show();
                                // The risk check passed: the pay-code page (request 4) goes on with a new code.
                                setResult(RESULT_OK);
                                finishPage();
                            } else {
                                // An incomplete upload shows getErrorMsg, then shows
                                // loadingDialog, which is created only the first time. The page
                                // stays open until an exit calls finishPage.
                                Toast.makeText(VerifySmsCodeActivity.this, rsp.getErrorMsg(),
                                        Toast.LENGTH_LONG).show();
                                if (loadingDialog == null) {
                                    loadingDialog = new ToastUtils.LoadingDialog(
                                            context,
                                            getResources().getString(
                                                    R.string.pay_code_order_state_paying_loading_title),
                                            false);
                                }
                                loadingDialog.show();
                            }
                        }

                        @Override
                        public void onTimeout(Context context) {
                            // super.onTimeout keeps ActionCallback's default timeout handling;
                            // startTimer is then called with -1, as onError does.
                            super.onTimeout(context);
                            resendButton.startTimer(VerifySmsCodeActivity.this, -1, codeInput, null);
                        }

                        @Override
                        public void onError(Context context, String errCode,
                                String errInfo, BaseResponse response) {
                            resendButton.startTimer(VerifySmsCodeActivity.this, -1, codeInput, null);
                            Toast.makeText(VerifySmsCodeActivity.this, errInfo, Toast.LENGTH_LONG).show();
                        }
                    });
		} else if (resId == R.id.tv_modify_phone_number) {
            // Announces the switch on the "pay.code.enter.risk.verify" action, with
            // isSkipToModifyPhoneNumber set, before this page closes.
            Intent intent = new Intent("pay.code.enter.risk.verify");
            intent.putExtra("isSkipToModifyPhoneNumber", true);
            sendBroadcast(intent);
            intent = new Intent(VerifySmsCodeActivity.this, ModifyPhoneNumberActivity.class);
            intent.putExtra("cardNum", cardNum);
            intent.putExtra("dcType", dcType);
            // FLAG_ACTIVITY_FORWARD_RESULT makes ModifyPhoneNumberActivity's setResult reach
            // whoever started this page for a result, because finishPage closes this page right
            // after the launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finishPage();
        }
	}
	
	
}
