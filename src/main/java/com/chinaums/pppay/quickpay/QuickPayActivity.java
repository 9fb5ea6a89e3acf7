/*
 * Runs the entry screen of a quick payment that is launched with an "extra_args" bundle.
 * initActivity clears the static order fields, checks the bundle and copies it into this class and
 * into PayLoadingActivity. fetchTimeStamp then asks the server for a timestamp, and on success
 * startTokenLogin builds the token-login request whose reply TokenLoginCallback handles.
 * Navigation waits behind a 2000 ms gate: while activityVisible is false, navigateTo only records
 * its target, and uiHandler replays it when MSG_TIMEOUT_CHECK arrives. Failures go through
 * finishWithError, which sends a bundle to PayWebTask in modes "2" and "4" and sets an activity
 * result in other modes. The static fields and pageType are shared with the callback classes in
 * this package.
 */
package com.chinaums.pppay.quickpay;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.chinaums.pppay.AddCardActivity;
import com.chinaums.pppay.BaseCouponActivity;
import com.chinaums.pppay.EnvConfig;
import com.chinaums.pppay.IdentityVerifyActivity;
import com.chinaums.pppay.InputPwdDialogActivity;
import com.chinaums.pppay.PayLoadingActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.SelectBankCardActivity;
import com.chinaums.pppay.SetPasswordActivity;
import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetTimeStampAction;
import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.LocationChecker;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.data.PosInfoProvider;
import com.quarinex.appcashier.net.CardStorage;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class QuickPayActivity extends BaseCouponActivity {

    /**
     * Only when true does initActivity let the caller's "isProductEnv" flag pick the production or
     * test server; it starts false and nothing here sets it, so PayUtils.envUrl is left as it is.
     */
    private boolean isProductEnvEnabled = false;//是否用生产环境
    /**
     * Set true only after startTokenLogin has passed every check and is about to send the request;
     * each run of initActivity resets it to false.
     */
    public static boolean isSubmitting;

    /**
     * These order fields are static so other classes in the flow can read them. initActivity
     * clears each one to "" before copying the new bundle in, so values from an earlier launch do
     * not carry over when an optional key is absent.
     */
    public static String mobile = "", merchantId = "", agentMerchantId = "", merchantUserId = "", merOrderId = "";
    public static String amount = "", notifyUrl = "";
    public static String sign = "", signType = "";
    public static String extraParam = "";
    public static String extraData = "";
    public static String mode = "";
    /**
     * Created by showSaveUserInfoDialog for the 60-second auto-continue of the save prompt;
     * cancelTimers stops both the task and the timer.
     */
    TimerTask timeoutTask;
    Timer timer;
    /**
     * The save-user-info prompt. It is built on the first call only, and SaveUserInfoTimeoutTask
     * dismisses it if it is still showing.
     */
    Dialog loadingDialog;
    /**
     * Filled by TokenLoginCallback through PayUtils.getCardBindInfo just before it moves to card
     * selection.
     */
    String cardBindInfo;

    /**
     * Target of a navigateTo call made before the gate opened. uiHandler replays it only if all
     * three values are non-null; an empty string counts as set.
     */
    private Class<?> pendingClass;
    private String pendingPageFrom;
    private String pendingStatusCode;

    private String callerAppName;
    private String bundleName;
    private Bundle extraArgs;
    String appendMemo = "";
    String orderId;
    /**
     * Caller-defined field. It is sent with the token login and passed to IdentityVerifyActivity
     * in mode "4".
     */
    public static String extendField; // 其他信息(字段自定义名字)
    /**
     * When true, the next timeout, success or error callback of either request only clears the
     * flag and returns, so exactly one reply is dropped.
     */
    public static boolean timeoutHandled;

    /**
     * Stays false until MSG_TIMEOUT_CHECK fires TIMEOUT_MS after initActivity; while it is false,
     * navigateTo records its target instead of starting an activity.
     */
    private boolean activityVisible = false;
    private boolean navigationPending = false;
    private boolean initialized = false;

    private final int MSG_TIMEOUT_CHECK = 1111;
    private final long SHORT_DELAY_MS = 150;
    /**
     * Navigation gate delay. A server reply that arrives within 2000 ms has its navigateTo parked
     * and replayed at the 2000 ms mark.
     */
    private final long TIMEOUT_MS = 2000;

    /**
     * Main-thread handler for two messages: MSG_TIMEOUT_CHECK opens the navigation gate and
     * replays any parked target, and what 1000 runs the timestamp request again. It is also passed
     * to LocationChecker.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT_CHECK:
                    // 延迟到达后才允许跳转，执行之前挂起的跳转
                    activityVisible = true;
                    if (navigationPending) {
                        navigationPending = false;
                        // The pending flag is cleared before the replay, so a parked target runs
                        // at most once per park.
                        if (pendingClass != null && pendingPageFrom != null && pendingStatusCode != null) {
                            navigateTo(pendingClass, pendingPageFrom, pendingStatusCode);
                        }
                    }
                    break;
                // Restarts the flow from the timestamp request, which leads on to token login.
                case 1000:
                    fetchTimeStamp();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set when the user opens system settings from the no-network dialog; the delayed check in
     * registerActivity consumes it.
     */
    private boolean networkSettingsPending = false;

    @Override
    protected void registerActivity() {
        super.registerActivity();
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (networkSettingsPending) {
                    networkSettingsPending = false;
                    if (!PayUtils.isNetworkAvailable(QuickPayActivity.this, false)) {
                        // A first visit in mode "2" or "4" gets its own prompt; every other case
                        // gets the standard no-network text.
                        String promptText = (PayUtils.isFirstVisit(getApplicationContext()) && (pageType.equals("2") || pageType.equals("4"))) ?
                            getResources().getString(R.string.ppplugin_firstvisit_no_network_prompt) :
                            getResources().getString(R.string.ppplugin_no_network_prompt);
                        showNetworkError(promptText);
                        return;
                    }
                    new LocationChecker(QuickPayActivity.this, uiHandler).check();
                    fetchTimeStamp();
                }
            }
        }, 500L);
    }

    /**
     * Picks the layout, starts the navigation gate and clears all static order fields here and in
     * PayLoadingActivity. It then requires a complete "extra_args" bundle; any failure reports
     * errCode "2000" through finishWithResult and returns. On success it copies the bundle and,
     * when the device is online, starts fetchTimeStamp.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        
        // 设置Activity内容视图
        int layoutId;
        if (PayUtils.showWelcome) {
            layoutId = R.layout.activity_welcome;
        } else {
            // setTheme has to come before setContentView for the transparent style to apply to the
            // inflated layout.
            setTheme(R.style.myTransparent);
            layoutId = R.layout.activity_welcome_empty;
        }
        setContentView(layoutId);
        
        // 初始化状态
        activityVisible = false;
        navigationPending = false;
        initialized = true;
        // Opens the navigation gate after TIMEOUT_MS; until then navigateTo parks its target.
        uiHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_CHECK, TIMEOUT_MS);
        
        // 初始化所有字段
        merchantId = ""; PayLoadingActivity.merchantId = "";
        agentMerchantId = ""; PayLoadingActivity.agentMerchantId = "";
        merchantUserId = ""; PayLoadingActivity.merchantUserId = "";
        merOrderId = ""; PayLoadingActivity.merOrderId = "";
        mobile = ""; PayLoadingActivity.mobile = "";
        amount = ""; PayLoadingActivity.amount = "";
        notifyUrl = ""; PayLoadingActivity.notifyUrl = "";
        QuickPayActivity.sign = ""; PayLoadingActivity.sign = "";
        extraParam = ""; PayLoadingActivity.specifiedPaymentMedium = "";
        extraData = ""; PayLoadingActivity.specifiedAddtionMode = "";
        mode = ""; PayLoadingActivity.mode = "";
        signType = ""; PayLoadingActivity.signType = "";
        extraArgs = null;
        // Default mode until the bundle's "mode" value replaces it below.
        pageType = "1";
        PayUtils.setCardInfo(new CardInfo());
        isSubmitting = false;

        Bundle bundle = getIntent().getBundleExtra("extra_args");
        if (bundle != null) {
            Bundle errorBundle = new Bundle();
            // Its result is appended to the param_fault text in the error below, so the error can
            // name what is wrong.
            String missingFields = PayUtils.getMissingParams(bundle);
            
            // merchantId, merchantUserId, mobile, merOrderId, amount and mode must each be present
            // and non-empty. notifyUrl only has to be present, and sign only non-empty; getString
            // on an absent key returns null, which TextUtils.isEmpty treats as empty. For example,
            // notifyUrl mapped to "" passes, but sign "" fails.
            boolean paramValid = bundle.containsKey("merchantId") && bundle.containsKey("merchantUserId") && 
                bundle.containsKey("mobile") && bundle.containsKey("merOrderId") && 
                bundle.containsKey("amount") && bundle.containsKey("mode") && 
                bundle.containsKey("notifyUrl") &&
                !TextUtils.isEmpty(bundle.getString("merchantId")) && 
                !TextUtils.isEmpty(bundle.getString("merchantUserId")) && 
                !TextUtils.isEmpty(bundle.getString("merOrderId")) &&
                !TextUtils.isEmpty(bundle.getString("mobile")) && 
                !TextUtils.isEmpty(bundle.getString("amount")) && 
                !TextUtils.isEmpty(bundle.getString("mode")) && 
                !TextUtils.isEmpty(bundle.getString("sign"));
                
            if (!paramValid) {
                errorBundle.putString("errCode", "2000");
                errorBundle.putString("errInfo", getResources().getString(R.string.param_fault) + missingFields);
                finishWithResult(errorBundle);
                return;
            }
            
            extraArgs = bundle;
            merchantId = extraArgs.getString("merchantId");
            PayLoadingActivity.merchantId = merchantId;
            
            // Optional keys fall back to "" so that later PayUtils.isEmpty checks see an empty
            // value rather than null.
            agentMerchantId = extraArgs.containsKey("agentMerchantId") ? extraArgs.getString("agentMerchantId") : "";
            PayLoadingActivity.agentMerchantId = agentMerchantId;
            
            merchantUserId = extraArgs.getString("merchantUserId");
            PayLoadingActivity.merchantUserId = merchantUserId;
            
            merOrderId = extraArgs.getString("merOrderId");
            PayLoadingActivity.merOrderId = merOrderId;
            
            mobile = extraArgs.getString("mobile");
            PayLoadingActivity.mobile = mobile;
            
            amount = extraArgs.getString("amount");
            PayLoadingActivity.amount = amount;
            
            // The bundle's mode becomes pageType, which selects the request fields, how results
            // are delivered and where navigation goes. The "1" default never applies here because
            // the check above requires mode.
            pageType = extraArgs.getString("mode", "1");
            
            sign = extraArgs.getString("sign");
            PayLoadingActivity.sign = sign;
            
            signType = extraArgs.containsKey("signType") ? extraArgs.getString("signType") : "";
            PayLoadingActivity.signType = signType;
            
            notifyUrl = extraArgs.getString("notifyUrl");
            PayLoadingActivity.notifyUrl = notifyUrl;
            
            // extraParam and extraData are cleared rather than read from the bundle.
            extraParam = "";
            PayLoadingActivity.specifiedPaymentMedium = "";
            
            extraData = "";
            PayLoadingActivity.specifiedAddtionMode = "";
            
            // Read without a default, so appendMemo is null when the key is absent and is passed
            // on as null.
            appendMemo = extraArgs.getString("appendMemo");
            orderId = extraArgs.containsKey("orderId") ? extraArgs.getString("orderId") : "";
            
            // 第三方自定义字段
            extendField = extraArgs.getString("extendField", "");
            
            // 包名字段
            bundleName = extraArgs.getString("bundleName", "");
            
            // 调用方应用名字段
            callerAppName = extraArgs.getString("callerAppName", "");
            
        } else {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("errCode", "2000");
            errorBundle.putString("errInfo", getResources().getString(R.string.param_fault));
            finishWithResult(errorBundle);
            return;
        }
        
        // extraArgs is always non-null at this point, because both failure branches above return.
        if (extraArgs != null) {
            PosInfoProvider.init();
            PosInfoProvider.setExtraArgs(extraArgs);
        }
        
        if (isProductEnvEnabled) {
            // The caller's "isProductEnv" picks PROD or TEST. Without the key, the default is
            // whether envUrl already equals PROD, so the current server is kept.
            PayUtils.envUrl = extraArgs.getBoolean("isProductEnv", PayUtils.envUrl.equals(EnvConfig.EnvUrls.PROD)) ? 
                EnvConfig.EnvUrls.PROD : EnvConfig.EnvUrls.TEST;
        }
        
        // An offline launch stops here with no request. Only modes "2" and "4" show the settings
        // dialog; other modes stay on the current layout.
        if (!PayUtils.isNetworkAvailable(getApplicationContext(), false)) {
            if (pageType.equals("2") || pageType.equals("4")) {
                showNetworkError(getResources().getString(R.string.ppplugin_no_network_prompt));
            }
            return;
        }
        
        fetchTimeStamp();
    }

    /**
     * A back key-down reports a "cancel" result to the caller, finishes and exits the cashier; any
     * other key goes to the default key handling.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Bundle bundle = new Bundle();
            bundle.putString("resultStatus", "cancel");
            bundle.putString("resultInfo", getResources().getString(R.string.param_cancel));
            finishWithResult(bundle);
            CashierManager.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First network step: requests a server timestamp with the slow timeout. A non-empty timestamp
     * continues to startTokenLogin. A timeout ends with "1006" and an error ends with "2000" plus
     * the server text. A reply with neither a timestamp nor an errorMsg does nothing further.
     */
    public final void fetchTimeStamp() {
        int toastId;
        int toastType;
        
        // Only the toast style depends on showWelcome: TYPE_SPECIAL over the welcome layout,
        // TYPE_NONE over the transparent one.
        if (PayUtils.showWelcome) {
            toastId = R.string.connect_internet_special;
            toastType = ToastUtils.TYPE_SPECIAL;
        } else {
            toastId = R.string.connect_internet_special;
            toastType = ToastUtils.TYPE_NONE;
        }
        ToastUtils.show(this, toastId, false, toastType);
        
        NetManager.send(this, new GetTimeStampAction.Request(),
                NetManager.TimeoutLevel.SLOW, GetTimeStampAction.Response.class, false, new ActionCallback() {
            @Override
            public final void onTimeout(Context ctx) {
                ToastUtils.dismiss();
                // A set timeoutHandled swallows this single callback and is cleared, so the next
                // reply is handled normally.
                if (timeoutHandled) {
                    timeoutHandled = false;
                    return;
                }
                finishWithError("1006", ctx.getResources().getString(R.string.connect_timeout));
            }

            @Override
            public final void onSuccess(Context ctx, BaseResponse response) {
                ToastUtils.dismiss();
                if (timeoutHandled) {
                    timeoutHandled = false;
                    return;
                }
                
                GetTimeStampAction.Response timeResponse = (GetTimeStampAction.Response) response;
                if (!TextUtils.isEmpty(timeResponse.timestamp)) {
                    startTokenLogin();
                    return;
                }
                
                if (!TextUtils.isEmpty(timeResponse.errorMsg)) {
                    finishWithError("2000", timeResponse.errorMsg);
                }
            }

            @Override
            public final void onError(Context ctx, String errCode, String errInfo, BaseResponse response) {
                ToastUtils.dismiss();
                if (timeoutHandled) {
                    timeoutHandled = false;
                    return;
                }
                finishWithError("2000", errInfo);
            }
        });
    }

    // 校验参数后发起令牌登录请求
    private void startTokenLogin() {
        // Each failed check ends with its own code: 1001 for no mobile in modes 2/4, 1002 for a
        // malformed mobile, 1003 for merchantId, 1004 for merchantUserId and 1005 for sign.
        if (extraArgs == null) {
            finishWithError("2000", getResources().getString(R.string.params_empty_prompt));
            return;
        }
        // By Java precedence this reads (empty mobile and mode "2") or (mode "4" and empty
        // mobile). Modes 2 and 4 therefore need a mobile, while other modes may omit it.
        if (TextUtils.isEmpty(mobile) && pageType.equals("2") || pageType.equals("4") && TextUtils.isEmpty(mobile)) {
            finishWithError("1001", getResources().getString(R.string.mobile_empty_prompt));
            return;
        }
        // A given mobile must pass isValidMobile after trimming, but the untrimmed value is the
        // one placed in the request.
        if (!TextUtils.isEmpty(mobile) && !PayUtils.isValidMobile(mobile.trim())) {
            finishWithError("1002", getResources().getString(R.string.mobile_error_prompt));
            return;
        }
        if (TextUtils.isEmpty(merchantId)) {
            finishWithError("1003", getResources().getString(R.string.merchantId_empty_prompt));
            return;
        }
        if (TextUtils.isEmpty(merchantUserId)) {
            finishWithError("1004", getResources().getString(R.string.merchantUserId_empty_prompt));
            return;
        }
        if (TextUtils.isEmpty(sign)) {
            finishWithError("1005", getResources().getString(R.string.sign_empty_prompt));
            return;
        }
        isSubmitting = true;
        
        int connectionToastId;
        int connectionToastType;
        
        if (PayUtils.showWelcome) {
            connectionToastId = R.string.connect_internet;
            connectionToastType = ToastUtils.TYPE_NORMAL;
        } else {
            connectionToastId = R.string.connect_internet;
            connectionToastType = ToastUtils.TYPE_NONE;
        }
        ToastUtils.show(QuickPayActivity.this, connectionToastId, false, connectionToastType);
        
        TokenLoginAction.TokenLoginRequestBuilder builder = new TokenLoginAction.TokenLoginRequestBuilder();
        builder.sign = sign;
        
        if (!PayUtils.isEmpty(mobile)) {
            builder.mobile = mobile;
        }
        builder.mode = pageType;
        
        // Amount is sent as its own field only in modes 2 and 4, and mode 2 also carries it inside
        // orderParams; other modes do not send it at all.
        if (pageType.equals("2") || pageType.equals("4")) {
            builder.amount = amount;
        }
        
        // With signType "RSA", order fields go out as separate request fields. With any other or
        // empty signType they are packed into the orderParams query string, except in mode "5".
        if (!PayUtils.isEmpty(signType) && "RSA".equals(signType)) {
            if (!PayUtils.isEmpty(notifyUrl)) {
                builder.notifyUrl = notifyUrl;
            }
            if (!PayUtils.isEmpty(merOrderId)) {
                builder.merOrderId = merOrderId;
            }
            if ((pageType.equals("2") || pageType.equals("4")) && !PayUtils.isEmpty(agentMerchantId)) {
                builder.agentMerchantId = agentMerchantId;
            }
        } else {
            if (!pageType.equals("5")) {
                String orderParams;
                // Mode 2 always writes all four keys, even with empty values. For example,
                // merOrderId "A1", amount "100" and an empty notifyUrl give
                // "merOrderId=A1&amount=100&mode=2&notifyUrl=".
                if (pageType.equals("2")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("&merOrderId=");
                    if (!PayUtils.isEmpty(merOrderId)) {
                        stringBuilder.append(merOrderId);
                    }
                    
                    stringBuilder.append("&amount=");
                    if (!PayUtils.isEmpty(amount)) {
                        stringBuilder.append(amount);
                    }
                    
                    stringBuilder.append("&mode=");
                    stringBuilder.append("2");
                    
                    stringBuilder.append("&notifyUrl=");
                    if (!PayUtils.isEmpty(notifyUrl)) {
                        stringBuilder.append(notifyUrl);
                    }
                    
                    // substring(1) drops the leading '&'; the length guard keeps an empty builder
                    // from producing an error.
                    orderParams = stringBuilder.length() > 1 ? stringBuilder.substring(1).toString() : "";
                } else {
                    // Other modes add only the non-empty mode and notifyUrl. For example, an empty
                    // mode with notifyUrl "u" gives "notifyUrl=u", and both empty give "".
                    StringBuilder stringBuilder = new StringBuilder();
                    
                    if (!PayUtils.isEmpty(mode)) {
                        stringBuilder.append("&mode=");
                        stringBuilder.append(mode);
                    }
                    
                    if (!PayUtils.isEmpty(notifyUrl)) {
                        stringBuilder.append("&notifyUrl=");
                        stringBuilder.append(notifyUrl);
                    }
                    
                    orderParams = stringBuilder.length() > 1 ? stringBuilder.substring(1).toString() : "";
                }
                
                builder.orderParams = orderParams;
            }
            // In non-RSA mode 2, merOrderId already travels inside orderParams, so it becomes its
            // own field only in the other modes, including "5", which has no orderParams.
            if (!PayUtils.isEmpty(merOrderId)) {
                if (!pageType.equals("2")) {
                    builder.merOrderId = merOrderId;
                }
            }
        }
        
        // These fields are sent in every mode.
        builder.deviceInfo = PayUtils.getDeviceInfo(QuickPayActivity.this);
        builder.merchantId = merchantId;
        builder.merchantUserId = merchantUserId;
        builder.clientInfo = PayUtils.getClientInfo(QuickPayActivity.this);
        builder.mode = pageType;
        
        if (!PayUtils.isEmpty(extraParam)) {
            builder.specifiedPaymentMedium = extraParam;
        }
        builder.clientVersion = PayUtils.clientVersion;
        builder.appendMemo = appendMemo;
        // Mode "5" sends orderId in place of orderParams.
        if (pageType.equals("5")) {
            builder.orderId = orderId;
        }
        
        builder.extendField = extendField; // 第三方自定义字段
        
        builder.bundleName = bundleName; // 包名
        
        builder.callerAppName = callerAppName; // 调用方应用名
        
        // TokenLoginCallback handles the reply. It branches on respCode and statusCode and calls
        // back into this activity's navigation and error methods.
        NetManager.send(QuickPayActivity.this, builder,
                NetManager.TimeoutLevel.SLOW, TokenLoginAction.ResponseToken.class,
                new TokenLoginCallback(QuickPayActivity.this));
    }

    // 按模式计算支付卡信息；模式2/4写入selectedInfo，其他模式仅在forPayment时写入pendingInfo
    void updatePayCard(CardInfo cardInfo, ArrayList<SeedItemInfo> cardList, String cardStatus, Boolean forPayment) {
        // In both branches an empty cardStatus is passed on as "0". For example, mode "1" with
        // forPayment false leaves pendingInfo unchanged.
        if (!pageType.equals("2") && !pageType.equals("4")) {
            if (forPayment) {
                if (PayUtils.isEmpty(cardStatus)) {
                    pendingInfo = PayUtils.getPayCard(this, cardInfo, cardList, "0");
                    return;
                }
                pendingInfo = PayUtils.getPayCard(this, cardInfo, cardList, cardStatus);
            }
            return;
        }
        if (PayUtils.isEmpty(cardStatus)) {
            selectedInfo = PayUtils.getQuickPayCard(this, cardInfo, cardList, "0");
            return;
        }
        selectedInfo = PayUtils.getQuickPayCard(this, cardInfo, cardList, cardStatus);
    }

    /**
     * On a first visit this shows the save-user-info prompt and schedules a 60-second TimerTask
     * that continues as if cancel were pressed. Otherwise it goes straight to handleTokenLogin.
     * The task runs on the Timer's own thread, not the UI thread.
     */
    void showSaveUserInfoDialog(TokenLoginAction.ResponseToken token) {
        if (PayUtils.isFirstVisit(getApplicationContext())) {
            timer = new Timer();
            timeoutTask = new SaveUserInfoTimeoutTask(this, token);
            timer.schedule(timeoutTask, 60000L);
            
            // Built only on the first call; later calls reuse the same dialog and its callbacks.
            if (loadingDialog == null) {
                loadingDialog = PayUtils.createDialog(QuickPayActivity.this, QuickPayActivity.this
                        .getResources().getString(R.string.ppplugin_save_userinfo_prompt),
                        QuickPayActivity.this.getResources().getString(R.string.confirm),
                        QuickPayActivity.this.getResources().getString(R.string.cancel),
                        17,
                        30,
                        false,
                        new SaveUserInfoConfirmCallback(this, token),
                        new SaveUserInfoCancelCallback(this, token));
            }
            loadingDialog.show();
            return;
        }
        handleTokenLogin(token);
    }

    /**
     * TokenLoginCallback uses this in modes 2/4 when there is more than one card. It hands the
     * order to DialogQuickPayActivity in a fresh "extra_args" bundle, with orderId only in mode
     * "5", and then finishes this screen.
     */
    void launchQuickPayActivity() {
        Intent intent = new Intent(this, DialogQuickPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("merchantId", merchantId);
        bundle.putString("merOrderId", merOrderId);
        bundle.putString("merchantUserId", merchantUserId);
        bundle.putString("mobile", mobile);
        bundle.putString("notifyUrl", notifyUrl);
        bundle.putString("sign", sign);
        bundle.putString("appendMemo", appendMemo);
        if (pageType.equals("5")) {
            bundle.putString("orderId", orderId);
        }
        intent.putExtra("extra_args", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Continues a first-visit login after the save prompt is cancelled or times out. With both
     * userInfo and cardList, it stores the user, computes pendingInfo and heads to card selection.
     * Otherwise it passes "2000" with empty text, which finishWithError turns into
     * server_exception.
     */
    void handleTokenLogin(TokenLoginAction.ResponseToken token) {
        ArrayList<SeedItemInfo> seedItems = token.cardList;
        
        if (token.userInfo != null && seedItems != null) {
            CardStorage.save(token.userInfo, token.userInfo.userId);
            PayUtils.setCardInfo(token.userInfo);
            
            String status = token.payCardStatus;
            loading = true;
            QuickPayActivity.seedItems = seedItems;
            pendingInfo = PayUtils.getPayCard(QuickPayActivity.this, token.userInfo, seedItems, status);
            
            // In mode "1", navigateTo swaps a SelectBankCardActivity target for the password
            // dialog filled from pendingInfo, so pendingInfo has to be set first.
            navigateTo(SelectBankCardActivity.class, QuickPayActivity.class.getSimpleName(), "");
        } else {
            String resultCode = "2000";
            finishWithError(resultCode, "");
            finish();
        }
    }

    /**
     * Reports a failure to the caller: modes "2" and "4" send a bundle through PayWebTask, and
     * other modes set RESULT_OK with extras. If either the code or the text is empty, both are
     * replaced, so ("1006", "") becomes ("2000", server_exception).
     */
    final void finishWithError(String errCode, String errInfo) {
        if (pageType.equals("2") || pageType.equals("4")) {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(errCode) || TextUtils.isEmpty(errInfo)) {
                bundle.putString("errCode", "2000");
                bundle.putString("errInfo", getResources().getString(R.string.server_exception));
            } else {
                bundle.putString("errCode", errCode);
                bundle.putString("errInfo", errInfo);
            }
            finishWithResult(bundle);
        } else {
            Intent intent = new Intent();
            if (TextUtils.isEmpty(errCode) || TextUtils.isEmpty(errInfo)) {
                intent.putExtra("errCode", "2000");
                intent.putExtra("errInfo", getResources().getString(R.string.server_exception));
            } else {
                intent.putExtra("errCode", errCode);
                intent.putExtra("errInfo", errInfo);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A RemoteException while delivering the result is only printed; the screen finishes either
     * way.
     */
    private void finishWithResult(Bundle bundle) {
        try {
            PayWebTask.sendResult(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * The null checks make this harmless before showSaveUserInfoDialog has run. The cancel,
     * confirm and timeout paths of the save prompt all call it first.
     */
    final void cancelTimers() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void releaseResources() {
        super.onDestroy();
        cancelTimers();
    }

    /**
     * Starts the next screen with mobile, merchantId, merchantUserId and an optional statusCode.
     * Before the gate opens it only records the target, so a later call replaces an earlier parked
     * one. Mode "1" keeps this screen open; other modes finish it after starting the target.
     */
    final void navigateTo(Class<?> targetClass, String fromPage, String statusCode) {
        if (!activityVisible) {
            // 暂不可跳转时保存参数，挂起跳转
            pendingClass = targetClass;
            pendingPageFrom = fromPage;
            pendingStatusCode = statusCode;
            navigationPending = true;
            return;
        }
        // 正常执行导航
        Intent intent = new Intent(QuickPayActivity.this, targetClass);
        
        // AddCardActivity and SelectBankCardActivity receive pageFrom. In mode "1", a
        // SelectBankCardActivity target is replaced by InputPwdDialogActivity, and the intent
        // built above is dropped; pendingInfo is dereferenced here, so it must already be set.
        if (targetClass == AddCardActivity.class || targetClass == SelectBankCardActivity.class) {
            intent.putExtra("pageFrom", fromPage);
            if (pageType.equals("1") && targetClass == SelectBankCardActivity.class) {
                Intent _intent = new Intent(this, InputPwdDialogActivity.class);
                _intent.putExtra("pageFrom", QuickPayActivity.class.getSimpleName());
                _intent.putExtra("accBalance", AccountInfo.accBalance);
                _intent.putExtra("paymentMedium", pendingInfo.paymentMedium);
                _intent.putExtra("cardNum", pendingInfo.cardNum);
                _intent.putExtra("mobile", pendingInfo.mobile);
                _intent.putExtra("bankName", pendingInfo.bankName);
                _intent.putExtra("bankCode", pendingInfo.bankCode);
                _intent.putExtra("cardType", pendingInfo.cardType);
                startActivity(_intent);
                return;
            }
        }
        
        if (targetClass == SetPasswordActivity.class) {
            intent.putExtra("pageFrom", fromPage);
        }
        
        // extendField is forwarded only to identity verification in mode "4".
        if (targetClass == IdentityVerifyActivity.class && pageType.equals("4")) {
            intent.putExtra("extendField", extendField);
        }
        
        // An empty statusCode, such as the "" used for card selection, adds no extra.
        if (!TextUtils.isEmpty(statusCode)) {
            intent.putExtra("statusCode", statusCode);
        }
        
        intent.putExtra("mobile", mobile);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("merchantUserId", merchantUserId);
        
        startActivity(intent);
        
        if (pageType.equals("1")) {
            return;
        }
        finish();
    }

    /**
     * Offers to open system settings or to leave the cashier. Choosing settings sets
     * networkSettingsPending so the delayed check in registerActivity retries; any failure to
     * launch settings is ignored.
     */
    private void showNetworkError(String msg) {
        PayUtils.showDialog(this, msg, getResources().getString(R.string.ppplugin_gotoset_network_prompt),
                getResources().getString(R.string.ppplugin_notdeal_network_prompt), Gravity.CENTER, 60, false,
                new DialogCallback() {
                    @Override
                    public final void onClick() {
                        Intent intent;
                        
                        try {
                            // Above API 10 the generic settings action is used; older versions
                            // open the wireless settings component directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                intent = new Intent("android.settings.SETTINGS");
                            } else {
                                intent = new Intent();
                                ComponentName cn = new ComponentName("com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(cn);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            networkSettingsPending = true;
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        
                    }
                }, new DialogCallback() {
                    @Override
                    public final void onClick() {
                        CashierManager.getInstance().exit();
                    }
                });
    }
}
