/*
 * Drives one payment for an order: startPayment packs a PayModel into extras, and onCreate reads
 * them back and submits the payment at once through CashierPresenter. The server reply decides the
 * route. Some pay types and channels are finished as paid immediately, channels 3 and 15 fetch
 * extra content first, and the rest hand the reply data to a PaymentDispatcher. Outcomes return
 * from several directions: event-bus handlers, onActivityResult extras, CMBApi's onResp, and
 * presenter.confirmOrder after the screen returns from the background. Every route ends in dismiss
 * for success, or in onPayResult or showMessage otherwise, and each of these finishes the
 * activity.
 */
package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.dialog.WalletPayDialog;
import com.quarinex.appcashier.eventbus.PayActionEvent;
import com.quarinex.appcashier.eventbus.PayCallbackEvent;
import com.quarinex.appcashier.eventbus.PayResultEvent;
import com.quarinex.appcashier.eventbus.PaySummaryEvent;
import com.quarinex.appcashier.eventbus.PayTypeChangedEvent;
import com.quarinex.appcashier.pay.PaymentDispatcher;
import com.quarinex.appcashier.model.PayModel;
import com.quarinex.appcashier.model.PayRespModel;
import com.quarinex.appcashier.presenter.CashierPayView;
import com.quarinex.appcashier.presenter.CashierPresenter;
import com.quarinex.appcashier.presenter.CashierView;
import com.quarinex.appcashier.view.MessageCallback;
import com.quarinex.appcashier.view.PaymentView;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.KidEventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.SimpleRequestCallback;

import app.core.Internal;

import util.ToastUtil;

public class PayActivity extends KidBaseActivity implements CMBEventHandler, PaymentView, MessageCallback, CashierView, CashierPayView {

    private static final String KEY_ORDER_CODE = "key_order_code";
    private static final String KEY_PAY_TYPE = "key_pay_type";
    private static final String KEY_TOTAL_PRICE = "key_total_price";
    private static final String KEY_PLATFORM_ID = "key_platform_id";
    private static final String KEY_PARTNER = "key_partner";
    private static final String KEY_WALLET_PASSWORD = "key_wallet_password";
    private static final String KEY_CARD_PAY_AMOUNT = "key_card_pay_amount";
    private static final String KEY_WALLET_PAY_AMOUNT = "key_wallet_pay_amount";
    private static final String KEY_OTHER_PAY_AMOUNT = "key_other_pay_amount";

    private static final String KEY_CARD_PAY_WAY_NAME = "key_card_pay_way_name";
    private static final String KEY_WALLET_PAY_WAY_NAME = "key_wallet_pay_way_name";
    private static final String KEY_OTHER_PAY_WAY_NAME = "key_other_pay_way_name";
    private static final String KEY_WALLET_AMOUNT = "key_wallet_amount";
    private static final String KEY_DISCOUNT_ID = "key_discount_id";
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_NEEDPAYFEE_PRICE = "key_needpayfee_price";
    private static final String KEY_CARD_ID = "key_card_id";
    private static final String KEY_AUTH_CODE = "key_auth_code";
    private static final String KEY_INSTALMENT = "key_instalment";
    private static final String KEY_KWOPTION = "key_kwoption";
    private static final String KEY_PROMOTION_CFS = "key_promotion_cfs";
    private static final String KEY_XING_BEI = "key_xing_bei";
    private static final String KEY_SE_TYPE = "key_se_type";
    /**
     * Default used for the pay type and the instalment when their extras are absent; a missing pay
     * type makes readIntent finish the activity.
     */
    private static final int INVALID_VALUE = -1;

    //其他入参
    private String walletPassword;
    private int cardPayAmount;
    private int walletPayAmount;
    private String walletAmount;
    private int otherPayAmount;
    private String cardPayWayName;
    private String walletPayWayName;
    private String otherPayWayName;

    private int payType;
    private int totalPrice;
    private String discountId;
    private String partnerId;
    private CMBApi cmbApi;
    private CashierPresenter presenter;
    private String orderCode;
    /**
     * Set in onStop and never cleared, so after the first trip to the background every onResume
     * may re-confirm the order.
     */
    private boolean stopped = false;

    /**
     * Filled from a successful submit reply. reportPayment sends reserve to queryPayStatus, and
     * coupon and cash go into the PaySummaryEvent posted by dismiss.
     */
    private String reserve;
    private int eventId;
    private int coupon;
    private int cash;

