/*
 * Runs a checkout screen for one order: it reads the order and partner keys from the launch
 * extras, hosts a CashierPayFragment that loads and lists pay types, and sends the confirm button
 * through a per-pay-type chain of checks, dialogs and web pages before handing a PayModel to
 * PayActivity. The outcome comes back through onActivityResult or EventBus events. Success only
 * sets flags, and the next onResume turns them into a CashierSuccessEvent and a redirect URL.
 * Cancel, timeout and any other exit post a CashierFailEvent, with failReported and payFinished
 * making sure it is posted at most once. Partner redirect templates arrive through setJumpUrlModel
 * and are filled in on success or cancel.
 */
package com.quarinex.appcashier.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSON;
import com.quarinex.appcashier.R;
import com.quarinex.appcashier.adapter.PayTypeAdapter;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.common.TrackUtils;
import com.quarinex.appcashier.dialog.AuthCodeDialog;
import com.quarinex.appcashier.dialog.WalletPayDialog;
import com.quarinex.appcashier.eventbus.PayActionEvent;
import com.quarinex.appcashier.eventbus.PayTimeCountEvent;
import com.quarinex.appcashier.eventbus.PaySummaryEvent;
import com.quarinex.appcashier.eventbus.PayTypeChangedEvent;
import com.quarinex.appcashier.list.CashierPayFragment;
import com.quarinex.appcashier.model.OrderResponse;
import com.quarinex.appcashier.model.PartnerConfigResponse;
import com.quarinex.appcashier.model.PayModel;
import com.quarinex.appcashier.view.MessageCallback;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.CashierFailEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.H5RefreshEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.RefreshEvent;
import com.quarinex.component.function.net.NetCallbacks;
import com.trello.rxlifecycle2.android.ActivityEvent;

import app.core.Internal;

import config.CashierConfig;

import util.AnalyticsUtil;
import util.StringUtils;
import util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registered on EventBus from initData to onDestroy. Each onEventMainThread handler except the
 * RefreshEvent one ignores events whose event id differs from provideId().
 */
public class CashierActivity extends BaseActivity implements View.OnClickListener, AuthCodeDialog.AuthCodeListener, CashierPayFragment.PayPageCallBack, MessageCallback {

    CashierPayFragment payTypeFragment;
    TextView confirmPayButton;

    private String partnerId;
    private String dealCode;
    private int platformId;
    private int eventId;
    private String kwOption;
    private String skuName;
    private String instalmentNo;
    /**
     * Holds the last code send time saved by saveSendTime and is handed to each new
     * AuthCodeDialog. It stays -1 until a send time is saved.
     */
    private long countDownMillis = -1;
    private String phoneNumber;
    /**
     * Set by markPaySuccess or a matching PaySummaryEvent. onResume acts on it and onDestroy reads
     * it to skip the fail event.
     */
    private boolean payFinished;
    /**
     * Set once onPayFailed has posted the fail event, so onDestroy does not post it again.
     */
    private boolean failReported;
    /**
     * True only between onResume and onPause. onBackPressed does nothing while it is false.
     */
    private boolean resumed;
    /**
     * The one running countdown. A new PayTimeCountEvent disposes it before starting another, so
     * two timers never write to the same view.
     */
    private Disposable timeCountDisposable;
    private int selectedInstalment;
    /**
     * Partner redirect templates chosen by setJumpUrlModel. It stays null when no config matches
     * partnerId, and then no success or cancel URL is built.
     */
    private PartnerConfigResponse.PartnerConfigData.PartnerConfig jumpUrlModel;
    /**
     * Paid cash and discount amounts from the last PaySummaryEvent, substituted for $CASH and
     * $DISCOUNT on success. Both stay 0 when success comes through onActivityResult instead.
     */
    private int payment;
    private int discount;
    private View titleBarView;

