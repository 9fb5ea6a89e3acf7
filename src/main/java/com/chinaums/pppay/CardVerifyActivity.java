/*
 * Runs the screen where the user types the SMS verification code for a bank card, then carries the
 * card on to binding, registration or payment. When the screen opens, initActivity copies card and
 * user details from the launching Intent into fields and sends the first SMS: requestSmsCode for
 * "forgetPwd", sendCardVerifySms for any other pageFrom. When the user presses next, onClick picks
 * one of three paths: CardVerifyAuthAction for "forgetPwd", SetPasswordActivity for some status
 * codes, or BindCardRequestAction for everything else. A successful bind builds a card JSON and
 * may add it to the stored bind-card list, then routes through applySavedCard and goToNextPage
 * according to BaseCouponActivity.pageType. Values returned by the SMS request (licenseCode,
 * expirationTime, authToken, cacheId) must arrive before next is pressed, because the later
 * requests read them.
 */
package com.chinaums.pppay;

import android.app.Activity;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.BindCardAction;
import com.chinaums.pppay.net.action.BindCardRequestAction;
import com.chinaums.pppay.net.action.CardVerifyAndSmsCodeAction;
import com.chinaums.pppay.net.action.CardVerifyAuthAction;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.action.GetIdVerifySmsCodeAction;
import com.chinaums.pppay.net.action.RegisterVerifyTokenAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.QuickPayConfig;
import com.chinaums.pppay.quickpay.QuickPayPasswordActivity;
import com.chinaums.pppay.quickpay.QuickPayResult;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.CardNumFormatter;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayRouter;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.TimerButton;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.CardStorage;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;
import com.quarinex.appcashier.data.PosInfoProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * onClick handles three views by id: the return icon, the resend button and the next button. Most
 * request parameters are read from static fields on BaseCouponActivity, PayLoadingActivity and
 * AccountInfo instead of being passed in.
 */
