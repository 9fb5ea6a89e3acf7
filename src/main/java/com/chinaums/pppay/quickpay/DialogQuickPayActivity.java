/*
 * Shows a confirmation dialog for a quick-pay order and runs the server calls that come before and
 * during payment. initActivity checks the extra_args bundle and then takes one of three paths: it
 * fetches installment plans and then places the order, places the order directly, or verifies a
 * coupon on an existing order. Each response updates the coupon fields or orderId and calls
 * refreshPayDialog to redraw the amounts. On confirm, the user goes to AddCardActivity when the
 * card's signFlag is "1"; otherwise QuickPayPasswordActivity opens with request code 10, and
 * handleActivityResult posts the keyData it returns in a QuickPayAction request. Results go back
 * through finishWithResult, and also through PayWebTask.sendResult while
 * QuickPayActivity.isSubmitting is set. orderId is shared state: a confirm before it is known sets
 * pendingRemoteQuickPay, and placeOrder's success then completes the jump.
 */
package com.chinaums.pppay.quickpay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.AddCardActivity;
import com.chinaums.pppay.BaseCouponActivity;
import com.chinaums.pppay.CardVerifyActivity;
import com.chinaums.pppay.HelpActivity;
import com.chinaums.pppay.PayLoadingActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.SelectBankCardActivity;
import com.chinaums.pppay.SetPasswordActivity;
import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.InstallmentInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetInstallInfoAction;
import com.chinaums.pppay.net.action.GetSalesInfoAndPlaceOrderAction;
import com.chinaums.pppay.net.action.QuickPayAction;
import com.chinaums.pppay.net.action.VerifyCouponAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Dialog-style activity on top of BaseCouponActivity, from which it takes selectedInfo, pageType,
 * requestInfo, allSeedItems and the lifecycle hooks it overrides; it listens for clicks on every
 * interactive view inside payDialog.
 */
public class DialogQuickPayActivity extends BaseCouponActivity implements View.OnClickListener {

    /**
     * Kept as the raw string from extra_args, "0" when absent. refreshPayDialog parses it with
     * Float.valueOf whenever a coupon is present, so it must be numeric then.
     */
    String amount = "";// 订单总金额

    /**
     * When empty, placeOrder and handleActivityResult fall back to PayLoadingActivity.merchantId,
     * while the installment query falls back to QuickPayActivity.merchantId.
     */
    private String merchantId = "";

    /**
     * Copied from extra_args and forwarded only in the place-order request.
     */
    private String payType = "";

    private String merchantUserId = "";

    /**
     * When empty, placeOrder sends PayLoadingActivity.mobile instead.
     */
    private String mobile = "";

    private String notifyUrl = "";

    /**
     * Passed unchanged into the place-order request; signType is added there separately when
     * PayLoadingActivity has one.
     */
    private String sign;

    /**
     * Read from the launching intent, "" when absent. If still empty at confirm time, onClick
     * looks it up in allSeedItems for the current card and caches the matching "1" here.
     */
    private String signFlag;

    /**
     * Names the screen that opened this one. When it is SetPasswordActivity or CardVerifyActivity,
     * a successful submitted payment brings AddCardActivity back to the top before finishing.
     */
    String pageFrom = "";

    /**
     * The card or medium being paid with, replaced by the base class's selectedInfo in
     * initActivity and registerActivity. paymentMedium "9" is treated as account pay and "8" as
     * credit-card installments. Several methods call equals on paymentMedium, so it must be
     * non-null.
     */
    BankCardInfo payInfo = new BankCardInfo();

    /**
     * Created in initActivity and set to null by dismissPayDialog; refreshPayDialog does nothing
     * while it is null.
     */
    Dialog payDialog;

    /**
     * Static, so one instance is shared by all activities of this class. It is created lazily in
     * showSuccessToast and cleared again in its own cancel listener.
     */
    private static Dialog toastDialog;

    TextView amountView;

    /**
     * Reused for two purposes: the coupon difference line, or the installment first-month amount.
     */
    TextView origAmtDescView;// 原价标签

    TextView origAmtView;// 原价

    /**
     * Shows the amount actually paid, which is the full amount, the coupon amount, or amount plus
     * first-month amount for installments.
     */
    TextView payResultAmountView;

    private RelativeLayout cardInfoContainer;

    private ImageView rightArrow;

    TextView cardInfoView;

    /**
     * Acquired in registerActivity and released in unregisterActivity, keeping the screen on and
     * bright while this page is registered.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Key pair for cancel, fail and success bundles in the non-submitting flow. The submitting
     * flow uses errCode and errInfo instead.
     */
    String resultStatusKey = "resultStatus";

    String resultInfoKey = "resultInfo";

    /**
     * couponNo, couponAmount and couponName are only ever overwritten together, when a response
     * carries all three non-empty. initActivity resets them to "".
     */
    public String couponNo = "";

    public String couponAmount = "";

    public String couponName = "";

    /**
     * Empty until known. It comes from extra_args, from PayLoadingActivity when pageType is "5",
     * or from a successful place-order response. Confirm only proceeds to password entry once it
     * is non-blank.
     */
    private String orderId = "";

    private String appendMemo = "";

    /**
     * The value returned by QuickPayPasswordActivity, forwarded as-is in the QuickPayAction
     * request.
     */
    private String keyData;

    /**
     * Static, so it survives into the next instance. initActivity only overwrites it when
     * extra_args contains "timeOut".
     */
    static String timeOut;

