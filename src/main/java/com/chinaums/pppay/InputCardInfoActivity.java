/*
 * Collects the extra details needed to bind a bank card (ID number, bank-reserved phone, debit
 * PIN, credit CVN2 and expiry) and shows only the fields whose intent flags are "1". initActivity
 * reads those flags and the card data from the intent, prefills what it can and attaches text
 * watchers. Each watcher, and the agreement checkbox listener, repeats the same checks so that the
 * next button becomes clickable only when the required fields it checks are non-empty and the
 * agreement box is ticked. Pressing next validates the inputs in a fixed order and asks the server
 * for a random key. It then encrypts the PIN or CVN2 inside the secure keypad fields with that
 * key, encrypts the expiry with a fixed key, and forwards everything, together with the intent
 * data held in the string fields, to CardVerifyActivity.
 */
package com.chinaums.pppay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.ByteEncoder;
import com.chinaums.pppay.util.CardNumFormatter;
import com.chinaums.pppay.util.CustomDatePicker;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.KeypadListener;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.crypto.CryptoKeys;
import com.quarinex.appcashier.crypto.EncryptUtils;
import com.quarinex.appcashier.net.NetManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and image in the page and as the agreement checkbox
 * listener, so onClick and onCheckedChanged dispatch on the view id and the checked state.
 */