public class CardVerifyActivity extends BaseCouponActivity implements
        View.OnClickListener {
    private ImageView returnIcon;
    private TextView titleText;
    /**
     * This button starts unclickable with the initial background, and the text watcher enables it
     * only while the input has non-blank text.
     */
    Button nextButton;
    EditText codeInput;
    /**
     * Every request callback drives this countdown. After a successful SMS send it is started with
     * 60, and after a connect failure, an error or a rejected response it is started with -1.
     */
    TimerButton getCodeButton;
    private TextView promptText;
    /**
     * These fields are filled from the Intent in initActivity, and each becomes "" when its extra
     * is missing, except pageFrom, which defaults to "bindCard". The fields smsCode, licenseCode,
     * cardNumber and savedCardJson are written later by the click handler and the response
     * callbacks.
     */
    String smsCode, mobile, merchantId, merchantUserId, cardPhoneNum, cardType,
            cardNum, bankName, bankCode, userName, creditCardCvn2,
            licenseCode, debitCardPassword, cardExpire, certNo, pageFrom,
            statusCode, cardNumber, savedCardJson, signFlag;
    /**
     * These two keys name the entries in the result Bundle that notifyPaySuccess hands to
     * QuickPayService.
     */
    String resultStatusKey = "resultStatus";
    String resultInfoKey = "resultInfo";
    /**
     * These three values are set only by a "0000" response to sendCardVerifySms. They stay null
     * until that response arrives, and they are forwarded to SetPasswordActivity or placed into
     * BindCardRequestAction.
     */
    public String expirationTime, authToken, cacheId;
    private String cardBoundChannel;
    private String extraValue ="", appendMemo="";
    /**
     * Because this field is static, every instance shares it. Each initActivity call overwrites
     * it, and goToNextPage reads whatever value was written last.
     */
    private static String timeOut;
    /**
     * This field is set only just before the expiry-update dialog is shown. showInputPwdDialog
     * reads it later, after the password screen returns for request code 10.
     */
    SeedItemInfo seedItem;
    /**
     * This field holds the "keyData" extra returned by InputPayPasswordActivity, and
     * handleActivityResult sends it as authCode.
     */
    private String keyData;
    String keyId;
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_verify_smscode);
        
        if (getIntent().getBooleanExtra("isFinishCurPage", false)) {
            finish();
            return;
        }

        titleText = (TextView) findViewById(R.id.uptl_title);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(16);
        returnIcon = (ImageView) findViewById(R.id.uptl_return);
        returnIcon.setVisibility(View.VISIBLE);
        codeInput = (EditText) findViewById(R.id.ppplugin_input_verifycode);
        getCodeButton = (TimerButton) findViewById(R.id.ppplugin_get_verifycode_again_btn);
        promptText = (TextView) findViewById(R.id.ppplugin_input_verifycode_prompt);
        nextButton = (Button) findViewById(R.id.ppplugin_input_verifycode_btn_next);
        returnIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The next button is disabled from the start so that an empty code cannot be submitted
        // before the user types.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.button_initail);
        getCodeButton.setOnClickListener(this);
        
        // Groups the typed code in blocks of three and keeps the cursor in place
        codeInput.addTextChangedListener(new TextWatcher() {
            // This field stores the last text the watcher formatted. Calling setText inside
            // afterTextChanged fires the watcher again, and the equality check at the top of
            // afterTextChanged stops that second call from reformatting in a loop.
            String lastFormattedText;
            int selectionBeforeChange;
            int changeStart;
            int changeCount;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // onTextChanged records where the edit began and how many characters were
                // inserted. afterTextChanged uses these two values to decide where the cursor goes
                // after reformatting.
                changeStart = start;
                changeCount = count;
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // This captures the cursor position before the edit, so it can be restored after
                // setText, which otherwise moves the cursor.
                selectionBeforeChange = codeInput.getSelectionStart();
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The button state follows the trimmed text. For example, a field holding only
                // spaces keeps next disabled, while "1" enables it with the red selector
                // background.
                if(s.toString().trim().length() > 0){
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                }else{
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                }
                String inputed = s.toString();
                // This early return handles the re-entrant call caused by setText. In that call
                // the text already equals the formatted form, so nothing further is done.
                if (lastFormattedText != null && lastFormattedText.equals(inputed)) {
                    return;
                }
                lastFormattedText = CardNumFormatter.format(inputed, 3, 3, ' ');
                
                // setText is called only when formatting actually changed the text, so ordinary
                // typing that already matches the format does not reset the cursor.
                if (!lastFormattedText.equals(inputed)) {
                    codeInput.setText(lastFormattedText);
                    
                    // The cursor is adjusted only for edits that started at position 0. When the
                    // text length is one less than the inserted count, the cursor goes to the end.
                    // When the whole text came from that single insertion, the cursor goes back to
                    // where it was before the change.
                    if (changeStart == 0) {
                        if (s.length() == changeCount - 1) {
                            codeInput.setSelection(lastFormattedText.length());
                        }  else if (s.length() == changeCount) {
                            codeInput.setSelection(selectionBeforeChange);
                        }
                    }
                   
                }
            }
        });
        titleText.setText(R.string.ppplugin_input_smscode_title);
        // A missing pageFrom falls back to "bindCard". That value decides which SMS request runs
        // here and which branch onClick takes later.
        pageFrom = getIntent().hasExtra("pageFrom") ? getIntent()
                .getStringExtra("pageFrom") : "bindCard";
        statusCode = getIntent().hasExtra("statusCode") ? getIntent()
                .getStringExtra("statusCode") : "";
        mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra(
                "mobile") : "";
        merchantId = getIntent().hasExtra("merchantId") ? getIntent()
                .getStringExtra("merchantId") : "";
        merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent()
                .getStringExtra("merchantUserId") : "";
        cardPhoneNum = getIntent().hasExtra("cardPhoneNum") ? getIntent()
                .getStringExtra("cardPhoneNum") : "";
        cardType = getIntent().hasExtra("cardType") ? getIntent()
                .getStringExtra("cardType") : "";
        cardNum = getIntent().hasExtra("cardNum") ? getIntent()
                .getStringExtra("cardNum") : "";
        bankName = getIntent().hasExtra("bankName") ? getIntent()
                .getStringExtra("bankName") : "";
        bankCode = getIntent().hasExtra("bankCode") ? getIntent()
                .getStringExtra("bankCode") : "";
        userName = getIntent().hasExtra("userName") ? getIntent()
                .getStringExtra("userName") : "";
        creditCardCvn2 = getIntent().hasExtra("creditCardCvn2") ? getIntent()
                .getStringExtra("creditCardCvn2") : "";
        debitCardPassword = getIntent().hasExtra("debitCardPassword") ? getIntent()
                .getStringExtra("debitCardPassword") : "";
        certNo = getIntent().hasExtra("certNo") ? getIntent().getStringExtra(
                "certNo") : "";
        cardExpire = getIntent().hasExtra("cardExpire") ? getIntent()
                .getStringExtra("cardExpire") : "";
        cardBoundChannel = getIntent().hasExtra("key_cardBoundChannel") ? getIntent()
                .getStringExtra("key_cardBoundChannel") : "";
        signFlag = getIntent().hasExtra("signFlag") ? getIntent()
                .getStringExtra("signFlag") : "";
        keyId = getIntent().hasExtra("keyId") ? getIntent().getStringExtra("keyId") : "";
        extraValue = getIntent().hasExtra("") ? getIntent().getStringExtra("") : "";
        appendMemo = getIntent().hasExtra("appendMemo") ? getIntent()
                .getStringExtra("appendMemo") : "";
        // This write replaces the shared static timeOut. Another instance created later will
        // change what goToNextPage sends from this one.
        timeOut = getIntent().hasExtra("timeOut") ? getIntent()
                .getStringExtra("timeOut") : "";
        // The prompt stays hidden when no card phone number was passed. When one is present, it is
        // shown masked by PayUtils.maskPhoneNumber between the left and right prompt strings.
        if (!TextUtils.isEmpty(cardPhoneNum)) {
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(getResources().getString(
                    R.string.ppplugin_smsphone_prompt_left)
                    + PayUtils.maskPhoneNumber(cardPhoneNum)
                    + getResources().getString(
                            R.string.ppplugin_smsphone_prompt_right));
        }
        // The first SMS is sent automatically only when PayUtils.checkNetwork passes. The same
        // forgetPwd check chooses the request again when the resend button is pressed in onClick.
        if (PayUtils.checkNetwork(this, true)) {
            if(pageFrom.equals("forgetPwd")) {
                requestSmsCode();
            } else {
                sendCardVerifySms();
            }
        }
    }
    /**
     * 获取短信验证码
     * **/
    private void requestSmsCode() {
        GetIdVerifySmsCodeAction.Request action = new GetIdVerifySmsCodeAction.Request();
        action.cardMobile = cardPhoneNum;
        action.smsType = GetIdVerifySmsCodeAction.Request.DEFAULT_SMS_TYPE;
        // This request uses the SLOW timeout level, while the card verification requests use
        // VERY_SLOW. A connect failure here only shows the timeout toast and does not touch the
        // countdown button.
        NetManager.send(this, action, NetManager.TimeoutLevel.SLOW, GetIdVerifySmsCodeAction.Response.class,
                new ActionCallback() {
                    @Override
                    public void onConnect(final Context context) {
                        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onError(final Context context, final String error, final String errorMsg, final BaseResponse response) {
                        ToastUtils.show(context, errorMsg);
                    }

                    @Override
                    public void onResponse(final Context context, final BaseResponse res) {
                        final GetIdVerifySmsCodeAction.Response response = (GetIdVerifySmsCodeAction.Response)res;
                        if(response.resultCode.equals("0000")) {
                            getCodeButton.start(CardVerifyActivity.this,
                                    60, codeInput, null);
                            ToastUtils.show(context, context.getResources().getString(
                                            R.string.ppplugin_getsmscode_ok_prompt));
                            return;
                        }
                        if(!TextUtils.isEmpty(response.resultMsg)) {
                            ToastUtils.show(context, response.resultMsg);
                        }
                    }
                });
    }
    /**
     * 发送短信接口
     * **/
    private void sendCardVerifySms(){
    	
    	CardVerifyAndSmsCodeAction.Request action = new CardVerifyAndSmsCodeAction.Request();
    	action.mobile = "";
    	action.usrsysid = AccountInfo.usrsysid;
        // When AccountInfo has no usrsysid, the value saved in preferences under "usrsysid" is
        // used instead.
        if (TextUtils.isEmpty(action.usrsysid)) {
            action.usrsysid = PayUtils.getPreference(getApplicationContext(), "usrsysid");
        }
    	String idKb = "";
        String cardKind = "1";
        String cardType = CardVerifyActivity.this.cardType;
        // The card type is mapped to a card kind. "1" or an empty type gives "1", and any other
        // value gives "0"; for example, "2" is sent as "0".
        if (cardType.equals("1") || cardType.equals("")) {
            cardKind = "1";
        } else {
            cardKind = "0";
        }
		action.cardType = cardKind;
    	action.cardNum = CardVerifyActivity.this.cardNum;
    	action.cardUsrName = "";
        // The AccountInfo fallback is written back into the certNo field, so later requests and
        // the SetPasswordActivity extras use the same value.
        if (TextUtils.isEmpty(CardVerifyActivity.this.certNo)){
            CardVerifyActivity.this.certNo = AccountInfo.certNo;
        }
    	action.certNo = CardVerifyActivity.this.certNo;
    	action.userName = CardVerifyActivity.this.userName;
    	action.mobileNo = CardVerifyActivity.this.cardPhoneNum;
        action.cardbindChannel = CardVerifyActivity.this.cardBoundChannel;
        action.authcodeScene = pageFrom.equals("forgetPwd")?"02":idKb;
        action.cardCvn = CardVerifyActivity.this.creditCardCvn2;
        action.cardExpire = CardVerifyActivity.this.cardExpire;
        action.cardPasswd = CardVerifyActivity.this.debitCardPassword;
        action.keyId = keyId;
        // The account number from AccountInfo is sent as factor, and the channel comes from the
        // static PayLoadingActivity.channel.
        action.factor = AccountInfo.accountNo;
        action.channel = PayLoadingActivity.channel;
        NetManager.send(this, action, NetManager.TimeoutLevel.VERY_SLOW, CardVerifyAndSmsCodeAction.Response.class,
                new ActionCallback() {
                    @Override
                    public void onConnect(final Context context) {
                        // On a connect failure, the countdown is started with -1 so the user can
                        // retry, and the timeout toast is shown.
                        getCodeButton.start(CardVerifyActivity.this,-1, codeInput, null);
                        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onError(final Context context, final String error, final String errorMsg, final BaseResponse response) {
                        // The error callback reacts only when errorMsg is non-empty. An empty
                        // message leaves the countdown button unchanged and shows nothing.
                        if(!TextUtils.isEmpty(errorMsg)) {
                            Log.e("debug", "---requestCardVerifyAndSmsCode---onError" + errorMsg);
                            getCodeButton.start(CardVerifyActivity.this,-1, codeInput, null);
                            ToastUtils.show(context, errorMsg);
                        }
                    }
                
                    @Override
                    public void onResponse(final Context context, final BaseResponse res) {
                        final CardVerifyAndSmsCodeAction.Response response = (CardVerifyAndSmsCodeAction.Response)res;
                        // Only a "0000" result stores the four values. Any other result leaves
                        // fields from an earlier successful send in place.
                        if(response.resultCode.equals("0000")) {
                            getCodeButton.start(CardVerifyActivity.this,
                                    60, codeInput, null);
                            ToastUtils.show(context, context.getResources().getString(
                                            R.string.ppplugin_getsmscode_ok_prompt));
                            licenseCode = response.licenseCode;
                            expirationTime = response.expirationTime;
                            authToken = response.authToken;
                            cacheId = response.cacheId;
                            return ;
                        }
                        // Failures that carry a message are shown with PayUtils.showMessage rather
                        // than a toast, and the countdown is started with -1.
                        if(!TextUtils.isEmpty(response.resultMsg)) {
                            getCodeButton.start(CardVerifyActivity.this,
                                    -1, codeInput, null);
                            PayUtils.showMessage(context, response.resultMsg);
                        }
                    }
                
                });
    	
    }

    /**
     * This dialog is static, so all instances share it. showSuccessDialog reuses it while it is
     * non-null, and notifyPaySuccess sets it back to null so the next call builds it against the
     * current activity.
     */
    static Dialog       successDialog;

    
    /**
     * The dialog can be cancelled by back or by an outside touch, and cancelling is what calls
     * notifyPaySuccess. The listener is attached again on every call, so a reused dialog reports
     * to the newest instance.
     */
    public final void showSuccessDialog(){
        if (successDialog == null) {
            successDialog = new Dialog(this, R.style.POSPassportDialog);
            successDialog.setContentView(R.layout.dialog_seem_toast);
        }
        successDialog.setCanceledOnTouchOutside(true);
        successDialog.setCancelable(true);
        successDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyPaySuccess();
            }
        });
        ((TextView)successDialog.findViewById(R.id.toast_dialog_content_textview)).setText(getResources().getString(R.string.quick_pay_success));
        successDialog.show();
    }

    /**
     * This method dismisses and clears the shared dialog, then builds a Bundle with resultStatus
     * "success" and the param_success text. It starts QuickPayService with that Bundle under
     * "pay_result" and finally calls CashierManager's exit.
     */
    private void notifyPaySuccess() {
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        successDialog = null;

        Bundle gateWayPayResponse = new Bundle();
        gateWayPayResponse.putString(resultStatusKey, "success");
        gateWayPayResponse.putString(resultInfoKey,
                getResources().getString(R.string.param_success));
        Intent intent = new Intent(CardVerifyActivity.this, QuickPayService.class);
        intent.putExtra("pay_result", gateWayPayResponse);
        startService(intent);
        CashierManager.getInstance().exit();
    }

    /**
     * This shows a centered titled dialog with only a confirm button, and confirming calls
     * notifyPaySuccess. bindCardRegisterSubmit uses it when the response includes order, discount
     * and paid amounts.
     */
    private void showResultDialog(String title, String message) {
        PayUtils.showTitledDialog(this, title, message, getResources().getString(R.string.confirm), Gravity.CENTER, 30.0F, false,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        notifyPaySuccess();
                    }
                });
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.uptl_return) {
            finish();
            return;
        }
        if (id == R.id.ppplugin_get_verifycode_again_btn) {
            if (PayUtils.checkNetwork(this, true)) {
                if(pageFrom.equals("forgetPwd")) {
                    requestSmsCode();
                } else {
                    sendCardVerifySms();
                }
            }
        } else if (id == R.id.ppplugin_input_verifycode_btn_next) {
            // The spaces added by the text watcher are removed before validation, so "123 456" is
            // sent as "123456".
            smsCode = codeInput.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.show(
                        this,
                        getResources().getString(
                                R.string.ppplugin_verifycode_empty_prompt));
                return;
            }
            // PayUtils.checkVerifyCode is called with 6, and the click stops here without any
            // request when it returns false.
            if (!PayUtils.checkVerifyCode(this, smsCode, 6)) {
                return;
            }

            // The forgetPwd path checks the card and SMS code with CardVerifyAuthAction and ends
            // with the return after the request is queued. It never reaches the status-code or
            // bind branches below.
            if(pageFrom.equals("forgetPwd")) {

            	CardVerifyAuthAction.Request action = new CardVerifyAuthAction.Request();
            	action.mobile = "";
            	action.usrsysid = AccountInfo.usrsysid;
                if (TextUtils.isEmpty(action.usrsysid)) {
                    action.usrsysid = PayUtils.getPreference(
                            getApplicationContext(), "usrsysid");
                }
                if (pageFrom.equals("forgetPwd")) {
                    action.certType = "";
                } else {
                    action.certType = "";
                }
                // In this request a type other than "1" is sent as an empty card kind, unlike the
                // "0" used by sendCardVerifySms. For example, "2" becomes "".
                String cardKind = "1";
                String cardType = CardVerifyActivity.this.cardType;
                if (cardType.equals("1") || cardType.equals("")) {
                    cardKind = "1";
                } else {
                    cardKind = "";
                }
				action.cardType = cardKind;
                action.cardNum = CardVerifyActivity.this.cardNum;
                action.cardUsrName = "";
                action.userName = CardVerifyActivity.this.userName;
                action.cardPasswd = CardVerifyActivity.this.debitCardPassword;
                action.cardCvn = CardVerifyActivity.this.creditCardCvn2;
                action.cardExpire = CardVerifyActivity.this.cardExpire;
                action.mobileNo = CardVerifyActivity.this.cardPhoneNum;
                action.smsCode = CardVerifyActivity.this.smsCode;
                // The business id is the static pageType inherited from BaseCouponActivity, and
                // the bind and register requests use it too.
                action.mobileBusinessId = pageType;
                action.keyId = keyId;
                if (TextUtils.isEmpty(CardVerifyActivity.this.certNo)){
                    CardVerifyActivity.this.certNo = AccountInfo.certNo;
                }
				action.certNo = CardVerifyActivity.this.certNo;
                NetManager.send(this, action, NetManager.TimeoutLevel.VERY_SLOW, CardVerifyAuthAction.Response.class,
                        new ActionCallback() {
                            @Override
                            public void onConnect(final Context context) {
                                getCodeButton.start(CardVerifyActivity.this,-1, codeInput, null);
                                ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                            }

                            @Override
                            public void onError(final Context context, final String error, final String errorMsg, final BaseResponse response) {
                                if(!TextUtils.isEmpty(errorMsg)) {
                                    getCodeButton.start(CardVerifyActivity.this,-1, codeInput, null);
                                    ToastUtils.show(context, errorMsg);
                                }
                            }
                        
                            @Override
                            public void onResponse(final Context context, final BaseResponse res) {
                                final CardVerifyAuthAction.Response response = (CardVerifyAuthAction.Response)res;
                                // On "0000", licenseCode is replaced with the one from this
                                // response. The flow then goes to bindCard for pageFrom "bindCard"
                                // or "bindFirstCard", to bindCardRegisterSubmit for status "0005",
                                // and otherwise to SetPasswordActivity.
                                if(response.resultCode.equals("0000")) {
                                    licenseCode = response.licenseCode;
                                    String extraCode = response.extraCode;
                                    if(pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
                                        bindCard(licenseCode);
                                    } else {
                                        if ("0005".equals(statusCode)) {
                                            bindCardRegisterSubmit();

                                        } else {
                                            // Both licenseCode and extraCode must be present
                                            // before the password screen opens. When either is
                                            // missing, the empty-response toast is shown and the
                                            // user stays here.
                                            if (PayUtils.isNullOrEmpty(licenseCode) || PayUtils.isNullOrEmpty(extraCode)) {
                                                ToastUtils.show(context, getResources().getString(R.string.empty_response));
                                                return;
                                            }
                                            // This forwards the card details, the typed SMS code
                                            // as authCode and the fresh licenseCode. The current
                                            // page is not finished, so it stays on the back stack.
                                            Intent setPasswordIntent = new Intent(
                                                    CardVerifyActivity.this,
                                                    SetPasswordActivity.class);
                                            setPasswordIntent.putExtra("mobile", mobile);
                                            setPasswordIntent.putExtra("merchantId", merchantId);
                                            setPasswordIntent.putExtra("merchantUserId", merchantUserId);
                                            setPasswordIntent.putExtra("cardPhoneNum", cardPhoneNum);
                                            setPasswordIntent.putExtra("cardType", cardType);
                                            setPasswordIntent.putExtra("cardNum", cardNum);
                                            setPasswordIntent.putExtra("bankName", bankName);
                                            setPasswordIntent.putExtra("bankCode", bankCode);
                                            setPasswordIntent.putExtra("userName", userName);
                                            setPasswordIntent.putExtra("creditCardCvn2", creditCardCvn2);
                                            setPasswordIntent.putExtra("debitCardPassword", debitCardPassword);
                                            setPasswordIntent.putExtra("authCode", smsCode);
                                            setPasswordIntent.putExtra("cardExpire", cardExpire);
                                            setPasswordIntent.putExtra("certNo", certNo);
                                            setPasswordIntent.putExtra("pageFrom", pageFrom);
                                            setPasswordIntent.putExtra("licenseCode", licenseCode);
                                            startActivity(setPasswordIntent);
                                        }
                                    }
                                    return ;
                                } else {
                                    // A non-"0000" result without a message does nothing visible.
                                    // With a message, the countdown is started with -1 and the
                                    // message is shown.
                                    if(!TextUtils.isEmpty(response.resultMsg)) {
                                        getCodeButton.start(CardVerifyActivity.this,
                                                -1, codeInput, null);
                                        PayUtils.showMessage(context, response.resultMsg);
                                    }
                                }
                            }
                        
                        });
                // This return keeps the forgetPwd path from falling through to the status-code
                // check below.
                return;

            }
            // These four status codes skip any server call here and hand everything to
            // SetPasswordActivity. authToken, cacheId and expirationTime are whatever the last
            // successful sendCardVerifySms stored, or null if none did.
            if("0002".equals(statusCode) || "0004".equals(statusCode)
            		|| "0005".equals(statusCode)  || "0007".equals(statusCode)){
            	Intent setPasswordIntent = new Intent(
                        CardVerifyActivity.this,
                        SetPasswordActivity.class);
                setPasswordIntent.putExtra("mobile", mobile);
                setPasswordIntent.putExtra("merchantId", merchantId);
                setPasswordIntent.putExtra("merchantUserId", merchantUserId);
                setPasswordIntent.putExtra("cardPhoneNum", cardPhoneNum);
                setPasswordIntent.putExtra("cardType", cardType);
                setPasswordIntent.putExtra("cardNum", cardNum);
                setPasswordIntent.putExtra("bankName", bankName);
                setPasswordIntent.putExtra("bankCode", bankCode);
                setPasswordIntent.putExtra("userName", userName);
                setPasswordIntent.putExtra("creditCardCvn2", creditCardCvn2);
                setPasswordIntent.putExtra("debitCardPassword", debitCardPassword);
                setPasswordIntent.putExtra("authCode", smsCode);
                setPasswordIntent.putExtra("cardExpire", cardExpire);
                setPasswordIntent.putExtra("certNo", certNo);
                setPasswordIntent.putExtra("pageFrom", pageFrom);
                setPasswordIntent.putExtra("licenseCode", licenseCode);
                setPasswordIntent.putExtra("statusCode", statusCode);
                setPasswordIntent.putExtra("key_cardBoundChannel", cardBoundChannel);
                setPasswordIntent.putExtra("expirationTime", expirationTime);
                setPasswordIntent.putExtra("", authToken);
                setPasswordIntent.putExtra("cacheId", cacheId);
                setPasswordIntent.putExtra("signFlag", signFlag);
                startActivity(setPasswordIntent);
            }else {
            	// For every other status, the code is submitted with BindCardRequestAction. The
            	// request combines the cached id from the SMS step, order and merchant data from
            	// static PayLoadingActivity fields, and terminal ids from PayUtils.
            	BindCardRequestAction.Request action = new BindCardRequestAction.Request();
            	action.mobile = "";
            	action.usrsysid = AccountInfo.usrsysid;
            	action.cacheId = cacheId;
            	action.mobileBusinessId = pageType;
            	action.orderId = PayLoadingActivity.orderId;
            	action.merchantId = merchantId;
            	action.merchantUserId = merchantUserId;
            	action.userMobile = AccountInfo.mobile;
            	action.sourceKeystring = PayLoadingActivity.keystring;
            	action.terminalId = PayUtils.getTerminalId(CardVerifyActivity.this);
            	action.terminalSerialNo = PayUtils.getTerminalSerialNo(CardVerifyActivity.this);
            	action.coordinate = PayLoadingActivity.coordinate;
            	action.frontNotifyUrl = PayLoadingActivity.notifyUrl;
            	action.appDeviceType = PayLoadingActivity.appDeviceType;
            	
            	// When AccountInfo.forbiddenSign is empty, "01" is sent instead.
            	if(TextUtils.isEmpty(AccountInfo.forbiddenSign)) {
            		action.forbiddenSign = "01";
            	} else {
            		action.forbiddenSign = AccountInfo.forbiddenSign;
            	}
            	// Only pageType "2" sends the order amount, and only pageType "5" sends
            	// lastSourceSerial further down.
            	if (pageType.equals("2")) {
            		action.amount = PayLoadingActivity.amount;
            	}
            	
            	action.authCode = smsCode;
            	// A bound channel of "99" sends licenseCode and expirationTime. Any other channel,
            	// including the "" default, sends useKeyPool "0" and the authToken as keystring,
            	// with signFlag "02" when the incoming signFlag is "1" and "01" otherwise.
            	if(CardVerifyActivity.this.cardBoundChannel.trim().equals("99")) {
                	action.licenseCode = licenseCode;
                	action.expirationTime = expirationTime;
                }else {
                	if ("0002".equals(statusCode) || "0004".equals(statusCode)
                    		|| "0005".equals(statusCode)  || "0007".equals(statusCode)){
                		action.signFlag = "00";
                	} else if(signFlag.equals("1")) {
                		action.signFlag = "02";
                	} else {
                        action.signFlag = "01";
                    }
                    action.useKeyPool = "0";
                    action.keystring = authToken;
                }
            	if (pageType.equals("5")) {
            		action.lastSourceSerial = PayLoadingActivity.lastSourceSerial;
            	}
            	
            	NetManager.send(this, action, NetManager.TimeoutLevel.VERY_SLOW, BindCardRequestAction.Response.class,
                        new ActionCallback() {
            		@Override
            		public void onConnect(final Context context) {
            			// A connect failure or error re-arms the countdown and shows a toast, and
            			// the page stays open for another try.
            			getCodeButton.start(CardVerifyActivity.this,-1, codeInput, null);
            			ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }

            		@Override
            		public void onError(final Context context, final String error, final String errorMsg, final BaseResponse response) {
            			getCodeButton.start(CardVerifyActivity.this,-1, codeInput, null);
            				ToastUtils.show(context, errorMsg);
                    }

            		@Override
            		public void onResponse(final Context context, final BaseResponse res) {
            			final BindCardRequestAction.Response response = (BindCardRequestAction.Response)res;
            			if(response.resultCode.equals("0000")) {
            				// When BaseCouponActivity.needRefresh is set, success is reported by
            				// broadcasting "0000" on PayLoadingActivity.bindResultAction and
            				// through sendResultBroadcast. The method then stops without saving
            				// the card or moving on.
            				if(BaseCouponActivity.needRefresh) {
            					final Intent intent = new Intent(PayLoadingActivity.bindResultAction);
            					intent.putExtra("errCode", "0000");
            					intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
            					sendBroadcast(intent);
            					PayLoadingActivity.sendResultBroadcast("0000", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
            					return;
            				}
            				// Only the first seed item is used. A null or empty list shows the
            				// empty-response toast and stops.
            				SeedItemInfo seedItem = response.seedItems == null || response.seedItems.isEmpty() ? null : response.seedItems.get(0);
            				if (seedItem == null) {
            					ToastUtils.show(context, getResources().getString(R.string.empty_response));
            					return ;
            				}
            				// The server's signFlag replaces the incoming one, and goToNextPage
            				// forwards it as an extra. goToNextPage still chooses its branch from
            				// the signFlag in the launching Intent.
            				CardVerifyActivity.this.signFlag = seedItem.signFlag;
            				if (!BaseCouponActivity.pageType.equals("2") && !BaseCouponActivity.pageType.equals("5")) {
            					// For pageType "1", when the returned expiry differs from the
            					// stored POS info, the seed is kept and the user is asked to
            					// re-enter the pay password. Confirming opens
            					// InputPayPasswordActivity for request code 10, and
            					// handleActivityResult continues from there.
            					if (BaseCouponActivity.pageType.equals("1") && isExpireChanged(seedItem.expDate)) {
            						CardVerifyActivity.this.seedItem = seedItem;
            						PayUtils.showConfirmDialog(CardVerifyActivity.this,
            								getResources().getString(R.string.ppplugin_inputpwddialog_update_seed_prompt),
            								getResources().getString(R.string.confirm), Gravity.CENTER, 10.0F, true,
            								new DialogCallback() {
            									@Override
            									public void onConfirm() {
            										Intent intent = new Intent(CardVerifyActivity.this, InputPayPasswordActivity.class);
            										intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
            										startActivityForResult(intent, 10);
            									}
            								});
            						return;
            					}
            					String bindCardList = PosInfoProvider.getBindCardList(getApplicationContext());
            					// Because && binds tighter than ||, this reads as loading, or a
            					// non-empty stored list that contains the "bindCardList" key.
            					// Otherwise no JSON is built and savedCardJson keeps its earlier
            					// value.
            					if (BaseCouponActivity.loading || !TextUtils.isEmpty(bindCardList) && bindCardList.contains("bindCardList")) {
            						try {
            							JSONArray jsonArray;
            							JSONObject listObject;
            							// While loading, no stored list is parsed. The card JSON
            							// is still built into savedCardJson, but nothing is
            							// appended to storage.
            							if (!BaseCouponActivity.loading) {
            								listObject = new JSONObject(bindCardList);
            								jsonArray = listObject.getJSONArray("bindCardList");
            							} else {
            								jsonArray = null;
            								listObject = null;
            							}
            							JSONObject cardObject = new JSONObject();
            							JSONObject accountObject = new JSONObject();
            							cardObject.put("cardType", seedItem.cardType);
            							// The full card number is kept in cardNumber, while the
            							// JSON gets only the masked form. applySavedCard later
            							// puts the full number back into BankCardInfo.
            							CardVerifyActivity.this.cardNumber = seedItem.cardNum;
            							cardObject.put("cardNum", PayUtils.maskCardNum(seedItem.cardNum));
            							cardObject.put("bankCode", seedItem.bankCode);
            							cardObject.put("bankName", seedItem.bankName);
            							cardObject.put("expDate", seedItem.expDate);
            							cardObject.put("seed", seedItem.seed);
            							cardObject.put("obfuscatedId", seedItem.obfuscatedId);
            							cardObject.put("paymentMedium", seedItem.paymentMedium);
            							cardObject.put("display", seedItem.display);
            							if (BaseCouponActivity.pageType.equals("2")) {
            								cardObject.put("payChannel", seedItem.payChannel);
            								cardObject.put("requiredFactor", seedItem.requiredFactor);
            							}
            							// savedCardJson is set only when every one of these
            							// account and seed fields is non-empty. If any is missing,
            							// applySavedCard finds no usable JSON and goes straight to
            							// goToNextPage.
            							if (!TextUtils.isEmpty(AccountInfo.accountNo)
            									&& !TextUtils.isEmpty(AccountInfo.usrsysid)
            									&& !TextUtils.isEmpty(seedItem.expDate) && !TextUtils.isEmpty(seedItem.seed)
            									&& !TextUtils.isEmpty(seedItem.cardType) && !TextUtils.isEmpty(seedItem.cardNum)
            									&& !TextUtils.isEmpty(seedItem.bankName) && !TextUtils.isEmpty(seedItem.obfuscatedId)
            									&& !TextUtils.isEmpty(seedItem.paymentMedium)) {
            								cardObject.put("accountNo", AccountInfo.accountNo);
            								cardObject.put("usrsysid", AccountInfo.usrsysid);
            								cardObject.put("mobile", AccountInfo.mobile);
            								if (!BaseCouponActivity.loading) {
            									// Outside loading, the stored seed is replaced by
            									// PayUtils.encryptSeed's result, which overwrites
            									// the plain seed put earlier under the same key.
            									cardObject.put("seed", PayUtils.encryptSeed(seedItem.seed));
            								}
            								cardObject.put("savedTime", String.valueOf(System.currentTimeMillis()));
            								savedCardJson = cardObject.toString();
            								if (!BaseCouponActivity.loading && !bindCardList.contains(seedItem.obfuscatedId)) {
            									jsonArray.put(cardObject);
            									listObject.put("bindCardList", jsonArray);
            									PosInfoProvider.saveBindCardList(CardVerifyActivity.this, listObject.toString());
            								}
            							}
            						} catch (JSONException e) {
            							e.printStackTrace();
            						}
            					}
            				} else {
            					// For pageType "2" or "5", the card JSON always gets the pay
            					// channel and required factor and keeps the plain seed, without
            					// the completeness check. It is not written to the stored
            					// bind-card list.
            					try {
            						JSONObject cardObject = new JSONObject();
            						JSONObject accountObject = new JSONObject();
            						cardObject.put("cardType", seedItem.cardType);
            						CardVerifyActivity.this.cardNumber = seedItem.cardNum;
            						cardObject.put("cardNum", PayUtils.maskCardNum(seedItem.cardNum));
            						cardObject.put("bankCode", seedItem.bankCode);
            						cardObject.put("bankName", seedItem.bankName);
            						cardObject.put("seed", seedItem.seed);
            						cardObject.put("obfuscatedId", seedItem.obfuscatedId);
            						cardObject.put("paymentMedium", seedItem.paymentMedium);
            						cardObject.put("payChannel", seedItem.payChannel);
            						cardObject.put("requiredFactor", seedItem.requiredFactor);
            						cardObject.put("display", seedItem.display);
            						cardObject.put("accountNo", AccountInfo.accountNo);
            						cardObject.put("usrsysid", AccountInfo.usrsysid);
            						cardObject.put("mobile", AccountInfo.mobile);
            						cardObject.put("savedTime", String.valueOf(System.currentTimeMillis()));
            						savedCardJson = cardObject.toString();
            					} catch (JSONException e) {
            						e.printStackTrace();
            					}
            				}
            				// For pageType "1", this branch is reached only when the expiry dialog
            				// was not shown. The seed is added to BaseCouponActivity.seedItems, a
            				// BankCardInfo built from CardStorage and the seed becomes
            				// pendingInfo, and PayRouter.startPay runs, returning before
            				// applySavedCard.
            				if (BaseCouponActivity.pageType.equals("1")) {
            					BankCardInfo bankCardInfo = new BankCardInfo();
            					bankCardInfo.usrsysid = CardStorage.getUsrsysid();
            					bankCardInfo.accountNo = CardStorage.getAccountNo();
            					bankCardInfo.mobile = AccountInfo.mobile;
            					bankCardInfo.bankName = seedItem.bankName;
            					bankCardInfo.cardNum = seedItem.cardNum;
            					bankCardInfo.cardType = seedItem.cardType;
            					bankCardInfo.seed = seedItem.seed;
            					bankCardInfo.bankCode = seedItem.bankCode;
            					bankCardInfo.obfuscatedId = seedItem.obfuscatedId;
            					bankCardInfo.paymentMedium = seedItem.paymentMedium;
            					BaseCouponActivity.seedItems.add(seedItem);
            					BaseCouponActivity.pendingInfo = bankCardInfo;
            					Toast.makeText(CardVerifyActivity.this, "", Toast.LENGTH_LONG).show();
            					// pendingInfo was assigned just above, so the condition picks
            					// pendingInfo, which is the same bankCardInfo object.
            					PayRouter.startPay(CardVerifyActivity.this, BaseCouponActivity.pendingInfo != null ? BaseCouponActivity.pendingInfo : bankCardInfo, null);
            					return;
            				}
            				applySavedCard();
            			} else {
            				// A non-empty result code other than "9999" shows any message and
            				// closes the page. "9999" or an empty code re-arms the countdown and
            				// shows the message, so the user can enter the code again.
            				if(!TextUtils.isEmpty(response.resultCode) && !"9999".equals(response.resultCode.trim())) {
            					if(!TextUtils.isEmpty(response.resultMsg)) {
            						ToastUtils.show(context, response.resultMsg);
            					}
            					finish();
            				} else if(!TextUtils.isEmpty(response.resultMsg)) {
            					getCodeButton.start(CardVerifyActivity.this,-1, codeInput, null);
            					PayUtils.showMessage(context, response.resultMsg);
            				}
            			}
            		}
            });
            }
        }
    }

    /**
     * This reads "expDate" from the stored POS info JSON, which applySavedCard writes through
     * savePosInfo. It returns true only when both values exist and differ. An empty new value,
     * missing POS info, a missing key or bad JSON all return false, the last two through the
     * swallowed exception.
     */
    private boolean isExpireChanged(String newExpDate) {
        String posInfoJSON = PosInfoProvider.getPosInfo(getApplicationContext());
        if (!TextUtils.isEmpty(newExpDate) && !TextUtils.isEmpty(posInfoJSON)) {
            try {
                JSONObject _jsonObject = new JSONObject(posInfoJSON);
                String oldExpDate = _jsonObject.getString("expDate");
                if (!oldExpDate.equals(newExpDate)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
            }

        }
        return false;
    }

    /**
     * This binds the card using the license code from CardVerifyAuthAction as authCode, with the
     * account number as the external account id. When PayUtils.isNullOrEmpty rejects
     * PayLoadingActivity.bindKeystring, no keystring is sent.
     */
    private void bindCard(String authCode) {
        BindCardAction.Request action = new BindCardAction.Request();
        action.authCode = authCode;
        action.extraCode = "";
        action.usrsysid = AccountInfo.usrsysid;
        action.mobileBusinessId = BaseCouponActivity.pageType;
        action.externalAccountId = AccountInfo.accountNo;
        action.merchantId = PayLoadingActivity.merchantId;
        if (!PayUtils.isNullOrEmpty(PayLoadingActivity.bindKeystring)) {
            if(PayLoadingActivity.bindKeystring.equals("")) {
                if (!PayUtils.isNullOrEmpty(
                        PayLoadingActivity.keystring)) {
                    action.keystring = PayLoadingActivity.keystring;
                }
            } else {
                action.keystring = PayLoadingActivity.bindKeystring;
            }
        }
        NetManager.send(this, action, NetManager.TimeoutLevel.VERY_SLOW, BindCardAction.Response.class,
                new ActionCallback() {
                    @Override
                    public void onConnect(final Context context) {
                        getCodeButton.start(CardVerifyActivity.this,
                                -1, codeInput, null);
                        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onError(final Context context, final String error, final String errorMsg, final BaseResponse response) {
                        getCodeButton.start(CardVerifyActivity.this,
                                -1, codeInput, null);
                        ToastUtils.show(context, errorMsg);
                    }

                    @Override
                    public void onResponse(final Context context, final BaseResponse res) {
                        // The response follows the same steps as the BindCardRequestAction
                        // callback in onClick. Here the server returns a single seedItem rather
                        // than a list, and signFlag is not updated from it.
                        final BindCardAction.Response response = (BindCardAction.Response)res;
                        if(response.resultCode.equals("0000")) {
                            if(BaseCouponActivity.needRefresh) {
                                final Intent intent = new Intent(PayLoadingActivity.bindResultAction);
                                intent.putExtra("errCode", "0000");
                                intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                sendBroadcast(intent);
                                PayLoadingActivity.sendResultBroadcast("0000", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                return;
                            }
                            SeedItemInfo seedItem = response.seedItem;
                            if (seedItem == null) {
                                ToastUtils.show(context, getResources().getString(R.string.empty_response));
                                return ;
                            }
                            if (!BaseCouponActivity.pageType.equals("2") && !BaseCouponActivity.pageType.equals("5")) {
                                // As in onClick, a changed expiry for pageType "1" stores the seed
                                // and sends the user through InputPayPasswordActivity with request
                                // code 10 before anything is saved.
                                if (BaseCouponActivity.pageType.equals("1") && isExpireChanged(seedItem.expDate)) {
                                    CardVerifyActivity.this.seedItem = seedItem;
                                    PayUtils.showConfirmDialog(CardVerifyActivity.this,
                                            getResources().getString(R.string.ppplugin_inputpwddialog_update_seed_prompt),
                                            getResources().getString(R.string.confirm), Gravity.CENTER, 10.0F, true,
                                            new DialogCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    Intent intent = new Intent(CardVerifyActivity.this, InputPayPasswordActivity.class);
                                                    intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
                                                    startActivityForResult(intent, 10);
                                                }
                                            });
                                    return;
                                }
                                String bindCardList = PosInfoProvider.getBindCardList(getApplicationContext());
                                // The same rule as in onClick applies: the list is updated only
                                // while loading or when the stored list already has the
                                // "bindCardList" key.
                                if (BaseCouponActivity.loading || !TextUtils.isEmpty(bindCardList) && bindCardList.contains("bindCardList")) {
                                    try {
                                        JSONObject listObject = null;
                                        JSONArray jsonArray;
                                        if (!BaseCouponActivity.loading) {
                                            listObject = new JSONObject(bindCardList);
                                            jsonArray = listObject.getJSONArray("bindCardList");
                                        } else {
                                            jsonArray = null;
                                        }
                                        JSONObject cardObject = new JSONObject();
                                        JSONObject accountObject = new JSONObject();
                                        cardObject.put("cardType", seedItem.cardType);
                                        CardVerifyActivity.this.cardNumber = seedItem.cardNum;
                                        cardObject.put("cardNum", PayUtils.maskCardNum(seedItem.cardNum));
                                        cardObject.put("bankCode", seedItem.bankCode);
                                        cardObject.put("bankName", seedItem.bankName);
                                        cardObject.put("expDate", seedItem.expDate);
                                        cardObject.put("seed", seedItem.seed);
                                        cardObject.put("obfuscatedId", seedItem.obfuscatedId);
                                        cardObject.put("paymentMedium", seedItem.paymentMedium);
                                        cardObject.put("display", seedItem.display);
                                        // This branch runs only when pageType is neither "2" nor
                                        // "5", so this check never adds the pay channel fields.
                                        if (BaseCouponActivity.pageType.equals("2") || BaseCouponActivity.pageType.equals("5")) {
                                            cardObject.put("payChannel", seedItem.payChannel);
                                            cardObject.put("requiredFactor", seedItem.requiredFactor);
                                        }
                                        if (!TextUtils.isEmpty(AccountInfo.accountNo)
                                                && !TextUtils.isEmpty(AccountInfo.usrsysid) && !TextUtils.isEmpty(seedItem.expDate)
                                                && !TextUtils.isEmpty(seedItem.seed) && !TextUtils.isEmpty(seedItem.cardType)
                                                && !TextUtils.isEmpty(seedItem.cardNum) && !TextUtils.isEmpty(seedItem.bankName)
                                                && !TextUtils.isEmpty(seedItem.obfuscatedId) && !TextUtils.isEmpty(seedItem.paymentMedium)) {
                                            cardObject.put("accountNo", AccountInfo.accountNo);
                                            cardObject.put("usrsysid", AccountInfo.usrsysid);
                                            cardObject.put("mobile", AccountInfo.mobile);
                                            if (!BaseCouponActivity.loading) {
                                                cardObject.put("seed", PayUtils.encryptSeed(seedItem.seed));
                                            }
                                            cardObject.put("savedTime", String.valueOf(System.currentTimeMillis()));
                                            savedCardJson = cardObject.toString();
                                            if (!BaseCouponActivity.loading && !bindCardList.contains(seedItem.obfuscatedId)) {
                                                jsonArray.put(cardObject);
                                                listObject.put("bindCardList", jsonArray);
                                                PosInfoProvider.saveBindCardList(CardVerifyActivity.this, listObject.toString());
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // For pageType "2" or "5", the JSON is built without the
                                // completeness check, and a JSON failure here is ignored without
                                // even being printed.
                                try {
                                    JSONObject cardObject = new JSONObject();
                                    JSONObject accountObject = new JSONObject();
                                    cardObject.put("cardType", seedItem.cardType);
                                    CardVerifyActivity.this.cardNumber = seedItem.cardNum;
                                    cardObject.put("cardNum", PayUtils.maskCardNum(seedItem.cardNum));
                                    cardObject.put("bankCode", seedItem.bankCode);
                                    cardObject.put("bankName", seedItem.bankName);
                                    cardObject.put("seed", seedItem.seed);
                                    cardObject.put("obfuscatedId", seedItem.obfuscatedId);
                                    cardObject.put("paymentMedium", seedItem.paymentMedium);
                                    cardObject.put("payChannel", seedItem.payChannel);
                                    cardObject.put("requiredFactor", seedItem.requiredFactor);
                                    cardObject.put("display", seedItem.display);
                                    cardObject.put("accountNo", AccountInfo.accountNo);
                                    cardObject.put("usrsysid", AccountInfo.usrsysid);
                                    cardObject.put("mobile", AccountInfo.mobile);
                                    cardObject.put("savedTime", String.valueOf(System.currentTimeMillis()));
                                    savedCardJson = cardObject.toString();
                                } catch (JSONException e) {
                                }
                            }
                            // Unlike the bind-request path, pageType "1" opens
                            // InputPwdDialogActivity with the card number, bank, type, medium and
                            // bank code. It returns before applySavedCard, so savePosInfo is
                            // skipped.
                            if (BaseCouponActivity.pageType.equals("1")) {
                                Intent intent = new Intent(CardVerifyActivity.this, InputPwdDialogActivity.class);
                                intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
                                intent.putExtra("cardNum", seedItem.cardNum);
                                intent.putExtra("bankName", seedItem.bankName);
                                intent.putExtra("cardType", seedItem.cardType);
                                intent.putExtra("paymentMedium", seedItem.paymentMedium);
                                intent.putExtra("bankCode", seedItem.bankCode);
                                startActivity(intent);
                                return;
                            }
                            applySavedCard();
                        } else {
                            // The failure handling matches onClick: a code other than "9999"
                            // closes the page, and "9999" or an empty code keeps it open with the
                            // countdown re-armed.
                            if(!TextUtils.isEmpty(response.resultCode) && !"9999".equals(response.resultCode.trim())) {
                                if(!TextUtils.isEmpty(response.resultMsg)) {
                                    ToastUtils.show(context, response.resultMsg);
                                }
                                finish();
                            } else if(!TextUtils.isEmpty(response.resultMsg)) {
                                getCodeButton.start(CardVerifyActivity.this,
                                        -1, codeInput, null);
                                PayUtils.showMessage(context, response.resultMsg);
                            }
                        }
                    }
                });
    }

    // Turns the saved card JSON into the selected card, then moves on
    private void applySavedCard() {
        // The JSON must be non-empty and contain "cardNum". Otherwise, for example when the
        // completeness check skipped it, the method goes straight to goToNextPage.
        if (!TextUtils.isEmpty(savedCardJson) && savedCardJson.contains("cardNum")) {
            try {
                JSONObject obj = new JSONObject(savedCardJson);
                BankCardInfo bankCardInfo = new BankCardInfo();
                bankCardInfo.bankName = obj.optString("bankName");
                bankCardInfo.cardNum = obj.optString("cardNum");
                bankCardInfo.bankCode = obj.optString("bankCode");
                bankCardInfo.cardType = obj.optString("cardType");
                bankCardInfo.seed = obj.optString("seed");
                // savedTime is set to the current time rather than read back from the JSON.
                bankCardInfo.savedTime = String.valueOf(System.currentTimeMillis());
                bankCardInfo.obfuscatedId = obj.optString("obfuscatedId");
                bankCardInfo.paymentMedium = obj.optString("paymentMedium");
                bankCardInfo.display = obj.optString("display");
                // Outside pageType "2" or "5", loading builds pendingInfo with AccountInfo data
                // and the full card number. Otherwise the whole JSON is stored through
                // savePosInfo, which is where isExpireChanged later reads expDate.
                if (!pageType.equals("2") && !pageType.equals("5")) {
                    if (BaseCouponActivity.loading) {
                        bankCardInfo.accountNo = AccountInfo.accountNo;
                        bankCardInfo.usrsysid = AccountInfo.usrsysid;
                        bankCardInfo.mobile = AccountInfo.mobile;
                        bankCardInfo.cardNum = cardNumber;
                        BaseCouponActivity.pendingInfo = bankCardInfo;
                    } else {
                        PosInfoProvider.savePosInfo(this, savedCardJson);
                    }
                } else {
                    // For pageType "2" or "5", the card becomes BaseCouponActivity.selectedInfo
                    // with its pay channel, required factor, account ids and full card number.
                    bankCardInfo.payChannel = obj.optString("payChannel");
                    bankCardInfo.requiredFactor = obj.optString("requiredFactor");
                    bankCardInfo.accountNo = AccountInfo.accountNo;
                    bankCardInfo.usrsysid = AccountInfo.usrsysid;
                    bankCardInfo.cardNum = cardNumber;
                    BaseCouponActivity.selectedInfo = bankCardInfo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            } finally {
                goToNextPage();
            }
            return;
        }
        goToNextPage();
    }

    /**
     * This opens the password dialog for the seed kept by the expiry-update branch.
     * handleActivityResult calls it when pageType is not "1".
     */
    private void showInputPwdDialog() {
        final Intent intent = new Intent(CardVerifyActivity.this, InputPwdDialogActivity.class);
        intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
        intent.putExtra("cardNum", seedItem.cardNum);
        intent.putExtra("bankName", seedItem.bankName);
        intent.putExtra("cardType", seedItem.cardType);
        startActivity(intent);
    }

    /**
     * This completes registration for status "0005" on the forgetPwd path. It sends the license
     * code, key id and the debit card password as both payPassword and password. Optional fields
     * from PayLoadingActivity are sent only when PayUtils.isNullOrEmpty rejects them as empty.
     */
    private void bindCardRegisterSubmit() {
        RegisterVerifyTokenAction.Request action = new RegisterVerifyTokenAction.Request();
        action.mobile = "";
        action.usrsysid = AccountInfo.usrsysid;
        action.userMobile = mobile;
        action.terminalId = PayUtils.getTerminalId(this);
        action.merchantId = merchantId;
        action.merchantUserId = merchantUserId;
        action.terminalSerialNo = PayUtils.getTerminalSerialNo(this);
        action.mobileBusinessId = pageType;
        if (!PayUtils.isNullOrEmpty(PayLoadingActivity.coordinate)) {
            action.coordinate = PayLoadingActivity.coordinate;
        }
        // Only pageType "2" or "5" sends the amount and sign, plus the device type and order id
        // when present.
        if (pageType.equals("2") || pageType.equals("5")) {
            action.amount = PayLoadingActivity.amount;
            action.sign = PayLoadingActivity.sign;
            if (!PayUtils.isNullOrEmpty(PayLoadingActivity.appDeviceType)) {
                action.appDeviceType = PayLoadingActivity.appDeviceType;
            }
            if (!PayUtils.isNullOrEmpty(PayLoadingActivity.orderId)) {
                action.orderId = PayLoadingActivity.orderId;
            }
        }
        if (!PayUtils.isNullOrEmpty(PayLoadingActivity.notifyUrl)) {
            action.notifyUrl = PayLoadingActivity.notifyUrl;
        }
        if (!PayUtils.isNullOrEmpty(PayLoadingActivity.keystring)) {
            action.keystring = PayLoadingActivity.keystring;
        }
        action.clientVersion = PayUtils.clientVersion;
        action.licenseCode = licenseCode;
        action.keyId = keyId;
        action.payPassword = action.password = debitCardPassword;
        NetManager.send(this, action, NetManager.TimeoutLevel.VERY_SLOW, RegisterVerifyTokenAction.Response.class,
                new ActionCallback() {
                    @Override
                    public void onConnect(final Context context) {
                        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onError(final Context context, final String error, final String errorMsg, final BaseResponse response) {
                        ToastUtils.show(context, errorMsg);
                    }

                    @Override
                    public void onResponse(final Context context, final BaseResponse res) {
                        final RegisterVerifyTokenAction.Response response = (RegisterVerifyTokenAction.Response)res;
                        if(response.resultCode.equals("0000")) {
                            // With needRefresh set, success is only broadcast the same way as in
                            // the bind callbacks, and nothing is stored.
                            if(BaseCouponActivity.needRefresh) {
                                final Intent intent = new Intent(PayLoadingActivity.bindResultAction);
                                intent.putExtra("errCode", "0000");
                                intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                sendBroadcast(intent);
                                PayLoadingActivity.sendResultBroadcast("0000", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                return;
                            }
                            // The cache is cleared before the new account, user info, cache key
                            // and value, seeds and pay info are saved, so stale data does not mix
                            // with the new account.
                            PayUtils.clearCache(getApplicationContext());
                            if (response.extraInfo != null) {
                                BaseCouponActivity.extraInfo = response.extraInfo;
                            }
                            ArrayList<SeedItemInfo> seedItems = response.seedItems;
                            // Both cardInfo and the seed list must be present. If either is null,
                            // the empty-response toast is shown before anything is saved.
                            if (response.cardInfo == null || seedItems == null) {
                                ToastUtils.show(context, context.getResources().getString(R.string.empty_response));
                                return;
                            }
                            // The default card is chosen from the seeds before the account is
                            // saved, so the stored account already carries it.
                            response.cardInfo.defaultCard = PayUtils.selectDefaultCard(seedItems);
                            CardStorage.saveAccount(response.cardInfo, response.cardInfo.userKey);
                            PayUtils.saveUserInfo(response.cardInfo);
                            if (!TextUtils.isEmpty(response.cacheKey)) {
                                BaseCouponActivity.cacheKey = response.cacheKey;
                                PosInfoProvider.saveCacheKey(context, BaseCouponActivity.cacheKey);
                            }
                            if (!TextUtils.isEmpty(response.cacheValue)) {
                                BaseCouponActivity.cacheValue = response.cacheValue;
                                PosInfoProvider.saveCacheValue(context, BaseCouponActivity.cacheValue);
                            }
                            PayUtils.saveSeedItems(CardVerifyActivity.this, response.cardInfo, seedItems, response.defaultSeed);
                            PayUtils.savePayInfo(CardVerifyActivity.this, response.payInfo);
                            if (!BaseCouponActivity.pageType.equals("2") && !BaseCouponActivity.pageType.equals("5")) {
                                String payStatus = response.payStatus;
                                // When the response says the payment already completed with "0000"
                                // and PayUtils.hasPayToken accepts it, DisplayViewPayActivity gets
                                // the token details and this page closes.
                                if (!TextUtils.isEmpty(payStatus) && payStatus.equals("0000") && PayUtils.hasPayToken(response)) {
                                    Intent intent = new Intent(CardVerifyActivity.this, DisplayViewPayActivity.class);
                                    intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
                                    intent.putExtra("isUseParamCode", true);
                                    intent.putExtra("cardNum", response.cardInfo.cardNum);
                                    intent.putExtra("paySn", response.paySn);
                                    intent.putExtra("payToken", response.payToken);
                                    intent.putExtra("payTokenEndDate", response.payTokenEndDate);
                                    intent.putExtra("payTokenInvalidTime", response.payTokenInvalidTime);
                                    intent.putExtra("payOrderId", response.payOrderId);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                Intent intent = new Intent(CardVerifyActivity.this, InputPwdDialogActivity.class);
                                intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
                                intent.putExtra("cardNum", response.cardInfo.cardNum);
                                intent.putExtra("mobile", response.cardInfo.mobile);
                                // The bank name and type come from the first seed whose card
                                // number equals the account card. If none matches, those extras
                                // are left out.
                                for (int i = 0; i < seedItems.size(); i++) {
                                    if (seedItems.get(i).cardNum.equals(response.cardInfo.cardNum)) {
                                        intent.putExtra("bankName", seedItems.get(i).bankName);
                                        intent.putExtra("cardType", seedItems.get(i).cardType);
                                        break;
                                    }
                                }
                                startActivity(intent);
                                return;
                            }
                            // For pageType "2" or "5", the seeds and the selected card are stored
                            // on BaseCouponActivity before the payment outcome is handled.
                            BaseCouponActivity.payCardItems = seedItems;
                            BaseCouponActivity.selectedInfo = PayUtils.buildSelectedCard(CardVerifyActivity.this, response.cardInfo, seedItems, response.defaultSeed);
                            if (!PayUtils.isNullOrEmpty(response.payStatus) && "0000".equals(response.payStatus)) {
                                // For a remote caller, the result Bundle goes through
                                // QuickPayResult.send. AddCardActivity is then started with
                                // isFinishCurPage and CLEAR_TOP, and this page finishes. A
                                // RemoteException is printed, and the page stays open.
                                if (QuickPayConfig.fromRemote) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("errCode", "0000");
                                    bundle.putString("errInfo", getResources().getString(R.string.param_success));
                                    try {
                                        QuickPayResult.send(bundle);
                                        Intent intent = new Intent(CardVerifyActivity.this, AddCardActivity.class);
                                        intent.putExtra("isFinishCurPage", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                        return;
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                // When all three amounts are present, the titled result dialog
                                // shows the formatted order, discount and paid amounts. Otherwise
                                // the plain success dialog is shown, and both end in
                                // notifyPaySuccess.
                                if (!PayUtils.isNullOrEmpty(response.discountAmount) && !PayUtils.isNullOrEmpty(response.paidAmount)
                                        && !PayUtils.isNullOrEmpty(response.orderAmount)) {
                                    String title = getResources().getString(R.string.quick_pay_success);
                                    String message = "" + PayUtils.formatAmount(response.orderAmount, 1)
                                            + ""
                                            + PayUtils.formatAmount(response.discountAmount, 1) + ""
                                            + PayUtils.formatAmount(response.paidAmount, 1) + "";
                                    showResultDialog(title, message);
                                    return;
                                }
                                showSuccessDialog();
                                return;
                            }
                            // When payStatus is not "0000", DialogQuickPayActivity is opened with
                            // the order and merchant arguments, and this page finishes.
                            Intent intent = new Intent(CardVerifyActivity.this, DialogQuickPayActivity.class);
                            Bundle args = new Bundle();
                            args.putString("amount", PayLoadingActivity.amount);
                            args.putString("merchantId", merchantId);
                            args.putString("", PayLoadingActivity.coordinate);
                            args.putString("merchantUserId", merchantUserId);
                            args.putString("notifyUrl", PayLoadingActivity.notifyUrl);
                            args.putString("sign", PayLoadingActivity.sign);
                            intent.putExtra("extra_args", args);
                            intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        // A non-"0000" result only shows its message, if any. This request never
                        // touches the countdown button.
                        if (!TextUtils.isEmpty(response.resultMsg)) {
                            PayUtils.showMessage(context, response.resultMsg);
                        }
                    }
                });
    }

   
    /**
     * This runs only for request code 10 with RESULT_OK, which is the password screen opened by
     * the expiry-update dialog. It reloads the bound-card list using the returned keyData as
     * authCode. Whatever the outcome, the flow continues to PayRouter.startPay for pageType "1" or
     * to showInputPwdDialog otherwise.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            keyData = data.getStringExtra("keyData");
            String keyid = data.getStringExtra("keyId");
            Boolean useKeyData = true;
            final GetBindBankCardListAction.Request action = new GetBindBankCardListAction.Request();
            action.extraCode = "";
            action.mobileBusinessId = pageType;
            action.keyId = keyid;
            action.externalAccountId = AccountInfo.accountNo;
            // Only pageType "2" or "5" adds the amount and merchant id to the card-list request.
            if (pageType.equals("2")
                    || pageType.equals("5")) {
                action.amount = PayLoadingActivity.amount;
                action.merchantId = PayLoadingActivity.merchantId;
            }
            if (useKeyData) {
                action.authCode = keyData;
                action.useKeyPool = "";
            } else {
                if (!PayUtils.isNullOrEmpty(PayLoadingActivity.keystring)) {
                    action.keystring = PayLoadingActivity.keystring;
                }
            }
            NetManager.send(this, action, NetManager.TimeoutLevel.SLOW, GetBindBankCardListAction.Response.class,
                    new ActionCallback() {
                        // A connect failure or error still continues the payment flow after the
                        // toast, so the user is not left on this page.
                        @Override
                        public void onConnect(final Context context) {
                            ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                            if(BaseCouponActivity.pageType.equals("1")) {
                                PayRouter.startPay(CardVerifyActivity.this, BaseCouponActivity.pendingInfo, null);
                            } else {
                                showInputPwdDialog();
                            }
                        }

                        @Override
                        public void onError(final Context context, final String error, final String errorMsg, final BaseResponse response) {
                            ToastUtils.show(context, errorMsg);
                            if(BaseCouponActivity.pageType.equals("1")) {
                                PayRouter.startPay(CardVerifyActivity.this, BaseCouponActivity.pendingInfo, null);
                            } else {
                                showInputPwdDialog();
                            }
                        }

                        @Override
                        public void onResponse(final Context context, final BaseResponse res) {
                            final GetBindBankCardListAction.Response response = (GetBindBankCardListAction.Response)res;
                            if(!TextUtils.isEmpty(response.resultCode) && response.resultCode.equals("0000")) {
                                ArrayList<SeedItemInfo> seedItems = response.seedItems;
                                if(seedItems != null && seedItems.size() > 0) {
                                    final CardInfo cardInfo = new CardInfo();
                                    cardInfo.accountNo = AccountInfo.accountNo;
                                    cardInfo.usrsysid = AccountInfo.usrsysid;
                                    cardInfo.userId = AccountInfo.userId;
                                    cardInfo.mobile = AccountInfo.mobile;
                                    if (useKeyData) {
                                        // Seeds are saved only when the list is non-empty, loading
                                        // is off and the first seed has a seed value. Otherwise
                                        // the existing stored seeds are kept.
                                        if (!BaseCouponActivity.loading && !TextUtils.isEmpty(seedItems.get(0).seed)) {
                                            PayUtils.saveSeedItems(CardVerifyActivity.this, cardInfo, seedItems, response.defaultSeed);
                                        }
                                    } else {
                                        BaseCouponActivity.seedItems = seedItems;
                                    }
                                }
                            } else {
                                ToastUtils.show(context, response.resultMsg);
                            }
                            // This continuation runs after both success and failure responses,
                            // with the same choice as in the failure callbacks.
                            if(BaseCouponActivity.pageType.equals("1")) {
                                PayRouter.startPay(CardVerifyActivity.this, BaseCouponActivity.pendingInfo, null);
                            } else {
                                showInputPwdDialog();
                            }
                        }
                    });
        }
    }
    /**
     * Outside pageType "2" or "5", this opens DisplayViewPayActivity with the full card number and
     * leaves this page open. For "2" or "5", the launching Intent's signFlag "1" selects
     * QuickPayPasswordActivity, and any other value selects DialogQuickPayActivity with CLEAR_TOP.
     */
    final void goToNextPage() {
        if (!pageType.equals("2") && !pageType.equals("5")) {
            Intent intentTo = new Intent(CardVerifyActivity.this, DisplayViewPayActivity.class);
            intentTo.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
            intentTo.putExtra("cardNum", cardNumber);
            startActivity(intentTo);
            return;
        }
        Intent intent = null;
        String toastText = getIntent().hasExtra("signFlag") ? getIntent().getStringExtra("signFlag") : "";
        if(toastText.equals("1")) {
            intent = new Intent(CardVerifyActivity.this, QuickPayPasswordActivity.class);
            Bundle args = new Bundle();
            args.putString("", extraValue);
            args.putString("merchantId", merchantId);
            args.putString("merchantUserId", merchantUserId);
            args.putString("notifyUrl", PayLoadingActivity.notifyUrl);
            args.putString("appendMemo", appendMemo);
            // timeOut is the static value, so it comes from whichever instance most recently ran
            // initActivity.
            args.putString("timeOut", timeOut);
            intent.putExtra("signFlag", signFlag);
            intent.putExtra("pageFrom", CardVerifyActivity.class.getSimpleName());
            intent.putExtra("extra_args", args);
        }else {
            intent = new Intent(CardVerifyActivity.this, DialogQuickPayActivity.class);
            Bundle args = new Bundle();
            args.putString("amount", PayLoadingActivity.amount);
            args.putString("merchantId", PayLoadingActivity.merchantId);
            args.putString("", PayLoadingActivity.coordinate);
            args.putString("merchantUserId", PayLoadingActivity.merchantUserId);
            args.putString("notifyUrl", PayLoadingActivity.notifyUrl);
            args.putString("sign", PayLoadingActivity.sign);
            intent.putExtra("signFlag", signFlag);
            intent.putExtra("extra_args", args);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Every activity in the inherited allActivities list is finished before the next screen
        // starts, and this page then finishes itself.
        for (Activity addActivity : allActivities) {
            addActivity.finish();
        }
        startActivity(intent);
        finish();
    }
    
}