    private View cancelButton;

    /**
     * Gates the timeout and failure toasts and dialogs of the pre-payment requests. While false,
     * those callbacks mostly just redraw the dialog, though placeOrder's onFail still shows a
     * Toast.
     */
    boolean showTimeoutTip = false;

    /**
     * Filled from selectedInstall.installPlanId, while installPeriod takes installAmount. Both are
     * sent only when paymentMedium is "8".
     */
    String installNum = null;

    String installPeriod = null;

    /**
     * Either passed in through the intent or picked from the installment query. refreshPayDialog
     * draws the installment breakdown only when it is set.
     */
    protected InstallmentInfo selectedInstall = null;// 当前选中的分期信息

    /**
     * Set from extra_args when a plan is passed in, otherwise from the installment query response.
     */
    String interestFreeAmt = "";// 免息金额

    private ImageView payHelpIcon;

    private TextView userPhoneNum;

    /**
     * Set when the confirm button is pressed before orderId exists. placeOrder's success handler
     * consumes it by opening password entry and then clearing it.
     */
    boolean pendingRemoteQuickPay = false;

    /**
     * Replaces the characters at indexes 3 to 6 with '*', except that the last character is always
     * kept. For example, "12345678901" becomes "123****8901" and "1234567" becomes "123***7". An
     * empty string returns "".
     */
    private static String maskPhone(String phone) {
        String phoneResult = "";
        for (int i = 0; i < phone.length(); i++) {
            phoneResult += ((i > 2) && (i < 7) && (i != (phone.length() - 1))) ? "*" : phone.toCharArray()[i];
        }
        return phoneResult;
    }

    /**
     * Builds the one-line payment-method label. Account pay ("9") gets a fixed prompt. Any other
     * medium gets the masked bank name followed by the card tail in parentheses, and cardType "8"
     * drops the bank name. The label stays empty when cardInfo is null or when the bank name or
     * card number is empty.
     */
    private void showCardInfo(BankCardInfo cardInfo) {
        String cardNameTail = "";
        if (cardInfo != null) {
            String paymentMedium = cardInfo.paymentMedium;
            if ((!TextUtils.isEmpty(paymentMedium)) && (paymentMedium.equals("9"))) {
                cardNameTail = getString(R.string.ppplugin_accountpay_prompt);
            } else {
                String cardName = PayUtils.maskCardNo(cardInfo.bankName, 4);
                String cardNo = cardInfo.cardNum;
                String cardTail = PayUtils.cardTail(cardNo);
                String cardType = "";
                if (cardInfo.cardType.equals("1") || (cardInfo.cardType.equalsIgnoreCase(""))) {
                    cardType = "";
                } else if (cardInfo.cardType.equals("0") || cardInfo.cardType.equalsIgnoreCase("")) {
                    cardType = "";
                } else if (cardInfo.cardType.equals("8")) { // 分期付款
                    cardType = "";
                }
                // Both parts must be non-empty; otherwise the label is left blank rather than
                // showing a partial "()" string.
                if ((!cardName.equals("")) && (!cardNo.equals(""))) {
                    cardNameTail = cardInfo.cardType.equals("8") ? cardType + "(" + cardTail + ")" : cardName + cardType + "(" + cardTail + ")";
                }
            }
        }
        cardInfoView.setText(cardNameTail);
    }

