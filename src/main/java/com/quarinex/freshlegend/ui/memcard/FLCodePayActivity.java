/*
 * Shows the member's payment code as a barcode and a QR image and polls the server every two
 * seconds to follow what happens to that code. initData fetches the first code through
 * initPayCode, and the returned html flag either routes to the payment password page or draws the
 * code and starts the fixed-rate timer. Each tick adds 2 to timecount and, while isLopper is true,
 * calls getPayInfo, whose reply can swap in a new code, ask for the password, or finish after
 * payment. Login and password events received through Events flip isLopper to pause or resume
 * polling, or close the screen.
 */
package com.quarinex.freshlegend.ui.memcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.event.ActivityResultEvent;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.memcard.dialog.FLEnableCodePayDialog;
import com.quarinex.freshlegend.ui.memcard.events.FLChangeCodeEvent;
import com.quarinex.freshlegend.ui.memcard.events.FLPaySucessEvent;
import com.quarinex.freshlegend.ui.memcard.events.FLValidPasswordEvent;
import com.quarinex.freshlegend.ui.memcard.model.FLCodePayInitMode;
import com.quarinex.freshlegend.ui.memcard.service.FLCodePayService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.FLZxingUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.IAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 付款码主页面
 */
public class FLCodePayActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_one_code)
    ImageView ivOneCode;
    @BindView(R.id.iv_QR_code)
    ImageView ivQRCode;

    private FLCodePayService mFLCodePayService;
    /**
     * Daemon timer, so its thread does not keep the process alive; it is created in onCreateView
     * but scheduled only once the first code has been drawn.
     */
    private Timer mTimer;
    /**
     * Current code string; drawn by changePaycode, sent with each poll and replaced when a poll
     * answers "1995".
     */
    private String payCode;
    /**
     * Seconds counted since the current code was shown, raised by 2 on every tick and sent with
     * each poll; writes happen under the activity's lock.
     */
    private volatile int timecount = 0;
    private Unbinder unbinder;

    /**
     * Gate for the poll only: the timer keeps ticking while this is false but skips getPayInfo.
     * Volatile because the timer thread reads it while main-thread handlers write it.
     */
    private volatile boolean isLopper = true;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_code_pay;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Raises this window's brightness to full while the activity is open.
        lp.screenBrightness = 1F;
        getWindow().setAttributes(lp);
        // Binding comes before initTitle because initTitle uses titleBar, and registration lets
        // the onEventMainThread handlers below receive events.
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        initTitle();
        mFLCodePayService = new FLCodePayService();
        mTimer = new Timer(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending service calls and the timer so no callback or tick reaches a destroyed
        // activity; a cancelled Timer cannot be scheduled again.
        unbinder.unbind();
        Events.unregister(this);
        if (mFLCodePayService != null) {
            mFLCodePayService.cancel();
        }
        mTimer.cancel();
    }

    private void initTitle() {
        FLUIUtils.setDefaultTitle(this, titleBar, R.string.title_activity_code_pay);
        titleBar.setDividerViewColor(getResources().getColor(R.color.divider_line));
        // The menu view is inflated once here and reused by every popup that showMenu creates.
        final View menuView = getLayoutInflater().inflate(
                R.layout.fl_popupwindow_codepay_menu, null, false);
        menuView.setFocusable(true);
        menuView.setFocusableInTouchMode(true);
        titleBar.addAction(new IAction() {
            @Override
            public void performAction(View view) {
                showMenu(menuView, view);
            }

            @Override
            public View getActionView(Context mContext) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.mipmap.fl_icon_title_menu);
                return imageView;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Leaves 20 px between the menu icon and the right edge of the title bar.
                layoutParams.setMargins(0, 0, 20, 0);
                return layoutParams;
            }
        });
    }

    private void showMenu(View menuView, View view) {

        final PopupWindow menuWindow = new PopupWindow(menuView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setFocusable(true);
        // 当点击Home键或物理Back键时，关闭显示的popupWindow
        menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_bg_popupwindow_menu));

        // Measuring with 0,0 (unspecified) gives the content width before it is shown; the x
        // offset of -width-30 puts the popup to the left of the anchor, e.g. a 200 px menu gets an
        // offset of -230.
        menuWindow.getContentView().measure(0, 0);
        int i = menuWindow.getContentView().getMeasuredWidth();
        menuWindow.showAsDropDown(view, -i - 30, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_explain) {
                    menuWindow.dismiss();
                    Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_CODE_PAY_USERINFO);
                } else if (v.getId() == R.id.tv_stop_use) {

                    menuWindow.dismiss();
                    // Only the confirm button calls disableScanPay; cancel just closes the dialog.
                    FLEnableCodePayDialog.getInstance("确认要暂停使用付款功能？",
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    disableScanPay();
                                }
                            },
                            "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show(getSupportFragmentManager(), "disablecodepay");

                }
            }
        };


        menuView.findViewById(R.id.tv_explain).setOnClickListener(listener);
        menuView.findViewById(R.id.tv_stop_use).setOnClickListener(listener);
    }

    /**
     * Asks the server to turn off code payment for the logged-in account and closes the page on
     * success; any failure is shown in a dialog.
     */
    private void disableScanPay() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());

        mFLCodePayService.disableCodePay(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> response, boolean isPretreatmentError) {

                if (response.isSuccess()) {
                    hideLoadingProgress();
                    finish();

                } else {
                    // When the callback base has already handled the error, onFail is skipped so
                    // the user is not told twice.
                    if (!isPretreatmentError) {
                        onFail(new KidException(response.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();

                FLEnableCodePayDialog.getInstance(ex.getMessage(),
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                ).show(getSupportFragmentManager(), "disablecodepayfail");


            }


        });

    }

    @Override
    public void initData() {
        initPayCode();
    }

    /**
     * 获取付款码
     */
    private void initPayCode() {
        // Fetches a fresh code with the account's uid and skey. It runs from initData, again after
        // the password page returns OK, and after a login success when no code is held yet.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());

        mFLCodePayService.initPayCode(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLCodePayInitMode>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLCodePayInitMode> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    FLCodePayInitMode codePayInitMode = response.getData();
                    if (codePayInitMode != null) {
                        payCode = codePayInitMode.getPaycode();
                        // Flag "1992" sends the user to the password page with type "0" and starts
                        // no timer; polling begins only after this method runs again and gets
                        // another flag. A null flag counts as the other branch.
                        if (codePayInitMode.getHtml() != null && codePayInitMode.getHtml().equals("1992")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_code_pay_type", "0");
                            Router.getInstance().openRouter(mContext, "flcodepaypwd", bundle);

                        } else {
                            initCodePaySucess();
                        }
                    }

                } else {
                    // Every server-side failure here goes to onFail, whatever isPretreatmentError
                    // says.
                    onFail(new KidException(response.getMsg()));
                }
            }


            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());

            }

        });


    }

    /**
     * 首次获取单号，展示付款码，启动2s定时器获取付款码
     */
    private void initCodePaySucess() {
        // The code is drawn first, then polling starts with no delay, so the first poll goes out
        // at once carrying timecount 2, then 4, 6 and so on every 2000 ms.
        changePaycode();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Same lock as the reset in the "1995" case, so a reset and an increment cannot
                // interleave.
                synchronized (FLCodePayActivity.this) {
                    timecount = timecount + 2;
                }
                // A paused poll is skipped but timecount still rises, so on resume the server sees
                // the time that has passed.
                if (isLopper) {
                    getPayInfo();
                }

            }
        }, 0, 2000);
    }

    /**
     * 展示付款码
     */
    private void changePaycode() {
        // Each image is replaced only when generation returns a bitmap; otherwise the previous
        // image stays.
        if (FLZxingUtils.creatBarcode(mContext, payCode,
                ivOneCode.getWidth(), ivOneCode.getHeight(), true) != null) {
            ivOneCode.setImageBitmap(FLZxingUtils.creatBarcode(mContext, payCode,
                    ivOneCode.getWidth(), ivOneCode.getHeight(), true));
        }

        if (FLZxingUtils.string2QRCode(payCode, ivQRCode) != null) {
            ivQRCode.setImageBitmap(FLZxingUtils.string2QRCode(payCode, ivQRCode));
        }
    }

    /**
     * 2s定时器获取校验结果
     */
    private void getPayInfo() {
        // Sends the current code and timecount to the server; it is called from the timer thread
        // on each tick and once directly after a login success.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        params.put("timecount", timecount + "");
        params.put("paycode", payCode);

        mFLCodePayService.getPayInfo(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLCodePayInitMode>>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLCodePayInitMode> response, boolean isPretreatmentError) {

                if (response.isSuccess()) {

                    FLCodePayInitMode payInfo = response.getData();
                    // A reply with no data or no flag is ignored, and polling goes on.
                    if (payInfo == null || payInfo.getHtml() == null) {
                        return;
                    }
                    // Unlisted flags, like "1994", change nothing. "1995" resets the count and
                    // draws the new code, "1998" shows progress, "1997" pauses polling for the
                    // password, and "1996" ends the page after payment.
                    switch (payInfo.getHtml()) {
                        case "1994":

                            break;
                        case "1995":
                            synchronized (FLCodePayActivity.this) {
                                timecount = 0;
                            }
                            payCode = payInfo.getPaycode();
                            changePaycode();

                            // Carries the new code so subscribers holding the old one can update.
                            Events.post(new FLChangeCodeEvent(provideId(), payCode));
                            break;
                        case "1998":
                            showLoadingProgress();
                            break;
                        case "1997":
                            // Polling stays off until a successful FLValidPasswordEvent or a login
                            // success turns it back on; the password page gets type "1" and the
                            // current code.
                            isLopper = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("payCode", payCode);
                            bundle.putString("key_code_pay_type", "1");
                            Router.getInstance().openRouter(mContext, "flcodepaypwd", bundle);
                            break;
                        case "1996":
                            hideLoadingProgress();
                            // No further ticks after payment, so no poll can follow the success
                            // page.
                            mTimer.cancel();
                            Events.post(new FLPaySucessEvent(provideId()));
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("payCode", payCode);
                            Router.getInstance().openRouter(mContext, "sxpaysuccess", bundle1);
                            finish();
                            break;
                    }

                }

            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
            }


        });


    }


    /**
     * Opens the enlarged code page for the tapped image, with codeType "1" for the barcode and "2"
     * for the QR code.
     */
    @OnClick({R.id.iv_QR_code, R.id.iv_one_code})
    public void onClick(View view) {

        Bundle bundle = new Bundle();
        bundle.putString("payCode", payCode);

        switch (view.getId()) {
            case R.id.iv_one_code:
                bundle.putString("codeType", "1");
                break;
            case R.id.iv_QR_code:
                bundle.putString("codeType", "2");
                break;

        }

        Router.getInstance().openRouter(mContext, "sxlargecodeimage", bundle);

    }

    public void onEventMainThread(ActivityResultEvent event) {
        if (event == null || event.data == null) {
            return;
        }

        // Only an OK result from FLCodePayPwdActivity counts; the sticky event is removed so it is
        // not delivered again, and a fresh code is fetched.
        if (Activity.RESULT_OK == event.resultCode
                && FLCodePayPwdActivity.class.getName().equals(event.data.getComponent().getClassName())) {
            Events.removeStickyEvent(ActivityResultEvent.class);
            initPayCode();
        }
    }


    public void onEventMainThread(FLLoginSuccessEvent event) {
        if (event != null) {
            // No code yet means the first fetch never finished, so start over; otherwise one poll
            // runs now. Polling paused by FLLoginEvent resumes.
            isLopper = true;
            if (TextUtils.isEmpty(payCode)) {
                initPayCode();
            } else {
                getPayInfo();
            }

        }
    }

    /**
     * Pauses polling while a login is in progress; the success handler above turns it back on.
     */
    public void onEventMainThread(FLLoginEvent event) {
        if (event != null) {
            isLopper = false;
        }
    }

    /**
     * A cancelled login leaves the page, since no code can be shown without an account.
     */
    public void onEventMainThread(FLLoginCancelEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * A good password resumes polling of the current code; a failed one closes the page.
     */
    public void onEventMainThread(FLValidPasswordEvent validPasswordEvent) {
        if (validPasswordEvent.isSucess()) {
            isLopper = true;
        } else {
            finish();
        }
    }

}