public class InputCardInfoActivity extends BaseCouponActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Secure keypad bound in initActivity to both the CVN2 and PIN fields; its version is also
     * sent with the random key request.
     */
    private SecureKeypad keypadHelper;

    private TextView titleText;

    private ImageView returnButton;

    private Button nextButton;

    private TextView cardNameText;

    private TextView cardTypeText;

    private EditText certIdEdit;

    private EditText phoneNumEdit;

    private LinearLayout cardPwdLayout;

    private LinearLayout serviceActivationHintLayout;

    private LinearLayout secretLayout;

    private RelativeLayout certIdLayout;

    private CheckBox agreementCheckBox;

    private Button agreementButton;

    private Button quickPayAgreementButton;

    private Button qmfPayAgreementButton;

    private Button customerEquityAgreementButton;

    private TextView bankPhoneTips;

    private RelativeLayout validateTimeLayout;

    private TextView validateTimeText;

    /**
     * Debit card PIN field. Its text is only read for emptiness and length here; the value sent on
     * is the encrypted text produced with the server key.
     */
    SKEditText cardPwdEdit;

    /**
     * Credit card CVN2 field, limited to 3 characters in initActivity and checked against that
     * length on submit.
     */
    SKEditText cardCvn2Edit;

    /**
     * Encrypted CVN2, set in the random key success callback only when cvn2Required is "1";
     * otherwise it keeps its previous value, null on first use.
     */
    String creditCardCvn2;

    /**
     * Encrypted debit PIN, set under the same rule as creditCardCvn2 but driven by
     * bankCardPinRequired.
     */
    String debitCardPassword;

    /**
     * Plain expiry in YYMM form, written only by the date picker dialog; it is encrypted before it
     * leaves this page.
     */
    String cardExpire;

    /**
     * Static, so the value read from the intent is shared by every instance of this activity and
     * survives after it closes.
     */
    static String timeOut;

    /**
     * 银行卡绑定手机号
     */
    String cardPhoneNum;

    /**
     * Bank name, shown as the card name and formatted into the bank phone tip text.
     */
    String bankName;

    String bankCode;

    String cardNum;

    String cardType;

    String mobile;

    String merchantId;

    String merchantUserId;

    String userName;

    String certNo;

    /**
     * Key id returned with the random key; it is used for the secure field encryption and passed
     * on to the next page.
     */
    String keyId;

    private String addCardHint;

    /**
     * Entry point of the page. It defaults to "bindCard" when absent, and the values compared here
     * are "bindCard", "bindFirstCard" and "forgetPwd".
     */
    String pageFrom;

    String statusCode;

    String cardBoundChannel;

    /**
     * URL from the addCardHint JSON. The clickable span reads this field when tapped, so it must
     * hold the normalised URL by then.
     */
    String linkUrl = "";

    String signFlag;

    private ImageView phoneClearImg;

    /**
     * Requirement flags hold "1" when the matching input is shown and required. initActivity
     * overwrites the "0" defaults with the raw extra, which may be null; every test compares
     * against the literal "1", so a null flag counts as not required.
     */
    private String certNoRequired = "0";

    String bankCardPinRequired = "0";

    String cvn2Required = "0";

    String cardExpireRequired = "0";

    private String cardPhoneRequired = "0";

    private View secretTopLine;

    private View secretBottomLine;

    private View cardPwdBottomLine;

    private View emptyLayout;

    private TextView activationHintText;

    String umsOrderId = "";

    String appendMemo = "";

    /**
     * Builds the page: it finds the views, hides the inputs that are not required, copies the
     * intent extras into fields, sets up the activation hint link, attaches the watchers and binds
     * the secure keypad.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_input_cardinfo);

        titleText = (TextView) findViewById(R.id.uptl_title);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(16);
        titleText.setText(R.string.ppplugin_input_cardinfo_title);
        returnButton = (ImageView) findViewById(R.id.uptl_return);
        returnButton.setVisibility(View.VISIBLE);

        secretLayout = (LinearLayout) findViewById(R.id.ppplugin_input_cardinfo_secret_layout);
        secretTopLine = findViewById(R.id.ppplugin_input_cardinfo_secret_layout_topline);
        secretBottomLine = findViewById(R.id.ppplugin_input_cardinfo_secret_layout_bottomline);

        validateTimeLayout = (RelativeLayout) findViewById(R.id.ppplugin_input_cardinfo_validatetime_relative);
        certIdLayout = (RelativeLayout) findViewById(R.id.ppplugin_input_cardinfo_certid_layout);
        cardPwdLayout = (LinearLayout) findViewById(R.id.ppplugin_input_cardinfo_cardpwd_layout);
        cardNameText = (TextView) findViewById(R.id.ppplugin_input_cardinfo_cardname);
        cardTypeText = (TextView) findViewById(R.id.ppplugin_input_cardinfo_cardtype);
        validateTimeText = (TextView) findViewById(R.id.ppplugin_input_cardinfo_validatetime_text);
        cardCvn2Edit = (SKEditText) findViewById(R.id.ppplugin_input_cardinfo_cardcvn2_edit);
        cardPwdEdit = (SKEditText) findViewById(R.id.ppplugin_input_cardinfo_cardpwd);
        cardPwdBottomLine = findViewById(R.id.input_bankcard_line_below_cardpwd);
        emptyLayout = findViewById(R.id.input_bankcard_empty_layout);
        certIdEdit = (EditText) findViewById(R.id.ppplugin_input_cardinfo_certid);

        phoneNumEdit = (EditText) findViewById(R.id.ppplugin_input_cardinfo_phonenum_edit);
        phoneClearImg = (ImageView) findViewById(R.id.ppplugin_input_phone_clear_img);

        agreementCheckBox = (CheckBox) findViewById(R.id.ppplugin_input_cardinfo_agreement_checkbox);
        agreementButton = (Button) findViewById(R.id.ppplugin_input_cardinfo_agreement_btn);
        quickPayAgreementButton = (Button) findViewById(R.id.ppplugin_input_cardinfo_quickpayagreement_btn);
        qmfPayAgreementButton = (Button) findViewById(R.id.ppplugin_input_cardinfo_qmf_pay_agreement_btn);
        customerEquityAgreementButton = (Button) findViewById(R.id.ppplugin_input_cardinfo_customer_equity_agreement_btn);
        bankPhoneTips = (TextView) findViewById(R.id.tips_bank_phone_number);

        nextButton = (Button) findViewById(R.id.ppplugin_verify_input_info_btn_next);

        returnButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The next button starts disabled with the grey background and is only enabled later by a
        // watcher or the checkbox listener.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.button_initail);

        validateTimeLayout.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
        quickPayAgreementButton.setOnClickListener(this);
        phoneClearImg.setOnClickListener(this);
        qmfPayAgreementButton.setOnClickListener(this);
        customerEquityAgreementButton.setOnClickListener(this);

        // 根据绑卡所需要素显示或隐藏相应输入项
        Bundle bundle = getIntent().getExtras();
        // Each required-element flag switches its layout between VISIBLE and GONE. The same flags
        // later decide which fields the watchers and the submit validation check, so a hidden
        // field is never demanded.
        certNoRequired = bundle.getString("key_certNo", null);
        if (!TextUtils.isEmpty(certNoRequired) && "1".equals(certNoRequired)) {
            findViewById(R.id.ppplugin_input_cardinfo_certid_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ppplugin_input_cardinfo_certid_layout).setVisibility(View.GONE);
        }

        bankCardPinRequired = bundle.getString("key_bankCardPin", null);
        if (!TextUtils.isEmpty(bankCardPinRequired) && "1".equals(bankCardPinRequired)) {
            findViewById(R.id.ppplugin_input_cardinfo_cardpwd_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ppplugin_input_cardinfo_cardpwd_layout).setVisibility(View.GONE);
        }

        cvn2Required = bundle.getString("key_cvn2", null);
        if (!TextUtils.isEmpty(cvn2Required) && "1".equals(cvn2Required)) {
            findViewById(R.id.ppplugin_input_cardinfo_cardcvn2_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ppplugin_input_cardinfo_cardcvn2_layout).setVisibility(View.GONE);
        }

        cardExpireRequired = bundle.getString("key_cardExpire", null);
        if (!TextUtils.isEmpty(cardExpireRequired) && "1".equals(cardExpireRequired)) {
            findViewById(R.id.ppplugin_input_cardinfo_validatetime_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ppplugin_input_cardinfo_validatetime_layout).setVisibility(View.GONE);
        }

        cardPhoneRequired = bundle.getString("key_cardPhone", null);
        if (!TextUtils.isEmpty(cardPhoneRequired) && "1".equals(cardPhoneRequired)) {
            findViewById(R.id.ppplugin_input_cardinfo_phonenum_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ppplugin_input_cardinfo_phonenum_layout).setVisibility(View.GONE);
        }

        // Missing extras fall back to empty strings so that later equals and isEmpty calls do not
        // meet null. cardType is the exception and falls back to "0", which the credit checks
        // treat as a debit card.
        mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "";

        merchantId = getIntent().hasExtra("merchantId") ? getIntent().getStringExtra("merchantId") : "";

        merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId")
                : "";

        // A card counts as credit when cardType is "1" or "c" in either case; any other value,
        // including the default "0", takes the debit paths.
        cardType = getIntent().hasExtra("cardType") ? getIntent().getStringExtra("cardType") : "0";
        cardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
        bankName = getIntent().hasExtra("bankName") ? getIntent().getStringExtra("bankName") : "";
        bankCode = getIntent().hasExtra("bankCode") ? getIntent().getStringExtra("bankCode") : "";
        userName = getIntent().hasExtra("userName") ? getIntent().getStringExtra("userName") : "";
        addCardHint = getIntent().hasExtra("addCardHint") ? getIntent().getStringExtra("addCardHint") : "";
        cardBoundChannel = getIntent().hasExtra("key_cardBoundChannel") ? getIntent().getStringExtra(
                "key_cardBoundChannel") : "";
        signFlag = getIntent().hasExtra("signFlag") ? getIntent().getStringExtra(
                "signFlag") : "";
        umsOrderId = getIntent().hasExtra("umsOrderId") ? getIntent().getStringExtra("umsOrderId") : "";
        appendMemo = getIntent().hasExtra("appendMemo") ? getIntent().getStringExtra("appendMemo") : "";
        // Stored in the static field, so opening this page again overwrites the value for every
        // instance.
        timeOut = getIntent().hasExtra("timeOut") ? getIntent().getStringExtra("timeOut") : "";

        cardNameText.setText(bankName);
        bankPhoneTips.setText(String.format(getResources().getString(R.string.tips_bank_phone_number), bankName));

        // 激活提示、服务开通提示
        serviceActivationHintLayout = (LinearLayout) findViewById(R.id.ppplugin_input_bankcard_service_activation_hint);
        activationHintText = (TextView) findViewById(R.id.ppplugin_input_bankcard_activation_hint);
        // addCardHint is a JSON string. The hint layout is hidden when it is empty and made
        // visible only after the tips text and link are set up successfully.
        if (PayUtils.isNullOrEmpty(addCardHint)) {
            serviceActivationHintLayout.setVisibility(View.GONE);
        } else {
            JSONObject jsonObject;
            try {
                // A JSONException from parsing or from a missing "tips" or "url" key is caught
                // below. The hint layout then keeps the visibility set by the layout file.
                jsonObject = new JSONObject(addCardHint);
                // This is a substring test on the raw JSON text, not a key lookup, so the word
                // appearing anywhere lets the block run.
                if (addCardHint.contains("tips")) {
                    String activationTips = jsonObject.getString("tips");
                    if (!PayUtils.isNullOrEmpty(activationTips)) {
                        activationHintText.setText(activationTips);
                    }
                    linkUrl = jsonObject.getString("url");
                    if (!linkUrl.startsWith("http")) {
                        linkUrl = "http://" + linkUrl;
                    }
                    if (!PayUtils.isNullOrEmpty(linkUrl)) {
                        SpannableString content = new SpannableString(linkUrl);
                        // The span covers the whole URL text, colours it with the link blue and
                        // underlines it. Tapping it opens linkUrl in an external viewer through
                        // ACTION_VIEW.
                        content.setSpan(new ClickableSpan() {

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(
                                        R.color.public_color_textcolor_url_blue));
                                ds.setUnderlineText(true);
                            }

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(linkUrl);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // A highlight colour of 0 keeps the text background from flashing when the
                        // link is pressed.
                        activationHintText.setHighlightColor(0);
                        activationHintText.append(content);
                        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick;
                        // without it the appended URL is inert text.
                        activationHintText.setMovementMethod(LinkMovementMethod.getInstance());
                        serviceActivationHintLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "bindCard";

        statusCode = getIntent().hasExtra("statusCode") ? getIntent().getStringExtra("statusCode") : "";

        // The box is ticked before the listener is attached, so this initial state change does not
        // run onCheckedChanged.
        agreementCheckBox.setChecked(true);
        agreementCheckBox.setOnCheckedChangeListener(this);

        // 如果配置了证件号，则输入身份证号
        if ("1".equals(certNoRequired)) {
            // The ID field gets a grouping watcher only when an ID is required. On the forgetPwd
            // page a known AccountInfo.certNo is filled in and locked; on other pages the field is
            // only made bold.
            certIdEdit.addTextChangedListener(new CardNumberWatcher(certIdEdit));
            if (pageFrom.equals("forgetPwd")) {
                if (!TextUtils.isEmpty(AccountInfo.certNo)) {
                    certIdEdit.setText(AccountInfo.certNo);
                    certIdEdit.setEnabled(false);
                }
            } else {
                certIdEdit.getPaint().setFakeBoldText(true);
            }
        }

        // The divider lines around the secret block appear when either the CVN2 or the expiry
        // input is shown.
        if ("1".equals(cvn2Required) || "1".equals(cardExpireRequired)) {
            secretTopLine.setVisibility(View.VISIBLE);
            secretBottomLine.setVisibility(View.VISIBLE);
        } else {
            secretTopLine.setVisibility(View.GONE);
            secretBottomLine.setVisibility(View.GONE);

        }

        // The phone watcher is attached whether or not the phone is required, so the phone text is
        // grouped and the button state rechecked on every phone edit.
        phoneNumEdit.addTextChangedListener(new PhoneNumberWatcher(phoneNumEdit));

        // Credit cards watch the CVN2 and expiry text and debit cards watch the PIN text. The
        // other card type's secret field has no watcher, so editing it does not change the button
        // state.
        if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
            cardTypeText.setText(getResources().getString(R.string.ppplugin_add_card_supportcard_credit));
            cardCvn2Edit.addTextChangedListener(inputWatcher);
            validateTimeText.addTextChangedListener(inputWatcher);
            if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
            }

            // For credit cards the PIN bottom line and spacer are always hidden. For debit cards
            // they are hidden only on the binding pages, and other pages show the spacer.
            cardPwdBottomLine.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            cardTypeText.setText(getResources().getString(R.string.ppplugin_add_card_supportcard_debit));
            cardPwdEdit.addTextChangedListener(inputWatcher);
            if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
                cardPwdBottomLine.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // The phone is prefilled from the intent mobile only when it passes isValidMobile,
        // otherwise from AccountInfo.mobile. Setting the text fires PhoneNumberWatcher, which
        // formats it and rechecks the button.
        if (!TextUtils.isEmpty(mobile) && PayUtils.isValidMobile(mobile)) {
            phoneNumEdit.setText(mobile);
        } else if (!TextUtils.isEmpty(AccountInfo.mobile)) {
            phoneNumEdit.setText(AccountInfo.mobile);
        }

        // The keypad listener callbacks are empty, so keypad show, hide, key and error events
        // cause no page changes.
        keypadHelper = new SecureKeypad();
        keypadHelper.setKeypadListner(new KeypadListener() {

            @Override
            public void onHide() {
            }

            @Override
            public void onKeyInput(int key) {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onError(int errorType) {
            }
        });
        // Both secure fields share one keypad helper.
        keypadHelper.bindEditText(cardCvn2Edit);
        keypadHelper.bindEditText(cardPwdEdit);
        // Limits the CVN2 field to 3 characters, matching the length check done on submit.
        cardCvn2Edit.setPasswordLength(3);

        // Registers this activity in the inherited allActivities collection, so code that walks
        // that collection can reach this page.
        allActivities.add(this);
    }

    /**
     * Releases the secure CVN2 and PIN fields, skipping any that were never found.
     */
    protected void releaseSecureInputs() {
        super.onDestroy();
        if (null != cardCvn2Edit) {
            cardCvn2Edit.release();
        }
        if (null != cardPwdEdit) {
            cardPwdEdit.release();
        }
    }

    /**
     * Created as a field initialiser, so it already exists when initActivity adds it to the CVN2,
     * expiry or PIN views. afterTextChanged ignores its argument, which lets onCheckedChanged call
     * it with null.
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Checks run in order and stop at the first failure: phone (when required), then ID
            // (when required), then the secrets for the card type. A failing check disables the
            // button, and the phone check also hides the clear icon.
            if ("1".equals(cardPhoneRequired)) {
                String phone = phoneNumEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    phoneClearImg.setVisibility(View.GONE);
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                    return;
                } else {
                    phoneClearImg.setVisibility(View.VISIBLE);
                }
            }

            // 添加对身份证号的非空验证
            if ("1".equals(certNoRequired)) {
                if (TextUtils.isEmpty(certIdEdit.getText().toString().trim())) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                    return;
                }
            }

            // For a credit card the button is disabled when a required CVN2 or expiry is empty.
            // The debit PIN is not checked on this path.
            if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
                // 信用卡类型，判断有效期以及安全码
                if ("1".equals(cvn2Required) && TextUtils.isEmpty(cardCvn2Edit.getText().toString().trim())) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                } else if ("1".equals(cardExpireRequired)
                        && TextUtils.isEmpty(validateTimeText.getText().toString().trim())) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                } else {
                    // Passing checks enable the button only when the agreement is ticked. An
                    // unticked box leaves the button as it was, which onCheckedChanged has already
                    // disabled.
                    if (agreementCheckBox.isChecked()) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }
                }

            } else {
                // For a debit card only a required PIN is checked here; a required expiry is
                // caught later by the submit validation.
                if ("1".equals(bankCardPinRequired) && TextUtils.isEmpty(cardPwdEdit.getText().toString().trim())) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                } else {
                    if (agreementCheckBox.isChecked()) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }

                }
            }
        }

    };

    /**
     * Unticking always disables the button. Ticking reruns the inputWatcher checks only when the
     * phone field has text, even if the phone is not required, so with an empty phone field the
     * button stays disabled until another edit.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            if (!TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
                inputWatcher.afterTextChanged(null);
            }
        } else {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.button_initail);
        }
    }

    /**
     * Handles back, the four agreement links, the expiry picker, the next button and the phone
     * clear icon, matched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uptl_return) {
            finish();
        } else if (v.getId() == R.id.ppplugin_input_cardinfo_agreement_btn) { // 跳到代扣及银联快捷协议页面
            // Each agreement link opens HelpActivity with its own helpCode (104 to 107), and only
            // after PayUtils.isNetworkAvailable allows it.
            if (PayUtils.isNetworkAvailable(InputCardInfoActivity.this, true)) {
                Intent intent = new Intent(InputCardInfoActivity.this, HelpActivity.class);
                intent.putExtra("helpCode", 104);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ppplugin_input_cardinfo_quickpayagreement_btn) { // 跳到快捷支付协议
            if (PayUtils.isNetworkAvailable(InputCardInfoActivity.this, true)) {
                Intent intent = new Intent(InputCardInfoActivity.this, HelpActivity.class);
                intent.putExtra("helpCode", 105);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ppplugin_input_cardinfo_qmf_pay_agreement_btn) { // 跳到用户服务协议
            if (PayUtils.isNetworkAvailable(InputCardInfoActivity.this, true)) {
                Intent intent = new Intent(InputCardInfoActivity.this, HelpActivity.class);
                intent.putExtra("helpCode", 106);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ppplugin_input_cardinfo_customer_equity_agreement_btn) { // 跳到银联云闪付会员权益服务条款
            if (PayUtils.isNetworkAvailable(InputCardInfoActivity.this, true)) {
                Intent intent = new Intent(InputCardInfoActivity.this, HelpActivity.class);
                intent.putExtra("helpCode", 107);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ppplugin_input_cardinfo_validatetime_relative) { // 选择有效期
            // The picker has its day option turned off, so only a year and a month are chosen.
            CustomDatePicker customDatePicker = new CustomDatePicker(this);
            customDatePicker.setDayOption(false);

            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.ppplugin_validtime_empty_prompt))
                    .setView(customDatePicker).setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds cardExpire as YYMM. getMonth() + 1 gives the displayed month,
                            // which is zero-padded to two digits. For example year 2027 and month
                            // index 2 give month "03", cardExpire "2703" and display text "03 /
                            // 2027".
                            String year = customDatePicker.getYear() + "";
                            String month = (customDatePicker.getMonth() + 1) + "";
                            if (month.length() < 2)
                                month = "0" + month;
                            // 年用yy方式
                            cardExpire = year.substring(year.length() - 2, year.length()) + month;
                            // Setting the display text fires inputWatcher for credit cards, which
                            // can enable the button once the expiry is the last missing field.
                            validateTimeText.setText(month + " / " + customDatePicker.getYear());
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), null).show();

        } else if (v.getId() == R.id.ppplugin_verify_input_info_btn_next) {
            /** --------------------校验输入的内容开始-------------------------- */
            boolean dataCorrect = true;
            // Each card type has an else-if chain, so only the first failing check shows a toast.
            // Credit checks cover expiry, then empty CVN2, then CVN2 length other than 3. Debit
            // checks cover expiry, then empty PIN, then PIN length other than 6.
            if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {

                // 信用卡类型，判断有效期以及安全码
                if ("1".equals(cardExpireRequired) && TextUtils.isEmpty(validateTimeText.getText().toString().trim())) {
                    dataCorrect = false;
                    ToastUtils.show(InputCardInfoActivity.this,
                            getResources().getString(R.string.ppplugin_validtime_empty_prompt));
                } else if ("1".equals(cvn2Required) && TextUtils.isEmpty(cardCvn2Edit.getText().toString().trim())) {
                    dataCorrect = false;
                    ToastUtils.show(InputCardInfoActivity.this,
                            getResources().getString(R.string.ppplugin_cvn2_empty_prompt));
                } else if ("1".equals(cvn2Required) && cardCvn2Edit.getText().toString().length() != 3) {
                    // 判断cvn2关闭键后的存储的长度
                    dataCorrect = false;
                    ToastUtils.show(InputCardInfoActivity.this,
                            getResources().getString(R.string.ppplugin_cvn2_length_error_prompt));
                }
            } else {
                // The debit path also requires the expiry when cardExpireRequired is "1", even
                // though the debit watchers do not check it.
                if ("1".equals(cardExpireRequired) && TextUtils.isEmpty(validateTimeText.getText().toString().trim())) {
                    dataCorrect = false;
                    ToastUtils.show(InputCardInfoActivity.this,
                            getResources().getString(R.string.ppplugin_validtime_empty_prompt));
                } else if ("1".equals(bankCardPinRequired) && TextUtils.isEmpty(cardPwdEdit.getText().toString().trim())) {
                    dataCorrect = false;
                    ToastUtils.show(InputCardInfoActivity.this, getResources().getString(R.string.ppplugin_pwd_empty_prompt));
                } else if ("1".equals(bankCardPinRequired) && cardPwdEdit.getText().toString().length() != 6) {
                    dataCorrect = false;
                    ToastUtils.show(InputCardInfoActivity.this,
                            getResources().getString(R.string.ppplugin_pwd_length_error_prompt));
                }
            }

            // The later checks run only when the card checks passed, and each one is guarded by
            // dataCorrect, so the user still sees only one error toast.
            if (dataCorrect) {
                // 证件号校验
                if ("1".equals(certNoRequired)) {
                    // Spaces added by CardNumberWatcher are stripped before validation.
                    // validateIdCard's result is treated as an error text, so any non-empty result
                    // means failure.
                    certNo = certIdEdit.getText().toString().trim().replace(" ", "");
                    if (TextUtils.isEmpty(certNo)) {
                        dataCorrect = false;
                        ToastUtils.show(InputCardInfoActivity.this,
                                getResources().getString(R.string.ppplugin_certno_empty_prompt));
                    } else if (PayUtils.validateIdCard(certNo).length() != 0) {
                        dataCorrect = false;
                        ToastUtils.show(InputCardInfoActivity.this,
                                getResources().getString(R.string.ppplugin_certno_error_prompt));
                    }
                }

                // 绑定手机号为空校验
                if (dataCorrect && "1".equals(cardPhoneRequired)) {
                    // Grouping spaces are stripped, for example "138 0013 8000" becomes
                    // "13800138000". When the phone is not required, cardPhoneNum is never set
                    // here and is passed on as null or as its earlier value.
                    cardPhoneNum = phoneNumEdit.getText().toString().trim().replace(" ", "");
                    if (TextUtils.isEmpty(cardPhoneNum)) {
                        dataCorrect = false;
                        ToastUtils.show(InputCardInfoActivity.this,
                                getResources().getString(R.string.ppplugin_cardphonenum_empty_prompt));
                    } else if (!PayUtils.isValidMobile(cardPhoneNum)) {
                        dataCorrect = false;
                        ToastUtils.show(InputCardInfoActivity.this,
                                getResources().getString(R.string.ppplugin_cardphonenum_error_prompt));
                    }
                }

                // 判断checkbox是否选中
                if (dataCorrect && !agreementCheckBox.isChecked()) {
                    dataCorrect = false;
                    ToastUtils.show(this, getResources().getString(R.string.ppplugin_notcheck_protocal_prompt));
                }
            }
            /** --------------------校验输入的内容结束-------------------------- */

            if (dataCorrect) {
                // 跳转到验证鉴权信息页面
                if (PayUtils.isNetworkAvailable(this, true)) {
                    // 请求服务端随机密钥
                    GetRandomKeyAction.GetRandomKeyRequest getRandomKeyRequest = new GetRandomKeyAction.GetRandomKeyRequest();
                    // Requests a one-time random key, sending the keypad version with it. The SLOW
                    // timeout level applies, and failures and timeouts only show a toast and stay
                    // on this page.
                    getRandomKeyRequest.msgType = "71000085";
                    getRandomKeyRequest.keypadVersion = keypadHelper.getVersion();
                    NetManager.send(this, getRandomKeyRequest, NetManager.TimeoutLevel.SLOW,
                            GetRandomKeyAction.Response.class, new ActionCallback() {
                                @Override
                                public void onError(Context context, String code, String message, BaseResponse response) {
                                    ToastUtils.show(context, message);
                                }

                                @Override
                                public void onSuccess(Context context, BaseResponse response) {
                                    // The response keyId is stored in the field so that it is also
                                    // forwarded to CardVerifyActivity.
                                    GetRandomKeyAction.Response action = (GetRandomKeyAction.Response) response;

                                    keyId = action.keyId;
                                    String secretKey = action.randomKey;

                                    // Secrets are encrypted by the secure fields themselves with
                                    // the server key, and only for the fields whose flags are "1".
                                    if (!TextUtils.isEmpty(cvn2Required) && "1".equals(cvn2Required))
                                        creditCardCvn2 = cardCvn2Edit.getEncryptedText(secretKey, keyId);

                                    if (!TextUtils.isEmpty(bankCardPinRequired) && "1".equals(bankCardPinRequired))
                                        debitCardPassword = cardPwdEdit.getEncryptedText(secretKey, keyId);

                                    // Stays empty when no expiry is required. It is sent as "" in
                                    // that case.
                                    String encryptedExpire = "";
                                    try {
                                        // The YYMM expiry bytes are encrypted with the fixed
                                        // CryptoKeys key and IV, then turned into text with
                                        // ByteEncoder.
                                        if ("1".equals(cardExpireRequired))
                                            encryptedExpire = ByteEncoder.encode(EncryptUtils.encrypt(
                                                    cardExpire.getBytes("UTF-8"), CryptoKeys.KEY,
                                                    CryptoKeys.IV));
                                    } catch (UnsupportedEncodingException e1) {
                                        // UTF-8 is a charset every Java platform must support, so
                                        // this branch is not expected to run; if it did, the user
                                        // would stay on this page with no message.
                                        return;
                                    }

                                    // ================ 直接跳转验证鉴权页面进行银行卡绑定 ====================
                                    Intent intent = new Intent(InputCardInfoActivity.this, CardVerifyActivity.class);
                                    // Forwards every value gathered here to CardVerifyActivity.
                                    // Values that were not required arrive as empty strings, nulls
                                    // or values from an earlier attempt.
                                    intent.putExtra("pageFrom", pageFrom);
                                    intent.putExtra("statusCode", statusCode);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("merchantId", merchantId);
                                    intent.putExtra("merchantUserId", merchantUserId);
                                    intent.putExtra("cardPhoneNum", cardPhoneNum);
                                    intent.putExtra("bankName", bankName);
                                    intent.putExtra("bankCode", bankCode);
                                    intent.putExtra("cardNum", cardNum);
                                    intent.putExtra("cardType", cardType);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("cardExpire", TextUtils.isEmpty(encryptedExpire) ? "" : encryptedExpire);
                                    intent.putExtra("creditCardCvn2", creditCardCvn2);
                                    intent.putExtra("debitCardPassword", debitCardPassword);
                                    intent.putExtra("certNo", certNo);
                                    intent.putExtra("keyId", keyId);
                                    intent.putExtra("key_cardBoundChannel", cardBoundChannel);
                                    intent.putExtra("signFlag", signFlag);
                                    intent.putExtra("umsOrderId", umsOrderId);
                                    intent.putExtra("appendMemo", appendMemo);
                                    intent.putExtra("timeOut", timeOut);
                                    startActivity(intent);
                                }

                                @Override
                                public void onTimeout(Context context) {
                                    // A timeout shows the shared connection timeout message and
                                    // leaves the inputs unchanged.
                                    ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                                }
                            });
                }
            }
        } else if (v.getId() == R.id.ppplugin_input_phone_clear_img) {
            // Clearing the text fires PhoneNumberWatcher, which hides the clear icon and disables
            // the button when the phone is required.
            phoneNumEdit.setText("");
        }
    }

    /**
     * 身份证输入监听器
     */
    public final class CardNumberWatcher implements TextWatcher {

        /**
         * Groups the ID number text with spaces and then reruns the next-button checks. As an
         * inner class it reads the activity's fields directly.
         */
        private EditText editText;

        /**
         * Last text this watcher produced. It stops the watcher from reformatting its own output
         * when setText calls it again.
         */
        String lastFormatted;

        /**
         * Start and count of the latest change, recorded in onTextChanged and used to decide where
         * to place the cursor.
         */
        int changeStart;

        int changeCount;

        /**
         * Cursor position captured before each change.
         */
        int cursorPosition;

        public CardNumberWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            cursorPosition = editText.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text equal to the last formatted result comes from this watcher's own setText, so it
            // returns early and the re-entry does nothing more.
            String string = s.toString();
            if (lastFormatted != null && lastFormatted.equals(string)) {
                return;
            }
            // formatGroups is called with sizes 4 and 4 and a space separator. The result is
            // compared with the current text, so setText runs only when the grouping actually
            // changes something.
            lastFormatted = CardNumFormatter.formatGroups(string, 4, 4, ' ');
            if (!lastFormatted.equals(string)) {
                // setText calls this watcher again, and that nested call updates changeStart,
                // changeCount and cursorPosition before the early return, so the cursor checks
                // below read the values from that nested call.
                editText.setText(lastFormatted);
                if (changeStart == 0) {
                    if (s.length() == changeCount - 1)
                        editText.setSelection(lastFormatted.length());
                    else if (s.length() == changeCount)
                        editText.setSelection(cursorPosition);
                }
            }

            // From here on the checks repeat inputWatcher's order (phone, ID, then card type
            // secrets) so that an ID edit can also enable or disable the button.
            if ("1".equals(cardPhoneRequired)) {
                String phone = phoneNumEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    phoneClearImg.setVisibility(View.GONE);
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                    return;
                } else {
                    phoneClearImg.setVisibility(View.VISIBLE);
                }
            }

            // 添加对身份证号的非空验证
            if (("1".equals(certNoRequired) && TextUtils.isEmpty(certIdEdit.getText().toString().trim()))) {
                // An empty required ID disables the button and stops, so the card type checks
                // below do not run.
                nextButton.setClickable(false);
                nextButton.setBackgroundResource(R.drawable.button_initail);
                return;
            }

            // The credit checks are joined into one condition: an empty required CVN2 or an empty
            // required expiry disables the button.
            if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
                // 信用卡类型，判断有效期以及安全码
                if (("1".equals(cvn2Required) && TextUtils.isEmpty(cardCvn2Edit.getText().toString().trim()))
                        || ("1".equals(cardExpireRequired) && TextUtils.isEmpty(validateTimeText.getText().toString()
                        .trim()))) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);

                } else {
                    if (agreementCheckBox.isChecked()) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }
                }

            } else {
                // Debit cards check only a required PIN here; enabling still depends on the
                // agreement box.
                if (("1".equals(bankCardPinRequired) && TextUtils.isEmpty(cardPwdEdit.getText().toString().trim()))) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                } else {
                    if (agreementCheckBox.isChecked()) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }
                }
            }
        }

    }

    /**
     * 手机号输入监听器
     */
    public final class PhoneNumberWatcher implements TextWatcher {

        /**
         * Same structure as CardNumberWatcher but for the phone field, with its own lastFormatted
         * and cursor state.
         */
        private EditText editText;

        String lastFormatted;

        int changeStart;

        int changeCount;

        int cursorPosition;

        public PhoneNumberWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saved so the cursor can be restored after the grouped text replaces the old text.
            cursorPosition = editText.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Returns early on the nested call that this watcher's own setText causes, so the
            // checks below run once per user edit.
            if (lastFormatted != null && lastFormatted.equals(string)) {
                return;
            }
            // Uses sizes 3 and 4 with a space separator, for example 11 digits become "138 0013
            // 8000", and submit later strips the spaces.
            lastFormatted = CardNumFormatter.formatGroups(string, 3, 4, ' ');
            if (!lastFormatted.equals(string)) {
                // setText re-enters this watcher, so the cursor state read below comes from that
                // nested call.
                editText.setText(lastFormatted);
                if (changeStart == 0) {
                    if (s.length() == changeCount - 1)
                        editText.setSelection(lastFormatted.length());
                    else if (s.length() == changeCount)
                        editText.setSelection(cursorPosition);
                }
            }

            // The clear icon follows the phone text only when the phone is required. An empty
            // required phone also disables the button and stops further checks.
            if ("1".equals(cardPhoneRequired)) {
                String phone = phoneNumEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    phoneClearImg.setVisibility(View.GONE);
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                    return;
                } else {
                    phoneClearImg.setVisibility(View.VISIBLE);
                }
            }

            // 添加对身份证号的非空验证
            if (("1".equals(certNoRequired) && TextUtils.isEmpty(certIdEdit.getText().toString().trim()))) {
                nextButton.setClickable(false);
                nextButton.setBackgroundResource(R.drawable.button_initail);
                return;
            }

            // These card type checks are the same as those in CardNumberWatcher, so the button
            // state does not depend on which field was edited last.
            if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
                // 信用卡类型，判断有效期以及安全码
                if (("1".equals(cvn2Required) && TextUtils.isEmpty(cardCvn2Edit.getText().toString().trim()))
                        || ("1".equals(cardExpireRequired) && TextUtils.isEmpty(validateTimeText.getText().toString()
                        .trim()))) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);

                } else {
                    if (agreementCheckBox.isChecked()) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }
                }

            } else {
                if (("1".equals(bankCardPinRequired) && TextUtils.isEmpty(cardPwdEdit.getText().toString().trim()))) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);
                } else {
                    if (agreementCheckBox.isChecked()) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }
                }
            }
        }

    }

}
