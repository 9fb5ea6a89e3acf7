/*
 * Lets the user change the phone number bound to a card. The card number and dcType arrive as
 * intent extras. The user types a new 11-character number, asks for an SMS code with the resend
 * button, and submits both with Next. Two text watchers keep Next grey and unclickable until the
 * phone field holds 11 characters and the code field holds 7; the code watcher also reformats its
 * text with CardNumFormatter. onClick dispatches by view id to the back, resend and Next handlers,
 * which share the phoneNumber and verifyCode fields and the TimerButton, and a successful change
 * sets RESULT_OK and finishes.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.ModifyPhoneNumberdAction;
import com.chinaums.pppay.net.action.VirtualAccountSmsCodeAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.CardNumFormatter;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.TimerButton;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.NetManager;

/**
 * 描述:修改银联预留手机号界面
 * 
 * 
 */
public class ModifyPhoneNumberActivity extends BaseCouponActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView returnView;
    /**
     * Full card number from the "cardNum" extra, shown unmasked in cardNumberView and sent with
     * the change request.
     */
    private String cardNum;
    /**
     * Only passed through into the change request as dcType.
     */
    private String dcType;
    private TextView cardNumberView;
    EditText phoneInput;
    EditText verifyCodeInput;
    TimerButton resendButton;
    Button nextButton;
    /**
     * Both fields are written only in onClick from the input views; the network callbacks never
     * read them.
     */
    private String verifyCode;
    private String phoneNumber;
    
    /**
     * Reads the extras and binds views and listeners; Next starts disabled until both watchers see
     * the required lengths.
     */
    @Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_modify_obligate_phone_number);
		
		// A missing extra becomes an empty string, so the view and the request get "" rather than
		// an absent value.
		cardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
		dcType = getIntent().hasExtra("dcType") ? getIntent().getStringExtra("dcType") : "";
		
		titleView = (TextView) findViewById(R.id.uptl_title);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16f);
        titleView.setText(R.string.modify_phone_number);
        
		returnView = (ImageView) findViewById(R.id.uptl_return);
        returnView.setVisibility(View.VISIBLE);
        
        cardNumberView = (TextView) findViewById(R.id.ppplugin_input_card_number);
        cardNumberView.setText(cardNum);
        
        phoneInput = (EditText) findViewById(R.id.ppplugin_input_phone_number);
        // Reads verifyCodeInput and nextButton, which are assigned further down in this method, so
        // it relies on no text change firing before those assignments.
        phoneInput.addTextChangedListener(new android.text.TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumber = s.toString().trim();
                String verifyCode = verifyCodeInput.getText().toString().trim();
                // Both lengths are measured on trimmed display text. The code field holds
                // formatted text with separators, so 7 is a display length; Next strips spaces and
                // then checks for 6.
                if (phoneNumber.length() == 11 && verifyCode.length() == 7) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                }

            }
        });
        verifyCodeInput = (EditText) findViewById(R.id.ppplugin_input_verifycode);
        
        resendButton = (TimerButton) findViewById(R.id.ppplugin_get_verifycode_again_btn);
        nextButton = (Button) findViewById(R.id.ppplugin_input_verifycode_btn_next);
        returnView.setOnClickListener(this);
        nextButton.setOnClickListener(this);// 点击下一步检测短信验证码是否准确
        // setOnClickListener on the line above makes the button clickable, so disabling it has to
        // come after that call.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.button_initail);// 点击下一步按钮变灰色
        resendButton.setOnClickListener(this);
        
        // Applies the same enable rule from the code field's side, then inserts separators with
        // CardNumFormatter and writes the result back into the field.
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            /**
             * 记录光标的位置
             */
            private int                       selectionStart;

            /**
             * 本次改动开始的位置
             */
            private int                       changeStart;

            /**
             * 本次改动新增的字符数
             */
            private int                       changeCount;

            /**
             * 格式化后的内容
             */
            private String                    formatted;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recorded for afterTextChanged, which repositions the cursor only when the edit
                // began at index 0.
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // the beginning position of the cursor
                selectionStart = verifyCodeInput.getSelectionStart();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String verifyCode = s.toString().trim();
                String phoneNumber = phoneInput.getText().toString().trim();
                if (verifyCode.length() == 7 && phoneNumber.length() == 11) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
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

                // Reached only when formatting changed the text. The setText call re-enters the
                // watcher, where the first check above returns.
                verifyCodeInput.setText(formatted);

                // set the position of cursor after text change
                if (changeStart == 0) {
                    // Cursor handling covers only edits starting at index 0, comparing the
                    // editable's length with the number of inserted characters. Edits elsewhere
                    // leave the cursor wherever setText puts it.
                    if (s.length() == changeCount - 1) {
                        verifyCodeInput.setSelection(formatted.length());
                    } else if (s.length() == changeCount) {
                        verifyCodeInput.setSelection(selectionStart);
                    }

                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if(resId == R.id.uptl_return){ 
			// Confirmation dialog: the first callback leaves the page open, the second abandons
			// the flow.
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

                            // Reports errCode "1000" with the cancel text twice: once as a
                            // broadcast on PayLoadingActivity.payResultAction built here, and once
                            // through PayLoadingActivity.sendResultBroadcast. The page then
                            // finishes without setting a result.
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

                            finish();
                        }
                    });
		}else if (resId == R.id.ppplugin_get_verifycode_again_btn) {
			// The trimmed number is kept in the field. Anything but exactly 11 characters is
			// rejected, so an empty field fails too; for example, 10 digits shows the phone error
			// toast and sends nothing.
			phoneNumber = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
				ToastUtils.showToast(this,
						getResources().getString(R.string.ppplugin_cardphonenum_error_prompt));
				return;
			}

			// With no network only a toast is shown and no request goes out.
			if (PayUtils.isNetworkAvailable(this, true)) {
				VirtualAccountSmsCodeAction.Request params = new VirtualAccountSmsCodeAction.Request();
				params.reserved = "";
				params.phoneNumber = phoneNumber;
                NetManager.send(this, params, NetManager.TimeoutLevel.SLOW, VirtualAccountSmsCodeAction.Response.class, new ActionCallback() {
					
					@Override
					public void onSuccess(Context context, BaseResponse response) {
						VirtualAccountSmsCodeAction.Response rsp = (VirtualAccountSmsCodeAction.Response) response;
						// Only respCode "0000" counts as sent and starts the countdown on
						// resendButton with 60 and verifyCodeInput. Any other code shows respMsg
						// when it is non-empty and leaves the button untouched.
						if (rsp.respCode.equals("0000")) {
							resendButton.startTimer(ModifyPhoneNumberActivity.this, 60, verifyCodeInput, null);
							ToastUtils.showToast(context,
									context.getResources().getString(R.string.ppplugin_getsmscode_ok_prompt));
						} else {
							if (!TextUtils.isEmpty(rsp.respMsg)) {
								ToastUtils.showToast(context, rsp.respMsg);
							}
						}
						
					}
					
					@Override
					public void onTimeout(Context context) {
						// Timeout and error both call startTimer with -1 instead of 60, then show
						// a toast.
						resendButton.startTimer(ModifyPhoneNumberActivity.this, -1, verifyCodeInput, null);
						ToastUtils.showToast(context, context.getResources().getString(R.string.connect_timeout));
					}
					
					@Override
					public void onError(Context context, String errCode, String errInfo,
							BaseResponse response) {
						resendButton.startTimer(ModifyPhoneNumberActivity.this, -1, verifyCodeInput, null);
						ToastUtils.showToast(context, errInfo);
					}
				});
			} else {
				ToastUtils.showToast(this, getResources().getString(R.string.ppplugin_no_network_prompt));
			}
			
		} else if (resId == R.id.ppplugin_input_verifycode_btn_next) {
			// Spaces inserted by the formatter are removed before validation and sending; for
			// example, "123 456" becomes "123456".
			verifyCode = verifyCodeInput.getText().toString().trim();
			verifyCode = verifyCode.replace(" ", "");
			phoneNumber = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
				ToastUtils.showToast(this,
						getResources().getString(R.string.ppplugin_cardphonenum_error_prompt));
				return;
			}
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtils.showToast(this,
						getResources().getString(R.string.ppplugin_verifycode_empty_prompt));
				return;
			}

			// checkVerifyCode with 6 gates the request; when it returns false the handler stops
			// without a toast of its own.
			if (PayUtils.checkVerifyCode(this, verifyCode, 6)) {
			    ModifyPhoneNumberdAction.Request params = new ModifyPhoneNumberdAction.Request();
				params.reserved = "";
				// cardNum and dcType come straight from the launch intent and are empty if the
				// extras were missing.
				params.dcType = dcType;
				params.cardNum = cardNum;
				params.phoneNumber = phoneNumber;
				params.verifyCode = verifyCode;
				NetManager.send(this, params, NetManager.TimeoutLevel.SLOW,
					    ModifyPhoneNumberdAction.Response.class, new ActionCallback() {
					
					@Override
					public void onSuccess(Context context, BaseResponse response) {
						ModifyPhoneNumberdAction.Response rsp = (ModifyPhoneNumberdAction.Response) response;
						// On "0000" the page sets RESULT_OK and finishes. When
						// VerifySmsCodeActivity opened this page with
						// FLAG_ACTIVITY_FORWARD_RESULT, that result reaches the activity that
						// started the verify page.
						if(rsp.respCode.equals("0000")){
							resendButton.startTimer(ModifyPhoneNumberActivity.this, 60, verifyCodeInput, null);
							Toast.makeText(ModifyPhoneNumberActivity.this, R.string.modify_phone_number_success, Toast.LENGTH_SHORT).show();
							ModifyPhoneNumberActivity.this.setResult(RESULT_OK);
							ModifyPhoneNumberActivity.this.finish();
						}else{
							// A refused change calls startTimer with -1, as onError and onTimeout
							// below also do, and shows respMsg when present.
							resendButton.startTimer(ModifyPhoneNumberActivity.this, -1, verifyCodeInput, null);
							if(!TextUtils.isEmpty(rsp.respMsg)){
								ToastUtils.showToast(context, rsp.respMsg);
							}
						}
						
					}
					
					@Override
					public void onError(Context context, String errCode, String errInfo,
							BaseResponse response) {
						ToastUtils.showToast(context, errInfo);
						resendButton.startTimer(ModifyPhoneNumberActivity.this, -1, verifyCodeInput, null);
					}
					
					@Override
					public void onTimeout(Context context) {
						ToastUtils.showToast(context, context.getResources().getString(R.string.connect_timeout)); 
						resendButton.startTimer(ModifyPhoneNumberActivity.this, -1, verifyCodeInput, null);
					}
				});
			} else {
				return;
			}
			
		}
		
	}
	
}
