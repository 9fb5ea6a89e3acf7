/*
 * Base screen for paying with a member code: it sets the window to full brightness, subscribes to
 * the event bus, adds a menu action to the title bar and sizes a card background from stored
 * launch settings, while subclasses supply the views and draw the code. The CodePayPresenter made
 * in getPresenter loads the code through initPayCode and refreshes it through scheduleRefresh. Two
 * flags, awaitingResult and needsReload, are set before the screen leaves for another page, and
 * onPause and onResume use them to decide whether polling stops, the code is reloaded or a refresh
 * is scheduled. Login, password and close events either reload the code or finish the screen.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.event.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.event.IntentEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.view.title.TitleAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.ui.memcard.events.FLValidPasswordEvent;
import com.quarinex.freshlegend.wallet.membercard.events.MemberCardEvent;
import com.quarinex.freshlegend.wallet.membercard.model.FLCodePayInitMode;
import com.quarinex.freshlegend.wallet.presenter.CodePayPresenter;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import closepage.ClosePageEvent;
import recharge.CodePayContract;

public abstract class FLBaseCodePayActivity extends BaseActivity<CodePayContract.MemberCardView> implements CodePayContract.CodePayView {

    // 付款码；
    protected String payCode;
    /**
     * Circle avatar options with no caching, built in initView for subclasses to use.
     */
    protected DisplayImageOptions avatarOptions;
    /**
     * Set before opening the explain page, the password page or the success page. While it is set,
     * onPause stops polling and cancels the pending request.
     */
    protected boolean awaitingResult = false;
    /**
     * Set only by showPaySuccess. On the next resume it makes initPayCode run instead of a
     * scheduled refresh.
     */
    protected boolean needsReload = false;
    protected CodePayPresenter presenter;

    @Override
    public void initView(Bundle savedInstanceState) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 1.0 is the highest value of the window brightness range, and it overrides the system
        // brightness while this window is shown.
        layoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutParams);

        // Paired with unregister in onDestroy. The onEventMainThread methods below only receive
        // events while the screen is registered.
        EventBus.register(this);

        avatarOptions = ImageLoaderUtils.createUncachedCircleOptions(R.mipmap.fl_icon_avatar);

        initTitleBar();

        loadMemcardBackground();

    }

    /**
     * Reads the launch info JSON saved under key_launch_info. Any exception while reading or
     * parsing is swallowed and yields null.
     */
    private LaunchInfoModel parseLaunchInfo() {
        LaunchInfoModel launchInfoModel = null;
        try {
            String launchInfoStr = SpUtil.getString("key_launch_info");
            launchInfoModel = JSONObject.parseObject(launchInfoStr, LaunchInfoModel.class);
        } catch (Exception e) {
        }
        return launchInfoModel;
    }

    private void initTitleBar() {
        getTitleBar().setDividerColor(getResources().getColor(R.color.divider_line));
        getTitleBar().addAction(new TitleAction() {
            @Override
            public void onActionClick(View view) {
                showMenu(view);
            }

            @Override
            public View createView(Context context) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.mipmap.fl_icon_title_menu);
                return imageView;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                // Fills the parent in both directions, with a 20 px right margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 20, 0);
                return layoutParams;
            }
        });
    }

    /**
     * @see {@link LaunchInfoModel}
     */
    protected void loadMemcardBackground() {
        final LaunchInfoModel launchInfoModel = parseLaunchInfo();
        // Every link from the model down to the image URL is null-checked. If any link is missing
        // or the URL is empty, the default layout sizes and image stay.
        if (launchInfoModel != null
                && launchInfoModel.getData() != null
                && launchInfoModel.getData().getInterfaceConfig() != null
                && launchInfoModel.getData().getInterfaceConfig().getNewmembercard() != null
                && launchInfoModel.getData().getInterfaceConfig().getNewmembercard().getBgImage() != null
                && !TextUtils.isEmpty(launchInfoModel.getData().getInterfaceConfig().getNewmembercard().getBgImage().getImage())) {
            // getWidth is 0 before layout, so the sizing is posted to run later on the UI thread.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    int width = getFLImage().getWidth();
                    // The height follows the configured ratio, so a width of 1000 px and a ratio
                    // of 0.6 give 600 px.
                    int height = (int) (width * launchInfoModel.getData().getInterfaceConfig().getNewmembercard().getBgImage().getRatio());

                    getFLImage().setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    // The frame and the background image are given the same computed size.
                    getIvMemcardBg().setLayoutParams(new FrameLayout.LayoutParams(width, height));
                }
            });
            String imageUrl = launchInfoModel.getData().getInterfaceConfig().getNewmembercard().getBgImage().getImage();
            ImageLoaderUtils.displayOriginal(getIvMemcardBg(), imageUrl, ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_memcard_background, null));
        }
    }

    private void showMenu(View view) {
        View popView = getLayoutInflater().inflate(R.layout.fl_popupwindow_codepay_menu, null, false);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the whole window while the menu is open, and the dismiss listener below restores
        // full opacity.
        setBackgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_bg_popupwindow_menu));
        // Measuring with 0, which is MeasureSpec UNSPECIFIED, gives the content its natural size
        // before it is shown.
        popupWindow.getContentView().measure(0, 0);
        // Shifts the popup left of the anchor's left edge by its own width plus the anchor's width
        // plus 10 px. For a 300 px menu and a 60 px anchor, the x offset is -370.
        popupWindow.showAsDropDown(view, -popupWindow.getContentView().getMeasuredWidth() - view.getWidth() - 10, 0);

        popView.findViewById(R.id.tv_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Set before leaving, so onPause stops polling and the next onResume schedules a
                // refresh.
                awaitingResult = true;
                Router.getInstance().openUri(context, ApiUrls.ShareUrls.CODE_PAY_INFO_SHARE_URL);
            }
        });
        popView.findViewById(R.id.tv_stop_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                FLEnableDialog.create("确认要暂停使用付款功能？",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Asks the presenter to turn off code payment. When
                                // showDisableResult is called, it finishes the screen on success
                                // or shows the error text.
                                presenter.disableCodePay();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), "disablecodepay");
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // context must be an Activity, since its window is the one whose alpha changes.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void initData() {
        presenter.initPayCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one flag is consumed per resume. After showPaySuccess sets both, the first resume
        // clears needsReload and the next one handles awaitingResult.
        if (needsReload) {
            needsReload = false;
            presenter.initPayCode();
        } else if (awaitingResult) {
            awaitingResult = false;
            presenter.scheduleRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling and the pending request are stopped only when a result is awaited. Otherwise
        // nothing is stopped here.
        if (awaitingResult) {
            presenter.stopPolling();
            presenter.cancelRequest();
        }
    }

    @Override
    public String getPayCode() {
        return payCode;
    }

    @Override
    public void showDisableResult(boolean success, String error) {
        if (success) {
            finish();
        } else {
            FLEnableDialog.create(error, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager(), "disablecodepayfail");
        }
    }

    @Override
    public void openEnableCodePay() {
        // Opens the password page with type "0". openValidPassword opens it with type "1" and the pay
        // code.
        Router.getInstance().build("flcodepaypwd").withString("key_code_pay_type", "0").navigate(context);
    }

    @Override
    public CodePayContract.MemberCardView getPresenter() {
        // Each call makes a new presenter and overwrites the field, so the field holds the last
        // one returned.
        presenter = new CodePayPresenter();
        return presenter;
    }

    @Override
    public void showPaySuccess(FLCodePayInitMode data) {
        awaitingResult = true;
        needsReload = true;
        // The subclass finishes itself when it receives this event.
        EventBus.post(new MemberCardEvent(provideId()));
        Router.getInstance().build("sxpaysuccess").withString("payCode", payCode).navigate(context);
    }

    @Override
    public void openValidPassword() {
        // Set so that onPause stops polling while the password page is open. A successful
        // FLValidPasswordEvent clears it again.
        awaitingResult = true;
        Router.getInstance().build("flcodepaypwd").withString("payCode", payCode).withString("key_code_pay_type", "1").navigate(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (presenter != null) {
            // presenter can still be null if getPresenter was never called.
            presenter.detachView();
        }
    }

    public void onEventMainThread(IntentEvent event) {
        if (event != null && event.intent != null && event.eventId == -1 && FLCodePayPwdActivity.class.getName().equals(event.intent.getComponent().getClassName())) {
            // The sticky event is removed so it is not delivered again on a later registration.
            EventBus.removeStickyEvent(IntentEvent.class);
            presenter.initPayCode();
        }
    }

    /**
     * Called after a LoginEvent, once the code reload has been requested.
     */
    public abstract void refreshAfterLogin();

    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            presenter.initPayCode();
            refreshAfterLogin();
        }
    }

    public void onEventMainThread(CancelLoginEvent event) {
        if (event != null) {
            finish();
        }
    }

    public void onEventMainThread(FLValidPasswordEvent event) {
        if (event.isSucess()) {
            // Clearing the flag before scheduling the refresh means the next onResume does not
            // schedule a second one.
            awaitingResult = false;
            presenter.scheduleRefresh();
        } else {
            finish();
        }
    }

    public void onEventMainThread(ClosePageEvent event) {
        if (event != null) {
            finish();
        }
    }

    public void onEventMainThread(FLSettingPwdSucessEvent event) {
        if (event != null) {
            presenter.initPayCode();
        }
    }

    /**
     * The three abstract getters must return bound views by the time initView runs, because
     * initTitleBar and loadMemcardBackground use them.
     */
    public abstract FrameLayout getFLImage();

    public abstract ImageView getIvMemcardBg();

    public abstract TitleBarLayout getTitleBar();
}
