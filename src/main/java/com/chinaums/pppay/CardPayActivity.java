/*
 * Drives a full-screen card payment confirmation. On launch without an intent action it reads
 * stored POS order data, picks the default card or a stored parking card, shows card, coupon and
 * amount in a dialog, and asks a coupon service how many coupons apply. Broadcasts from the card
 * service run a countdown on the confirm button. When the countdown runs out, or the user taps
 * confirm, the chosen coupon is stored, payment data is built and saved, the card service is
 * marked ready and a success dialog replaces the payment dialog. Launches or broadcasts carrying
 * the two dialog actions instead show the finish or remind dialog. The dialogs, countdown and
 * flags live in static fields, so later instances see them too; destroyActivity resets them.
 */
package com.chinaums.pppay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.BankCardInfo2;
import com.chinaums.pppay.model.CouponInfo;
import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetCouponInfoAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.service.CardService;
import com.chinaums.pppay.util.DelayUtils;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.pppay.view.AdPopupView;
import com.quarinex.appcashier.data.DefaultPaySetting;
import com.quarinex.appcashier.data.PaymentBuilder;
import com.quarinex.appcashier.data.PosInfoProvider;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPayActivity extends BaseCouponActivity implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Message codes read by handler. DIALOG_INTO_ONPAUSE has the value 1, the same as
     * SYSTEM_SHOW_DIALOG, so an expired countdown runs the automatic pay branch.
     */
    private static final int DIALOG_DISMISS = 0;
    private static final int DIALOG_INTO_ONPAUSE = 1;
    private static final int DIALOG_INTO_ONRESUME = 2;
    private static final int DIALOG_INTO_COUPONE = 3;
    /**
     * Both dialogs are static, so they outlive this instance. The show methods reuse a non-null
     * one, and dismissDialogs sets both back to null so the next show builds a new dialog on the
     * current activity.
     */
    private static Dialog remindDialog; // 成功提示
    private static Dialog finishDialog; // 支付结束
    /**
     * Acquired on every registerActivity call, then released and nulled in unregisterActivity.
     */
    PowerManager.WakeLock m_wak;

    /**
     * Set to true in registerActivity and to false in unregisterActivity and destroyActivity.
     */
    public static boolean isResumed = true; // 做一个标识，用来标识这个activity是否已经处于后台了

    /**
     * These three actions make up the receiver's filter. The last two are also honoured as the
     * launch intent's action in initActivity.
     */
    public static String cardServiceAction = "qmfHceCardService";// 广播(通知)的 action
    public static String showDialogAction = "qmfHceCardServiceShowDialog";
    public static String showToastDialogAction = "qmfHceCardServiceShowToastDialog";

    /**
     * Equal to DIALOG_INTO_ONPAUSE, so the handler treats this message as the automatic pay
     * request.
     */
    private static final int SYSTEM_SHOW_DIALOG = 1;

    /**
     * countDown falls by one on each accepted broadcast. Starting from 3, the button shows 2, 1
     * and 0. The fourth broadcast takes it to -1, which sends the pay message and sets it back to
     * defaultCountDown.
     */
    private static int defaultCountDown = 3;
    public static int countDown = defaultCountDown;// 倒计时(默认3)
    /**
     * Read from DefaultPaySetting when the activity starts without an action.
     */
    private static int savedPayMode = 3;// 原始支付方式
    /**
     * Gate on countdown broadcasts. An accepted broadcast closes it and DIALOG_INTO_ONRESUME
     * reopens it 1000 ms later, so broadcasts inside that second are ignored.
     */
    private static boolean canCountDown = true;

    private ImageView remindCancelImage;
    private LinearLayout remindAnimationContainer;
    private ImageView remindUserBgImage;

    private ImageView finishCancelImage;

    /**
     * Created only on a launch with no action that needs no parking-card hint. Otherwise it stays
     * null, along with every view found inside it.
     */
    private Dialog fullscreenDialog;
    private ImageView payCancelImage;
    private RelativeLayout cardInfoContainer;
    private TextView cardInfoText;
    private RelativeLayout couponLayout;
    private TextView couponText2;
    private RelativeLayout amountLayout;
    private TextView origAmountText;
    private TextView privilegeAmountText;
    private TextView shouldPayText;
    private Button countDownButton;
    private Button confirmButton;

    /**
     * Only the timer from the latest accepted broadcast lives: each new broadcast cancels the
     * previous one, and so does destroyActivity.
     */
    Timer countDownTimer;
    private TimerTask countDownTask;
    private WindowManager windowManager;
    private View overlayView;
    private AdPopupView adPopupView;
    private PopupWindow adPopupWindow;
    /**
     * Filled from display metrics in initActivity. popupHeight's 80 is used as a dip value only
     * when screenHeight is 0.
     */
    private int screenHeight = 0;
    private int popupHeight = 80;

    /**
     * payInfo is filled from the stored POS JSON. cardInfo is replaced by the default card, a
     * switched card or the parking card's fields.
     */
    private PosInfo payInfo = new PosInfo();
    private BankCardInfo cardInfo = new BankCardInfo();

    // 优惠券标志位
    private boolean couponApplied = false;
    /**
     * Set from the coupon response's totalCount. refreshCouponDisplay shows the coupon row only
     * when this is above zero.
     */
    int couponCount = 0;
    /**
     * Filled from CouponSelectActivity's result extras in onCouponResult and cleared when that
     * selection is cancelled. They default to empty strings, never null.
     */
    private String couponNo = "";
    private String couponHexNo = "";
    private String couponValue = "";
    private String couponSubtitle = "";
    public String discountAmount = ""; // 优惠金额
    public String payAmountApplied = "";// 优惠券减免后的金额

    /**
     * The first registerActivity after the dialog is built skips reloading the card, because
     * initActivity has just loaded it.
     */
    private boolean firstResume = true;
    /**
     * Appended to by parseAdText. The DIALOG_INTO_COUPONE message shows the text of its first
     * entry.
     */
    private ArrayList<CouponInfo> adList = new ArrayList<CouponInfo>();
    // 计时任务启动时的倒计时值，-1 表示无效
    int countDownValue = -1;

    /**
     * Posted 1300 ms after an accepted broadcast, it swaps the countdown button back for the
     * confirm button. A newer broadcast, or the timer task seeing countDown change, removes it
     * before it runs.
     */
    Runnable hideButtonRunnable = new Runnable() {
        public final void run() {
            countDownButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Drops the first 23 characters, splits the rest on commas and appends one CouponInfo per
     * piece to adList. It returns the text of the list's first entry, or "" if that text is empty.
     * Input of 23 characters or fewer adds nothing and returns "".
     */
    private String parseAdText(String adData) {
        String adStr = "";
        if (adData.length() > 23) {
            String tempAdStr = adData.substring(23, adData.length());
            String[] adArray = tempAdStr.split(",");
            for (int i = 0; i < adArray.length; i++)
                adList.add(CouponInfo.parse(adArray[i]));
            // The list is never cleared, so index 0 is the first entry ever added, not necessarily
            // one from this call.
            CouponInfo adInfo = (CouponInfo) adList.get(0);
            if (!PayUtils.isEmpty(adInfo.text)) {
                adStr = adInfo.text;
            }
        }
        return adStr;
    }

    /**
     * Reuses the static remind dialog if one exists, otherwise inflates it. It makes the dialog
     * full screen and cancelable, routes a cancel to onCancel and the close icon to onClick, then
     * shows it and starts the slide-in animation on the user background image.
     */
    private void showRemindDialog(final Context context) {
        // remind 成功提示的内容区域
        if (remindDialog == null) {
            remindDialog = new Dialog(context, R.style.POSPassportDialogFullScreen);
            remindDialog.setContentView(R.layout.chinaums_pospassport_dialog_remind);
        }
        remindDialog.setCanceledOnTouchOutside(true);
        remindDialog.setCancelable(true);
        WindowManager.LayoutParams remindLp = remindDialog.getWindow().getAttributes();
        remindLp.width = LayoutParams.MATCH_PARENT;// 宽度
        remindLp.height = LayoutParams.MATCH_PARENT;// 高度
        remindLp.x = 0;
        remindLp.y = -PayUtils.dip2px(context, 0);
        remindDialog.onWindowAttributesChanged(remindLp);
        remindDialog.setOnCancelListener(this);

        remindCancelImage = (ImageView) remindDialog.findViewById(R.id.iv_pay_cancel);
        remindCancelImage.setOnClickListener(this);

        remindAnimationContainer = (LinearLayout) remindDialog.findViewById(R.id.animation_container);
        remindUserBgImage = (ImageView) remindDialog.findViewById(R.id.animation_user_bg);

        remindDialog.show();

        // 动画
        Animation remindAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_hce);
        // The animation starts after show(), once the dialog's views are attached.
        remindUserBgImage.startAnimation(remindAnimation);
    }

    /**
     * Builds the card label. A null card gives "". paymentMedium "9" shows the account-pay prompt,
     * and "8" or "6" shows only the bank name. Any other medium joins the bank name cut by
     * cutString with limit 4, a kind taken from cardType ("1"/"c" credit, "0"/"d" debit, anything
     * else nothing) and the card suffix in brackets, for example name + 借记卡 + "(suffix)".
     */
    private void showCardInfo(BankCardInfo card) {
        String cardStr = "";
        if (card != null) {
            String cardPaymedium = card.paymentMedium;
            StringBuilder cardNumber = new StringBuilder();
            StringBuilder cardKind = new StringBuilder();
            if (!android.text.TextUtils.isEmpty(cardPaymedium) && cardPaymedium.equals("9")) {
                cardStr = getString(R.string.ppplugin_accountpay_prompt);
            } else if ((!android.text.TextUtils.isEmpty(cardPaymedium) && "8".equals(cardPaymedium))
                    || (!android.text.TextUtils.isEmpty(cardPaymedium) && "6".equals(cardPaymedium))) {
                cardStr = card.bankName;
            } else {
                cardNumber.append(PayUtils.cutString(card.bankName, 4));
                String cardNo = card.cardNo;
                String cardNoSuffix = PayUtils.getCardNoSuffix(cardNo);
                if (card.cardType.equals("1") || card.cardType.equalsIgnoreCase("c"))
                    cardKind.append("信用卡");
                else if (card.cardType.equals("0") || card.cardType.equalsIgnoreCase("d"))
                    cardKind.append("借记卡");
                // If the bank part or the card number is empty, the label is "", and both confirm
                // paths then only show the select_pay_type toast.
                if (!cardNumber.toString().equals("") && !cardNo.equals("")) {
                    cardStr = "" + cardNumber + cardKind + "(" + cardNoSuffix + ")";
                } else {
                    cardStr = "";
                }
            }
        }
        cardInfoText.setText(cardStr);
    }

    /**
     * DIALOG_DISMISS closes the dialogs, finishes the activity and resets the card service. Value
     * 1 pays automatically. DIALOG_INTO_ONRESUME reopens the countdown gate. DIALOG_INTO_COUPONE
     * shows the ad popup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DIALOG_DISMISS) {
                if ((remindDialog != null) || (finishDialog != null)) {
                    dismissDialogs();
                }
                finish();
                CardService.reset();
            } else if (msg.what == DIALOG_INTO_ONPAUSE) {
                // cardInfoText exists only when the payment dialog was built, so this message does
                // nothing on launches that show the finish or remind dialog.
                if (cardInfoText != null) {
                    String remindString = cardInfoText.getText().toString();
                    // 选择支付方式
                    if (PayUtils.isEmpty(remindString)) {
                        Toast.makeText(CardPayActivity.this, R.string.select_pay_type, Toast.LENGTH_LONG).show();
                    } else {
                        // Same order as the confirm click: the coupon choice is saved, then
                        // payment data is built and saved, and only a non-empty result marks the
                        // card service ready.
                        reportCouponNo();
                        // 生成支付数据
                        String finalQRData = PaymentBuilder.build(payInfo, cardInfo, getApplication());
                        if (!PayUtils.isEmpty(finalQRData)) {
                            DefaultPaySetting.savePayData(getApplicationContext(), finalQRData);
                            CardService.setPayReady(Boolean.TRUE);
                            Toast.makeText(CardPayActivity.this, "使用默认设置", Toast.LENGTH_SHORT).show();
                            showPaySuccessRemind();
                        }
                    }
                }
            } else if (msg.what == DIALOG_INTO_ONRESUME) {
                canCountDown = true;
            } else if (msg.what == DIALOG_INTO_COUPONE) {
                // adList can be empty when the discount info carried no usable entries.
                if (adList.size() > 0) {
                    String adStr = adList.get(0).text;
                    adPopupView.setAdTextString(adStr);
                    // Anchored on overlayView, the strip added to the window manager in
                    // initActivity.
                    adPopupWindow.showAtLocation(overlayView, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    /**
     * Shows a single-button hint that the parking card is missing. Confirming it resets the card
     * service and closes the activity.
     */
    private void showParkCardHint() {
        PayUtils.showHintDialog(CardPayActivity.this, getResources().getString(R.string.ppplugin_dialog_not_parkcard_hint),
                getResources().getString(R.string.ppplugin_yes_prompt), Gravity.CENTER, 0f, false, new DialogCallback() {

                    @Override
                    public void onCallback() {
                        // 停车支付场景
                        CardService.reset();
                        CardPayActivity.this.finish();
                    }
                });
    }

    /**
     * With paymentMedium "8", the coupon row is hidden only when cardId is "9901", and otherwise
     * left as it is. For other media the row shows only when couponCount > 0. With a coupon
     * applied it shows the coupon value, original amount, discount and payable amount; without one
     * it shows the cancel text and the original amount as payable.
     */
    final void refreshCouponDisplay() {
        if (cardInfo != null) {
            String cardType = cardInfo.paymentMedium;
            String cardNo = cardInfo.cardId;
            if (!android.text.TextUtils.isEmpty(cardType) && cardType.equals("8")) {
                if (!android.text.TextUtils.isEmpty(cardNo) && cardNo.equals("9901")) {
                    couponLayout.setVisibility(View.GONE);
                }
            } else {
                if (couponCount > 0) {
                    couponLayout.setVisibility(View.VISIBLE);
                    // Re-binding the click makes the visible row open coupon selection.
                    couponLayout.setOnClickListener(this);
                    if (couponApplied) {
                        if (!PayUtils.isEmpty(couponValue)) {
                            couponText2.setText(couponValue);
                        } else {
                            couponText2.setVisibility(View.GONE);
                        }

                        String orgAmount = payInfo.payAmount;
                        amountLayout.setVisibility(View.VISIBLE);
                        origAmountText.setText(PayUtils.formatAmount(orgAmount, 1) + "元");
                        origAmountText.setVisibility(View.VISIBLE);
                        // Discount line: the given discountAmount wins. Otherwise it is original
                        // minus applied amount as floats, so "10.00" and "8.50" give 1.5, shown as
                        // "-" plus the formatted amount.
                        if (PayUtils.isEmpty(discountAmount) && PayUtils.isEmpty(payAmountApplied)) {
                            privilegeAmountText.setVisibility(View.GONE);
                        } else {
                            if (!PayUtils.isEmpty(discountAmount)) {
                                privilegeAmountText.setText("-" + PayUtils.formatAmount(discountAmount, 1) + "元");
                            } else {
                                // Both strings must parse as numbers; Float.valueOf throws
                                // NumberFormatException otherwise.
                                float payAmt = Float.valueOf(payAmountApplied);
                                float discountAmt = Float.valueOf(orgAmount) - payAmt;
                                String discountStr = String.valueOf(discountAmt);
                                privilegeAmountText.setText("-" + PayUtils.formatAmount(discountStr, 1) + "元");
                            }
                        }

                        // Payable line: the applied amount wins. Otherwise it is original minus
                        // discount, so "10.00" and "2.00" give 8.0. With neither value set, the
                        // original amount is shown.
                        if (PayUtils.isEmpty(discountAmount) && PayUtils.isEmpty(payAmountApplied)) {
                            shouldPayText.setText(PayUtils.formatAmount(orgAmount, 1) + "元");
                        } else {
                            if (!PayUtils.isEmpty(payAmountApplied)) {
                                shouldPayText.setText(PayUtils.formatAmount(payAmountApplied, 1) + "元");
                            } else {
                                float discountAmt = Float.valueOf(discountAmount);
                                float payAmt = Float.valueOf(orgAmount) - discountAmt;
                                shouldPayText.setText(PayUtils.formatAmount(String.valueOf(payAmt), 1) + "元");
                            }
                        }

                    } else {
                        couponText2.setText(getResources().getString(R.string.cancel_coupon));
                        amountLayout.setVisibility(View.GONE);
                        shouldPayText.setText(PayUtils.formatAmount(payInfo.payAmount, 1) + "元");
                    }
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 上报优惠券码
     */
    private void reportCouponNo() {
        // With the coupon number or hex number missing, it saves an empty couponNo together with
        // the hex number already stored in PosInfoProvider. Otherwise it saves the selected pair.
        // Either way the value is a JSON text such as {"couponNo":"…","couponHexNo":"…"}.
        if (PayUtils.isEmpty(this.couponNo) || PayUtils.isEmpty(this.couponHexNo)) {
            String couponInfo = PosInfoProvider.getCouponHexNo(getApplicationContext());
            JSONObject json = new JSONObject();
            try {
                json.put("couponNo", "");
                json.put("couponHexNo", couponInfo);
                PosInfoProvider.saveCouponInfo(getApplicationContext(), json.toString());
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("couponNo", couponNo);
                json.put("couponHexNo", couponHexNo);
                PosInfoProvider.saveCouponInfo(getApplicationContext(), json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * “支付成功”提示信息
     */
    private void showPaySuccessRemind() {
        // 仅将正在支付的提示Dialog dimiss
        fullscreenDialog.dismiss();
        // Callers get here only when cardInfoText exists, and that view is set only together with
        // fullscreenDialog, so the dismiss above has a dialog to close.
        String content = getResources().getString(R.string.ppplugin_toast_dialog_pay_content);
        showRemindDialog(CardPayActivity.this);
    }

    /**
     * Reuses or inflates the static finish dialog with the same full-screen, cancelable setup as
     * the remind dialog. It starts the dialog image's frame animation and schedules DIALOG_DISMISS
     * after 5000 ms, which closes the dialogs, finishes the activity and resets the card service.
     */
    private void showPayFinishDialog() {
        String prompt = getResources().getString(R.string.ppplugin_toast_dialog_send_content);
        // 支付结束的内容区域
        if (finishDialog == null) {
            finishDialog = new Dialog(CardPayActivity.this, R.style.POSPassportDialogFullScreen);
            finishDialog.setContentView(R.layout.chinaums_pospassport_dialog_pay_finish);
        }
        finishDialog.setCanceledOnTouchOutside(true);
        finishDialog.setCancelable(true);
        WindowManager.LayoutParams finishLp = finishDialog.getWindow().getAttributes();
        finishLp.width = LayoutParams.MATCH_PARENT;// 宽度
        finishLp.height = LayoutParams.MATCH_PARENT;// 高度
        finishLp.x = 0;
        finishLp.y = -PayUtils.dip2px(CardPayActivity.this, 0);
        finishDialog.onWindowAttributesChanged(finishLp);
        finishDialog.setOnCancelListener(this);

        finishCancelImage = (ImageView) finishDialog.findViewById(R.id.iv_pay_cancel);
        finishCancelImage.setOnClickListener(this);

        final ImageView finishImg = (ImageView) finishDialog.findViewById(R.id.hce_finish_img);
        finishDialog.show();
        // 动画
        AnimationDrawable anim = (AnimationDrawable) finishImg.getDrawable();
        anim.start();

        DelayUtils.delay(this, 1500);
        handler.sendEmptyMessageDelayed(DIALOG_DISMISS, 5000);
    }

    /**
     * Dismisses whichever static dialog is showing. If a dismiss throws, that field is nulled and
     * the activity finishes. Both fields end up null in every case, so the next show method
     * inflates fresh dialogs.
     */
    private void dismissDialogs() {
        if ((remindDialog != null) && remindDialog.isShowing()) {
            try {
                remindDialog.dismiss();
            } catch (Exception e) {
                remindDialog = null;
                finish();
            }
        }
        remindDialog = null;
        if ((finishDialog != null) && finishDialog.isShowing()) {
            try {
                finishDialog.dismiss();
            } catch (Exception e) {
                finishDialog = null;
                finish();
            }
        }
        finishDialog = null;
    }

    /**
     * Marks the page as in front. On calls after the first, with the payment dialog built, it
     * reloads the default card. With a parking card number present it prefers a switched card; if
     * there is none, checkParkCard may copy the parking card in or call for the hint. It then
     * redraws the label and takes a screen-bright wake lock.
     */
    @SuppressLint("Wakelock")
    @Override
    public void registerActivity() {
        super.registerActivity();

        isResumed = true; // 页面再次获习得焦点

        if (fullscreenDialog != null) {
            if (firstResume) {
                firstResume = false;
            } else {
                cardInfo = PayUtils.getDefaultCard(getApplicationContext());
                if (!PayUtils.isEmpty(payInfo.parkCardNo)) {
                    BankCardInfo newCardInfo = PayUtils.getSwitchedCard(getApplicationContext());
                    if (newCardInfo != null) {
                        cardInfo = newCardInfo;
                    } else {
                        if (checkParkCard()) {
                            showParkCardHint();
                        }
                    }
                }
            }
            if ((fullscreenDialog != null) && (cardInfoText != null)) {
                showCardInfo(cardInfo);
            }
        }

        PowerManager pm = (PowerManager) CardPayActivity.this.getSystemService(POWER_SERVICE);
        m_wak = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NFPay");
        m_wak.acquire();
    }

    /**
     * The first argument is compared with 100, the request code used to open CouponSelectActivity,
     * and the second with the result codes (-1 is Activity.RESULT_OK). On OK, each extra falls
     * back to "". The coupon counts as applied only when value, number and hex number are all
     * non-empty; otherwise the fields change but the display is not redrawn.
     */
    protected void onCouponResult(int resultCode, int resultId, Intent data) {
        super.onActivityResult(resultCode, resultId, data);
        if (100 == resultCode) {
            if (resultId == -1) {
                if (data != null) {
                    couponValue = data.hasExtra("couponValue") ? data.getStringExtra("couponValue") : "";
                    couponNo = data.hasExtra("couponNo") ? data.getStringExtra("couponNo") : "";
                    couponHexNo = data.hasExtra("couponHexNo") ? data.getStringExtra("couponHexNo") : "";
                    couponSubtitle = data.hasExtra("couponSubtitle") ? data.getStringExtra("couponSubtitle") : "";
                    discountAmount = data.hasExtra("discountAmt") ? data.getStringExtra("discountAmt") : "";
                    payAmountApplied = data.hasExtra("payAmt") ? data.getStringExtra("payAmt") : "";
                    if ((!PayUtils.isEmpty(couponValue)) && (!PayUtils.isEmpty(couponNo))
                            && (!PayUtils.isEmpty(couponHexNo))) {
                        couponApplied = true;
                        refreshCouponDisplay();
                    }
                }
            } else if (resultId == Activity.RESULT_CANCELED) {
                couponValue = "";
                couponNo = "";
                couponSubtitle = "";
                couponHexNo = "";
                discountAmount = "";
                payAmountApplied = "";
                couponApplied = false;
                refreshCouponDisplay();
            }
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);

        // An invisible strip 1% of the screen tall at the bottom, for example 19 px on a 1920 px
        // screen. It is not focusable and does not block touches, and it serves as the ad popup's
        // anchor. destroyActivity removes it.
        overlayView = new View(getApplicationContext());

        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
        params.width = LayoutParams.MATCH_PARENT;
        params.height = (int) (0.01 * metric.heightPixels);
        windowManager.addView(overlayView, params);

        adPopupView = new AdPopupView(this);
        // The popup's delete icon only closes the popup.
        adPopupView.setOnDeleteImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAdPopup();
            }
        });
        // popupWindow 设置相关属性和监听事件，以及显示和消失
        adPopupWindow = new PopupWindow(adPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        adPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Eleven percent of the screen height, so 1920 px gives 211 px. The 80 dip fallback
        // applies only if the metrics reported 0.
        popupHeight = screenHeight > 0 ? (int) (screenHeight * 0.11f) : PayUtils.dip2px(this, popupHeight);
        adPopupWindow.setHeight(popupHeight);
        adPopupWindow.setAnimationStyle(R.style.SlideInOut);
        adPopupWindow.setOutsideTouchable(false);
        adPopupWindow.setFocusable(false);

        // The launch action picks the mode: showDialogAction shows the finish dialog,
        // showToastDialogAction shows the remind dialog, and no action runs the full payment
        // setup. Any other action skips all three.
        Intent nowIntent = getIntent();
        // 获取该Intent的action信息
        String action = nowIntent.getAction();

        if (!PayUtils.isEmpty(action)) {
            if (action.equals(showDialogAction)) {
                showPayFinishDialog();
            }

            if (action.equals(showToastDialogAction)) {
                Bundle bd = nowIntent.getExtras();
                String content = bd.getString("content");
                showRemindDialog(CardPayActivity.this);
            }
        } else {
            // 记录默认的支付方式
            savedPayMode = DefaultPaySetting.getPayMode(getApplicationContext());

            // payAmount, posCurrentTime, securityModuleNum and posVersionNum are required keys;
            // the three discount and parking keys default to "". Any parse error is swallowed,
            // leaving the fields read before it set and the rest at their defaults.
            String posData = PosInfoProvider.getPosData(getApplicationContext());
            if ((posData != null) && (!posData.equals(""))) {
                try {
                    JSONObject json = new JSONObject(posData);
                    payInfo.payAmount = json.getString("payAmount");
                    payInfo.posCurrentTime = json.getString("posCurrentTime");
                    payInfo.securityModuleNum = json.getString("securityModuleNum");
                    payInfo.posVersionNum = json.getString("posVersionNum");
                    // 优惠券字段
                    payInfo.salesDiscountInfo = json.has("salesDiscountInfo") ? json.getString("salesDiscountInfo") : "";
                    payInfo.parkCardSign = json.has("parkCardSign") ? json.getString("parkCardSign") : "";
                    payInfo.parkCardNo = json.has("parkCardNo") ? json.getString("parkCardNo") : "";
                } catch (Exception e) {
                }
            }
            // The default card is loaded first so that checkParkCard can overwrite it with the
            // parking card's fields.
            cardInfo = PayUtils.getDefaultCard(getApplicationContext());

            // When the hint is needed, no payment dialog or views are built. registerActivity and
            // the handler check for those nulls.
            if (checkParkCard()) {
                showParkCardHint();
            } else {
                // A touch outside does not cancel it, but Back still can, and onCancel then closes
                // everything.
                fullscreenDialog = new Dialog(CardPayActivity.this, R.style.POSPassportDialogFullScreen);
                fullscreenDialog.setContentView(R.layout.chinaums_pospassport_dialog_fullscreen);
                fullscreenDialog.setCanceledOnTouchOutside(false);
                fullscreenDialog.setOnCancelListener(this);
                WindowManager.LayoutParams lp = fullscreenDialog.getWindow().getAttributes();
                lp.width = LayoutParams.MATCH_PARENT;// 宽度
                lp.height = LayoutParams.MATCH_PARENT;// 高度
                lp.x = 0;
                lp.y = -PayUtils.dip2px(this, 60);
                fullscreenDialog.onWindowAttributesChanged(lp);

                payCancelImage = (ImageView) fullscreenDialog.findViewById(R.id.iv_pay_cancel);
                payCancelImage.setOnClickListener(this);

                cardInfoContainer = (RelativeLayout) fullscreenDialog.findViewById(R.id.card_info_container);
                cardInfoContainer.setOnClickListener(this);

                cardInfoText = (TextView) fullscreenDialog.findViewById(R.id.card_info);
                showCardInfo(cardInfo);

                // 优惠列表的内容区域
                couponLayout = (RelativeLayout) fullscreenDialog.findViewById(R.id.dialog_coupondesc_layout);
                couponLayout.setOnClickListener(this);
                couponText2 = (TextView) fullscreenDialog.findViewById(R.id.tv_coupon);
                amountLayout = (RelativeLayout) fullscreenDialog.findViewById(R.id.dialog_amount_layout);
                origAmountText = (TextView) fullscreenDialog.findViewById(R.id.origAmt);
                privilegeAmountText = (TextView) fullscreenDialog.findViewById(R.id.privilegeAmount);

                // 应付款
                shouldPayText = (TextView) fullscreenDialog.findViewById(R.id.should_pay_amount);
                // Shows the raw order amount for now; refreshCouponDisplay rewrites this once
                // coupons arrive or one is chosen.
                String payAmt = payInfo.payAmount;
                if (!PayUtils.isEmpty(payAmt)) {
                    shouldPayText.setText(PayUtils.formatAmount(payAmt, 1) + "元");
                }

                // These two buttons are swapped by the countdown receiver and by
                // hideButtonRunnable.
                countDownButton = (Button) fullscreenDialog.findViewById(R.id.dialog_btn_count_down);
                confirmButton = (Button) fullscreenDialog.findViewById(R.id.dialog_btn_confirm);
                confirmButton.setOnClickListener(this);

                fullscreenDialog.show();
            }

            // Runs whether or not the payment dialog was built. The popup appears 500 ms later,
            // and only if the parsed ad text is non-empty.
            if (!PayUtils.isEmpty(payInfo.salesDiscountInfo)) {
                String adText = parseAdText(payInfo.salesDiscountInfo);
                if (!PayUtils.isEmpty(adText)) {
                    handler.sendEmptyMessageDelayed(DIALOG_INTO_COUPONE, 500);
                }
            }
        }

        // Registered on every launch mode. On API 33 and up, RECEIVER_NOT_EXPORTED delivers only
        // broadcasts sent from within this app.
        IntentFilter filter = new IntentFilter();
        filter.addAction(cardServiceAction);
        filter.addAction(showDialogAction);
        filter.addAction(showToastDialogAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }

        // The coupon query needs a network, a card and a non-empty usrsysId. It asks for page 1
        // with 50 entries, adding the security module number and amount only when they are
        // non-empty.
        if (PayUtils.checkNetwork(this, false) && (cardInfo != null) && (!PayUtils.isEmpty(cardInfo.usrsysId))) {
            GetCouponInfoAction.Request2 req = new GetCouponInfoAction.Request2();
            req.msgType = "71000646";
            req.usrsysId = cardInfo.usrsysId;
            req.channelCode = PayUtils.channelCode;
            req.queryType = "0";
            req.pageNo = "1";
            req.pageSize = "50";
            req.cardNoSuffix = PayUtils.getCardNoSuffix(cardInfo.cardNo);
            req.cardId = cardInfo.cardId;
            if (!PayUtils.isEmpty(payInfo.securityModuleNum)) {
                req.securityModuleNum = payInfo.securityModuleNum;
            }
            if (!PayUtils.isEmpty(payInfo.payAmount)) {
                req.payAmount = payInfo.payAmount;
            }
            NetManager.send(this, req, NetManager.TimeoutLevel.SLOW, GetCouponInfoAction.Response.class, false, new ActionCallback() {

                @Override
                public void onTimeout(Context ctx) {
                    // Timeouts and errors only show a toast, so couponCount stays 0 and the coupon
                    // row is not shown.
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.connect_timeout));
                }

                @Override
                public void onSuccess(Context ctx, BaseResponse response) {
                    GetCouponInfoAction.Response rsp = (GetCouponInfoAction.Response) response;
                    // Only respCode "0000" counts. totalCount must parse as an integer. The
                    // display is redrawn and enabledCoupons set only when the count is positive
                    // and the list non-empty.
                    if (!TextUtils.isEmpty(rsp.respCode) && rsp.respCode.equals("0000")) {
                        ArrayList<Coupon> coupList = rsp.couponList;
                        if (!PayUtils.isEmpty(rsp.totalCount) && (coupList != null)) {
                            couponCount = Integer.valueOf(rsp.totalCount);
                            if ((couponCount > 0) && (coupList.size() > 0)) {
                                refreshCouponDisplay();
                                enabledCoupons = coupList;
                            }
                        }
                    }
                }

                @Override
                public void onError(Context ctx, String code, String message, BaseResponse response) {
                    ToastUtils.show(ctx, message);
                }

            });
        }
    }

    /**
     * Tears down in this order: clears the stored parking card number if one was used, then
     * dismisses the popup and dialogs, stops the countdown timer, removes the overlay strip and
     * unregisters the receiver. Last, countDown goes back to 3 for the next instance.
     */
    protected void destroyActivity() {
        isResumed = false; // 用此变量来代表window是否在后台
        if (!PayUtils.isEmpty(payInfo.parkCardNo)) {
            // 清除停车卡号
            PosInfoProvider.saveParkCardNo(getApplicationContext(), "");
        }
        dismissAdPopup();
        dismissDialogs();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if ((windowManager != null) && (overlayView != null)) {
            windowManager.removeView(overlayView);
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        super.onDestroy();
        countDown = 3;
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A countdown broadcast is taken only while the gate is open and the confirm button
            // exists. It closes the gate, shows the countdown button in place of confirm and
            // decrements countDown.
            if (action.equals(cardServiceAction)) {
                if (canCountDown && (confirmButton != null)) {
                    canCountDown = false;
                    confirmButton.setVisibility(View.GONE);
                    countDownButton.setVisibility(View.VISIBLE);
                    countDown--;
                    // Non-negative values are shown as the remaining count. At -1 the pay message
                    // is sent and countDown goes back to the default.
                    if (countDown >= 0) {
                        String countDownStr = String.valueOf(countDown);
                        if (null != countDownButton) {
                            countDownButton.setText(countDownStr +
                                    getResources().getString(R.string.ppplugin_dialog_count_down_display));
                        }
                    } else {
                        int msgId = SYSTEM_SHOW_DIALOG;
                        handler.sendEmptyMessage(msgId);
                        countDown = defaultCountDown;
                    }
                    // Reopens the gate after one second.
                    handler.sendEmptyMessageDelayed(DIALOG_INTO_ONRESUME, 1000);

                    // Snapshot taken after the decrement or the reset; after a reset it is 3, so
                    // this path also schedules a timer. Cancelling the old timer and removing the
                    // pending runnable first leaves only this broadcast's timer.
                    final int countDownValue0 = countDown;
                    countDownValue = -1;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    handler.removeCallbacks(hideButtonRunnable);
                    if (countDownValue0 >= 0) {
                        countDownValue = countDownValue0;
                        // First runs at 200 ms, then every 1200 ms. Once countDown differs from
                        // the snapshot (a newer broadcast) or goes negative, it cancels itself and
                        // removes the pending runnable. Example: a broadcast at 0 ms sets 2, and
                        // one at 1100 ms sets 1, which stops the first timer before its 1400 ms
                        // run.
                        countDownTask = new TimerTask() {
                            @Override
                            public final void run() {
                                if ((countDownValue != countDown) || (countDown < 0)) {
                                    countDownValue = -1;
                                    countDownTimer.cancel();
                                    handler.removeCallbacks(hideButtonRunnable);
                                }
                            }
                        };
                        countDownTimer = new Timer();
                        countDownTimer.schedule(countDownTask, 200, 1200);
                        // With no newer broadcast, this brings the confirm button back 1300 ms
                        // later.
                        handler.postDelayed(hideButtonRunnable, 1300);
                    }

                }
            } else if (action.equals(showDialogAction)) {
                // The finish dialog closes the activity itself after 5000 ms.
                showPayFinishDialog();
            } else if (action.equals(showToastDialogAction)) {
                Bundle bd = intent.getExtras();
                String content = bd.getString("content");
                showRemindDialog(CardPayActivity.this);
            }
        }
    };

    @Override
    public void unregisterActivity() {
        super.unregisterActivity();
        // The wake lock is released here and nulled, so this call has no effect if no lock is
        // held.
        isResumed = false; // 页面失去焦点

        if (m_wak != null) {
            m_wak.release();
            m_wak = null;
        }
    }

    /**
     * Acts only when a parking card number is present. If a stored parking card matches, its
     * fields are copied into cardInfo (created if null), account and user ids come from
     * preferences, saveTime is now in milliseconds, and the result is false. With no match and
     * parkCardSign "0", it returns true so the caller shows the hint.
     */
    private boolean checkParkCard() {
        boolean hintRequired = false;
        if (!PayUtils.isEmpty(payInfo.parkCardNo)) { // 停车卡
            BankCardInfo2 neuCard = PayUtils.getParkCard(this, payInfo.parkCardNo);
            if (neuCard != null) {
                if (cardInfo == null) {
                    cardInfo = new BankCardInfo();
                }
                cardInfo.accountNo = PayUtils.getPreference(getApplicationContext(),
                        "accountNo");
                cardInfo.usrsysId = PayUtils.getPreference(getApplicationContext(),
                        "usrsysid");
                cardInfo.bankName = neuCard.bankName;
                cardInfo.cardNo = neuCard.cardNo;
                // 把银行卡Id存储下
                cardInfo.cardId = neuCard.cardId;
                cardInfo.cardType = neuCard.cardType;
                cardInfo.bankCode = neuCard.bankCode;
                cardInfo.cardSerialNo = neuCard.cardSerialNo;
                // 创建唯一标识，存储银行卡信息
                cardInfo.saveTime = String.valueOf(System.currentTimeMillis());
                cardInfo.cardFlag = neuCard.cardFlag;
                cardInfo.paymentMedium = neuCard.paymentMedium;
            } else if (!PayUtils.isEmpty(payInfo.parkCardSign) && ("0".equals(payInfo.parkCardSign))) {
                // 停车卡未绑定，需要提示
                hintRequired = true;
            }
        }
        return hintRequired;
    }

    /**
     * Cancelling any of the three dialogs closes the popup and dialogs and finishes the activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismissAdPopup();
        dismissDialogs();
        finish();
    }

    private void dismissAdPopup() {
        if (adPopupWindow != null && adPopupWindow.isShowing()) {
            adPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(final View v) {
        // The confirm dialog's first callback keeps the payment going and does nothing. The second
        // gives up: it resets the card service and finishes.
        if (v == payCancelImage) {
            PayUtils.showConfirmDialog(CardPayActivity.this, getResources().getString(R.string.ppplugin_if_giveup_pay),
                    getResources().getString(R.string.pay_again), getResources().getString(R.string.give_up_pay),
                    getResources().getColor(R.color.bg_red), getResources().getColor(R.color.color_blue_light_3295E8),
                    Gravity.CENTER, 60, false, new DialogCallback() {
                        @Override
                        public void onCallback() {
                            // 取消
                        }
                    }, new DialogCallback() {
                        @Override
                        public void onCallback() {
                            // 放弃支付
                            CardService.reset();
                            CardPayActivity.this.finish();
                        }
                    });
        } else if (v == confirmButton) {
            // Confirm rejects an empty card label and an amount string longer than 10 characters,
            // so "12345678901" shows the amount toast. Otherwise it saves the coupon and builds
            // the payment data. An empty build result leaves the screen unchanged.
            String remindString = cardInfoText.getText().toString();
            String remindString1 = payInfo.payAmount;
            if (PayUtils.isEmpty(remindString)) {
                Toast.makeText(CardPayActivity.this, R.string.select_pay_type, Toast.LENGTH_LONG).show();
            } else if (remindString1.length() > 10) {
                Toast.makeText(CardPayActivity.this, R.string.select_pay_amount_above, Toast.LENGTH_LONG).show();
            } else {
                reportCouponNo();
                // 生成支付数据
                String finalQRData = PaymentBuilder.build(payInfo, cardInfo, getApplication());
                if (!PayUtils.isEmpty(finalQRData)) {
                    DefaultPaySetting.savePayData(getApplicationContext(), finalQRData);
                    CardService.setPayReady(Boolean.TRUE);

                    showPaySuccessRemind();
                }
            }
        } else if (v == cardInfoContainer) {
            // Opens card selection as a new task, passing the source page, medium and card number.
            // registerActivity reloads the default or switched card on its later calls.
            Intent intent = new Intent(CardPayActivity.this, SelectBankCardActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // 标识来源页面
            intent.putExtra("pageFrom", CardPayActivity.class.getSimpleName());
            intent.putExtra("paymentMedium", cardInfo.paymentMedium);
            intent.putExtra("cardNum", cardInfo.cardNo);
            startActivity(intent);
        } else if (v == couponLayout) {
            // Request code 100 is the value onCouponResult checks.
            Intent intent = new Intent(CardPayActivity.this, CouponSelectActivity.class);
            intent.putExtra("pageFrom", CardPayActivity.class.getSimpleName());
            intent.putExtra("usrsysid", cardInfo.usrsysId);
            startActivityForResult(intent, 100);
        } else if (v == finishCancelImage) {
            if ((remindDialog != null) || (finishDialog != null)) {
                dismissDialogs();
            }
            finish();
            CardService.reset();
        } else if (v == remindCancelImage) {
            if ((remindDialog != null) || (finishDialog != null)) {
                dismissDialogs();
            }
            finish();
        }
    }
}