    private int platformId;
    private int needPayFee;
    private String cardId;
    private String authCode;

    private int instalment;
    private String kwOption;
    private String promotionCfs;
    private String xingBei;

    private String seType;

    /**
     * The activity starts without a result, so the caller learns the outcome only from events such
     * as PaySummaryEvent and PayTypeChangedEvent. The amounts are ints; showPayDialog formats them
     * for display.
     */
    public static void startPayment(Context context, PayModel model) {
        Intent i = new Intent(context, PayActivity.class);
        i.putExtra(KEY_ORDER_CODE, model.getOrderCode());
        i.putExtra(KEY_PAY_TYPE, model.getPayType());
        i.putExtra(KEY_PLATFORM_ID, model.getPlatformId());
        i.putExtra(KEY_TOTAL_PRICE, model.getTotalPrice());
        i.putExtra(KEY_PARTNER, model.getPartnerId());
        i.putExtra(KEY_WALLET_PASSWORD, model.getPwd());
        i.putExtra(KEY_CARD_PAY_AMOUNT, model.getCardPayAmount());
        i.putExtra(KEY_WALLET_PAY_AMOUNT, model.getWalletPayAmount());
        i.putExtra(KEY_OTHER_PAY_AMOUNT, model.getOtherPayAmount());
        i.putExtra(KEY_WALLET_AMOUNT, model.getWalletAmount());
        i.putExtra(KEY_CARD_PAY_WAY_NAME, model.getPayCardName());
        i.putExtra(KEY_WALLET_PAY_WAY_NAME, model.getPayWalletName());
        i.putExtra(KEY_OTHER_PAY_WAY_NAME, model.getPayOtherName());
        i.putExtra(KEY_DISCOUNT_ID, model.getDiscountId());
        i.putExtra(KEY_EVENT_ID, model.getEventId());
        i.putExtra(KEY_NEEDPAYFEE_PRICE, model.getNeedPay());
        i.putExtra(KEY_CARD_ID, model.getCardId());
        i.putExtra(KEY_AUTH_CODE, model.getAuthCode());
        i.putExtra(KEY_INSTALMENT, model.getInstalment());
        i.putExtra(KEY_KWOPTION, model.getKwOption());
        i.putExtra(KEY_PROMOTION_CFS, model.getPromotionCfs());
        i.putExtra(KEY_XING_BEI, model.getxBParam());
        i.putExtra(KEY_SE_TYPE, model.getSeType());

        context.startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent may call finish when the order code or pay type is missing. requestPay then
        // does nothing, because presenter is still null.
        readIntent();
        requestPay();
    }

    private void readIntent() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra(KEY_ORDER_CODE);
        payType = intent.getIntExtra(KEY_PAY_TYPE, INVALID_VALUE);
        // Absent extras fall back to platform id 1, to 0 for amounts, event id and fee, to -1 for
        // the instalment, and to null for strings.
        platformId = intent.getIntExtra(KEY_PLATFORM_ID, 1);
        partnerId = intent.getStringExtra(KEY_PARTNER);
        totalPrice = intent.getIntExtra(KEY_TOTAL_PRICE, 0);
        walletPassword = intent.getStringExtra(KEY_WALLET_PASSWORD);
        cardPayAmount = intent.getIntExtra(KEY_CARD_PAY_AMOUNT, 0);
        walletPayAmount = intent.getIntExtra(KEY_WALLET_PAY_AMOUNT, 0);
        walletAmount = intent.getStringExtra(KEY_WALLET_AMOUNT);
        otherPayAmount = intent.getIntExtra(KEY_OTHER_PAY_AMOUNT, 0);
        cardPayWayName = intent.getStringExtra(KEY_CARD_PAY_WAY_NAME);
        walletPayWayName = intent.getStringExtra(KEY_WALLET_PAY_WAY_NAME);
        otherPayWayName = intent.getStringExtra(KEY_OTHER_PAY_WAY_NAME);
        discountId = intent.getStringExtra(KEY_DISCOUNT_ID);
        eventId = intent.getIntExtra(KEY_EVENT_ID, 0);
        needPayFee = intent.getIntExtra(KEY_NEEDPAYFEE_PRICE, 0);
        cardId = intent.getStringExtra(KEY_CARD_ID);
        authCode = intent.getStringExtra(KEY_AUTH_CODE);
        instalment = intent.getIntExtra(KEY_INSTALMENT, INVALID_VALUE);
        kwOption = intent.getStringExtra(KEY_KWOPTION);
        promotionCfs = intent.getStringExtra(KEY_PROMOTION_CFS);
        xingBei = intent.getStringExtra(KEY_XING_BEI);
        seType = intent.getStringExtra(KEY_SE_TYPE);