    /**
     * Copies the caller's extras onto the intent. Without extras initData finishes the activity at
     * once.
     */
    public static void start(Context context, Bundle extras) {
        Intent i = new Intent(context, CashierActivity.class);
        if (extras != null) {
            i.putExtras(extras);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        // initData must run first, because initView reads the same CashierConfig and the fragment
        // it adds drives all later pay-type lookups.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackUtils.trackEvent("110401", "001", "10018", dealCode);
        // Success is handled here rather than where it is reported. onActivityResult and the
        // PaySummaryEvent handler only set payFinished, and onResume runs after them, so the flag
        // is acted on when the screen returns to the foreground.
        if (payFinished) {
            String url = null;
            // Each placeholder is replaced everywhere it occurs. For example, a template ending
            // "?id=$ORDER_ID" with dealCode "D1" and kwOption "k" becomes "...?id=D1&kwoption=k".
            if (jumpUrlModel != null && !TextUtils.isEmpty(jumpUrlModel.getSuccess())) {
                url = jumpUrlModel.getSuccess();
                if (url.contains("$ORDER_ID")) {
                    url = url.replace("$ORDER_ID", dealCode);
                }
                if (url.contains("$PAYMENT")) {
                    url = url.replace("$PAYMENT", String.valueOf(getNeedPayFee2()));
                }
                if (url.contains("$PARTNER_ID")) {
                    url = url.replace("$PARTNER_ID", partnerId);
                }

                if(url.contains("$CASH")){
                    url = url.replace("$CASH", String.valueOf(payment));
                }
                if(url.contains("$DISCOUNT")){
                    url = url.replace("$DISCOUNT", String.valueOf(discount));
                }

                if(!TextUtils.isEmpty(kwOption)) {
                    // Appends kwoption with "&" when the template already has a query string and
                    // with "?" otherwise.
                    if(url.contains("?")) {
                        url = new StringBuffer(url).append("&")
                                .append("kwoption=")
                                .append(kwOption).toString();
                    } else {
                        url = new StringBuffer(url).append("?")
                                .append("kwoption=")
                                .append(kwOption).toString();
                    }
                }
            }

            // The event gets the built URL, or null when there is no success template.
            EventBus.post(new CashierSuccessEvent(eventId, dealCode, getNeedPayFee2(), getDealTime(),
                    partnerId, skuName, url, payment, discount));

            // The extra pay-type hook in CashierConfig receives the same values as the event, and
            // only when both the config and the hook are present.
            if(Internal.getInstance().getCashierConfig()!= null && Internal.getInstance().getCashierConfig().getKwExtraCashierPayType() != null) {
                Internal.getInstance().getCashierConfig().getKwExtraCashierPayType()
                        .onPaySuccess(dealCode, getNeedPayFee2(), getDealTime(),
                                partnerId, skuName, url, payment, discount);
            }

            // Because payFinished is set, onDestroy after this finish posts no fail event.
            finish();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackUtils.flushTracking("110401", "001", "10018", dealCode);
        resumed = false;
    }

    /**
     * On missing extras or config it finishes without registering on EventBus or adding the
     * fragment. onCreate still calls initView afterwards.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null || Internal.getInstance() == null || Internal.getInstance().getCashierConfig() == null) {
            finish();
            return;
        }
        partnerId = extras.getString("partnerid");
        dealCode = extras.getString("dealcode");
        eventId = PayUtils.parseIntSafe(extras.getString("eventid"));
        skuName = extras.getString("skuname");

        String platformIdStr = extras.getString("platformid");
        // A platformid made only of digits overrides the config default. An empty, missing or
        // non-numeric value falls back to getPlatformId().
        if (!TextUtils.isEmpty(platformIdStr) && TextUtils.isDigitsOnly(platformIdStr)) {
            this.platformId = Integer.valueOf(platformIdStr);
        } else {
            this.platformId = Internal.getInstance().getCashierConfig().getPlatformId();
        }

        kwOption = extras.getString("kwoption");
        // Registering here pairs with the unregister in onDestroy.
        EventBus.register(this);
        payTypeFragment = new CashierPayFragment();
        // The fragment receives the same extras, so it loads the order for the same deal code and
        // partner.
        payTypeFragment.setArguments(extras);
        payTypeFragment.setCallBack(this);
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, at the cost of that state not holding it.
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_type_list, payTypeFragment).commitAllowingStateLoss();
    }

    private void initView() {
        confirmPayButton = this.findViewById(R.id.comfirm_pay);
        confirmPayButton.setOnClickListener(this);
        CashierConfig config = Internal.getInstance().getCashierConfig();
        // A drawable id of 0 or less keeps the layout's own button background.
        if (config != null && config.getConfirmBgDrawable() > 0) {
            confirmPayButton.setBackgroundResource(config.getConfirmBgDrawable());
        }
        ImageView iconBack = findViewById(R.id.iv_back);
        View statusView = findViewById(R.id.view_status);
        titleBarView = findViewById(R.id.layout_titlebar);
        TextView txtTitle = findViewById(R.id.tv_title);
        iconBack.setOnClickListener(this);
        // The status bar is made transparent and the layout drawn under it only on Lollipop and
        // later, and only with a theme drawable. The status view and title bar then paint that
        // drawable under the bar.
        if(config != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(config.getBackDrawable() != null) {
                iconBack.setImageDrawable(config.getBackDrawable());
            }
            if(config.getThemeDrawable() != null) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);

                statusView.setBackground(config.getThemeDrawable());
                titleBarView.setBackground(config.getThemeDrawable());
                statusView.setVisibility(View.VISIBLE);
            }
        }
        if(config != null && config.getTitleColor() != 0){
            txtTitle.setTextColor(config.getTitleColor());
            // The cashier icon is wrapped and tinted with the title colour. setCompoundDrawables
            // uses the drawable's current bounds, so setBounds must come first or the icon would
            // not show.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.icon_cashier));
            DrawableCompat.setTint(drawable, config.getTitleColor());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtTitle.setCompoundDrawables(drawable, null, null,null);
        }
    }

    private void refreshPayList() {
        // Skipped until the fragment is attached, because the adapter and refresh depend on it.
        if (payTypeFragment == null || !payTypeFragment.isAdded()) {
            return;
        }
        // Resets the clicked pay type to 0 before reloading, so the selection does not point at an
        // item from the old list.
        getPayTypeAdapter().setClickedPayType(0);
        payTypeFragment.onRefresh();
    }

    /**
     * Instalment or free fees, and pay types 32, 66 and 68, need the wallet dialog. Its password
     * returns through onWalletPasswordEntered. Every other type goes straight to payment with an
     * empty check code.
     */
    public void showPayConfirm() {
        OrderResponse.OrderData orderData = getPayTypeAdapter().getOrderPayModel();
        // fenqi and free are the amounts from PayUtils.getCardAmount and getWalletAmount. Either
        // one above 0 needs the dialog that shows both amounts.
        int fenqi = PayUtils.getCardAmount(orderData);
        int free = PayUtils.getWalletAmount(orderData);
        int needPayFee = PayUtils.getFirstPayAmount(orderData);
        String totalFee = PayUtils.formatAmountWithUnit(orderData.getTotalFee(), mContext);
        String needPayFeeStr = PayUtils.formatAmountWithUnit(needPayFee, mContext);
        String payDate = PayUtils.getCardName(orderData);
        String cardNo = PayUtils.getWalletName(orderData);
        String bankCardName = PayUtils.getFirstPayName(orderData, getPayTypeAdapter().getCurrentCardName());
        if (fenqi > 0 || free > 0) {
            WalletPayDialog.dismissDialog();
            WalletPayDialog dialog = WalletPayDialog.newInstance(this, totalFee, PayUtils.formatAmountOrEmpty(fenqi, mContext), PayUtils.formatAmountOrEmpty(free, mContext), needPayFeeStr, payDate, cardNo, bankCardName);
            dialog.setFinish(false);
            dialog.show(getSupportFragmentManager(), null);
        } else {
            // Pay types 32, 66 and 68 get the same dialog with the two amount fields left empty.
            if(getPayTypeAdapter().getSelectOtherPayType() == 32
                    || getPayTypeAdapter().getSelectOtherPayType() == 66
                    || getPayTypeAdapter().getSelectOtherPayType() == 68) {
                WalletPayDialog.dismissDialog();
                WalletPayDialog dialog = WalletPayDialog.newInstance(this, totalFee, "", "", needPayFeeStr, payDate, cardNo, bankCardName);
                dialog.setFinish(false);
                dialog.show(getSupportFragmentManager(), null);
            } else {
                goPayActivity("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comfirm_pay) {
            onConfirmPay();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * 点击支付，进行安全认证
     */
    private void onConfirmPay() {

        // A non-zero security flag blocks payment. The dialog's set-up button opens the password
        // set-up URL, and nothing else is shown.
        final OrderResponse.OrderData.SecInfo secInfo = getPayTypeAdapter().getOrderPayModel().getSecInfo();
        if (secInfo != null && secInfo.getFlag() != 0) {
            ConfirmDialog.newInstance(secInfo.getDialogMsg(), mContext.getString(R.string.to_set), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String url = secInfo.getPasswdSetUrl();

                    if(TextUtils.isEmpty(url)) {
                        return;
                    }

                    // If parsing the URL throws, cmd stays empty and the URL opens in
                    // WalletAuthH5Activity.
                    String cmd = "";
                    try {
                        cmd = StringUtils.getUrlParam(url, "cmd");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A URL with a cmd parameter goes through the app router. Any other URL opens
                    // in the in-app web page.
                    if(!TextUtils.isEmpty(cmd)) {
                        Internal.getInstance().getRouter().route(CashierActivity.this, secInfo.getPasswdSetUrl());
                    } else {
                        WalletAuthH5Activity.start(CashierActivity.this, secInfo.getPasswdSetUrl());
                    }
                }
            }, mContext.getString(R.string.cashier_cancel), null).show(getSupportFragmentManager(), null);
            return;
        }

        // Each pay type below either opens a page or dialog and returns, or falls through to
        // showPayConfirm at the end.
        if(getPayTypeAdapter().getSelectOtherPayType() == 32) {
            OrderResponse.OrderData.PayType type = PayUtils.findPayType(getPayTypeAdapter().getOrderPayModel(), 32);
            if (type == null) {
                return;
            }

            // A current card ID of "-1" or "0" opens a web page instead of paying: the list URL
            // when the type has details and the add-card URL when the list is empty. A null detail
            // list stops here.
            if (TextUtils.equals("-1", getPayTypeAdapter().getCurrentCardID())
                    || TextUtils.equals("0", getPayTypeAdapter().getCurrentCardID())) {
                List<OrderResponse.OrderData.PayType.PayDetail> detailList = type.getDetail();
                if (detailList == null) {
                    return;
                }

                String discountId = null;
                // With discount id 5 this builds {"32":"5"}, which is appended as "&discountid="
                // plus that JSON.
                if (type.getDiscountId() > 0) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put(String.valueOf(32), String.valueOf(type.getDiscountId()));
                    discountId = JSON.toJSONString(map);
                }

                String url = "";
                if(detailList.size() > 0) {
                    url = type.getList();
                } else {
                    url = type.getAddCard();
                }
                CashH5Activity.start(this, discountId != null ? url + "&discountid=" + discountId : url);
                return;
            }
        } else if(getPayTypeAdapter().getSelectOtherPayType() == 66) {
            OrderResponse.OrderData.PayType type = PayUtils.findPayType(getPayTypeAdapter().getOrderPayModel(), 66);
            if (type == null) {
                return;
            }

            // Any auth flag other than 1 shows a dialog that opens the activation URL with
            // "&paytype=66" added, and the payment does not go on.
            if (1 != type.getAuthFlag()) {
                final String url = new StringBuilder(type.getActivateUrl())
                        .append("&paytype=")
                        .append(66).toString();
                ConfirmDialog.newInstance(type.getAdDesc(), getResources().getString(R.string.to_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletAuthH5Activity.start(CashierActivity.this, url);
                    }
                }, getResources().getString(R.string.know), null).show(getSupportFragmentManager(), null);
                return;
            }
        } else if(getPayTypeAdapter().getSelectOtherPayType() == 60) {
            // Type 60 goes through an SMS code instead. The dialog gets the saved send time and
            // phone so its resend timer can continue, and the code returns through
            // onCodeConfirmed.
            AuthCodeDialog dialog = AuthCodeDialog.newInstance(getCountDownMillis(), getPhoneNumber2(), getPayTypeAdapter().getBxhPayAmount(), getPayTypeAdapter().getSelectedTotalPayBack());
            dialog.setmListener(this);
            dialog.show(getSupportFragmentManager(), null);
            return;
        } else if(getPayTypeAdapter().getSelectOtherPayType() == 68) {
            OrderResponse.OrderData.PayType type = PayUtils.findPayType(getPayTypeAdapter().getOrderPayModel(), 68);
            if (type == null) {
                return;
            }
            // Same activation check as type 66, with paytype 68.
            if (1 != type.getAuthFlag()) {
                final String url = new StringBuilder(type.getActivateUrl())
                        .append("&paytype=")
                        .append(68).toString();
                ConfirmDialog.newInstance(type.getAdDesc(), getResources().getString(R.string.to_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletAuthH5Activity.start(CashierActivity.this, url);
                    }
                }, getResources().getString(R.string.know), null).show(getSupportFragmentManager(), null);
                return;
            }
        }

        showPayConfirm();
        // The tracking event fires only on this fall-through path, after showPayConfirm.
        AnalyticsUtil.trackEvent("110401", "001", "10018", "", "20066", dealCode);
    }

    private int getNeedPayFee2() {
        return getPayTypeAdapter().getOrderPayModel().getNeedPayFee();
    }

    private long getDealTime() {
        // Converts the seconds timestamp to milliseconds. For example 1,700,000,000 becomes
        // 1,700,000,000,000, and the long literal keeps the product in long arithmetic.
        return getPayTypeAdapter().getOrderPayModel().getDealGenTime() * 1000L;
    }

    @Override
    public void onBackPressed() {
        // Back presses while paused, for example under another activity, are ignored rather than
        // offering to give up.
        if (!resumed) {
            return;
        }
        // Only the confirm button of the give-up dialog abandons the order. Cancel leaves the
        // cashier open.
        ConfirmDialog.newInstanceFromRes(R.string.cashier_pay_giveup, R.string.cashier_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPayFailed();
            }
        }, R.string.cashier_cancel, null).show(getSupportFragmentManager(), null);
    }

