/*
 * Runs the identity-verification step of a payment flow, where the user proves identity with a
 * six-character password and an SMS code, or, when couponId is "1", with a password returned by an
 * external wallet app. initActivity reads the launching intent into fields and sets up the chosen
 * mode. onClick validates the input, fetches a random key and sends the verification request, with
 * the password encrypted by the secure keypad or, in wallet mode, passed as received. The reply is
 * then routed to card binding, card selection, quick pay, payment start or trust-device handling.
 * The trust-device requests in handleIdentityVerify and deleteTrustDevice end in navigateTo or
 * PayRouter.startPay. State is shared through fields from BaseCouponActivity, such as pageType,
 * couponId, pendingInfo, loading and requestInfo, and through static fields of PayLoadingActivity.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.PayTokenInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.DeleteTempTrustDeviceAction;
import com.chinaums.pppay.net.action.DeleteTrustDeviceAction;
import com.chinaums.pppay.net.action.GetIdVerifySmsCodeAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.IdentityVerifyAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.CardNumFormatter;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayRouter;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.TimerButton;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.KeypadListener;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.device.DeviceInfo;
import com.quarinex.appcashier.net.CardStorage;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IdentityVerifyActivity extends BaseCouponActivity implements View.OnClickListener {
    // 重新获取验证码按钮变灰标志
    public static boolean smsButtonReset = false;
    /**
     * Views looked up in initActivity. Clicks on the return, register, get-code, forgot-password
     * and next controls all go to onClick.
     */
    private TextView titleText;
    private ImageView returnButton;
    private Button exitButton;
    private RelativeLayout smsVerifyLayout;
    private TextView smsPhonePrompt;
    private TextView forgetPwdPrompt;
    /**
     * The only place in this class that touches this dialog is the handler, which dismisses it
     * when it is showing as a verification result arrives.
     */
    private Dialog loadingDialog;
    /**
     * Stopped by cancelTimers, which runs when the handler gets a verification message and again
     * in handleDestroy. Each is null-checked before it is cancelled.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Registered only in wallet mode, so it stays null in SMS mode. handleDestroy unregisters it
     * only when it is non-null.
     */
    private BroadcastReceiver passwordLengthReceiver = null;

    /**
     * In SMS mode this field is bound to SecureKeypad, and its encrypted text is what gets sent.
     * In wallet mode it only shows asterisks that match the password length the wallet app
     * reports.
     */
    SKEditText passwordInput;
    /**
     * Shows the SMS code grouped with spaces. onClick strips those spaces before it checks and
     * sends the code.
     */
    EditText smsCodeInput;
    /**
     * Starts a 60-second countdown after a successful SMS request. A failed verification restarts
     * it with -1.
     */
    TimerButton getCodeButton;
    /**
     * Starts out non-clickable with the initial background. It becomes clickable only when the
     * current mode's text watcher finds the required input non-empty.
     */
    Button nextButton;

    // 转入页判定标志
    String pageFrom;
    // 验证状态码
    String statusCode;
    // 验证密码
    String password;
    // 短信验证码
    String smsCode;
    // 手机号
    private String mobile;
    // 商户id
    String merchantId;
    // 商户用户id
    String merchantUserId;
    /**
     * Read from the intent and sent with the verification request only when pageType is "4".
     */
    String extendField;
    /**
     * Set from PayUtils.getCardNum after a successful verification. navigateTo uses it when
     * loading is false.
     */
    String cardNum;

    /**
     * Intent extra "MODE", or -1 when absent. With 256, back and return call onBackPressed instead
     * of the give-up dialog, and finishing after trust-device handling shows the seed-download
     * success toast.
     */
    int mode;
    /**
     * Created only outside wallet mode, so it stays null when couponId is "1". onClick allows for
     * that when it reads keypadVersion.
     */
    private SecureKeypad keypad = null;

    /**
     * Filled after verification in wallet mode when the response carries a pay token. navigateTo
     * passes its four values to DisplayViewPayActivity when PayUtils.isPayTokenValid accepts it.
     */
    PayTokenInfo payTokenInfo = new PayTokenInfo();

    /**
     * 验证信息返回Handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only what == 0 is handled, and msg.obj must then be an
            // IdentityVerifyAction.Response. Timers are cancelled and the loading dialog closed
            // before the trust-device step begins.
            if (msg.what == 0) {
                IdentityVerifyAction.Response response = (IdentityVerifyAction.Response) msg.obj;
                ArrayList<SeedItemInfo> seedItmes = response.seedItems;
                String flag = response.resultFlag;

                cancelTimers();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                handleIdentityVerify(response, seedItmes, flag);
            }
        }
    };

    /**
     * Mirrors the wallet app's reported password length with asterisks; the actual digits never
     * enter this field. Zero clears both the field and the stored password. A length from 1 to 6
     * writes that many asterisks, so 4 gives "****" with the cursor after the fourth. Negative
     * values and values of 7 or more leave the field unchanged.
     */
    private void maskPassword(int passwordLength) {
        if (passwordLength == 0) {
            clearPassword();
        } else if (passwordLength > 0 && passwordLength < 7) {
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < passwordLength; i++) {
                buffer.append("*");
            }
            passwordInput.setText(new String(buffer));
            passwordInput.setSelection(buffer.length());
        }
    }

    /**
     * Deletes this device's temporary trust-device record, then continues the payment. On a "0000"
     * reply it sets loading, keeps the seed list, rebuilds pendingInfo from the response and
     * either starts payment (launchType "1") or goes to card selection. On any other reply, a
     * timeout or an error, it shows a message. If requestInfo.payFlag trims to "1" it runs again
     * with the same arguments, which resends the delete request; otherwise payment starts with the
     * current pendingInfo.
     */
    private void handleIdentityVerify(IdentityVerifyAction.Response
                                              response, ArrayList<SeedItemInfo> seedItemList, String resultCode) {
        // 删除临时鉴权信任设备
        DeleteTempTrustDeviceAction.Request request = new DeleteTempTrustDeviceAction.Request();
        request.sessionId = "";
        // The same PayUtils device id is used by the permanent delete and by the verification
        // request.
        request.deviceId = PayUtils.getDeviceId(getApplicationContext());
        NetManager.send(this, request, NetManager.TimeoutLevel.SLOW, DeleteTempTrustDeviceAction.Response.class, new ActionCallback() {

            @Override
            public void onSuccess(Context ctx, BaseResponse baseRsp) {
                DeleteTempTrustDeviceAction.Response deleteResponse = (DeleteTempTrustDeviceAction.Response) baseRsp;
                if (!TextUtils.isEmpty(deleteResponse.respCode) && deleteResponse.respCode.equals("0000")) {
                    // loading must be set before navigating, because navigateTo reads pendingInfo
                    // instead of the stored default card only when loading is true.
                    loading = true;
                    seedItems = seedItemList;
                    pendingInfo = PayUtils.buildCardInfo(IdentityVerifyActivity.this, response.userInfo, seedItemList, resultCode);
                    // launchType is a static on PayLoadingActivity. "1" hands pendingInfo straight
                    // to PayRouter. Any other value goes through navigateTo with
                    // SelectBankCardActivity, which may open the wallet token screen or the
                    // password dialog when pageType is "1".
                    if (PayLoadingActivity.launchType.equals("1")) {
                        PayRouter.startPay(IdentityVerifyActivity.this, pendingInfo, null);
                    } else {
                        navigateTo(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
                    }
                } else {
                    ToastUtils.show(ctx, deleteResponse.respMsg);
                    // The same payFlag test appears in the timeout and error callbacks, so a
                    // failed reply, a timeout and an error all continue the same way.
                    if (!TextUtils.isEmpty(requestInfo.payFlag) && "1".equals(requestInfo.payFlag.trim())) {
                        handleIdentityVerify(response, seedItemList, resultCode);
                    } else {
                        PayRouter.startPay(IdentityVerifyActivity.this, pendingInfo, null);
                    }
                }
            }

            @Override
            public void onTimeout(Context ctx) {
                ToastUtils.show(ctx, ctx.getResources().getString(R.string.connect_timeout));
                if (!TextUtils.isEmpty(requestInfo.payFlag) && "1".equals(requestInfo.payFlag.trim())) {
                    handleIdentityVerify(response, seedItemList, resultCode);
                } else {
                    PayRouter.startPay(IdentityVerifyActivity.this, pendingInfo, null);
                }
            }

            @Override
            public void onError(Context ctx, String responseCode, String responseMsg, BaseResponse rsp) {
                ToastUtils.show(ctx, responseMsg);
                if (!TextUtils.isEmpty(requestInfo.payFlag) && "1".equals(requestInfo.payFlag.trim())) {
                    handleIdentityVerify(response, seedItemList, resultCode);
                } else {
                    PayRouter.startPay(IdentityVerifyActivity.this, pendingInfo, null);
                }
            }


        });
    }

    /**
     * 删除鉴权信任设备方法
     */
    private void deleteTrustDevice(String deleteType) {
        // Asks the server to delete this device's trust-device record with the given deleteType;
        // every call in this class passes "2". The success and failure paths below decide whether
        // the user moves on or is asked to retry.
        DeleteTrustDeviceAction.Request request = new DeleteTrustDeviceAction.Request();
        request.sessionId = "";
        request.deleteType = deleteType;
        request.deviceId = PayUtils.getDeviceId(getApplicationContext());
        NetManager.send(this, request, NetManager.TimeoutLevel.SLOW, DeleteTrustDeviceAction.Response.class, new ActionCallback() {

            @Override
            public void onSuccess(Context ctx, BaseResponse response) {
                DeleteTrustDeviceAction.Response response1 = (DeleteTrustDeviceAction.Response) response;
                // A "0000" reply with launchType "1" finishes this screen. For mode 256 it then
                // only shows the seed-download toast; for any other mode it starts payment with
                // pendingInfo. Other launch types go to card selection instead.
                if (!TextUtils.isEmpty(response1.respCode) && response1.respCode.equals("0000")) {
                    if (PayLoadingActivity.launchType.equals("1")) {
                        finish();
                        if (mode == 256) {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_download_seed_success),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            PayRouter.startPay(IdentityVerifyActivity.this, pendingInfo, null);
                        }
                    } else {
                        navigateTo(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
                    }
                } else {
                    ToastUtils.show(ctx, response1.respMsg);
                    // After a failure, pageType "2", "5" or "4" still moves on to card selection.
                    // Every other page type gets a dialog asking whether to try again.
                    if (pageType.equals("2") || pageType.equals("5")
                            || pageType.equals("4")) {
                        navigateTo(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
                    } else {
                        // The first callback belongs to the confirm label and calls this method
                        // again with "2", so the user can retry as often as it keeps failing. The
                        // second finishes this screen and, for mode 256, shows the seed-download
                        // toast.
                        PayUtils
                                .showDialog(
                                        IdentityVerifyActivity.this,
                                        getResources()
                                                .getString(R.string.ppplugin_device_delete_prompt),
                                        getResources().getString(R.string.confirm),
                                        getResources().getString(R.string.cancel),
                                        getResources().getColor(R.color.bg_red),
                                        getResources().getColor(R.color.color_blue_light_3295E8),
                                        17,
                                        30, false,
                                        new DialogCallback() {
                                            @Override
                                            public void onClick() {
                                                deleteTrustDevice("2");
                                            }
                                        },
                                        new DialogCallback() {
                                            @Override
                                            public void onClick() {
                                                finish();
                                                if (mode == 256) {
                                                    Toast.makeText(getApplicationContext(),
                                                            getString(R.string.text_download_seed_success),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                    }
                }
            }

            @Override
            public void onTimeout(Context ctx) {
                // A timeout follows the same branch as a non-"0000" reply: the quick-pay page
                // types go to card selection, others get the retry dialog.
                ToastUtils.show(ctx, ctx.getResources().getString(R.string.connect_timeout));
                if (pageType.equals("2") || pageType.equals("5")
                        || pageType.equals("4")) {
                    navigateTo(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
                } else {
                    PayUtils
                            .showDialog(IdentityVerifyActivity.this,
                                    getResources().getString(
                                            R.string.ppplugin_device_delete_prompt),
                                    getResources().getString(R.string.confirm),
                                    getResources().getString(R.string.cancel),
                                    getResources().getColor(R.color.bg_red),
                                    getResources().getColor(R.color.color_blue_light_3295E8),
                                    17,
                                    30, false, new DialogCallback() {
                                        @Override
                                        public void onClick() {
                                            deleteTrustDevice("2");
                                        }
                                    }, new DialogCallback() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                            if (mode == 256) {
                                                Toast.makeText(getApplicationContext(),
                                                        getString(R.string.text_download_seed_success),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                }
            }

            @Override
            public void onError(Context ctx, String responseCode, String responseMsg, BaseResponse rsp) {
                // An error behaves like a timeout except that the toast shows the server's
                // message.
                ToastUtils.show(ctx, responseMsg);
                if (pageType.equals("2") || pageType.equals("5")
                        || pageType.equals("4")) {
                    navigateTo(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
                } else {
                    PayUtils
                            .showDialog(IdentityVerifyActivity.this,
                                    getResources().getString(
                                            R.string.ppplugin_device_delete_prompt),
                                    getResources().getString(R.string.confirm),
                                    getResources().getString(R.string.cancel),
                                    getResources().getColor(R.color.bg_red),
                                    getResources().getColor(R.color.color_blue_light_3295E8),
                                    17,
                                    30, false, new DialogCallback() {
                                        @Override
                                        public void onClick() {
                                            deleteTrustDevice("2");
                                        }
                                    }, new DialogCallback() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                            if (mode == 256) {
                                                Toast.makeText(getApplicationContext(),
                                                        getString(R.string.text_download_seed_success),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                }
            }


        });
    }

    /**
     * Starts the next screen. The pageFrom and statusCode parameters shadow the fields of the same
     * name, so the caller chooses the values passed on. Card binding and card selection receive
     * pageFrom. Card selection with pageType "1" is redirected. The generic path adds statusCode,
     * mobile and merchant ids, then finishes this screen.
     */
    private void navigateTo(Class<?> cls, String pageFrom, String statusCode) {
        Intent intent = new Intent(this, cls);
        // 跳转绑卡或绑卡并支付页面
        if ((cls == AddCardActivity.class)
                || (cls == SelectBankCardActivity.class)) {
            intent.putExtra("pageFrom", pageFrom);
            // With pageType "1", SelectBankCardActivity is never started from here. The flow goes
            // to DisplayViewPayActivity or InputPwdDialogActivity and returns early.
            if (pageType.equals("1") && (cls == SelectBankCardActivity.class)) {
                if (!PayUtils.isEmpty(couponId) && "1".equals(couponId)) {
                    // In wallet mode, a pay token accepted by isPayTokenValid is passed on with
                    // the card number, and this screen finishes. Without such a token the code
                    // falls through to the password dialog.
                    if (payTokenInfo != null && PayUtils.isPayTokenValid(payTokenInfo)) {
                        Intent intent1 = new Intent(this, DisplayViewPayActivity.class);
                        intent1.putExtra("pageFrom", SetPasswordActivity.class.getSimpleName());
                        intent1.putExtra("isUseParamCode", true);
                        intent1.putExtra("paySn", payTokenInfo.paySn);
                        intent1.putExtra("payToken", payTokenInfo.payToken);
                        intent1.putExtra("payTokenEndDate", payTokenInfo.payTokenEndDate);
                        intent1.putExtra("payTokenInvalidTime", payTokenInfo.payTokenInvalidTime);
                        // loading tells whether pendingInfo holds the card from this verification;
                        // when it is false the cardNum field is used instead.
                        intent1.putExtra("cardNum", loading ? pendingInfo.cardNum : this.cardNum);
                        startActivity(intent1);
                        finish();
                        return;
                    }
                }
                Intent intent1 = new Intent(this, InputPwdDialogActivity.class);
                intent1.putExtra("pageFrom", IdentityVerifyActivity.class.getSimpleName());
                intent1.putExtra("accBalance", AccountInfo.accBalance);
                // When loading is true, all card details come from pendingInfo. Otherwise they
                // come from PayUtils.getDefaultCardInfo, except the card number, which comes from
                // the cardNum field.
                if (loading) {
                    intent1.putExtra("paymentMedium", pendingInfo.paymentMedium);
                    intent1.putExtra("cardNum", pendingInfo.cardNum);
                    intent1.putExtra("mobile", pendingInfo.mobile);
                    intent1.putExtra("bankName", pendingInfo.bankName);
                    intent1.putExtra("bankCode", pendingInfo.bankCode);
                    intent1.putExtra("cardType", pendingInfo.cardType);
                } else {
                    BankCardInfo info = PayUtils.getDefaultCardInfo(getApplicationContext());
                    intent1.putExtra("paymentMedium", info.paymentMedium);
                    intent1.putExtra("cardNum", cardNum);
                    intent1.putExtra("mobile", info.mobile);
                    intent1.putExtra("bankName", info.bankName);
                    intent1.putExtra("bankCode", info.bankCode);
                    intent1.putExtra("cardType", info.cardType);
                }
                // Unlike the other paths, this one does not finish the screen, so it stays beneath
                // the password dialog.
                startActivity(intent1);
                return;
            }
        }
        // An empty statusCode is left out of the intent rather than sent as an empty extra.
        if (!TextUtils.isEmpty(statusCode)) {
            intent.putExtra("statusCode", statusCode);
        }
        intent.putExtra("mobile", mobile);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("merchantUserId", merchantUserId);
        startActivity(intent);
        finish();
    }


    /**
     * 发送短信验证码
     */
    private void requestSmsCode() {
        // Requests an identity-verification SMS for the current mobile. Only respCode "0000"
        // starts the countdown on getCodeButton, linked to smsCodeInput, and shows the sent
        // prompt. Other codes show the server message if there is one; a timeout or error shows a
        // toast.
        GetIdVerifySmsCodeAction.Request request = new GetIdVerifySmsCodeAction.Request();
        request.mobile = mobile;
        request.smsType = GetIdVerifySmsCodeAction.Request.TYPE_ID_VERIFY;
        NetManager.send(this, request, NetManager.TimeoutLevel.SLOW, GetIdVerifySmsCodeAction.Response.class, new ActionCallback() {
            @Override
            public void onSuccess(Context ctx, BaseResponse response) {
                GetIdVerifySmsCodeAction.Response rep = (GetIdVerifySmsCodeAction.Response) response;
                if (rep.respCode.equals("0000")) {
                    getCodeButton.startCountDown(IdentityVerifyActivity.this, 60,
                            smsCodeInput, null);
                    ToastUtils
                            .show(ctx,
                                    ctx.getResources()
                                            .getString(
                                                    R.string.ppplugin_getsmscode_ok_prompt));
                } else {
                    if (!TextUtils.isEmpty(rep.respMsg)) {
                        ToastUtils.show(ctx, rep.respMsg);
                    }
                }
            }

            @Override
            public void onTimeout(Context ctx) {
                ToastUtils.show(ctx, ctx.getResources()
                        .getString(R.string.connect_timeout));
            }

            @Override
            public void onError(Context ctx, String responseCode, String responseMsg, BaseResponse rsp) {
                ToastUtils.show(ctx, responseMsg);
            }
        });
    }

    /**
     * The null checks let this run whether or not a timer or task exists. It is called both from
     * the handler and from handleDestroy.
     */
    private void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Asks whether to give up the payment. The first callback, on the cancel label, has an empty
     * body; the second reports cancellation. For pageType "2", "5" and "4" it sends a "cancel"
     * bundle to QuickPayService and finishes the cashier through CashierManager. For other page
     * types it broadcasts "1000" and its message on PayLoadingActivity.payResultAction, then sends
     * the same through PayLoadingActivity.sendResultBroadcast.
     */
    private void showGiveUpDialog() {
        PayUtils.showDialog(this,
                getResources().getString(R.string.ppplugin_if_giveup_pay),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                getResources().getColor(R.color.bg_red), getResources()
                        .getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 60,
                false, new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }, new DialogCallback() {
                    @Override
                    public void onClick() {
                        if (pageType.equals("2") || pageType.equals("5")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus", "cancel");
                            bundle.putString("resultInfo",
                                    getResources().getString(R.string.param_cancel));
                            Intent intent = new Intent(getApplicationContext(),
                                    QuickPayService.class);
                            intent.putExtra("pay_result", bundle);
                            startService(intent);
                            CashierManager.getInstance().finishCashier();
                        } else if (pageType.equals("4")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus", "cancel");
                            bundle.putString("resultInfo",
                                    getResources().getString(R.string.param_cancel));
                            Intent intent = new Intent(getApplicationContext(),
                                    QuickPayService.class);
                            intent.putExtra("pay_result", bundle);
                            startService(intent);
                            CashierManager.getInstance().finishCashier();
                        } else {
                            Intent intent = new Intent(PayLoadingActivity.payResultAction);
                            intent.putExtra("errCode", "1000");
                            intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
                            sendBroadcast(intent);
                            PayLoadingActivity.sendResultBroadcast("1000", getResources().getString(R.string.pos_pay_status_1000));
                        }
                    }
                });
    }

    /**
     * Clears the visible field and the stored wallet password together, so the two stay in step.
     */
    void clearPassword() {
        passwordInput.setText("");
        password = "";
    }

    /**
     * A base-class hook. smsButtonReset is static, so code elsewhere can set it. When set, this
     * restores the get-code button's label, color and enabled state, and clears the flag so the
     * reset happens only once.
     */
    @Override
    protected void registerActivity() {
        super.registerActivity();
        if (smsButtonReset) {
            smsButtonReset = false;
            // 设置重新获取验证码
            getCodeButton.setText(getResources().getString(
                    R.string.ppplugin_get_prompt));
            getCodeButton.setTextColor(getResources().getColor(
                    R.color.public_color_textcolor_darkblue_two));
            getCodeButton.setEnabled(true);
        }
    }

    /**
     * Handles the wallet password check started with request code 101 from the password field's
     * touch listener. On RESULT_OK, a non-empty payPassword extra goes into password, which
     * onClick sends unencrypted in wallet mode. An empty extra only shows a toast, leaving
     * password as cleared before the launch. Any other result clears the field and password
     * through maskPassword(0).
     */
    protected void onPurseResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String pwd = data.getStringExtra("payPassword");
                if (PayUtils.isEmpty(pwd)) {
                    ToastUtils
                            .show(getApplicationContext(), getResources()
                                    .getString(
                                            R.string.ppplugin_dialog_purse_not_get_pwdinfo_yiqianbao));
                } else {
                    password = pwd;
                }
            } else {
                maskPassword(0);
            }
        }
    }

    /**
     * Builds the screen in one of two modes chosen by couponId: "1" means the password comes from
     * an external wallet app, anything else means a secure-keypad password plus an SMS code.
     * Views, listeners, intent values and visibility are all set before the automatic SMS request
     * at the end, so requestSmsCode already has mobile.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_identity_verify);
        this.titleText = (TextView) findViewById(R.id.uptl_title);
        this.returnButton = (ImageView) findViewById(R.id.uptl_return);
        this.returnButton.setVisibility(View.VISIBLE);
        this.exitButton = (Button) findViewById(R.id.uptl_exit);
        this.exitButton.setVisibility(View.VISIBLE);
        passwordInput = (SKEditText) findViewById(R.id.posplugin_password_input);
        forgetPwdPrompt = (TextView) findViewById(R.id.posplugin_forget_pwd_prompt);
        smsVerifyLayout = (RelativeLayout) findViewById(R.id.posplugin_smsverify_layout);
        smsCodeInput = (EditText) findViewById(R.id.posplugin_smsverify_input);
        getCodeButton = (TimerButton) findViewById(R.id.posplugin_get_verifycode_btn);
        nextButton = (Button) findViewById(R.id.posplugin_id_verify_btn_next);
        smsPhonePrompt = (TextView) findViewById(R.id.posplugin_input_smsphone_prompt);

        returnButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        forgetPwdPrompt.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Next starts disabled and stays so until the current mode's text watcher finds the
        // required input.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.button_initail);
        // 使用钱包支付密码时监听钱包密码长度变化
        if (!PayUtils.isEmpty(couponId) && "1".equals(couponId)) {
            // The wallet app broadcasts the password length, and maskPassword mirrors it in the
            // field. That field length then drives the next button and the six-character check in
            // onClick.
            passwordLengthReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(
                            "com.paic.zhifu.wallet.broadcast.PASSWORD_LENGTH_CHANGE")) {
                        int passwordLength = intent.getIntExtra(
                                "length", 0);
                        intent.getLongExtra("time", 0L);
                        maskPassword(passwordLength);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.paic.zhifu.wallet.broadcast.PASSWORD_LENGTH_CHANGE");
            registerReceiver(passwordLengthReceiver, intentFilter);
            // When the finger lifts, the wallet app must be installed and supported by PayUtils;
            // otherwise a toast explains which check failed. When both checks pass, the old
            // password is cleared and the wallet check screen opens with request code 101, which
            // onPurseResult handles.
            passwordInput.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        // 已签约APP是否安装
                        if (!PayUtils.isAppInstalled(IdentityVerifyActivity.this,
                                "com.paic.zhifu.wallet.activity")) {
                            ToastUtils
                                    .show(getApplicationContext(),
                                            getResources()
                                                    .getString(
                                                            R.string.ppplugin_dialog_purse_app_not_installed_yiqianbao));
                        } else if (!PayUtils.isPurseSupported(IdentityVerifyActivity.this)) {
                            ToastUtils
                                    .show(getApplicationContext(),
                                            getResources()
                                                    .getString(
                                                            R.string.ppplugin_dialog_purse_not_right_yiqianbao));
                        } else {
                            clearPassword();
                            Intent intent = new Intent(
                                    "com.paic.zhifu.wallet.action.CHECK_PAY_PASSWORD");
                            startActivityForResult(intent, 101);
                        }
                    }
                    // Returning false lets the field keep its normal touch handling after this
                    // check.
                    return false;
                }
            });
            // Wallet mode has no SMS code, so only the password field decides whether next is
            // enabled.
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(passwordInput.getText().toString()
                            .trim())) {
                        nextButton.setClickable(false);
                        nextButton.setBackgroundResource(R.drawable.button_initail);
                    } else {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            // In SMS mode, this watcher enables next only when both the code and the password are
            // non-empty, then regroups the code with spaces.
            smsCodeInput.addTextChangedListener(new TextWatcher() {
                // Values passed between the callbacks of one edit: start and count from
                // onTextChanged, the cursor position from beforeTextChanged, and the last text
                // this watcher produced.
                int changeCount;
                int changeStart;
                String formattedText;
                int selectionBefore;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    changeStart = start;
                    changeCount = count;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    selectionBefore = smsCodeInput.getSelectionStart();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(smsCodeInput.getText().toString()
                            .trim())
                            || TextUtils.isEmpty(passwordInput.getText()
                            .toString().trim())) {
                        nextButton.setClickable(false);
                        nextButton.setBackgroundResource(R.drawable.button_initail);
                    } else {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
                    }
                    String original = s.toString();
                    // setText below fires this watcher again with the formatted text. Matching
                    // formattedText ends that nested call, so formatting does not repeat on its
                    // own output.
                    if (formattedText != null && formattedText.equals(original)) {
                        return;
                    }
                    // 每3位插入空格
                    formattedText = CardNumFormatter.format(original, 3, 3, ' ');
                    // The text is replaced only when formatting changed it. The cursor moves only
                    // when the recorded change started at position 0: to the end when the text is
                    // one shorter than the change count, or back to the earlier position when they
                    // are equal.
                    if (!formattedText.equals(original)) {
                        smsCodeInput.setText(formattedText);
                        if (changeStart == 0) {
                            if (s.length() == changeCount - 1) {
                                smsCodeInput.setSelection(formattedText.length());
                            } else if (s.length() == changeCount) {
                                smsCodeInput.setSelection(selectionBefore);
                            }
                        }
                    }
                }
            });
            // passwordWatcher applies the same two-field rule when the password changes, so
            // emptying either field disables next.
            passwordInput.addTextChangedListener(passwordWatcher);
            // Touching the field gives it focus, then returns false so normal touch handling
            // continues.
            passwordInput.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    passwordInput.requestFocus();
                    return false;
                }
            });
            // The keypad listener callbacks are empty. The keypad is bound to passwordInput, and
            // its version is sent with the random-key request.
            keypad = new SecureKeypad();
            keypad.setKeypadListner(new KeypadListener() {
                @Override
                public void onDelete(int i) {

                }

                @Override
                public void onKeypadShow() {

                }

                @Override
                public void onInput(int i) {

                }

                @Override
                public void onKeypadHide() {

                }
            });
            keypad.bindEditText(passwordInput);
        }
        this.titleText.setText(getResources().getString(
                R.string.ppplugin_idverify_title));
        this.exitButton.setText(getResources().getString(
                R.string.ppplugin_idverify_new_register));
        // Missing extras default to "", and MODE to -1, so the later equals calls on these fields
        // have a value to work on. An empty mobile falls back to AccountInfo.mobile.
        mobile = getIntent().hasExtra("mobile")
                ? getIntent().getStringExtra("mobile")
                : "";
        if (TextUtils.isEmpty(mobile)) {
            mobile = AccountInfo.mobile;
        }
        merchantId = getIntent().hasExtra("merchantId")
                ? getIntent().getStringExtra("merchantId")
                : "";
        Log.d("ddebug", "id  mMerchantId = " + merchantId);

        merchantUserId = getIntent().hasExtra("merchantUserId")
                ? getIntent().getStringExtra("merchantUserId")
                : "";

        statusCode = getIntent().hasExtra("statusCode") ? getIntent()
                .getStringExtra("statusCode") : "";
        mode = getIntent().hasExtra("MODE") ? getIntent()
                .getIntExtra("MODE", -1) : -1;
        pageFrom = getIntent().hasExtra("pageFrom") ? getIntent()
                .getStringExtra("pageFrom") : "";
        extendField = getIntent().hasExtra("extendField") ? getIntent()
                .getStringExtra("extendField") : "";
        // Wallet mode hides the SMS block, the forgot-password link and the register button. SMS
        // mode shows them, plus the masked mobile when one is known.
        if (!PayUtils.isEmpty(couponId) && "1".equals(couponId)) {
            smsVerifyLayout.setVisibility(View.GONE);
            forgetPwdPrompt.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            passwordInput.setHint(getResources()
                    .getString(R.string.ppplugin_password_input_hint_yiqianbao));
        } else {
            smsVerifyLayout.setVisibility(View.VISIBLE);
            forgetPwdPrompt.setVisibility(View.VISIBLE);
            passwordInput.setHint(getResources().getString(
                    R.string.ppplugin_password_input_hint));
            if (!TextUtils.isEmpty(mobile)) {
                smsPhonePrompt.setVisibility(View.VISIBLE);
                // The mobile is masked by PayUtils.maskMobile and placed between the two prompt
                // strings.
                smsPhonePrompt.setText(getResources().getString(R.string.ppplugin_smsphone_prompt_left)
                        + PayUtils.maskMobile(mobile)
                        + getResources().getString(R.string.ppplugin_smsphone_prompt_right));
            }
            // statusCode "0003" switches to the alternative forgot-password text and hides the
            // register button. merchantId "000000000000000" also hides that button.
            if (statusCode.equals("0003")) {
                forgetPwdPrompt.setText(R.string.ppplugin_forget_pos_password_prompt);
                exitButton.setVisibility(View.GONE);
            } else {
                forgetPwdPrompt.setText(R.string.ppplugin_forget_password_prompt);
            }
            if (merchantId.equals("000000000000000")) {
                exitButton.setVisibility(View.GONE);
            }
        }
        // The first SMS is requested automatically, but only in SMS mode and only when
        // checkNetwork passes.
        if (PayUtils.checkNetwork(this, true)) {
            if (PayUtils.isEmpty(couponId) || !"1".equals(couponId)) {
                requestSmsCode();
            }
        }
    }

    /**
     * Consumes the back key on ACTION_DOWN: mode 256 goes back normally, any other mode opens
     * showGiveUpDialog. All other keys and actions go to the framework's onKeyDown.
     */
    public boolean handleKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mode == 256) {
                onBackPressed();
            } else {
                showGiveUpDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cleanup for this screen: stops the timers, releases the secure password field and
     * unregisters the wallet receiver if it was registered. Nulling the receiver stops a second
     * call from unregistering it again.
     */
    protected void handleDestroy() {
        super.onDestroy();
        cancelTimers();
        if (passwordInput != null) {
            passwordInput.release();
        }
        if (passwordLengthReceiver != null) {
            unregisterReceiver(passwordLengthReceiver);
            passwordLengthReceiver = null;
        }
    }

    /**
     * Attached only in SMS mode. It rechecks next whenever the password changes, matching the SMS
     * code watcher's rule.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())
                    || TextUtils.isEmpty(passwordInput.getText().toString()
                    .trim())) {
                nextButton.setClickable(false);
                nextButton.setBackgroundResource(R.drawable.button_initail);
            } else {
                nextButton.setClickable(true);
                nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
            }
        }
    };

    /**
     * Handles every click on this screen. Return behaves like the back key. Get-code resends the
     * SMS when the network check passes. Next validates the input and then runs two requests in
     * sequence: the random key, then the identity verification.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uptl_return) {
            if (mode == 256) {
                onBackPressed();
            } else {
                showGiveUpDialog();
            }
        } else if (v.getId() == R.id.uptl_exit) {
            // Registration uses AddCardActivity with pageFrom "registerOrRealName" plus the
            // current mobile and merchant ids; this screen is not finished.
            Intent registerIntent = new Intent(this, AddCardActivity.class);
            registerIntent.putExtra("pageFrom", "registerOrRealName");
            registerIntent.putExtra("mobile", mobile);
            registerIntent.putExtra("merchantId", merchantId);
            registerIntent.putExtra("merchantUserId", merchantUserId);
            startActivity(registerIntent);
        } else if (v.getId() == R.id.posplugin_get_verifycode_btn) {
            if (PayUtils.checkNetwork(this, true)) {
                requestSmsCode();
            }
        } else if (v.getId() == R.id.posplugin_id_verify_btn_next) {
            // The password must be non-empty and exactly six characters after trimming. In SMS
            // mode the code must be non-empty once spaces are removed, and must pass
            // checkVerifyCode with length 6; for example, the input "123 456" becomes smsCode
            // "123456". Only after every check passes is the keyboard hidden and a request sent.
            boolean checkInputs = true;
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                ToastUtils.show(this,
                        getResources().getString(R.string.ppplugin_password_empty_prompt));
                checkInputs = false;
            } else if (passwordInput.getText().toString().trim().length() != 6) {
                ToastUtils
                        .show(this, getResources().getString(R.string.ppplugin_password_fail_prompt));
                checkInputs = false;
            } else {
                if ((PayUtils.isEmpty(couponId))
                        || (!"1".equals(couponId))) {
                    smsCode = smsCodeInput.getText().toString().trim().replace(" ", "");
                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtils.show(this, R.string.ppplugin_verifycode_empty_prompt);
                        checkInputs = false;
                    } else {
                        if (!PayUtils.checkVerifyCode(this, smsCode, 6)) {
                            checkInputs = false;
                        } else {
                            PayUtils.hideKeyboard(this);
                        }
                    }
                }
            }
            if (checkInputs) {
                // A fresh random key is fetched first, because the keypad encryption of the
                // password needs both randomKey and randomKeyIndex from this reply.
                GetRandomKeyAction.RandomKeyRequest randomRequest = new GetRandomKeyAction.RandomKeyRequest();
                randomRequest.sessionId = "";
                randomRequest.keypadVersion = keypad == null ? null : keypad.getVersion(); // 密码控件版本 (no keypad in wallet-password mode)
                NetManager.send(this, randomRequest, NetManager.TimeoutLevel.SLOW, GetRandomKeyAction.Response.class, new ActionCallback() {

                    @Override
                    public void onSuccess(Context ctx, BaseResponse response) {
                        GetRandomKeyAction.Response randomKeyResp = (GetRandomKeyAction.Response) response;
                        String randomKey = randomKeyResp.randomKey;
                        String randomKeyIndex = randomKeyResp.randomKeyIndex;
                        IdentityVerifyAction.Request request = new IdentityVerifyAction.Request();
                        request.sessionId = "";
                        request.randomKey = randomKey;
                        request.terminalId = DeviceInfo.getInstance().getTerminalId();
                        // The device fields come from the DeviceInfo singleton and PayUtils; the
                        // device id matches the one used by the trust-device requests.
                        request.deviceId = PayUtils.getDeviceId(IdentityVerifyActivity.this);
                        request.osVersion = DeviceInfo.getInstance().getOsVersion();
                        request.deviceModel = DeviceInfo.getInstance().getDeviceModel();
                        request.appVersion = PayUtils.getAppVersion(IdentityVerifyActivity.this);
                        // Wallet mode sends the password returned by the wallet app. SMS mode
                        // sends the text encrypted by the keypad field with this reply's key and
                        // index.
                        request.password = (!PayUtils.isEmpty(couponId))
                                && ("1".equals(couponId)) ? password : passwordInput.getEncryptedText(randomKeyIndex, randomKey);// 密码控件加密

                        // smsCode is assigned only during SMS-mode validation in onClick.
                        request.verifyCode = smsCode;
                        request.bizType = pageType;
                        // The page types "2", "5" and "4" also send the amount and, when set, the
                        // agent merchant id from PayLoadingActivity; only "4" adds extendField.
                        if (pageType.equals("2") || pageType.equals("5") || pageType.equals("4")) {
                            request.amount = PayLoadingActivity.amount;
                            if (!PayUtils.isEmpty(PayLoadingActivity.agentMerchantId)) {
                                request.agentMerchantId = PayLoadingActivity.agentMerchantId;
                            }
                        }
                        // A payment medium preset on PayLoadingActivity is forwarded only when it
                        // is non-empty.
                        if (!PayUtils.isEmpty(PayLoadingActivity.specifiedPaymentMedium)) {
                            request.paymentMedium = PayLoadingActivity.specifiedPaymentMedium;
                        }
                        request.sdkVersion = PayUtils.sdkVersion;
                        if (pageType.equals("4")) {
                            request.extendField = extendField;
                        }
                        NetManager.send(IdentityVerifyActivity.this, request, NetManager.TimeoutLevel.SLOW, IdentityVerifyAction.Response.class, new ActionCallback() {
                            @Override
                            public void onSuccess(final Context ctx, BaseResponse baseRsp) {
                                IdentityVerifyAction.Response response = (IdentityVerifyAction.Response) baseRsp;
                                // Any respCode other than "0000" is treated as failure. When a
                                // message is present, the countdown restarts with -1 and the
                                // message is shown.
                                if (!(response.respCode.equals("0000"))) {
                                    if (!TextUtils
                                            .isEmpty(response.respMsg)) {
                                        getCodeButton.startCountDown(
                                                IdentityVerifyActivity.this,
                                                -1, smsCodeInput, null);
                                        ToastUtils.show(ctx, response.respMsg);
                                    }
                                } else {
                                    ArrayList<SeedItemInfo> seedItemInfoList = response.seedItems;
                                    // The server may replace requestInfo, and its payFlag later
                                    // decides between the trust-device step and starting payment
                                    // directly.
                                    if (response.requestInfo != null) {
                                        requestInfo = response.requestInfo;
                                    }

                                    // When userInfo or the seed list is null, nothing more happens
                                    // and the user stays on this screen. Otherwise the seeds are
                                    // attached to userInfo and saved to CardStorage under the user
                                    // id, and through PayUtils, before routing.
                                    if (response.userInfo != null && seedItemInfoList != null) {
                                        response.userInfo.seedInfo = PayUtils.toSeedInfo(seedItemInfoList);
                                        CardStorage.save(response.userInfo,
                                                response.userInfo.userId);
                                        PayUtils.saveUserInfo(response.userInfo);
                                        // couponKind changes only when the response carries a
                                        // non-empty value; otherwise the earlier value stays.
                                        if (!TextUtils.isEmpty(response.couponKind)) {
                                            couponKind = response.couponKind;
                                        }
                                        String resultCode = response.resultFlag;
                                        // Routing depends on resultFlag, seed-list validity and
                                        // pageType. A resultFlag other than "-1" with a valid list
                                        // leads to payment or trust-device handling. Otherwise the
                                        // user is sent to bind a first card.
                                        if (!"-1".equals(resultCode)
                                                && PayUtils.isSeedListValid(seedItemInfoList)) {
                                            // For pageType "2", "5" or "4", all seeds and the
                                            // selected card are stored for quick pay. More than
                                            // one seed opens DialogQuickPayActivity in a new task,
                                            // with order data from PayLoadingActivity, and
                                            // finishes this screen. A single seed goes to card
                                            // binding.
                                            if (pageType.equals("2") || pageType.equals("5") || pageType.equals("4")) {
                                                allSeedItems = seedItemInfoList;
                                                selectedInfo = PayUtils.selectCardInfo(IdentityVerifyActivity.this, response.userInfo, seedItemInfoList, resultCode);
                                                if (seedItemInfoList.size() > 1) {
                                                    Intent intent = new Intent(IdentityVerifyActivity.this, DialogQuickPayActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("amount", PayLoadingActivity.amount);
                                                    bundle.putString("merchantId", merchantId);
                                                    bundle.putString("", PayLoadingActivity.merOrderId);
                                                    bundle.putString("merchantUserId", merchantUserId);
                                                    bundle.putString("notifyUrl", PayLoadingActivity.notifyUrl);
                                                    bundle.putString("sign", PayLoadingActivity.sign);
                                                    bundle.putString("timeOut", PayLoadingActivity.timeOut);
                                                    intent.putExtra("extra_args", bundle);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    navigateTo(AddCardActivity.class, "bindFirstCard", "");
                                                }
                                                return;

                                            }
                                            // An invalid seed in the list sends the user to bind a
                                            // first card. Before that, loading is set, the seeds
                                            // are kept, and pendingInfo is built with resultFlag,
                                            // or with "0" when resultFlag is empty.
                                            if (PayUtils.hasInvalidSeed(seedItemInfoList)
                                                    || !PayUtils
                                                    .isSeedListValid(seedItemInfoList)) {
                                                loading = true;
                                                seedItems = seedItemInfoList;
                                                pendingInfo = PayUtils
                                                        .isEmpty(resultCode) ? PayUtils
                                                        .buildCardInfo(IdentityVerifyActivity.this,
                                                                response.userInfo,
                                                                seedItemInfoList, "0")
                                                        : PayUtils
                                                        .buildCardInfo(IdentityVerifyActivity.this,
                                                                response.userInfo,
                                                                seedItemInfoList,
                                                                resultCode);

                                                navigateTo(AddCardActivity.class,
                                                        "bindFirstCard", "");
                                                return;
                                            } else {
                                                // pendingInfo follows the same rule as above: an
                                                // empty resultFlag is built as "0".
                                                pendingInfo = PayUtils
                                                        .isEmpty(resultCode) ? PayUtils
                                                        .buildCardInfo(IdentityVerifyActivity.this,
                                                                response.userInfo,
                                                                seedItemInfoList, "0")
                                                        : PayUtils.buildCardInfo(
                                                        IdentityVerifyActivity.this,
                                                        response.userInfo, seedItemInfoList,
                                                        resultCode);
                                                // In wallet mode, a pay token in the response
                                                // replaces the stored one. clear runs before the
                                                // four token fields are copied in.
                                                if (!PayUtils.isEmpty(couponId)
                                                        && "1".equals(couponId)) {
                                                    if (PayUtils.hasPayToken(response)) {
                                                        payTokenInfo.clear();
                                                        payTokenInfo.paySn = response.paySn;
                                                        payTokenInfo.payToken = response.payToken;
                                                        payTokenInfo.payTokenEndDate = response.payTokenEndDate;
                                                        payTokenInfo.payTokenInvalidTime = response.payTokenInvalidTime;
                                                    }
                                                }
                                                Log.d("ddebug", "");
                                                cardNum = PayUtils.getCardNum(
                                                        IdentityVerifyActivity.this,
                                                        response.userInfo, seedItemInfoList,
                                                        resultCode);
                                                // With statusCode "0001" or "0003" and a stored
                                                // trust device, payment continues at once. It goes
                                                // through handleIdentityVerify when payFlag trims to
                                                // "1", otherwise through PayRouter with pendingInfo.
                                                // The card update and saveTrustDevice below are
                                                // skipped on this path.
                                                if ((statusCode.equals("0001") || statusCode
                                                        .equals("0003"))
                                                        && PayUtils
                                                        .hasTrustDevice(getApplicationContext())) {
                                                    Log.d("ddebug", "");
                                                    if (!TextUtils.isEmpty(requestInfo.payFlag) && "1".equals(requestInfo.payFlag.trim())) {
                                                        handleIdentityVerify(response, seedItemInfoList, resultCode);
                                                    } else {
                                                        PayRouter.startPay(IdentityVerifyActivity.this, pendingInfo, null);
                                                    }
                                                    return;
                                                }
                                                // The stored card info is updated from this response
                                                // only when the user arrived from
                                                // AddBankCardActivity.
                                                if (AddBankCardActivity.class.getSimpleName()
                                                        .equals(pageFrom)) {
                                                    PayUtils.updateCardInfo(
                                                            IdentityVerifyActivity.this,
                                                            response.userInfo,
                                                            seedItemInfoList, response.resultFlag);
                                                }
                                                // The trust device from the response is saved before
                                                // any further routing or the delete prompt.
                                                PayUtils.saveTrustDevice(
                                                        IdentityVerifyActivity.this,
                                                        response.trustDeviceInfo);
                                                // Quick-pay page types go straight to card selection
                                                // after saving, without the trust-device prompt.
                                                if (pageType.equals("2") || pageType.equals("5") || pageType.equals("4")) {
                                                    navigateTo(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
                                                    return;
                                                }
                                                // Other page types are asked about the trust device.
                                                // Confirm calls deleteTrustDevice("2"). Cancel
                                                // finishes this screen and, for mode 256, shows the
                                                // seed-download toast.
                                                PayUtils
                                                        .showDialog(
                                                                IdentityVerifyActivity.this,
                                                                getResources()
                                                                        .getString(
                                                                                R.string.ppplugin_device_delete_prompt),
                                                                getResources().getString(
                                                                        R.string.confirm),
                                                                getResources().getString(
                                                                        R.string.cancel),
                                                                getResources().getColor(
                                                                        R.color.bg_red),
                                                                getResources()
                                                                        .getColor(
                                                                                R.color.color_blue_light_3295E8),
                                                                17,
                                                                30,
                                                                false,
                                                                new DialogCallback() {
                                                                    @Override
                                                                    public void onClick() {
                                                                        deleteTrustDevice("2");
                                                                    }
                                                                },
                                                                new DialogCallback() {
                                                                    @Override
                                                                    public void onClick() {
                                                                        finish();
                                                                        if (mode == 256) {
                                                                            Toast.makeText(
                                                                                    getApplicationContext(),
                                                                                    getString(R.string.text_download_seed_success),
                                                                                    Toast.LENGTH_LONG)
                                                                                    .show();
                                                                        }
                                                                    }
                                                                });
                                            }
                                        } else {
                                            // With no usable seeds, quick-pay page types store the
                                            // seeds and selected card, while other types set
                                            // loading and keep the seeds. Both then go to card
                                            // binding as "bindFirstCard".
                                            if (pageType.equals("2") || pageType.equals("5") || pageType.equals("4")) {
                                                allSeedItems = seedItemInfoList;
                                                selectedInfo = PayUtils.selectCardInfo(IdentityVerifyActivity.this, response.userInfo, seedItemInfoList, resultCode);
                                                if (PayLoadingActivity.specifiedCardNum != null) {
                                                    PayLoadingActivity.specifiedCardNum.equals("");
                                                }
                                                navigateTo(AddCardActivity.class, "bindFirstCard", "");
                                                return;

                                            }
                                            loading = true;
                                            seedItems = seedItemInfoList;

                                            navigateTo(AddCardActivity.class,
                                                    "bindFirstCard", "");
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onTimeout(Context ctx) {
                                // A timeout restarts the countdown with -1 and shows the timeout
                                // toast. An error does the same only when it carries a message;
                                // otherwise nothing is shown.
                                getCodeButton.startCountDown(IdentityVerifyActivity.this, -1,
                                        smsCodeInput, null);
                                ToastUtils.show(ctx, ctx.getResources().getString(R.string.connect_timeout));
                            }

                            @Override
                            public void onError(Context ctx, String responseCode, String responseMsg, BaseResponse rsp) {
                                if (!TextUtils.isEmpty(responseMsg)) {
                                    getCodeButton.startCountDown(IdentityVerifyActivity.this,
                                            -1, smsCodeInput, null);
                                    ToastUtils.show(ctx, responseMsg);
                                }
                            }

                        });
                    }

                    @Override
                    public void onTimeout(Context ctx) {
                        // If the random key cannot be fetched, only a toast is shown and no
                        // verification request is sent.
                        ToastUtils.show(ctx, ctx.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onError(Context ctx, String responseCode, String responseMsg, BaseResponse rsp) {
                        ToastUtils.show(ctx, responseMsg);
                    }
                });
            }
        } else if (v.getId() == R.id.posplugin_forget_pwd_prompt) {
            // Forgot-password opens AddCardActivity with pageFrom "forgetPwd" and, unlike
            // register, without the mobile or merchant ids; this screen stays open.
            Intent intent = new Intent(this, AddCardActivity.class);
            intent.putExtra("pageFrom", "forgetPwd");
            startActivity(intent);
        }
    }
}