        // An empty order code or a pay type of -1 ends the screen before the presenter, the
        // event-bus registration or cmbApi are created. Later code that checks presenter therefore
        // does nothing.
        if (TextUtils.isEmpty(orderCode) || payType == INVALID_VALUE) {
            finish();
        } else {
            presenter = new CashierPresenter();
            presenter.attachView(this);
            KidEventBus.register(this);
            // Falls back to a fixed literal id when Internal holds no cashier config.
            cmbApi = CMBApiFactory.createCMBAPI(this, Internal.getInstance().getCashierConfig() == null ? "YOUR_CMB_APP_ID" : Internal.getInstance().getCashierConfig().getCmbAppId());
            // For normalized channel 33 the launching intent also goes to cmbApi, which reports
            // back through onResp.
            if (PayUtils.normalizeCode(payType) == 33) {
                cmbApi.handleIntent(getIntent(), this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads; only channel 33 forwards the new
        // intent to cmbApi.
        setIntent(intent);
        if (PayUtils.normalizeCode(payType) == 33) {
            if (this.cmbApi != null) {
                this.cmbApi.handleIntent(intent, this);
            }
        }
    }

    /**
     * Code 0 is handled as paid, 2 as cancelled and any other code as failed.
     */
    public void onEventMainThread(PayResultEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case 0:
                PayActivity.this.dismiss();
                break;
            case 2:
                onPayResult(R.string.cashier_pay_cancel);
                break;
            default:
                onPayResult(R.string.cashier_pay_fail);
                break;
        }
    }

    /**
     * Action 1 closes the screen together with any dialog fragments; the isFinishing check avoids
     * finishing twice.
     */
    public void onEventMainThread(PayActionEvent event) {
        if (event != null) {
            if (event.action == 1 && !isFinishing()) {
                PayUtils.removeDialogFragments(getSupportFragmentManager());
                finish();
            }
        }
    }

    /**
     * Unlike PayResultEvent, cancel here is -2, while 0 is success and any other code is failure.
     */
    public void onEventMainThread(PayCallbackEvent event) {
        int tp = event.getCode();
        switch (tp) {
            case -2:
                //取消支付
                onPayResult(R.string.cashier_pay_cancel);
                break;
            case 0:
                //支付成功
                PayActivity.this.dismiss();
                break;
            default:
                //支付失败
                onPayResult(R.string.cashier_pay_fail);
                break;
        }
    }

    /**
     * Answers only login events carrying this activity's id. Code 27 is the code passed to reLogin
     * after errno 1024, and receiving it resubmits the payment.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        if (event.getCode() == 27) {
            requestPay();
        }
    }

    public void onEventMainThread(CancelLoginEvent event) {
        finish();
    }

    /**
     * Does nothing when readIntent finished early or when onDestroy has detached the view.
     */
    private void requestPay() {
        if (presenter != null && presenter.isViewAttached()) {
            int channel = PayUtils.normalizeCode(payType);
            // payMode is 3 only for channel 33 when cmbApi reports that its app is not installed;
            // otherwise it is 2. The value goes both to the server and to the dispatcher.
            int payMode = (channel == 33 && !cmbApi.isCMBAppInstalled()) ? 3 : 2;
            presenter.submitPayment(orderCode, payType, platformId, partnerId, walletPassword, walletAmount, discountId, payMode, cardId, authCode, instalment, cardPayAmount, kwOption, promotionCfs, xingBei, new NetCallbacks.RequestCallback<PayRespModel>() {
                @Override
                public void onStart() {
                    showLoadingProgress();
                }

                @Override
                public void onSuccess(final PayRespModel model) {
                    // The reply may arrive after the view is detached; the attached check drops it
                    // in that case.
                    if (presenter != null && presenter.isViewAttached()) {
                        switch (model.getErrno()) {
                            case 0:

                                reserve = model.getReserve();
                                coupon = model.getCoupon();
                                cash = model.getCash();

                                // 这些支付方式下单成功即按支付成功处理
                                if (payType == 1000 ||
                                        payType == 66 ||
                                        payType == 32 ||
                                        payType == 1032 ||
                                        payType == 10000 ||
                                        payType == 11000 ||
                                        payType == 60) {
                                    dismiss();
                                    hideLoadingProgress();
                                    return;
                                }

                                // Channels 3 and 15 need a second request: submitUnionPay returns
                                // content that is set on the reply data before dispatch. Channel
                                // 15 also passes seType to the dispatcher.
                                if (channel == 3) {
                                    presenter.submitUnionPay(model.getData(), new SimpleRequestCallback<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            hideLoadingProgress();
                                            if (presenter != null && presenter.isViewAttached()) {
                                                model.getData().setContent(data);
                                                new PaymentDispatcher(PayActivity.this, 3, model.getData()).pay2();
                                            }
                                        }

                                        @Override
                                        public void onFail(KidException e) {
                                            showDefaultFailure();
                                        }
                                    });
                                    return;
                                } else if (channel == 15) {
                                    presenter.submitUnionPay(model.getData(), new SimpleRequestCallback<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            hideLoadingProgress();
                                            if (presenter != null && presenter.isViewAttached()) {
                                                model.getData().setContent(data);
                                                new PaymentDispatcher(PayActivity.this, 15,seType, model.getData()).pay2();
                                            }
                                        }

                                        @Override
                                        public void onFail(KidException e) {
                                            showDefaultFailure();
                                        }
                                    });
                                    return;
                                } else if (channel == 35) {
                                    // Channel 35 dispatches the reply data unchanged, and missing
                                    // data is reported as a payment failure.
                                    if (model.getData() == null) {
                                        showDefaultFailure();
                                        return;
                                    } else {
                                        hideLoadingProgress();
                                        new PaymentDispatcher(PayActivity.this, 35,model.getData()).pay2();
                                        return;
                                    }
                                } else if (channel == 68) {
                                    // Channel 68, like the pay types listed above, is finished as
                                    // paid as soon as the submit succeeds.
                                    dismiss();
                                    hideLoadingProgress();
                                    return;
                                }
                                hideLoadingProgress();
                                // Channels 103 and 34 need the order and partner ids set on the
                                // data, and 103 also needs the fee read from KEY_NEEDPAYFEE_PRICE.
                                if (channel == 103) {
                                    model.getData().setOrderId(orderCode);
                                    model.getData().setPartId(partnerId);
                                    model.getData().setNeedPay(needPayFee);
                                } else if (channel == 34) {
                                    model.getData().setOrderId(orderCode);
                                    model.getData().setPartId(partnerId);
                                }
                                // Every remaining channel, including 33, dispatches with cmbApi
                                // and payMode. Its outcome arrives later through events,
                                // onActivityResult or onResp.
                                new PaymentDispatcher(PayActivity.this, channel, cmbApi, payMode, model.getData()).pay2();
                                break;
                            case 1:
                                onFail(new KidException(getString(R.string.cashier_wrong_params)));
                                break;
                            case 1024:
                                // Requests a login tagged with this activity's id and code 27; the
                                // matching LoginEvent calls requestPay again.
                                reLogin(provideId(), 27);
                                hideLoadingProgress();
                                break;
                            default:
                                //获取errmsg作为文案提示
                                String fail = model.getErrmsg();
                                if (TextUtils.isEmpty(fail)) {
                                    fail = getString(R.string.cashier_pay_fail);
                                }
                                onFail(new KidException(fail));
                                break;
                        }
                    }
                }

                @Override
                public void onFail(KidException e) {
                    hideLoadingProgress();
                    if (presenter != null && presenter.isViewAttached()) {
                        // Pay types below 1000 post PayTypeChangedEvent, show the error and close
                        // the screen. Types 1000 and above get a retry dialog, which shows a fixed
                        // resource message when the failure is a network error and the exception
                        // message otherwise.
                        if (payType < 1000) {
                            KidEventBus.post(new PayTypeChangedEvent(eventId, payType));
                            ToastUtil.showToast(PayActivity.this, e.getMessage());
                            finish();
                        } else {
                            showRetryDialog(e.isNetError() ? getString(R.string.unnetwork_pay_again_tip) : e.getMessage());
                        }
                    }
                }

                // Lets the channel branches send every failure through the same onFail handling.
                private void showDefaultFailure() {
                    onFail(new KidException(getString(R.string.cashier_pay_fail)));
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose retry or the other button. That
     * button posts PayTypeChangedEvent, dismisses the wallet dialog and finishes.
     */
    private void showRetryDialog(String message) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                message,
                getString(R.string.cashier_pay_retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry reopens the wallet dialog. The password entered there comes back
                        // through onWalletPasswordEntered, which resubmits.
                        showPayDialog();
                    }
                },
                getString(R.string.cashier_pay_otherway),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KidEventBus.post(new PayTypeChangedEvent(eventId, payType));
                        WalletPayDialog.dismissDialog();
                        finish();
                    }
                }
        );
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), null);
    }

    WalletPayDialog payDialog;

    /**
     * An earlier dialog gets setFinish(false) before it is dismissed, and then a new one is built
     * with the int amounts formatted with their unit.
     */
    private void showPayDialog() {
        if (payDialog != null) {
            payDialog.setFinish(false);
            WalletPayDialog.dismissDialog();
        }
        payDialog = WalletPayDialog.newInstance(this,
                PayUtils.formatAmountWithUnit(totalPrice, mContext),
                PayUtils.formatAmountWithUnit(cardPayAmount, mContext),
                PayUtils.formatAmountWithUnit(walletPayAmount, mContext),
                PayUtils.formatAmountWithUnit(otherPayAmount, mContext),
                cardPayWayName,
                walletPayWayName,
                otherPayWayName);
        payDialog.show(getSupportFragmentManager(), "1");
    }

    /**
     * Uses the reserve from the last successful submit, which is still null if no submit has
     * succeeded.
     */
    private void reportPayment(String partnerid) {
        if (presenter != null && presenter.isViewAttached()) {
            presenter.queryPayStatus(reserve, partnerid, null);
        }
    }

    @Override
    public void dismiss() {
        PaySummaryEvent paySummaryEvent = new PaySummaryEvent(eventId);
        paySummaryEvent.setDiscount(coupon);
        paySummaryEvent.setPayment(cash);
        KidEventBus.post(paySummaryEvent);


        try {
            ToastUtil.showToast(this, R.string.cashier_pay_success);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportPayment(getPartnerid());
        finish();
    }

    @Override
    public void onPayResult(int stringId) {
        KidEventBus.post(new PayTypeChangedEvent(eventId, payType));
        // A stringId of 0 finishes without a toast; this is used for the "fail" and "eb_fail"
        // results and for a failed onResp.
        if (stringId != 0) {
            ToastUtil.showToast(this, stringId);
        }
        finish();
    }

    @Override
    public void showMessage(String message) {
        KidEventBus.post(new PayTypeChangedEvent(eventId, payType));
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PayUtils.normalizeCode(payType) == 33) {
            if (cmbApi != null) {
                cmbApi.handleIntent(data, this);
                return;
            }
        }
        if (data != null && data.getExtras() != null) {
            String result = data.getStringExtra("pay_result");
            if (result == null) {
                return;
            }
            if (result.equalsIgnoreCase("success")) {
                dismiss();
            } else if (result.equalsIgnoreCase("cancel")) {
                onPayResult(R.string.cashier_pay_cancel);
            } else if (result.equalsIgnoreCase("eb_fail")) {
                onPayResult(0);
            } else if (result.equalsIgnoreCase("fail")) {
                onPayResult(0);
            } else {
                onPayResult(R.string.cashier_pay_fail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        KidEventBus.unregister(this);
    }

    @Override
    public void onWalletPasswordEntered(String pwd) {
        walletPassword = pwd;
        requestPay();
    }

    @Override
    public void onResp(CMBResponse cmbResponse) {
        // Response code 0 is success; a null response or any other code finishes without a toast.
        if (cmbResponse != null && cmbResponse.respCode == 0) {
            dismiss();
        } else {
            onPayResult(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the activity has been stopped, channel 33 with a cmbApi, or channel 16, asks the
        // server for the order state on every resume. The answer comes back through showResult.
        boolean isCMBPayConfirm = (PayUtils.normalizeCode(payType) == 33 && cmbApi != null);
        boolean isAliPayConfirm = (PayUtils.normalizeCode(payType) == 16);
        if (stopped && presenter != null && (isCMBPayConfirm || isAliPayConfirm)) {
            // 从后台切回时确认订单支付状态
            presenter.confirmOrder(orderCode, partnerId);
        }
    }

    @Override
    public void showResult(int resultCode, String message) {
        // Any code other than 2 is reported here as a cancel, whereas EBActivity's showResult
        // reports it as "eb_fail".
        if (resultCode == 2) {
            dismiss();
        } else {
            onPayResult(R.string.cashier_pay_cancel);
        }
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public String getPaymentId() {
        return orderCode;
    }

    @Override
    public String getPartnerid() {
        return partnerId;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
