/*
 * Shows a full-screen payment dialog where the user reviews the payment method and coupon before
 * entering a password. initActivity reads the launching intent, builds the dialog and, when
 * launched from one of six flow pages, fetches coupon lists over the network. Card and coupon
 * choices come back through onActivityResult under request codes 100 and 200, update the fields,
 * and refreshDisplay repaints the dialog from those fields. The next button passes the current
 * selection to InputPayPasswordActivity. Cancel, close and back either return a result to
 * MicroFreePwdActivity or ask whether to give up the payment.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetCouponInfoAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;
import com.quarinex.appcashier.task.LoadingTask;

import java.util.ArrayList;

/**
 * 输入支付密码页面
 */
public class InputPwdDialogActivity extends BaseCouponActivity implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * mUserTelTv shows the masked mobile in card mode and is hidden in verification mode.
     */
    private TextView mUserTelTv, mDialogTitleTv;

    private TextView mCardInfoDescTv;
    private LinearLayout mInputPwdDialogTitleLayout;
    private final ArrayList<TextView> mTVList = new ArrayList<>();
    /**
     * Set only in initActivity from pageFrom; when false, refreshDisplay does nothing and the
     * payment-method row stays hidden.
     */
    private boolean mIsShowCardInfo = false;                    //当前是展示卡信息，还是展示验证信息
    private String pageFrom = "";                                //上一页所属的activity class
    /**
     * Coupon choice written by onActivityResult for request 200; selectedCouponNo goes to the
     * password page, and selectedCouponValue falls back to the cancel_coupon text whenever no
     * coupon is chosen.
     */
    private String selectedCouponValue = "", selectedCouponSubtitle = "", selectedCouponNo = "";
    /**
     * Payment-method fields come first from the launching intent and are then replaced by the
     * card-selection result; a missing extra becomes "", except mobile, which falls back to
     * AccountInfo.mobile.
     */
    private String paymentMedium,
            cardNum,
            bankName,
            cardType,
            bankCode,
            accBalance,
            mobile;
    private Button mCancelBtn, mConfirmBtn;
    private View mCardDownLineLayout, titleDownLine, couponTopLine;

    private ImageView closeBtn, mPwdHelpImg,
            couponLayoutIcon, couponLayoutArrow, cardLayoutIcon, cardLayoutArrow;
    private TextView couponLayoutTitle,
            couponLayoutValue,
            cardLayoutTitle,
            cardLayoutValue;
    private LinearLayout couponLayout;

    /**
     * Stays "0" unless launched from MicroFreePwdActivity with a userFreePwdValue extra; it is
     * forwarded unchanged to the password page.
     */
    private String userFreePwd = "0";

    /**
     * True only after a coupon result with both a non-blank value and a non-blank number; cleared
     * when coupon selection is cancelled.
     */
    private boolean haveSelectCoupon = false;
    /**
     * Parsed from the coupon response's enabledCount; refreshDisplay shows the coupon row only
     * when this is above zero and the medium is not "8".
     */
    int couponCount = 0;

    /**
     * Holds the whole UI of this activity; it is dismissed in onDestroy if still showing.
     */
    private Dialog dialog;

    /**
     * 更新选择卡片后的UI显示
     */
    final void refreshDisplay() {
        // Runs after every field change and after coupons load; in card mode it redraws the
        // mobile, coupon row and payment row from the current fields, and in verification mode it
        // changes nothing.
        if (mIsShowCardInfo) {
            //显示手机号
            if (!TextUtils.isEmpty(mobile)) {
                mUserTelTv.setText(PayUtils.maskPhone(mobile));
            }

            // For medium "8" the coupon row is hidden only when bankCode is "9901"; any other bank
            // code leaves the row as it already is.
            if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
                if (!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")) {
                    couponTopLine.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                    couponLayoutArrow.setVisibility(View.GONE);
                }
            } else {
                // Until the coupon request succeeds couponCount is 0, so this branch leaves the
                // coupon row as it is; once shown, it is made clickable again on each repaint.
                if (couponCount > 0) {
                    couponTopLine.setVisibility(View.VISIBLE);
                    couponLayout.setVisibility(View.VISIBLE);
                    couponLayout.setOnClickListener(this);
                    couponLayoutArrow.setVisibility(View.VISIBLE);

                    // With a chosen coupon, the value text shows the coupon value and the title
                    // shows its subtitle; a blank value hides the icon instead of setting text.
                    if (haveSelectCoupon) {
                        //修改优惠券名称
                        if (!PayUtils.isBlank(selectedCouponValue)) {
                            couponLayoutValue.setText(selectedCouponValue);
                        } else {
                            couponLayoutIcon.setVisibility(View.GONE);
                        }
                        //修改优惠券说明文字
                        if (!PayUtils.isBlank(selectedCouponSubtitle)) {
                            couponLayoutTitle.setText(selectedCouponSubtitle);
                            couponLayoutValue.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no coupon chosen, the title shows the prompt and the value shows
                        // selectedCouponValue, which holds the cancel_coupon text after init or
                        // after a cancelled choice.
                        couponLayoutTitle.setText(getResources().getString(R.string.ppplugin_inputpwddialog_coupon_prompt));
                        couponLayoutValue.setText(selectedCouponValue);
                    }
                }
            }

            //账户余额支付
            if ("9".equals(paymentMedium)) {
                cardLayoutValue.setText(getResources().getString(R.string.ppplugin_inputpwddialog_accbalance_prompt));

                if (!TextUtils.isEmpty(AccountInfo.accBalance)) {
                    accBalance = AccountInfo.accBalance;
                }

                if (!TextUtils.isEmpty(accBalance)) {
                    cardLayoutValue.setText(getResources().getString(R.string.ppplugin_inputpwddialog_accbalance_prompt) + getResources().getString(R.string.ppplugin_brackets_prompt_left) + getResources().getString(R.string.ppplugin_flag_rmb) + PayUtils.formatAmount(accBalance, 1) + getResources().getString(R.string.ppplugin_brackets_prompt_right));
                }
            } else if ("8".equals(paymentMedium)) {
                if (!TextUtils.isEmpty(bankName)) {
                    cardLayoutValue.setText(bankName);
                }
            } else {
                // Other media show the bank name truncated plus "(suffix)" from the card number;
                // medium "6" truncates to 6 characters, all others to 4 and add a credit or debit
                // label. Nothing is set if bankName is empty.
                String suffixStr;
                if ("6".equals(paymentMedium)) {
                    suffixStr = "";
                    if (!TextUtils.isEmpty(cardNum) && !PayUtils.isBlank(PayUtils.cardSuffix(cardNum))) {
                        suffixStr = "(" + PayUtils.cardSuffix(cardNum) + ")";
                    }
                    if (!TextUtils.isEmpty(bankName)) {
                        String bankNameShort = PayUtils.truncate(bankName, 6);
                        cardLayoutValue.setText(bankNameShort + suffixStr);
                    }
                } else {
                    suffixStr = "";
                    if (!TextUtils.isEmpty(cardNum) && !PayUtils.isBlank(PayUtils.cardSuffix(cardNum))) {
                        suffixStr = "(" + PayUtils.cardSuffix(cardNum) + ")";
                    }
                    if (!TextUtils.isEmpty(bankName)) {
                        String bankNameShort = PayUtils.truncate(bankName, 4);
                        // cardType "1", "c" or "C" picks the credit label; any other value,
                        // including "", picks the debit label.
                        if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
                            cardLayoutValue.setText(bankNameShort + getResources().getString(R.string.ppplugin_add_card_supportcard_credit) + suffixStr);
                        } else {
                            cardLayoutValue.setText(bankNameShort + getResources().getString(R.string.ppplugin_add_card_supportcard_debit) + suffixStr);
                        }
                    }
                }
            }
        }
    }

    /**
     * The first callback does nothing, so the payment dialog stays open; the second reports
     * cancellation but does not finish this activity itself.
     */
    private void showGiveUpDialog() {

        PayUtils.showConfirmDialog(InputPwdDialogActivity.this, getResources().getString(R.string.ppplugin_if_giveup_pay), getResources().getString(R.string.pay_again), getResources().getString(R.string.give_up_pay), getResources().getColor(R.color.bg_red), getResources().getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 60, false, new DialogCallback() {
            @Override
            public void onCallback() {
                //继续支付
            }
        }, new DialogCallback() {
            @Override
            public void onCallback() {
                //放弃本次支付

                if (pageType.equals("2") || pageType.equals("5")) {
                    Bundle result = new Bundle();
                    result.putString("resultStatus", "cancel");
                    result.putString("resultInfo", getResources().getString(R.string.param_cancel));

                    Intent serviceIntent = new Intent(getApplicationContext(), QuickPayService.class);
                    serviceIntent.putExtra("pay_result", result);
                    startService(serviceIntent);
                    CashierManager.getInstance().release();
                } else {
                    Intent finishIntent = new Intent(PayLoadingActivity.payResultAction);
                    finishIntent.putExtra("errCode", "1000");
                    finishIntent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
                    sendBroadcast(finishIntent);

                    PayLoadingActivity.sendResultBroadcast("1000", getResources().getString(R.string.pos_pay_status_1000));
                }
            }
        });
    }

    /**
     * Applies results from the card picker (100) and the coupon picker (200), then repaints
     * through refreshDisplay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        // The card result ignores resultCode; any non-null intent replaces the fields. A "9"
        // result updates only accBalance and keeps the earlier card fields.
        if (100 == requestCode) {
            if (null != returnIntent) {
                paymentMedium = returnIntent.hasExtra("paymentMedium") ? returnIntent.getStringExtra("paymentMedium") : "";
                if ("9".equals(paymentMedium)) {
                    accBalance = returnIntent.hasExtra("accBalance") ? returnIntent.getStringExtra("accBalance") : "";

                } else {
                    cardNum = returnIntent.hasExtra("cardNum") ? returnIntent.getStringExtra("cardNum") : "";
                    bankName = returnIntent.hasExtra("bankName") ? returnIntent.getStringExtra("bankName") : "";
                    cardType = returnIntent.hasExtra("cardType") ? returnIntent.getStringExtra("cardType") : ""; // 卡类型
                    bankCode = returnIntent.hasExtra("bankCode") ? returnIntent.getStringExtra("bankCode") : "";
                }
                refreshDisplay();
            }
        } else if (200 == requestCode) {
            // On RESULT_OK, a missing couponValue falls back to the cancel text. If value or
            // number is blank, the fields still change, but haveSelectCoupon and the display keep
            // their previous state until the next repaint.
            if (resultCode == Activity.RESULT_OK) {
                if (null != returnIntent) {
                    selectedCouponValue = returnIntent.hasExtra("couponValue") ? returnIntent.getStringExtra("couponValue") : getResources().getString(R.string.cancel_coupon);
                    selectedCouponNo = returnIntent.hasExtra("couponNo") ? returnIntent.getStringExtra("couponNo") : "";
                    selectedCouponSubtitle = returnIntent.hasExtra("couponSubtitle") ? returnIntent.getStringExtra("couponSubtitle") : "";

                    if (!PayUtils.isBlank(selectedCouponValue) && !PayUtils.isBlank(selectedCouponNo)) {
                        haveSelectCoupon = true;
                        refreshDisplay();
                    }

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //取消选择优惠券
                selectedCouponValue = getResources().getString(R.string.cancel_coupon);
                selectedCouponNo = "";
                selectedCouponSubtitle = "";
                haveSelectCoupon = false;
                refreshDisplay();
            }
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        super.initActivity(savedInstanceState);

        Intent intent = getIntent();

        pageFrom = intent.hasExtra("pageFrom") ? intent.getStringExtra("pageFrom") : "";

        // Card mode is chosen only when pageFrom equals the simple name of one of these six
        // activities; it also starts a LoadingTask with a 40000 ms limit. Any other value,
        // including "", gives verification mode.
        if (pageFrom.equals(SetPasswordActivity.class.getSimpleName()) || pageFrom.equals(CardVerifyActivity.class.getSimpleName()) || pageFrom.equals(PayLoadingActivity.class.getSimpleName()) || pageFrom.equals(IdentityVerifyActivity.class.getSimpleName()) || pageFrom.equals(SelectBankCardActivity.class.getSimpleName()) || pageFrom.equals(DisplayViewPayActivity.class.getSimpleName())) {
            mIsShowCardInfo = true;

            new LoadingTask(this, null, 40000L).execute();
        } else if (pageFrom.equals(MicroFreePwdActivity.class.getSimpleName())) {
            userFreePwd = intent.hasExtra("userFreePwdValue") ? intent.getStringExtra("userFreePwdValue") : "0";
        }

        paymentMedium = intent.hasExtra("paymentMedium") ? intent.getStringExtra("paymentMedium") : "";
        accBalance = intent.hasExtra("accBalance") ? intent.getStringExtra("accBalance") : "";
        // Used only for the card-mode phone text; the header phone further down always reads
        // AccountInfo.mobile.
        mobile = intent.hasExtra("mobile") ? intent.getStringExtra("mobile") : AccountInfo.mobile;

        cardNum = intent.hasExtra("cardNum") ? intent.getStringExtra("cardNum") : "";
        bankName = intent.hasExtra("bankName") ? intent.getStringExtra("bankName") : "";
        bankCode = intent.hasExtra("bankCode") ? intent.getStringExtra("bankCode") : "";
        cardType = intent.hasExtra("cardType") ? intent.getStringExtra("cardType") : "";
        // The coupon text starts as cancel_coupon so the row reads as "no coupon" until one is
        // picked.
        selectedCouponValue = getResources().getString(R.string.cancel_coupon);

        // The dialog ignores outside touches and is not cancelable, so the back key reaches onKey,
        // where it is handled; if the dialog is cancelled, onCancel finishes the activity.
        dialog = new Dialog(InputPwdDialogActivity.this, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.dialog_input_paypwd);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);

        Window window = dialog.getWindow();
        // Sizes the dialog window to the full display width and height, anchored at x 0.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.width = this.getResources().getDisplayMetrics().widthPixels;
        wl.height = this.getResources().getDisplayMetrics().heightPixels;
        dialog.onWindowAttributesChanged(wl);

        TextView userNameTv = (TextView) dialog.findViewById(R.id.tv_user_name);
        TextView userTelTv = (TextView) dialog.findViewById(R.id.tv_user_tel);

        String userNameValue = AccountInfo.userName;
        String mobileValue = AccountInfo.mobile;
        // Masks the user name by replacing its first character with "*", e.g. "abc" becomes "*bc".
        if (!PayUtils.isBlank(userNameValue)) {
            userNameTv.setText("*" + userNameValue.substring(1, userNameValue.length()));
        }
        if (!PayUtils.isBlank(mobileValue)) {
            userTelTv.setText(PayUtils.maskPhone(mobileValue));
        }

        dialog.findViewById(R.id.bnt_dialog_next).setOnClickListener(this);   //进入下一步
        dialog.findViewById(R.id.iv_pos_cancel).setOnClickListener(this);

        mDialogTitleTv = (TextView) dialog.findViewById(R.id.dialog_title_tv);

        mPwdHelpImg = (ImageView) dialog.findViewById(R.id.pay_help_icon);
        mPwdHelpImg.setOnClickListener(this);
        // The help icon shows only in card mode and only when the medium is not "8".
        if (mIsShowCardInfo && (TextUtils.isEmpty(paymentMedium) || !paymentMedium.equals("8"))) {
            mPwdHelpImg.setVisibility(View.VISIBLE);
        } else {
            mPwdHelpImg.setVisibility(View.GONE);
        }

        mUserTelTv = (TextView) dialog.findViewById(R.id.dialog_mobile_tv);
        titleDownLine = dialog.findViewById(R.id.dialog_inputpwd_title_downline);

        closeBtn = (ImageView) dialog.findViewById(R.id.dialog_close_img);
        mCardInfoDescTv = (TextView) dialog.findViewById(R.id.dialog_inputpwd_promptdesc_tv);
        mInputPwdDialogTitleLayout = (LinearLayout) dialog.findViewById(R.id.dialog_inputpwd_carddesc_layout);
        // Both rows use the same item layout ids, so each child is looked up inside its own row
        // container to get the right view.
        cardLayoutIcon = (ImageView) mInputPwdDialogTitleLayout.findViewById(R.id.layout_item_normal_icon);
        cardLayoutTitle = (TextView) mInputPwdDialogTitleLayout.findViewById(R.id.layout_item_normaltext_left);
        cardLayoutValue = (TextView) mInputPwdDialogTitleLayout.findViewById(R.id.layout_item_normaltext_middle);
        cardLayoutValue.setVisibility(View.VISIBLE);
        cardLayoutTitle.setText(R.string.pay_way);

        //coupon layout
        couponTopLine = dialog.findViewById(R.id.dialog_inputpwd_coupondesc_topline);
        couponLayout = (LinearLayout) dialog.findViewById(R.id.dialog_inputpwd_coupondesc_layout);
        couponLayout.setOnClickListener(this);
        couponLayoutIcon = (ImageView) couponLayout.findViewById(R.id.layout_item_normal_icon);
        couponLayoutTitle = (TextView) couponLayout.findViewById(R.id.layout_item_normaltext_left);
        couponLayoutValue = (TextView) couponLayout.findViewById(R.id.layout_item_normaltext_middle);
        couponLayoutArrow = (ImageView) couponLayout.findViewById(R.id.layout_item_normal_rightarrow);

        couponLayoutValue.setText(R.string.cancel_coupon);

        cardLayoutArrow = (ImageView) mInputPwdDialogTitleLayout.findViewById(R.id.layout_item_normal_rightarrow);
        mCardDownLineLayout = dialog.findViewById(R.id.dialog_inputpwd_carddesc_downline);

        closeBtn.setOnClickListener(this);
        closeBtn.setVisibility(View.GONE);

        mCancelBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancel);
        mConfirmBtn = (Button) dialog.findViewById(R.id.dialog_btn_confirm);

        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        if (mIsShowCardInfo) {
            // The string "1" in couponId selects the titled header. Any other value clears the
            // title and swaps the logo image instead.
            if (!PayUtils.isBlank(couponId) && "1".equals(couponId)) {
                mDialogTitleTv.setText(getResources().getString(R.string.ppplugin_inputpwddialog_title_pwd_yiqianbao));
            } else {
                mDialogTitleTv.setText("");
                ((ImageView) dialog.findViewById(R.id.iv_pos_pos_tong_logo)).setImageResource(R.drawable.pos_pos_tong_logo_move_pay);
            }
            // Card mode shows a clickable payment row with an arrow; verification mode below shows
            // the verify title and description text and hides the row, its divider and the phone
            // text.
            mCardInfoDescTv.setVisibility(View.GONE);
            mInputPwdDialogTitleLayout.setVisibility(View.VISIBLE);
            mInputPwdDialogTitleLayout.setOnClickListener(this);
            cardLayoutArrow.setVisibility(View.VISIBLE);

            mCardDownLineLayout.setVisibility(View.VISIBLE);
        } else {
            mDialogTitleTv.setText(getResources().getString(R.string.ppplugin_inputpwddialog_title_verify));
            mUserTelTv.setVisibility(View.GONE);
            mCardInfoDescTv.setVisibility(View.VISIBLE);
            mInputPwdDialogTitleLayout.setVisibility(View.GONE);
            mCardDownLineLayout.setVisibility(View.GONE);
        }

        // When the inherited requestInfo has status "0", the card arrow is hidden and onClick
        // ignores taps on the card row, which locks the payment method.
        if (requestInfo != null && !PayUtils.isBlank(requestInfo.status) && "0".equals(requestInfo.status)) {
            cardLayoutArrow.setVisibility(View.GONE);
        }

        // First paint happens before the dialog shows; the coupon row changes later when the
        // asynchronous response arrives.
        refreshDisplay();

        dialog.show();

        if (mIsShowCardInfo) {

            //拉取券信息
            GetCouponInfoAction.Request2 request = new GetCouponInfoAction.Request2();
            // Asks for the first page of up to 50 coupons with status filter "0|1|2"; only card
            // mode sends it.
            request.functionCode = "71000646";

            request.channelId = PayUtils.channelId;
            request.statusFilter = "0|1|2";

            request.pageNo = "1";
            request.pageSize = "50";

            NetManager.send(InputPwdDialogActivity.this, request, NetManager.TimeoutLevel.SLOW, GetCouponInfoAction.Response.class, false, new ActionCallback() {
                @Override
                public void onConnectTimeout(Context context) {
                    ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                }

                @Override
                public void onSuccess(Context context, final BaseResponse response) {
                    GetCouponInfoAction.Response mResponse = (GetCouponInfoAction.Response) response;

                    // Each list is stored in its inherited field only when its count string is
                    // non-blank, the list is non-null, and both the count and size are above zero;
                    // otherwise the field keeps its previous value.
                    if (!TextUtils.isEmpty(mResponse.returnCode) && mResponse.returnCode.equals("0000")) {
                        //可用券
                        ArrayList<Coupon> _enabledCoupons = mResponse.enabledCoupons;
                        if (!PayUtils.isBlank(mResponse.enabledCount) && _enabledCoupons != null) {
                            // enabledCount is parsed as an int; e.g. "3" with three coupons sets
                            // couponCount 3 and repaints. A positive count with an empty list
                            // updates couponCount without repainting.
                            couponCount = Integer.valueOf(mResponse.enabledCount);
                            if (couponCount > 0 && _enabledCoupons.size() > 0) {
                                refreshDisplay();
                                enabledCoupons = _enabledCoupons;
                            }
                        }
                        //本订单不可用券
                        ArrayList<Coupon> _unavailableCoupons = mResponse.unavailableCouponList;
                        if (!PayUtils.isBlank(mResponse.unavailableCount) && _unavailableCoupons != null) {
                            if (Integer.valueOf(mResponse.unavailableCount) > 0 && _unavailableCoupons.size() > 0) {
                                unavailableCoupons = _unavailableCoupons;
                            }
                        }
                        //已使用券
                        ArrayList<Coupon> _usedCoupons = mResponse.usedCouponList;
                        if (!PayUtils.isBlank(mResponse.usedCount) && _usedCoupons != null) {
                            if (Integer.valueOf(mResponse.usedCount) > 0 && _usedCoupons.size() > 0) {
                                usedCoupons = _usedCoupons;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Context context, String errorCode, String errorInfo, BaseResponse response) {
                    // Timeout and failure only show a toast; there is no retry, and the coupon
                    // fields keep their previous values.
                    ToastUtils.show(context, errorInfo);
                }
            });
        }
    }

    /**
     * Dismissing the dialog before the activity is gone keeps Android from reporting a leaked
     * window.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Ends the activity whenever the dialog is cancelled, so the dialog and the activity close
        // together.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_help_icon) {
            // Help opens only when the network check passes; the page gets helpCode 103.
            if (PayUtils.isNetworkAvailable(InputPwdDialogActivity.this, true)) {
                Intent intent = new Intent(InputPwdDialogActivity.this, HelpActivity.class);
                intent.putExtra("helpCode", 103);
                InputPwdDialogActivity.this.startActivity(intent);
            }
        } else if (v.getId() == R.id.dialog_btn_cancel) {
            // When launched from MicroFreePwdActivity, cancel returns result code 1000 with
            // userFreePwdSetResult 0; otherwise PayUtils.finishToPage is called with this
            // activity's simple name.
            if (pageFrom.equals(MicroFreePwdActivity.class.getSimpleName())) {
                Intent intent = new Intent();
                intent.putExtra("userFreePwdSetResult", 0);
                setResult(1000, intent);
                finish();
            } else {
                PayUtils.finishToPage(InputPwdDialogActivity.this, InputPwdDialogActivity.class.getSimpleName());
            }
        } else if (v.getId() == R.id.dialog_inputpwd_carddesc_layout) {

            if (requestInfo != null && !PayUtils.isBlank(requestInfo.status) && "0".equals(requestInfo.status)) {
                return;
            }

            // Passes the current medium and card number to the card picker; its answer arrives in
            // onActivityResult under 100.
            Intent intent = new Intent(InputPwdDialogActivity.this, SelectBankCardActivity.class);
            intent.putExtra("pageFrom", InputPwdDialogActivity.class.getSimpleName());
            intent.putExtra("paymentMedium", paymentMedium);
            intent.putExtra("cardNum", cardNum);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.dialog_inputpwd_coupondesc_layout) {
            // Opens the coupon picker with the user system id; its answer arrives under 200.
            Intent intent = new Intent(getApplicationContext(), CouponSelectActivity.class);
            intent.putExtra("pageFrom", InputPwdDialogActivity.class.getSimpleName());
            intent.putExtra("usrsysid", AccountInfo.userSysId);
            startActivityForResult(intent, 200);
        } else if (v.getId() == R.id.bnt_dialog_next) {
            // Sends the full current selection, including coupon state and userFreePwd, to the
            // password page. This activity does not finish, so the dialog remains underneath.
            Intent intent = new Intent(InputPwdDialogActivity.this, InputPayPasswordActivity.class);
            intent.putExtra("pageFrom", InputPwdDialogActivity.class.getSimpleName());
            intent.putExtra("mIsShowCardInfo", mIsShowCardInfo);
            intent.putExtra("cardNum", cardNum);
            intent.putExtra("paymentMedium", paymentMedium);
            intent.putExtra("bankCode", bankCode);
            intent.putExtra("cardType", cardType);
            intent.putExtra("couponNo", selectedCouponNo);
            intent.putExtra("mIsHaveSelectCoupon", haveSelectCoupon);
            intent.putExtra("userFreePwdValue", userFreePwd);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_pos_cancel) {
            // The close icon acts like cancel for MicroFreePwdActivity, but in every other case
            // asks whether to give up instead of finishing to a page.
            if (pageFrom.equals(MicroFreePwdActivity.class.getSimpleName())) {
                Intent intent = new Intent();
                intent.putExtra("userFreePwdSetResult", 0);
                setResult(1000, intent);
                finish();
            } else {
                showGiveUpDialog();
            }
        }
    }

    /*
     * 按下android手机上的back键提醒用户放弃此次支付的对话框。
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back is acted on, so one press runs once; returning true
        // consumes it, and other keys return false to keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pageFrom.equals(MicroFreePwdActivity.class.getSimpleName())) {
                Intent intent = new Intent();
                intent.putExtra("userFreePwdSetResult", 0);
                setResult(1000, intent);
                finish();
            } else {
                showGiveUpDialog();
            }
            return true;
        }
        return false;
    }

}
