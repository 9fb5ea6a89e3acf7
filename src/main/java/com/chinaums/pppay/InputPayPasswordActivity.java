/*
 * Collects a six-digit pay password and turns it into data encrypted under a server key, for
 * several calling screens. initActivity reads the Intent extras into fields, builds the header,
 * sets up the secure keypad and six dot views, and, when paymentMedium is "8" with bankCode
 * "9901", hands entry to the external wallet app instead. When the sixth digit is typed, or the
 * wallet returns a password, fetchRandomKey runs, and RandomKeyCallback encrypts the input and
 * routes on pageFrom and pwdType. The routes are setFreePasswordThreshold, requestStrCodeAndToken
 * (possibly chained to requestPosStringCode by StrCodeCallback), sendPasswordResult, or a direct
 * setResult. The callbacks read and write this activity's package-private fields, so those fields
 * are the state they all share. releaseResources undoes the receiver, the CashierManager
 * registration and the keypad.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.net.action.GetPosStringCodeAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.GetStrCodeAndTokenAction;
import com.chinaums.pppay.net.action.SetUserFreePasswordThreshold;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;

public class InputPayPasswordActivity extends BaseCouponActivity implements View.OnClickListener {

    /**
     * The "0" default is overwritten in initActivity by the userFreePwdValue extra, which becomes
     * null when that extra is absent; setFreePasswordThreshold sends "0" when it is empty.
     */
    String userFreePwdValue = "0";
    // 密码
    protected String passwordData;
    String cardNum;
    String paymentMedium;
    String bankCode;
    String cardType;
    String couponNo;
    /**
     * Value 2 makes the header touch and the back button ask for confirmation and hides the forgot
     * link; 1000 shows both the tips and the link; 1 makes RandomKeyCallback request a string code
     * and token.
     */
    int pwdType = -1;// 密码类型

    SKEditText passwordInput;// 密码输入框
    /**
     * Filled in initActivity with exactly six dots in input order; showPasswordLength, resetDigits
     * and PasswordTextWatcher index into it from 0 to 5.
     */
    final ArrayList<TextView> passwordDigitViews = new ArrayList<TextView>();// 装数字密码图片控件的容器
    // 刷新密码显示的handler
    static Handler digitUpdateHandler = new Handler() {
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                View dr = (View) msg.obj;
                dr.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                View dr = (View) msg.obj;
                dr.setVisibility(View.INVISIBLE);
            }
        }
    };// 密码小黑点显示Handler

    private SecureKeypad keypadController;

    private TextView forgetPasswordLink; // 忘记密码控件

    boolean haveSelectedCoupon;
    private TextView tipsView;
    private BroadcastReceiver lengthReceiver = null;

    /**
     * Written by StrCodeCallback when the token request succeeds and read by PosStringCodeCallback
     * when it builds the next screen's Intent.
     */
    protected String payToken;
    protected String pageFrom;// 数字密码来源页面
    protected boolean showCardInfo; // 是否显示卡信息

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the wallet password screen started by openWalletPassword.
        if (101 == requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                String wallPayPassword = data.getStringExtra("payPassword");
                // An OK result without a password only shows a toast; passwordData and the dots
                // are left as they were.
                if (PayUtils.isEmpty(wallPayPassword)) {
                    ToastUtils.show(getApplicationContext(),
                            getResources().getString(R.string.ppplugin_dialog_purse_not_get_pwdinfo_yiqianbao));
                    return;
                }
                passwordData = wallPayPassword;
                // The wallet password goes through the same random-key step as keypad input, so
                // RandomKeyCallback handles both.
                fetchRandomKey();
            } else {
                // A cancelled or failed wallet result resets the dots and clears the input through
                // the length-0 branch.
                showPasswordLength(0);
            }

        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_input_pay_password);

        passwordInput = (SKEditText) findViewById(R.id.dialog_input_password);
        tipsView = (TextView) findViewById(R.id.tv_input_pwd_tips);
        this.pageFrom = getIntent().getStringExtra("pageFrom");
        showCardInfo = getIntent().getBooleanExtra("mIsShowCardInfo", false); // 默认为false
        cardNum = getIntent().getStringExtra("cardNum");
        paymentMedium = getIntent().getStringExtra("paymentMedium");
        bankCode = getIntent().getStringExtra("bankCode");
        cardType = getIntent().getStringExtra("cardType");
        couponNo = getIntent().getStringExtra("couponNo");
        pwdType = getIntent().getIntExtra("pwdType", -1);
        haveSelectedCoupon = getIntent().getBooleanExtra("mIsHaveSelectCoupon", false);
        userFreePwdValue = getIntent().getStringExtra("userFreePwdValue");

        View layoutHeader = findViewById(R.id.layout_pay_header);
        layoutHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is still passed on by returning false; for pwdType 2 it only opens the
                // cancel dialog.
                if (pwdType == 2) {
                    confirmCancel();
                }
                return false;
            }
        });
        // 用户信息开始
        TextView tvUserName = (TextView) layoutHeader.findViewById(R.id.tv_user_name);
        TextView tvMobile = (TextView) layoutHeader.findViewById(R.id.tv_user_tel);
        String userName = null;
        String mobile = null;
        // Coming from ShareConfig, the name and phone come from saved preferences; otherwise they
        // come from the static AccountInfo fields.
        if (pageFrom.equals(ShareConfig.class.getSimpleName())) {
            userName = PayUtils.getSavedString(getApplicationContext(), "realName");
            mobile = PayUtils.getSavedString(getApplicationContext(), "mobile");
        } else {
            userName = AccountInfo.realName;
            mobile = AccountInfo.mobile;
        }

        if (!PayUtils.isEmpty(userName))
            tvUserName.setText("*" + userName.substring(1, userName.length()));
        if (!PayUtils.isEmpty(mobile))
            tvMobile.setText(PayUtils.formatMobile(mobile));
        // 用户信息结束

        // Back
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 忘记密码按钮
        forgetPasswordLink = (TextView) findViewById(R.id.tv_paswd_forget);
        forgetPasswordLink.setOnClickListener(this);

        // These visibility rules, and the extra override below, are overwritten by the pwdType
        // block at the end of this method, which sets the link's visibility in every branch.
        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
            if (!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")) { // 壹钱包不显示“忘记密码”按钮
                forgetPasswordLink.setVisibility(View.GONE);
            }
        } else {
            forgetPasswordLink.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("display_forget_password_button")) {
            if (!getIntent().getBooleanExtra("display_forget_password_button", false)) {
                forgetPasswordLink.setVisibility(View.GONE);
            }
        }

        // 免密设置或支付页面来的，隐藏标题和用户信息
        if (pageFrom != null && (pageFrom.equals(MicroFreePwdActivity.class.getSimpleName()) || pageFrom.equals(DisplayViewPayActivity.class.getSimpleName()))) {
            // 0x78000000 is an ARGB colour, a semi-transparent black, so the screen beneath shows
            // through when the title and user info are hidden.
            layoutHeader.setBackgroundColor(0x78000000);
            layoutHeader.findViewById(R.id.tv_title).setVisibility(View.GONE);
            tvUserName.setVisibility(View.GONE);
            tvMobile.setVisibility(View.GONE);
        }

        // The listener is set and the edit text is bound before showKeypad, so the keypad writes
        // into passwordInput from its first key.
        keypadController = new SecureKeypad();
        keypadController.setKeypadListner(new EmptyKeypadListener(this));
        keypadController.bindEditText(passwordInput);
        keypadController.showKeypad(this);

        TextView et1 = (TextView) findViewById(R.id.input_pwd1);
        TextView et2 = (TextView) findViewById(R.id.input_pwd2);
        TextView et3 = (TextView) findViewById(R.id.input_pwd3);
        TextView et4 = (TextView) findViewById(R.id.input_pwd4);
        TextView et5 = (TextView) findViewById(R.id.input_pwd5);
        TextView et6 = (TextView) findViewById(R.id.input_pwd6);
        passwordDigitViews.add(et1);
        passwordDigitViews.add(et2);
        passwordDigitViews.add(et3);
        passwordDigitViews.add(et4);
        passwordDigitViews.add(et5);
        passwordDigitViews.add(et6);

        // This watcher moves the dots as characters arrive and starts fetchRandomKey once six are
        // entered.
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
            if (!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")) { // 壹钱包
                // The wallet reports its password length by broadcast, and PasswordLengthReceiver
                // mirrors it onto the dots; this receiver is unregistered in releaseResources.
                lengthReceiver = new PasswordLengthReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.paic.zhifu.wallet.broadcast.PASSWORD_LENGTH_CHANGE");
                registerReceiver(lengthReceiver, intentFilter);

                passwordInput.setOnTouchListener(new WalletTouchListener(this));
                passwordInput.requestFocus();
                // The wallet screen is opened at once, and WalletTouchListener reopens it when the
                // field is tapped.
                openWalletPassword();
            }
        } else { // 非壹钱包
            // Clearing the input also runs the watcher's length-0 branch, which hides all dots.
            clearPasswordInput();
            passwordInput.requestFocus();
        }

        // This is paired with unregister() in releaseResources.
        CashierManager.getInstance().register(this);
        if (pwdType == 2) {
            tipsView.setVisibility(View.VISIBLE);
            forgetPasswordLink.setVisibility(View.GONE);
        } else {
            if (pwdType == 1000) {
                tipsView.setVisibility(View.VISIBLE);
                forgetPasswordLink.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
                forgetPasswordLink.setVisibility(View.VISIBLE);
            }
        }
    }

    void showPasswordLength(int length) {
        if (length == 0) {// 重置
            // For 0, resetDigits also clears passwordData and the input. Negative values and
            // values above 6 are ignored.
            resetDigits();
        } else if (length > 0 && length < 7) {
            // For example, length 3 shows dots 0 to 2 and hides dots 3 to 5.
            for (int i = 0; i < 6; i++) {
                TextView digit = passwordDigitViews.get(i);
                if (i < length) {
                    digit.setVisibility(View.VISIBLE);
                } else {
                    digit.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    protected void releaseResources() {
        super.onDestroy();
        clearPasswordInput();
        // The receiver field is nulled after unregistering, so a second call skips the unregister
        // step.
        if (lengthReceiver != null) {
            unregisterReceiver(lengthReceiver);
            lengthReceiver = null;
        }
        CashierManager.getInstance().unregister();
        if (keypadController != null) {
            // The keypad is hidden before release and then nulled; after this point fetchRandomKey
            // and confirmCancel would have no keypad to use.
            keypadController.hideKeypad(this);
            keypadController.release();
            keypadController = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // 如果是支付设置密码界面，弹出提示信息
            if (pwdType == 2) {
                confirmCancel();
            } else {
                finish();
            }
        } else if (id == R.id.tv_paswd_forget) {
            // Opens AddCardActivity with pageFrom "forgetPwd" while this screen stays open.
            Intent forgetPasswdIntent = new Intent(getApplicationContext(), AddCardActivity.class);
            forgetPasswdIntent.putExtra("pageFrom", "forgetPwd");
            startActivity(forgetPasswdIntent);
        }
    }


    /**
     * random is the keyId from RandomKeyCallback, and it tells the server which key encrypted
     * passwordData. The reply goes to StrCodeCallback.
     */
    void requestStrCodeAndToken(String random) {

        GetStrCodeAndTokenAction.StrCodeAndTokenRequestBuilder builder = new GetStrCodeAndTokenAction.StrCodeAndTokenRequestBuilder();
        builder.keyId = random;
        builder.txnCode = "71000686";
        builder.userId = AccountInfo.userId;
        builder.accountId = AccountInfo.accountId;
        builder.cardNum = cardNum;
        builder.bankCode = bankCode;
        builder.sourceType = PayAccountSource.sourceType;
        builder.password = passwordData;
        builder.mobile = AccountInfo.mobile;
        builder.amount = "1000";
        builder.terminalId = PayAccountSource.terminalId;

        // Merchant fields are sent only when they are non-empty.
        if (!PayUtils.isEmpty(PayAccountSource.merchantId)) {
            builder.merchantId = PayAccountSource.merchantId;
        }
        if (!PayUtils.isEmpty(PayAccountSource.merchantUserId)) {
            builder.merchantUserId = PayAccountSource.merchantUserId;
        }
        // payType mapping: medium "9" gives "1", "8" with bank "9901" gives "5", "6" gives "4",
        // and any other medium maps cardType "1"/"c" to "2" and "0"/"d" to "3".
        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("9")) {
            builder.payType = "1";
        } else if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
            if (!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")) {
                builder.payType = "5";
            } else {
                // A wallet medium with another bank code only shows a toast; payType stays unset
                // and the request is still sent.
                ToastUtils.show(getApplicationContext(),
                        getResources().getString(R.string.ppplugin_dialog_purse_bankcode_error));
            }
        } else { // others
            if (!TextUtils.isEmpty(paymentMedium) && "6".equals(paymentMedium)) {
                builder.payType = "4";
            } else {
                // A cardType outside these four values leaves payType unset.
                if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) { // Creadit Card
                    builder.payType = "2";
                } else if (cardType.equals("0") || cardType.equalsIgnoreCase("d")) { // Debit Card
                    builder.payType = "3";
                }
            }
        }

        if (!PayUtils.isEmpty(couponNo)) {
            // The coupon is sent only when the number is non-empty and the caller marked a coupon
            // as selected.
            if (haveSelectedCoupon) {
                builder.couponNo = couponNo;
            }
        }

        NetManager.send(this, builder, NetManager.TimeoutLevel.SLOW, GetStrCodeAndTokenAction.Response.class, new StrCodeCallback(this));
    }

    /**
     * 设置用户免密支付金额门限
     *
     * @param random
     */
    void setFreePasswordThreshold(String random) {
        SetUserFreePasswordThreshold.FreePasswordThresholdRequestBuilder builder = new SetUserFreePasswordThreshold.FreePasswordThresholdRequestBuilder();
        builder.txnCode = "71000681";
        // An empty or null threshold is sent as "0". The reply goes to
        // FreePasswordThresholdCallback, which finishes this activity.
        builder.threshold = PayUtils.isEmpty(userFreePwdValue) ? "0" : userFreePwdValue;
        builder.status = "1";
        builder.userId = AccountInfo.userId;
        builder.accountId = AccountInfo.accountId;
        builder.password = passwordData;
        builder.keyId = random;
        NetManager.send(this, builder, NetManager.TimeoutLevel.SLOW, SetUserFreePasswordThreshold.Response.class, new FreePasswordThresholdCallback(this));
    }

    /**
     * 返回密码
     *
     * @param srcData 密码原数据
     * @param random  密码随机数
     */
    void sendPasswordResult(String srcData, String random) {
        Intent intent = new Intent("get.password");
        // setPackage limits the "get.password" broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("pwdStr", srcData);
        intent.putExtra("keyId", random);
        sendBroadcast(intent);
        // The screen closes right after sending, whether or not any receiver is registered.
        finish();
    }


    /**
     * Request posStringCode
     *
     * @param payToken
     */
    void requestPosStringCode(String payToken) {
        // Follows the StrCodeCallback path when the token reply carries no usable string code; the
        // reply goes to PosStringCodeCallback.
        GetPosStringCodeAction.PosStringCodeRequestBuilder builder = new GetPosStringCodeAction.PosStringCodeRequestBuilder();
        builder.userId = AccountInfo.userId;
        builder.payToken = payToken;
        builder.amount = "1000";
        builder.accountId = AccountInfo.accountId;
        builder.mobile = AccountInfo.mobile;

        if (!PayUtils.isEmpty(PayAccountSource.merchantId)) {
            builder.merchantId = PayAccountSource.merchantId;
        }
        // merchantUserId and terminalId are sent together, and only when both are non-empty.
        if (!PayUtils.isEmpty(PayAccountSource.merchantUserId) && !PayUtils.isEmpty(PayAccountSource.terminalId)) {
            builder.merchantUserId = PayAccountSource.merchantUserId;
            builder.terminalId = PayAccountSource.terminalId;
        }

        // Uses the same payType mapping as requestStrCodeAndToken, including the unset cases.
        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("9")) {
            builder.payType = "1";
        } else if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
            if (!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")) {
                builder.payType = "5";
            } else {
                ToastUtils.show(getApplicationContext(),
                        getResources().getString(R.string.ppplugin_dialog_purse_bankcode_error));
            }
        } else { // others
            if (!TextUtils.isEmpty(paymentMedium) && "6".equals(paymentMedium)) {
                builder.payType = "4";
            } else {
                if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) { // Creadit Card
                    builder.payType = "2";
                } else if (cardType.equals("0") || cardType.equalsIgnoreCase("d")) { // Debit Card
                    builder.payType = "3";
                }
            }
        }
        builder.txnCode = "11000396";
        NetManager.send(this, builder, NetManager.TimeoutLevel.SLOW, GetPosStringCodeAction.Response.class, new PosStringCodeCallback(this));
    }


    /**
     * 清空密码输入框
     */
    final void clearPasswordInput() {
        // The field is copied to a local and null-checked, so calls made before initActivity binds
        // the view, or from callbacks, do nothing.
        SKEditText pi = passwordInput;
        if (pi != null) {
            pi.clear();
        }
    }

    final void fetchRandomKey() {
        // 发送请求获取随机数
        GetRandomKeyAction.RandomKeyRequest builder = new GetRandomKeyAction.RandomKeyRequest();
        builder.txnCode = "71000085";
        // The keypad version is sent with the request, so this needs keypadController to still be
        // set (not yet released).
        builder.keypadVersion = keypadController.getVersion();
        // RandomKeyCallback receives the key, encrypts the input and decides where the password
        // goes next.
        NetManager.send(this, builder, NetManager.TimeoutLevel.SLOW, GetRandomKeyAction.Response.class, new RandomKeyCallback(this));
    }

    // 重置界面数字显示
    private void resetDigits() {

        for (int i = 0; i < 6; i++) {
            TextView numberView = passwordDigitViews.get(i);
            numberView.setVisibility(View.INVISIBLE);
        }
        // The password is cleared together with the dots, so no earlier entry survives a reset.
        passwordData = "";
        clearPasswordInput();
    }


    // Open wallet password input
    final void openWalletPassword() {
        // Stops with a toast if the wallet app is missing or fails PayUtils' validity check; the
        // dots are not reset in those cases.
        if (!PayUtils.isAppInstalled(this, "com.paic.zhifu.wallet.activity")) {// 如果未安装壹钱包，提示用户安装
            ToastUtils.show(getApplicationContext(),
                    getResources().getString(R.string.ppplugin_dialog_purse_app_not_installed_yiqianbao));
            return;
        }

        if (!PayUtils.isWalletAppValid(this)) {
            ToastUtils.show(getApplicationContext(),
                    getResources().getString(R.string.ppplugin_dialog_purse_not_right_yiqianbao));
            return;
        }
        resetDigits();
        Intent intent = new Intent("com.paic.zhifu.wallet.action.CHECK_PAY_PASSWORD");
        // The result comes back to handleActivityResult under request code 101.
        startActivityForResult(intent, 101);
    }

    // 处理取消
    private void confirmCancel() {
        // The input is cleared and the keypad hidden before the dialog appears, so on "keep" the
        // user starts over with an empty field.
        resetDigits();
        keypadController.hideKeypad(this);
        PayUtils.showConfirmDialog(this, getResources().getString(R.string.title_desc),
                getResources().getString(R.string.text_cancel_input_password),
                getResources().getString(R.string.confirm_cancel_input_password),
                getResources().getString(R.string.confirm_keep_input_password),
                getResources().getColor(R.color.gray), getResources().getColor(R.color.orange_ff4127), Gravity.CENTER, 0, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming the cancel closes the screen with no result set.
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeping the input only brings the keypad back; the cleared digits are
                        // not restored.
                        keypadController.showKeypad(InputPayPasswordActivity.this);
                    }
                });
    }
}