    /**
     * Redraws every amount view from the current coupon and installment state, then shows the
     * dialog. It is called after each pre-payment response, so it must cope with being run several
     * times.
     */
    private void refreshPayDialog() {
        if (payDialog != null) {
            // A coupon counts as present only when both its amount and name are non-empty. For
            // example, amount "100" with couponAmount "20" gives actualMoney 80, so origAmtView
            // shows " -80" formatted and the paid amount shows 20.
            if ((!PayUtils.isEmpty(couponAmount)) && (!PayUtils.isEmpty(couponName))) {
                payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                amountView.setText(PayUtils.formatAmount(amount, 1) + "");
                float actualMoney = Float.valueOf(amount) - Float.valueOf(couponAmount);
                // A zero difference leaves the difference line in whatever visibility it already
                // had.
                if (actualMoney != 0) {
                    origAmtView.setText(" -" + PayUtils.formatAmount(String.valueOf(actualMoney), 1) + "");
                    origAmtView.setVisibility(View.VISIBLE);
                    origAmtDescView.setVisibility(View.VISIBLE);
                }
                payResultAmountView.setText(PayUtils.formatAmount(couponAmount, 1));
            } else {
                payDialog.findViewById(R.id.layout_amount).setVisibility(View.GONE);
                if (!PayUtils.isEmpty(amount)) {
                    amountView.setText(PayUtils.formatAmount(amount, 1) + "");
                    payResultAmountView.setText(PayUtils.formatAmount(amount, 1));
                }
            }
            // The installment breakdown overrides the label and amount lines set above.
            // Integer.valueOf on installCount requires a numeric string.
            if ((!PayUtils.isEmpty(payInfo.paymentMedium)) && (payInfo.paymentMedium.equals("8"))) {// 信用卡分期
                // reset 3 price lable
                if (selectedInstall != null) {
                    String cardNo = PayUtils.maskCardNo(payInfo.bankName, 4);
                    // A single-period plan shows only the masked bank name, with no breakdown.
                    if (Integer.valueOf(selectedInstall.installCount) <= 1) {
                        cardInfoView.setText(cardNo + "");
                    } else {
                        cardInfoView.setText(cardNo + "(" + selectedInstall.installCount + "");
                        payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                        if (!PayUtils.isEmpty(amount)) {
                            amountView.setText(PayUtils.formatAmount(amount, 1) + "");
                        }
                        origAmtDescView.setTextColor(getResources().getColor(R.color.gray));
                        origAmtDescView.setText("");
                        origAmtDescView.setVisibility(View.VISIBLE);
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Total over all periods, rounded to two decimals. For example,
                        // installCount "3" and installAmount "33.5" give "100.50".
                        String installTotalAmount = df.format(Integer.parseInt(selectedInstall.installCount) * Float.parseFloat(selectedInstall.installAmount));
                        View layoutInstalSum = payDialog.findViewById(R.id.layout_instal_amt_sum);
                        layoutInstalSum.setVisibility(View.VISIBLE);
                        TextView tvInstalSum = (TextView) layoutInstalSum.findViewById(R.id.tv_instal_amt_sum);
                        tvInstalSum.setText("" + PayUtils.formatAmount(installTotalAmount, 1) + "");
                        View redLine = layoutInstalSum.findViewById(R.id.red_line);
                        // The formatted total is compared as trimmed strings. When it matches the
                        // first-month amount, the strike line and the red first-month figure are
                        // hidden.
                        if (PayUtils.formatAmount(installTotalAmount, 1).trim().equals(PayUtils.formatAmount(selectedInstall.firstMonthAmount, 1).trim())) {
                            redLine.setVisibility(View.INVISIBLE);
                            origAmtView.setVisibility(View.INVISIBLE);
                        } else {
                            redLine.setVisibility(View.VISIBLE);
                            origAmtView.setTextColor(getResources().getColor(R.color.bg_red));
                            origAmtView.setText(PayUtils.formatAmount(selectedInstall.firstMonthAmount, 1) + "");
                            origAmtView.setVisibility(View.VISIBLE);
                        }
                        TextView resultAmountDescView = (TextView) payDialog.findViewById(R.id.tv_pay_result_amount_dsc);
                        resultAmountDescView.setText("");
                        // The paid figure is amount plus the first-month amount, each formatted
                        // first and then re-parsed. For example, 100.00 + 5.00 is shown as
                        // "105.00".
                        float amountF = Float.parseFloat(PayUtils.formatAmount(amount, 1));
                        float firstMonthF = Float.parseFloat(PayUtils.formatAmount(selectedInstall.firstMonthAmount, 1));
                        payResultAmountView.setText(df.format(amountF + firstMonthF));
                    }
                }
            }
            // Guarding show() lets repeated refreshes reuse the already visible dialog.
            if (!payDialog.isShowing()) {
                payDialog.show();
            }
        }
    }

    /**
     * Hands the result bundle to QuickPayService under "pay_result", finishes this page and then
     * notifies CashierManager, in that order.
     */
    final void finishWithResult(Bundle result) {
        Intent intent = new Intent(this, QuickPayService.class);
        intent.putExtra("pay_result", result);
        startService(intent);
        finish();
        CashierManager.getInstance().notifyPayFinished();
    }

    /**
     * Asks whether to give up the payment. The first button's callback is empty, so choosing it
     * leaves the payment dialog in place; the second button ends the flow.
     */
    private void showGiveUpDialog() {
        PayUtils.showTwoButtonDialog(this, getResources().getString(R.string.ppplugin_if_giveup_pay_prompt), getResources().getString(R.string.pay_again), getResources().getString(R.string.give_up_pay), getResources()
                .getColor(R.color.color_blue_light_3295E8), getResources().getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 60, false, new DialogCallback() {

                    @Override
                    public final void onConfirm() {

                    }
                }, new DialogCallback() {

                    @Override
                    public final void onConfirm() {
                        Bundle result = new Bundle();
                        // isSubmitting is a static flag on QuickPayActivity. It selects the
                        // errCode/errInfo result format plus a PayWebTask callback, instead of the
                        // resultStatus/resultInfo cancel bundle.
                        if (QuickPayActivity.isSubmitting) {
                            result.putString("errCode", "1000");
                            result.putString("errInfo", getResources().getString(R.string.pos_pay_status_1000));
                            // 返回
                            finishWithResult(result);
                            try {
                                // Sent after finishWithResult. A RemoteException is only printed,
                                // so the page still closes.
                                PayWebTask.sendResult(result); // 回传error信息
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            result.putString(resultStatusKey, "cancel");
                            result.putString(resultInfoKey, getResources().getString(R.string.param_cancel));
                            // 返回
                            finishWithResult(result);
                        }
                    }
                });
    }

    /**
     * Opens password entry with request code 10, which is the code handleActivityResult matches.
     * The order and merchant details are passed along in extra_args.
     */
    private void jumpToRemoteQuickPay() {
        Intent intent = new Intent(this, QuickPayPasswordActivity.class);

        Bundle args = new Bundle();
        args.putString("", orderId);
        args.putString("merchantId", merchantId);
        args.putString("merchantUserId", merchantUserId);
        args.putString("notifyUrl", notifyUrl);
        args.putString("appendMemo", appendMemo);
        args.putString("timeOut", timeOut);
        intent.putExtra("extra_args", args);

        startActivityForResult(intent, 10);

        // Registers a static callback that finishes this activity once the password screen reports
        // the payment is finished.
        QuickPayPasswordActivity.setCallback(new QuickPayPasswordActivity.PayCallback() {
            @Override
            public void onPayFinished() {
                finish();
            }
        });
    }

    /**
     * Clears the reference as well as dismissing, so any later response callback sees null and
     * refreshPayDialog skips its work.
     */
    final void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = null;
    }