    /**
     * 点了支付但未真实支付成功
     */
    private void onPayFailed() {
        // failReported is set right after posting, so the finish below does not lead onDestroy to
        // post a second fail event.
        EventBus.post(new CashierFailEvent(eventId, dealCode));
        failReported = true;
        // Partner "1" gets no cancel redirect. For the others, the cancel template is filled with
        // order id, amount and partner id, without $CASH, $DISCOUNT or kwoption.
        if (!TextUtils.equals(partnerId, "1")) {
            if (jumpUrlModel != null && !TextUtils.isEmpty(jumpUrlModel.getCancel())) {
                String url = jumpUrlModel.getCancel();
                if (url.contains("$ORDER_ID")) {
                    url = url.replace("$ORDER_ID", dealCode);
                }
                if (url.contains("$PAYMENT")) {
                    url = url.replace("$PAYMENT", String.valueOf(getNeedPayFee2()));
                }
                if (url.contains("$PARTNER_ID")) {
                    url = url.replace("$PARTNER_ID", partnerId);
                }
                try {
                    // Exceptions from opening the URL are printed and ignored, so finish still
                    // runs.
                    PayUtils.openUrl(this, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }

    /**
     * checkCode is the wallet password from onWalletPasswordEntered, or "" for the direct and SMS
     * code paths. instalmentNo and selectedInstalment keep whatever onCodeConfirmed or
     * onUsePayPasswordClick last stored, and are null and 0 before either runs.
     */
    private void goPayActivity(String checkCode) {
        OrderResponse.OrderData orderData = getPayTypeAdapter().getOrderPayModel();
        Map<String, String> paramsMap = PayUtils.getDiscountMap(orderData);
        String params = "";
        // The discount map goes into the model as JSON only when it has entries. Otherwise params
        // stays "".
        if (paramsMap != null && paramsMap.keySet().size() > 0) {
            params = JSON.toJSONString(paramsMap);
        }
        // Pay types 10000 and 1000 are looked up only to pass their pay amounts, and the balance
        // text of type 1000, into the model.
        OrderResponse.OrderData.PayType wxPayType = PayUtils.findPayType(orderData, 10000);
        OrderResponse.OrderData.PayType aliPayType = PayUtils.findPayType(orderData,1000);
        PayModel model = new PayModel(dealCode, PayUtils.sumSelectedIds(orderData), platformId, orderData.getTotalFee(), partnerId,
                checkCode, PayUtils.getPayAmount(wxPayType), PayUtils.getPayAmount(aliPayType),
                PayUtils.getFirstPayAmount(orderData), PayUtils.getCardName(orderData), PayUtils.getWalletName(orderData), PayUtils.getFirstPayName(orderData, getPayTypeAdapter().getCurrentCardName()), PayUtils.getBalanceText(aliPayType), params, provideId(), getNeedPayFee2(), getPayTypeAdapter().getCurrentCardID(), instalmentNo, selectedInstalment, kwOption,
                getPayTypeAdapter().getPromotionCfs(), getPayTypeAdapter().getXbParam(), getPayTypeAdapter().getSeType());
        PayActivity.startPayment(this, model);
    }

    @Override
    public void onWalletPasswordEntered(String safePwd) {
        WalletPayDialog.dismissDialog();
        goPayActivity(safePwd);
    }

    /**
     * Only sets the flag. onResume posts the success event and finishes.
     */
    private void markPaySuccess() {
        payFinished = true;
    }

    private void showCancelTip() {
        ToastUtil.show(this, R.string.cashier_pay_cancel);
    }

    private void onBindCard() {
        refreshPayList();
    }

    private void onWalletOpened() {
        refreshPayList();
    }

    private void onPayBack() {
        refreshPayList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras are ignored for every request code, including request 0.
        if(data == null || data.getExtras() == null) {
            return;
        }

        // Request 32 results carry a pay_result string. "success" marks payment done, "cancel"
        // shows a toast, "bind" and "walletOpen" reload the list, and any other value does
        // nothing.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            try {
                String payResult = data.getStringExtra("pay_result");
                if (TextUtils.equals("success", payResult)) {
                    markPaySuccess();
                } else if (TextUtils.equals("cancel", payResult)) {
                    showCancelTip();
                } else if (TextUtils.equals("bind", payResult)) {
                    onBindCard();
                } else if (TextUtils.equals("walletOpen", payResult)) {
                    onWalletOpened();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            onPayBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exit without a recorded success or an earlier fail event reports a failure, whether
        // by cancel login or the system.
        if (!payFinished && !failReported) {
            EventBus.post(new CashierFailEvent(eventId, dealCode));
        }
        EventBus.unregister(this);
    }

    @Override
    public void onCodeConfirmed(String code) {
        // An empty code is ignored and the dialog's result is dropped.
        if(TextUtils.isEmpty(code)) {
            return;
        }

        // The confirmed code is stored as instalmentNo for goPayActivity, which is called with an
        // empty check code.
        instalmentNo = code;
        selectedInstalment = getPayTypeAdapter().getSelectedInstalmentTotal();
        goPayActivity("");
    }

    @Override
    public void sendCode(final NetCallbacks.RequestCallback callback) {
        // Both send paths use the fragment's sendPaymentMessage: 1 for sendCode and 2 for
        // requestVoiceCode.
        payTypeFragment.sendPaymentMessage(1, callback);
    }

    @Override
    public void requestVoiceCode(final NetCallbacks.RequestCallback callback) {
        payTypeFragment.sendPaymentMessage(2, callback);
    }

    @Override
    public void saveSendTime(long lastSendMillis) {
        setCountDownMillis(lastSendMillis);
    }

    @Override
    public void savePhoneNumber(String phone) {
        setPhoneNumber(phone);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    /**
     * Walks the type 60 wallet setup. A wallet that is not opened goes to its activation page, and
     * an opened one whose auth flag is not 1 goes to the same page with "&paytype=60". Only a
     * fully authorised wallet shows the password dialog, whose result comes back through
     * onWalletPasswordEntered.
     */
    @Override
    public void onUsePayPasswordClick() {
        OrderResponse.OrderData orderData = getPayTypeAdapter().getOrderPayModel();
        OrderResponse.OrderData.PayType type = PayUtils.findPayType(orderData,60);
        if (!type.isOpened()) {
            WalletAuthH5Activity.start(this, type.getActivateUrl());
        } else {
            if (1 != type.getAuthFlag()) {
                String activateUrl = new StringBuilder(type.getActivateUrl()).append("&paytype=")
                        .append(60).toString();
                WalletAuthH5Activity.start(this, activateUrl);
            } else {
                // Clears any stored SMS code, so a payment by password is not sent with an earlier
                // instalmentNo.
                instalmentNo = "";
                String bankCardName = PayUtils.getFirstPayName(orderData, getPayTypeAdapter().getCurrentCardName());
                int needPayFee = PayUtils.getFirstPayAmount(orderData);
                String totalFee = PayUtils.formatAmountWithUnit(orderData.getTotalFee(), mContext);
                String needPayFeeStr = PayUtils.formatAmountWithUnit(needPayFee, mContext);
                selectedInstalment = getPayTypeAdapter().getSelectedInstalmentTotal();
                WalletPayDialog.dismissDialog();
                WalletPayDialog dialog = WalletPayDialog.newInstance(this, totalFee, "", "", needPayFeeStr, "", "",bankCardName);
                dialog.setFinish(false);
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private long getCountDownMillis() {
        return countDownMillis;
    }

    private void setCountDownMillis(long countDownMillis) {
        this.countDownMillis = countDownMillis;
    }

    private String getPhoneNumber2() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void showOrderLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideOrderLoading() {
        hideLoadingProgress();
    }

    @Override
    public void onListEmpty() {
        // With no pay types loaded the confirm button is hidden, and onPayDataLoaded shows it
        // again.
        PayUtils.setVisible(confirmPayButton, false);
    }

    @Override
    public void onPayDataLoaded() {
        PayUtils.setVisible(confirmPayButton, true);
    }

    @Override
    public void showReLogin() {
        // Code 48 ties this login request to the LoginEvent handler, which reloads the list only
        // for that code.
        reLogin(provideId(), 48);
    }

    @Override
    public void setJumpUrlModel(List<PartnerConfigResponse.PartnerConfigData.PartnerConfig> configList) {
        // Takes the first config whose partner id matches. Without a match the earlier
        // jumpUrlModel is kept.
        for (PartnerConfigResponse.PartnerConfigData.PartnerConfig config : configList) {
            if (TextUtils.equals(partnerId, config.getPartnerId())) {
                jumpUrlModel = config;
                break;
            }
        }
    }

    private PayTypeAdapter getPayTypeAdapter() {
        // With no fragment, each call builds a new empty adapter, so nothing set on it lasts to
        // the next call.
        return payTypeFragment == null ? new PayTypeAdapter(mContext, null, null, null, null, null) : payTypeFragment.getFragmentAdapter();
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        int actionType = event.getCode();
        if (actionType == 48) {
            refreshPayList();
        }
    }

    public void onEventMainThread(PayTimeCountEvent event) {
        if (event.getEventid() != provideId() || event.timeCountTextView == null) {
            return;
        }
        // Integer division drops partial seconds. A timeCount of 90,500 gives 90, and take(seconds
        // + 1) emits ticks 0 to 90, shown as 90 down to 0 over 90 seconds before completion.
        final long seconds = event.timeCount / 1000;
        final TextView timeCountTextView = event.timeCountTextView;
        if (timeCountDisposable != null && !timeCountDisposable.isDisposed()) {
            timeCountDisposable.dispose();
        }
        timeCountDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return seconds - aLong;
                    }
                })
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return PayUtils.formatDuration(aLong);
                    }
                })
                .compose(CashierActivity.this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String aLong) throws Exception {
                        timeCountTextView.setText(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // do nothing
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //防止finish后处理倒计时完成事件
                        if (isFinishing()) {
                            return;
                        }
                        // On expiry, open dialog fragments are removed and a PayActionEvent with
                        // code 1 is posted. onPayFailed then reports the failure and finishes, and
                        // an H5RefreshEvent follows.
                        PayUtils.removeDialogFragments(getSupportFragmentManager());
                        EventBus.post(new PayActionEvent(provideId(), 1));
                        onPayFailed();
                        EventBus.post(new H5RefreshEvent());
                    }
                });
    }

    public void onEventMainThread(CancelLoginEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        // Finishing here posts a fail event from onDestroy unless payment was already marked or a
        // failure reported.
        finish();
    }


    public void onEventMainThread(PaySummaryEvent paySummaryEvent) {
        if (paySummaryEvent.getEventid() != this.provideId()) {
            return;
        }
        // Marks success without finishing. onResume uses the flag and the two amounts when the
        // screen returns to the foreground.
        this.payFinished = true;
        this.payment = paySummaryEvent.getPayment();
        this.discount = paySummaryEvent.getDiscount();
    }

    public void onEventMainThread(PayTypeChangedEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        // Type 60 changes do not reload the list, so switching to it keeps the loaded data.
        if (60 == event.getPayType()) {
            return;
        }
        refreshPayList();
    }

    public void onEventMainThread(RefreshEvent event) {
        // No event id check, so any RefreshEvent reloads this cashier's list.
        refreshPayList();
    }
}
