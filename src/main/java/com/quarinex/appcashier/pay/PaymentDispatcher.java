/*
 * Starts payment for one order through the channel picked by a PayType code and reports outcomes
 * to the PaymentView it was built with. pay2 first offers the payment to an extra pay type from
 * the cashier config. That handler answers through a PublishSubject, and only a status other than
 * 1 or 2 falls through to dispatchByType. dispatchByType runs one channel method, which calls a
 * payment SDK, opens a channel activity or an H5 page, or does nothing for codes it does not list.
 * extraParam is read only by the UnionPay-extra path, and cmbApi and cmbPayType only by the CMB
 * path.
 */
package com.quarinex.appcashier.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.quarinex.appcashier.R;
import com.quarinex.appcashier.activity.CCBActivity;
import com.quarinex.appcashier.activity.CMBActivity;
import com.quarinex.appcashier.activity.EBActivity;
import com.quarinex.appcashier.activity.PayActivity;
import com.quarinex.appcashier.activity.PufaActivity;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.thirdpay.PayCallback;
import com.quarinex.appcashier.thirdpay.PayLauncher;
import com.quarinex.appcashier.thirdpay.PayRequest;
import com.quarinex.appcashier.model.PayRespModel;
import com.quarinex.appcashier.view.PaymentView;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.router.RouterUrlBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import config.CashierConfig;

import app.core.Internal;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * 拉起的支付方式的分发
 *
 */
public class PaymentDispatcher {

    /**
     * This is always payView's activity; the Alipay and share paths cast it to Activity.
     */
    private Context context;

    private PaymentView payView;

    private int payType;

    private PayRespModel.PayEntity payEntity;
    private String extraParam;

    private cmbapi.CMBApi cmbApi;
    /**
     * A value of 2 sends the request through cmbApi, and any other value opens CMBActivity.
     */
    private int cmbPayType;

    public PaymentDispatcher(PaymentView payView, int payType, PayRespModel.PayEntity payEntity) {
        this.payView = payView;
        this.context = payView.getActivity();
        this.payType = payType;
        this.payEntity = payEntity;
    }

    public PaymentDispatcher(PaymentView payView, int payType, String extraParam, PayRespModel.PayEntity payEntity) {
        this.payView = payView;
        this.context = payView.getActivity();
        this.payType = payType;
        this.extraParam = extraParam;
        this.payEntity = payEntity;
    }

    public PaymentDispatcher(PaymentView payView, int payType, cmbapi.CMBApi cmbApi, int cmbPayType, PayRespModel.PayEntity payEntity) {
        this.payView = payView;
        this.context = payView.getActivity();
        this.payType = payType;
        this.cmbApi = cmbApi;
        this.cmbPayType = cmbPayType;
        this.payEntity = payEntity;
    }