    /**
     * Posts the order, with installment data or account-pay card substitution as needed. Its
     * callbacks store the coupon and orderId, release a pending confirm, and redraw the dialog.
     */
    final void placeOrder() {
        final GetSalesInfoAndPlaceOrderAction.Request requestData = new GetSalesInfoAndPlaceOrderAction.Request();
        requestData.msgType = "";
        if (PayUtils.isEmpty(merchantId)) {
            merchantId = PayLoadingActivity.merchantId;
        }
        if (!PayUtils.isEmpty(orderId)) {
            requestData.orderId = orderId;
        }
        requestData.merchantId = merchantId;
        requestData.payType = payType;
        requestData.merchantUserId = merchantUserId;
        requestData.channelCode = AccountInfo.channelCode;
        requestData.notifyUrl = notifyUrl;
        // 金额的单位 单位：分
        requestData.amount = amount;
        // Installment fields are attached only for credit-card installments; the other media send
        // them unset.
        if (payInfo.paymentMedium.equals("8")) {// 信用卡分期
            requestData.installPeriod = installPeriod;
            requestData.installNum = installNum;
        }
        if (!PayUtils.isEmpty(mobile)) {
            requestData.mobile = mobile;
        } else {
            requestData.mobile = PayLoadingActivity.mobile;
        }
        requestData.pageType = pageType;
        requestData.sign = sign;
        if (!PayUtils.isEmpty(PayLoadingActivity.signType)) {
            requestData.signType = PayLoadingActivity.signType;
        }
        if (!PayUtils.isEmpty(PayLoadingActivity.agentMerchantId)) {
            requestData.agentMerchantId = PayLoadingActivity.agentMerchantId;
        }
        // For account pay, the card number field carries AccountInfo.payMethod instead of a card
        // number.
        requestData.cardNum = payInfo.paymentMedium.equals("9") ? AccountInfo.payMethod : payInfo.cardNum;
        requestData.payMethod = AccountInfo.payMethod;
        requestData.payChannel = payInfo.payChannel;
        requestData.channelType = payInfo.channelType;
        requestData.appendMemo = appendMemo;
        requestData.timeOut = timeOut;
        // extendField from QuickPayActivity is sent only on pageType "4".
        if (pageType.equals("4")) {
            requestData.extendField = QuickPayActivity.extendField;
        }

        NetManager.send(this, requestData, NetManager.TimeoutLevel.SLOW, GetSalesInfoAndPlaceOrderAction.Response.class, true, new ActionCallback() {
            @Override
            public void onTimeout(Context context) {
                if (showTimeoutTip) {
                    ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                }
                refreshPayDialog();
            }

            @Override
            public void onSuccess(Context context, BaseResponse response) {
                final GetSalesInfoAndPlaceOrderAction.Response respData = (GetSalesInfoAndPlaceOrderAction.Response) response;
                // A response whose code is not "0000" takes none of the steps below, so the dialog
                // is not refreshed on that path.
                if (!TextUtils.isEmpty(respData.respCode) && respData.respCode.equals("0000")) {
                    if ((!PayUtils.isEmpty(respData.couponNo)) && (!PayUtils.isEmpty(respData.couponAmount)) && (!PayUtils.isEmpty(respData.couponName))) {
                        couponNo = respData.couponNo;
                        couponAmount = respData.couponAmount;
                        couponName = respData.couponName;
                    }

                    orderId = respData.orderId;
                    Log.d("ddebug", "DialogQuickPayActivity respData.orderId = " + respData.orderId + "---mOrderId = " + orderId);
                    // The jump happens after orderId is stored, so the password screen receives
                    // the new id; the flag is cleared afterwards so the jump happens only once.
                    if (pendingRemoteQuickPay) {
                        jumpToRemoteQuickPay();
                        pendingRemoteQuickPay = false;
                    }

                    refreshPayDialog();
                }
            }

            @Override
            public void onFail(Context context, final String errCode, final String errInfo, BaseResponse response) {
                if (showTimeoutTip) {
                    // Code "1001" gets no extra message here. Code "8000" gets a blocking dialog
                    // whose confirm closes the flow exactly like the give-up choice, and any other
                    // code gets a toast.
                    if (!TextUtils.isEmpty(errCode) && !errCode.equals("1001")) {
                        if (errCode.equals("8000")) {
                            PayUtils.showMessageDialog(DialogQuickPayActivity.this, errInfo, getResources().getString(R.string.confirm), Gravity.CENTER, 30, false, new DialogCallback() {
                                @Override
                                public final void onConfirm() {
                                    Bundle result = new Bundle();
                                    if (QuickPayActivity.isSubmitting) {
                                        result.putString("errCode", "1000");
                                        result.putString("errInfo", getResources().getString(R.string.pos_pay_status_1000));
                                        // 返回
                                        finishWithResult(result);
                                        try {
                                            PayWebTask.sendResult(result); // 回传error信息
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    } else {
                                        result.putString(resultStatusKey, "cancel");
                                        result.putString(resultInfoKey, getResources().getString(R.string.param_cancel));
                                        // 返回
                                        finishWithResult(result);
                                    }
                                }
                            });
                        } else {
                            ToastUtils.show(context, errInfo);
                        }
                    }
                }
                // Shown whatever the showTimeoutTip setting, before the dialog is redrawn with the
                // current state.
                Toast.makeText(getApplication(), errInfo, Toast.LENGTH_LONG).show();
                refreshPayDialog();
            }
        });
    }

    /**
     * When payDialog already exists, this adopts the card chosen in the base class's selectedInfo,
     * for example after returning from card selection, and redraws the label. A new wake lock is
     * acquired on every call, and unregisterActivity releases it.
     */
    @Override
    public void registerActivity() {
        super.registerActivity();
        if (payDialog != null) {
            payInfo = selectedInfo;
            showCardInfo(payInfo);
        }
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NFPay");
        wakeLock.acquire();
    }

    /**
     * Only request code 10 is acted on. Result code 30 closes the cashier. Any other result
     * carrying keyData submits the payment with that key, while results without keyData are
     * ignored.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10) && (resultCode != 30)) {
            if ((data != null) && data.hasExtra("keyData")) {
                keyData = data.getStringExtra("keyData");
                final QuickPayAction.Request requestData = new QuickPayAction.Request();
                requestData.msgType = "";
                requestData.orderId = orderId;
                if (PayUtils.isEmpty(merchantId)) {
                    merchantId = PayLoadingActivity.merchantId;
                }
                requestData.merchantId = merchantId;
                requestData.merchantUserId = merchantUserId;
                requestData.channelCode = AccountInfo.channelCode;
                requestData.notifyUrl = notifyUrl;
                // Account pay sends AccountInfo.payMethod as the card number and no bankCode.
                // Installment and card payments send bankCode and cardNum.
                if (payInfo.paymentMedium.equals("9")) {
                    requestData.cardNum = AccountInfo.payMethod;
                    requestData.payType = "";
                } else if (payInfo.paymentMedium.equals("8")) {
                    requestData.bankCode = payInfo.bankCode;
                    requestData.cardNum = payInfo.cardNum;
                    requestData.payType = "";
                } else {
                    requestData.bankCode = payInfo.bankCode;
                    requestData.cardNum = payInfo.cardNum;
                    requestData.payType = "";
                }
                requestData.payMethod = AccountInfo.payMethod;
                requestData.keyData = keyData;
                requestData.payChannel = payInfo.payChannel;
                requestData.channelType = payInfo.channelType;
                NetManager.send(this, requestData, NetManager.TimeoutLevel.SLOW, QuickPayAction.Response.class, true, new ActionCallback() {
                    @Override
                    public void onTimeout(Context context) {
                        // A timeout only shows a toast, and the dialog stays open so the user can
                        // confirm again.
                        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        QuickPayAction.Response respData = (QuickPayAction.Response) response;
                        // On "0000" the dialog is removed first. A submitting flow then reports
                        // through PayWebTask and finishes. Otherwise the success toast dialog ends
                        // the flow when it is cancelled.
                        if (respData.respCode.equals("0000")) {
                            dismissPayDialog();
                            if (QuickPayActivity.isSubmitting) {
                                Bundle result = new Bundle();
                                result.putString("errCode", "0000");
                                result.putString("errInfo", getResources().getString(R.string.param_success));
                                // 返回
                                try {
                                    PayWebTask.sendResult(result);

                                    if (!PayUtils.isEmpty(pageFrom)) {
                                        if (SetPasswordActivity.class.getSimpleName().equals(pageFrom) || CardVerifyActivity.class.getSimpleName().equals(pageFrom)) {
                                            Intent intentPay = new Intent(DialogQuickPayActivity.this, AddCardActivity.class);
                                            intentPay.putExtra("isFinishCurPage", true);
                                            // CLEAR_TOP with isFinishCurPage returns to the
                                            // existing AddCardActivity when this flow started from
                                            // password setup or card verification.
                                            intentPay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intentPay);
                                        }
                                    }

                                    finish();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showSuccessToast();
                            }
                        } else {
                            // A non-"0000" success shows the raw response code as the toast text.
                            ToastUtils.show(context, respData.respCode);
                        }
                    }

                    @Override
                    public void onFail(Context context, final String errCode, final String errInfo, BaseResponse response) {
                        QuickPayAction.Response respData = (QuickPayAction.Response) response;
                        // Without a server errorCode, the toast shows "errCode;errInfo" from the
                        // callback.
                        if ((respData == null) || PayUtils.isEmpty(respData.errorCode)) {
                            ToastUtils.show(context, errCode + ";" + errInfo);
                        } else {
                            if ("99101".equals(respData.errorCode.trim())) {
                                // For error code "99101" the user is offered re-entering the
                                // password, which opens QuickPayPasswordActivity with request code
                                // 100, or the forgot-password route through AddCardActivity.
                                PayUtils.showTwoButtonDialog(DialogQuickPayActivity.this, errInfo, getResources().getString(R.string.re_input), getResources().getString(R.string.forget_pwd), getResources().getColor(R.color.bg_red), getResources().getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 30, false, new DialogCallback() {
                                    @Override
                                    public final void onConfirm() {
                                        Intent intent = new Intent(DialogQuickPayActivity.this, QuickPayPasswordActivity.class);
                                        intent.putExtra("pageFrom", DialogQuickPayActivity.class.getSimpleName());

                                        Bundle args = new Bundle();
                                        args.putString("timeOut", timeOut);
                                        intent.putExtra("extra_args", args);
                                        startActivityForResult(intent, 100);
                                    }
                                }, new DialogCallback() {
                                    @Override
                                    public final void onConfirm() {
                                        Intent intent = new Intent(getApplicationContext(), AddCardActivity.class);
                                        intent.putExtra("pageFrom", "forgetPwd");
                                        startActivity(intent);
                                    }
                                });
                                // Returning here stops the generic toast from also appearing under
                                // the dialog.
                                return;
                            }
                            ToastUtils.show(context, errCode + ";" + errInfo);
                        }
                    }
                });
            }
        } else if ((requestCode == 10) && (resultCode == 30)) {
            CashierManager.getInstance().closeCashier();
        }
    }

    /**
     * Resets the per-order state, checks the arguments and loads them, starts the right
     * pre-payment request, and builds and shows payDialog. The extra_args bundle must be present,
     * because containsKey is called on it directly.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);

        couponNo = "";
        couponAmount = "";
        couponName = "";
        orderId = "";

        Bundle args = getIntent().getBundleExtra("extra_args");
        Bundle result = new Bundle();
        String bundleInfo = PayUtils.bundleToString(args);
        boolean isParamFault = false;
        // isParamFault ends up true only when both required keys are present, and the method
        // continues only in that case. Otherwise a "fail" result containing the bundle dump is
        // sent back and the method returns.
        if (args.containsKey("") && args.containsKey("amount")) {
            isParamFault = true;
        } else {
            isParamFault = false;
            result.putString(resultStatusKey, "fail");
            result.putString(resultInfoKey, getResources().getString(R.string.param_fault) + bundleInfo);
            finishWithResult(result);// 返回数据
        }

        if (!isParamFault)
            return;

        amount = args.getString("amount", "0");
        merchantId = args.getString("merchantId");
        payType = args.getString("");
        merchantUserId = args.getString("merchantUserId");
        mobile = args.getString("mobile");
        notifyUrl = args.getString("notifyUrl", "");
        sign = args.getString("sign");
        appendMemo = args.getString("appendMemo");
        // Without a "timeOut" argument, the static value from an earlier instance is reused.
        timeOut = args.containsKey("timeOut") ? args.getString("timeOut") : timeOut;
        signFlag = getIntent().hasExtra("signFlag") ? getIntent().getStringExtra("signFlag") : "";
        pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "";
        payInfo = selectedInfo;

        orderId = args.containsKey("orderId") ? args.getString("orderId") : "";
        // On pageType "5" the order already exists, so its id comes from PayLoadingActivity
        // instead of the arguments.
        if (pageType.equals("5")) {
            orderId = PayLoadingActivity.orderId;
        }
        Log.d("ddebug", "WelcomeActivity.mOrderId = " + PayLoadingActivity.orderId + " --- FLAG_OFFLINE_OR_REMOTEQUICK = " + pageType);
        String reOrderFlag = args.containsKey("reOrderFlag") ? args.getString("reOrderFlag") : "";
        Log.d("ddebug", "DialogQuickPayActivity ---- onCreate");
        // New orders go through placeOrder, as do pageType "5" calls that carry a reOrderFlag. An
        // existing order with no reOrderFlag only has its coupon verified.
        if ((!pageType.equals("5")) || (!PayUtils.isEmpty(reOrderFlag))) {
            if ((!PayUtils.isEmpty(payInfo.paymentMedium)) && (payInfo.paymentMedium.equals("8"))) {// 信用卡分期(去查询期数信息)
                Intent intent = getIntent();
                // A plan chosen upstream skips the installment query; its planId and installAmount
                // feed placeOrder directly.
                if (intent.hasExtra("selectInstallMentInfo")) {
                    Bundle bundle = intent.getBundleExtra("extra_args");
                    interestFreeAmt = bundle.getString("interestFreeAmt");
                    selectedInstall = (InstallmentInfo) intent.getSerializableExtra("selectInstallMentInfo");
                    installNum = selectedInstall.installPlanId;
                    installPeriod = selectedInstall.installAmount;
                    // 去下单
                    placeOrder();
                } else {
                    final GetInstallInfoAction.Request requestData = new GetInstallInfoAction.Request();
                    requestData.msgType = "";
                    if (PayUtils.isEmpty(merchantId)) {
                        merchantId = QuickPayActivity.merchantId;
                    }
                    requestData.merchantId = merchantId;
                    SimpleDateFormat sdf = new SimpleDateFormat("");
                    Date date = new Date(System.currentTimeMillis());
                    String reqTime = sdf.format(date);
                    requestData.reqTime = reqTime;
                    requestData.bankCode = "";
                    requestData.cardType = "";
                    requestData.terminalInfo = requestData.getTerminalInfo(getApplicationContext());
                    requestData.cardNum = "";
                    requestData.queryFlag = "1";
                    requestData.deviceId = PayUtils.getDeviceId(this);
                    requestData.channelCode = AccountInfo.channelCode;
                    requestData.amount = amount;//订单交易金额
                    requestData.merchantNo = merchantId;

                    NetManager.send(this, requestData, NetManager.TimeoutLevel.SLOW, GetInstallInfoAction.Response.class, true, new ActionCallback() {
                        @Override
                        public void onTimeout(Context context) {
                            if (showTimeoutTip) {
                                ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                            }
                            refreshPayDialog();
                        }

                        @Override
                        public void onSuccess(Context context, BaseResponse response) {
                            final GetInstallInfoAction.Response respData = (GetInstallInfoAction.Response) response;
                            if (!TextUtils.isEmpty(respData.respCode) && respData.respCode.equals("0000")) {
                                ArrayList<InstallmentInfo> resultList = respData.installList;
                                String defaultInsCode = respData.defaultInstallCode;
                                interestFreeAmt = respData.interestFreeAmt;
                                // Picks the plan whose trimmed install code equals the trimmed
                                // default code, falling back to the first plan. For example, codes
                                // "A" and "B" with default " B " select B. An empty or null list
                                // places no order and leaves the dialog unrefreshed.
                                if (resultList != null && resultList.size() > 0) {
                                    if (!TextUtils.isEmpty(defaultInsCode) && !defaultInsCode.trim().equals("")) {
                                        for (InstallmentInfo list : resultList) {
                                            if (list.getInstallCode().trim().equals(defaultInsCode.trim())) {
                                                selectedInstall = list;
                                                break;
                                            }
                                        }
                                        if (selectedInstall == null) {
                                            selectedInstall = resultList.get(0);
                                        }
                                    } else {
                                        selectedInstall = resultList.get(0);
                                    }
                                    installNum = selectedInstall.installPlanId;
                                    installPeriod = selectedInstall.installAmount;
                                    // 去下单
                                    placeOrder();
                                }
                            }
                        }

                        @Override
                        public void onFail(Context context, String errCode, String errInfo, BaseResponse response) {
                            if (showTimeoutTip) {
                                ToastUtils.show(context, errInfo);
                            }
                            refreshPayDialog();
                        }
                    });
                }
            } else {
                // 直接去下单
                placeOrder();
            }
        } else {
            // Coupon verification for an existing order. A success with all three coupon fields
            // updates them and then redraws; a failure always shows a toast.
            final VerifyCouponAction.Request requestData = new VerifyCouponAction.Request();
            requestData.merchantId = merchantId; // 商户ID
            requestData.orderId = orderId; // 订单ID
            requestData.timeOut = timeOut; // 过期时间
            requestData.cardNum = payInfo.cardNum;
            requestData.payMethod = AccountInfo.payMethod;
            requestData.payMode = PayLoadingActivity.payMode;//付款方式
            requestData.remark = "";
            NetManager.send(this, requestData, NetManager.TimeoutLevel.SLOW, VerifyCouponAction.Response.class, true, new ActionCallback() {
                @Override
                public void onTimeout(Context context) {
                    if (showTimeoutTip) {
                        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }
                }

                @Override
                public void onSuccess(Context context, BaseResponse response) {
                    final VerifyCouponAction.Response respData = (VerifyCouponAction.Response) response;
                    if (!TextUtils.isEmpty(respData.respCode) && respData.respCode.equals("0000")) {
                        if ((!PayUtils.isEmpty(respData.couponNo)) && (!PayUtils.isEmpty(respData.couponAmount)) && (!PayUtils.isEmpty(respData.couponName))) {
                            couponNo = respData.couponNo;
                            couponAmount = respData.couponAmount;
                            couponName = respData.couponName;
                        }
                        refreshPayDialog();
                    }
                }

                @Override
                public void onFail(Context context, String errCode, String errInfo, BaseResponse response) {
                    ToastUtils.show(context, errInfo);
                }
            });
        }

        // refreshPayDialog uses the views assigned below, so this setup has to be in place before
        // any of the responses above is handled.
        payDialog = new Dialog(this, R.style.POSPassportDialog);
        payDialog.setContentView(R.layout.chinaums_quickpay_dialog_new);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);
        WindowManager.LayoutParams params = payDialog.getWindow().getAttributes();
        params.x = 0;// 设置x坐标
        // 对话框整体向上偏移
        params.y = -(PayUtils.dpToPx(this, 90));

        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels;
        payDialog.onWindowAttributesChanged(params);

        TextView tvUserName = (TextView) payDialog.findViewById(R.id.tv_user_name);
        TextView tvTel = (TextView) payDialog.findViewById(R.id.tv_user_tel);
        if (!PayUtils.isEmpty(AccountInfo.userName)) {
            // Masks the first character of the user name, so "abc" is shown as "*bc".
            tvUserName.setText("*" + AccountInfo.userName.substring(1, AccountInfo.userName.length()));
        }
        if (!PayUtils.isEmpty(AccountInfo.mobile)) {
            tvTel.setText(PayUtils.formatPhone(AccountInfo.mobile));
        }

        payHelpIcon = (ImageView) payDialog.findViewById(R.id.pay_help_icon);
        payHelpIcon.setOnClickListener(this);

        userPhoneNum = (TextView) payDialog.findViewById(R.id.user_phone_num);
        if (!PayUtils.isEmpty(AccountInfo.mobile)) {
            userPhoneNum.setText(maskPhone(AccountInfo.mobile));
        }

        amountView = ((TextView) payDialog.findViewById(R.id.amount));
        if (!PayUtils.isEmpty(amount)) {
            amountView.setText("" + PayUtils.formatAmount(amount, 1));
        }

        origAmtDescView = (TextView) payDialog.findViewById(R.id.origAmtDesc);// 原价标签
        origAmtView = (TextView)payDialog. findViewById(R.id.origAmt);// 原价

        payResultAmountView = (TextView)payDialog. findViewById(R.id.tv_pay_result_amount);// 实付款
        payResultAmountView.setText(PayUtils.formatAmount(amount, 1));

        payDialog.findViewById(R.id.bt_confirm_to_pay).setOnClickListener(this);

        cardInfoContainer = (RelativeLayout) payDialog.findViewById(R.id.card_info_container);
        cardInfoContainer.setOnClickListener(this);
        rightArrow = ((ImageView) cardInfoContainer.findViewById(R.id.right_arrow));
        // changeCardFlag "0" hides the arrow, and onClick likewise ignores taps on the card row,
        // which locks the payment card.
        if ((requestInfo != null) && (!PayUtils.isEmpty(requestInfo.changeCardFlag)) && ("0".equals(requestInfo.changeCardFlag))) {
            rightArrow.setVisibility(View.GONE);
        }
        cardInfoView = ((TextView) payDialog.findViewById(R.id.card_info));
        showCardInfo(payInfo);

        cancelButton = payDialog.findViewById(R.id.btnPosDialogCancel);
        cancelButton.setOnClickListener(this);

        if (payDialog != null) {
            payDialog.show();// 此处必须要show才可显示，切记
        }
    }

    /**
     * A back key press (ACTION_DOWN) is consumed and opens the give-up prompt; every other key
     * goes to the default handling.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showGiveUpDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses the dialog before the activity is destroyed so its window does not outlive the
     * activity.
     */
    protected void handleDestroy() {
        dismissPayDialog();
        super.onDestroy();
    }

    /**
     * Runs the default back handling first and then shows the give-up prompt.
     */
    public void handleBackPressed() {
        super.onBackPressed();
        showGiveUpDialog();
    }

    /**
     * Shows the payment-success notice. The flow ends only when the notice is cancelled, by
     * touching outside or pressing back, which finishes with a "success" result.
     */
    public final void showSuccessToast() {
        if (toastDialog == null) {
            toastDialog = new Dialog(this, R.style.POSPassportDialog);
            toastDialog.setContentView(R.layout.dialog_seem_toast);
        }
        toastDialog.setCanceledOnTouchOutside(true);
        toastDialog.setCancelable(true);
        toastDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                if (toastDialog != null && toastDialog.isShowing()) {
                    toastDialog.dismiss();
                }
                // Clearing the static reference makes the next call build a fresh dialog bound to
                // the current activity.
                toastDialog = null;
                Bundle result = new Bundle();
                result.putString(resultStatusKey, "success");
                result.putString(resultInfoKey, getResources().getString(R.string.param_success));
                // 返回
                finishWithResult(result);
            }
        });
        TextView contentView = (TextView) toastDialog.findViewById(R.id.toast_dialog_content_textview);
        contentView.setText(getResources().getString(R.string.quick_pay_success));
        toastDialog.show();
    }

    /**
     * Releases and clears the wake lock taken in registerActivity; the null check makes repeated
     * calls harmless.
     */
    @Override
    public void unregisterActivity() {
        super.unregisterActivity();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * The cancel, card-row and help branches are exclusive. The confirm check below is a separate
     * if statement, tested by view id.
     */
    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            showGiveUpDialog();
        } else if (view == cardInfoContainer) {
            if ((requestInfo != null) && (!PayUtils.isEmpty(requestInfo.changeCardFlag)) && ("0".equals(requestInfo.changeCardFlag))) {
                return;
            }
            // Card selection opens with FLAG_ACTIVITY_NEW_TASK and receives the current medium,
            // card, merchant and order, so it can mark the current choice.
            Intent intent = new Intent(this, SelectBankCardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pageFrom", DialogQuickPayActivity.class.getSimpleName());
            intent.putExtra("paymentMedium", payInfo.paymentMedium);
            intent.putExtra("cardNum", payInfo.cardNum);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else if (view == payHelpIcon) {
            // Help (code 102) opens only when the network check passes.
            if(PayUtils.checkNetwork(this, true)){
                Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra("helpCode", 102);
                startActivity(intent);
            }
        }
        if (view.getId() == R.id.bt_confirm_to_pay) {
            boolean toAddCard = false;
            // With no signFlag from the intent, the first seed item whose card number matches and
            // whose signFlag is "1" routes to card binding. That flag is cached in signFlag for
            // later taps.
            if (TextUtils.isEmpty(signFlag)) {
                for (SeedItemInfo item : allSeedItems) {
                    if (item.cardNum.equals(payInfo.cardNum) && (!TextUtils.isEmpty(item.signFlag)) && item.signFlag.equals("1")) {
                        toAddCard = true;
                        signFlag = item.signFlag;
                        break;
                    }
                }
            } else {
                toAddCard = signFlag.equals("1");
            }
            if (toAddCard) {
                Intent intent = new Intent(this, AddCardActivity.class);
                intent.putExtra("signFlag", signFlag);
                intent.putExtra("payChannel", payInfo.payChannel);
                intent.putExtra("cardNum", payInfo.cardNum);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("merchantUserId", merchantUserId);
                intent.putExtra("", orderId);
                intent.putExtra("appendMemo", appendMemo);
                intent.putExtra("timeOut", timeOut);
                startActivity(intent);
                // Binding the card replaces this page; the order details travel with the intent.
                finish();
            } else {// 输入密码
                // Password entry needs an order id. Without one, the request is deferred until
                // placeOrder succeeds.
                if (!TextUtils.isEmpty(orderId.trim())) {
                    jumpToRemoteQuickPay();
                } else {
                    pendingRemoteQuickPay = true;
                    Log.d("ddebug", "因为定单号为空导致没有跳转到远程快捷密码输入界面--- mOrderId=" + orderId);
                }
            }
        }
    }
}