    public void pay2() {
        CashierConfig config = Internal.getInstance().getCashierConfig();
        // All four conditions must hold for the extra handler to be tried; otherwise the built-in
        // channel runs at once.
        if (config != null && config.getKwExtraCashierPayType() != null && payEntity != null && context instanceof PayActivity) {
            PayActivity activity = (PayActivity) context;
            PublishSubject<Integer> publishSubject = PublishSubject.create();
            // The subscription ends when the activity is destroyed, so a status arriving after
            // that never reaches payView.
            publishSubject.compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer status) throws Exception {
                            onPayStatus(status);
                        }

                        // 1: paid, 2: failed, anything else falls back to the built-in channels
                        void onPayStatus(Integer status) {
                            // Status 1 closes the pay view as paid, and status 2 shows the failure
                            // message.
                            if (status == 1) {
                                payView.dismiss();
                            } else if (status == 2) {
                                payView.onPayResult(R.string.cashier_pay_fail);
                            } else {
                                dispatchByType();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onPayError(throwable);
                        }

                        void onPayError(Throwable throwable) {

                        }
                    });
            // Subscribing before this call matters because a PublishSubject does not replay, so a
            // status emitted during pay is still received. The entity is passed as Gson JSON along
            // with the payment id, partner id and pay type.
            config.getKwExtraCashierPayType().pay(activity, payView.getPaymentId(), payView.getPartnerid(),
                    new Gson().toJson(payEntity), payType, publishSubject);
        } else {
            dispatchByType();
        }
    }

    private void dispatchByType() {
        // A code with no case here, such as PAY_TYPE_32, does nothing.
        switch (payType) {
            case PayType.PAY_TYPE_WECHAT:
                payWeChat();
                break;
            case PayType.PAY_TYPE_ALIPAY:
            case PayType.PAY_TYPE_ALIPAY_SDK:
                payAlipay();
                break;
            case PayType.PAY_TYPE_UNIONPAY:
                payUnionPay();
                break;
            case PayType.PAY_TYPE_UNIONPAY_EXTRA:
                payUnionPayWithExtra();
                break;
            case PayType.PAY_TYPE_SHARE:
                sharePay();
                break;
            case PayType.PAY_TYPE_PUFA:
            case PayType.PAY_TYPE_PUFA_ALT:
                payPufa();
                break;
            case PayType.PAY_TYPE_THIRD_PARTY:
                payThirdParty();
                break;
            case PayType.PAY_TYPE_CMB:
                payCMB();
                break;
            case PayType.PAY_TYPE_EB:
                payEB();
                break;
            case PayType.PAY_TYPE_CCB:
                payCCB();
                break;
            default:
        }
    }

    private void payWeChat() {
        String appid = null;
        try {
            // Any exception along this lookup chain is turned into the same unchecked
            // KidException, so the caller of pay2 sees it rather than a result message.
            appid = Internal.getInstance().getAppProxy().getThirdAccount().getWxAppid();
        } catch (Exception e) {
            throw new KidException("wxappid == null");
        }

        if (TextUtils.isEmpty(appid)) {
            throw new KidException("wxappid == null");
        }

        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appid);
        // The app id is registered before the install and support checks that follow.
        msgApi.registerApp(appid);

        if (!msgApi.isWXAppInstalled()) {
            payView.onPayResult(R.string.cashier_no_wx_app);
            return;
        }

        // minimum WeChat API level that supports payment
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        // An installed WeChat whose reported support level is below this threshold gets a message
        // instead of a pay request.
        if (wxSdkVersion < 553779201) {
            payView.onPayResult(R.string.cashier_nostart_wx_app);
            return;
        }

        PayReq req = new PayReq();
        req.appId = payEntity.getAppid();
        req.nonceStr = payEntity.getNoncestr();
        req.packageValue = payEntity.getPackageValue();
        req.partnerId = payEntity.getPartnerid();
        req.prepayId = payEntity.getPrepayid();
        req.timeStamp = payEntity.getTimestamp();
        req.sign = payEntity.getSign();

        // sendReq only hands the request over, and this method reports nothing further to payView.
        msgApi.sendReq(req);
    }

    private void payUnionPay() {
        // A missing entity or an empty tn does nothing and shows no message.
        if (payEntity != null && !TextUtils.isEmpty(payEntity.getTn())) {
            // -1: no UnionPay plugin to pay with, the order stays unpaid
            if (com.unionpay.UPPayAssistEx.startPay(context, null, null, payEntity.getTn(), "") == -1) {
                payView.onPayResult(R.string.cashier_pay_fail);
            }
        }
    }

    private void payUnionPayWithExtra() {
        // The tn and extraParam must both be non-empty; otherwise nothing happens.
        if (payEntity != null && !TextUtils.isEmpty(payEntity.getTn()) && !TextUtils.isEmpty(extraParam)) {
            if (com.unionpay.UPPayAssistEx.startSEPay(context, null, null, payEntity.getTn(), "", extraParam) == -1) {
                payView.onPayResult(R.string.cashier_pay_fail);
            }
        }
    }

    private void payAlipay() {
        // PayTask.pay blocks, so it runs on the AsyncTask's background thread, and the result is
        // handled on the main thread in onPostExecute.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                PayTask alipay = new PayTask((Activity) context);
                return alipay.pay(params[0], true);
            }

            @Override
            protected void onPostExecute(String paySdkResult) {
                onPayResult(paySdkResult);
            }

            protected void onPayResult(String paySdkResult) {
                super.onPostExecute(paySdkResult);
                // The raw SDK string is parsed for its result status: "9000" closes the pay view,
                // "8000", "6001" and "6002" map to their messages, and any other status shows
                // failure.
                PayResult payResult = new PayResult(paySdkResult);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    payView.dismiss();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    payView.onPayResult(R.string.cashier_pay_waitting);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    payView.onPayResult(R.string.cashier_pay_cancel);
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    payView.onPayResult(R.string.cashier_network_error);
                } else {
                    payView.onPayResult(R.string.cashier_pay_fail);
                }
            }
        }.execute(payEntity.getContent());
    }

    private void payPufa() {
        // The content string is handed to PufaActivity, which takes over the payment; the EB and
        // CCB methods below do the same with their own activities.
        PufaActivity.start(context, payEntity.getContent());
    }

    private void payEB() {
        EBActivity.start(context, payEntity.getContent(), payEntity.getOrderId(), payEntity.getPartId());
    }

    private void payCCB() {
        CCBActivity.start(context, payEntity.getContent());
    }

    private void sharePay() {
        // The content is inserted raw between two '&' separators, so it has to be ready-made query
        // text. The amount goes through PayUtils.formatAmount first.
        String url = String.format("http://cashier.example/sharepay/%s?partnerid=%s&%s&price=%s&cmd=share&shareType=0",
                payEntity.getOrderId(),
                payEntity.getPartId(),
                payEntity.getContent(),
                PayUtils.formatAmount((payEntity.getNeedPay())));

        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(url);

        KidH5Activity.startActivity(context, builder.build());

        ((Activity) context).finish();
    }

    private void payCMB() {
        if (cmbPayType == 2) {
            // With type 2 and no cmbApi, nothing happens and no message is shown.
            if (cmbApi == null) {
                return;
            }
            // Without a cashier config, both URLs fall back to the built-in defaults; with one,
            // the config's values are used.
            String jumpUrl = Internal.getInstance().getCashierConfig() == null ?
                    "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here" :
                    Internal.getInstance().getCashierConfig().getCmbJumpUrl();
            String h5Url = Internal.getInstance().getCashierConfig() == null ?
                    "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK" :
                    Internal.getInstance().getCashierConfig().getCmbH5Url();
            cmbapi.CMBRequest req = new cmbapi.CMBRequest();
            req.requestData = payEntity.getContent();
            req.CMBJumpAppUrl = jumpUrl;
            req.CMBH5Url = h5Url;
            req.method = "";
            cmbApi.sendReq(req);
        } else {
            CMBActivity.start(context, payEntity.getContent());
        }
    }

    private void payThirdParty() {
        PayRequest request = new PayRequest();
        request.type = "02";
        request.content = payEntity.getContent();

        PayLauncher launcher = PayLauncher.create(context);
        launcher.setCallback(new PayCallback() {
            @Override
            public void onResult(String status, String resultInfo) {
                // Any status other than "0000" shows resultInfo, and "0000" produces no message
                // here.
                if (!"0000".equals(status)) {
                    payView.showMessage(resultInfo);
                }
            }
        });

        launcher.launch(request);
    }
}
