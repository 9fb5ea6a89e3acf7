/*
 * Shows the screen after a payment and decides which coupon content and action buttons it offers.
 * onCreate reads the order code, attaches a CashierPresenter and wires the buttons. loadData then
 * fetches consultant data on an IO thread and hands it to requestRecommend on the main thread.
 * requestRecommend asks for site info, fills the two action buttons from the first two recommended
 * items, and keeps a coupon banner and popup only if they pass PayUtils.isBannerValid. Its
 * outcomes end in showFragment, which adds one PaySuccessFragment and, when no coupon content was
 * chosen, a push-notify dialog; a tapped action is routed and the screen then finishes.
 */
package com.quarinex.appcashier.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.list.PaySuccessFragment;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.common.TrackUtils;
import com.quarinex.appcashier.model.CashierPaySuccessDianZongModel;
import com.quarinex.appcashier.model.CashierSiteInfoModel;
import com.quarinex.appcashier.model.ConsultantModel;
import com.quarinex.appcashier.presenter.CashierPresenter;
import com.quarinex.appcashier.presenter.CashierView;
import com.quarinex.component.dialog.push.PushNotifyConfig;
import com.quarinex.component.dialog.push.PushNotifyDialog;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.component.router.RouterUrlBuilder;

import app.core.Internal;
import app.renvorio.UrlInterceptor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, CashierView {

    /**
     * Holds the entry animator only while it runs, so onDestroy can cancel it.
     */
    private Animator animator;

    private LinearLayout payActionLayout;
    private TextView leftActionView;
    private TextView rightActionView;
    /**
     * Read from the "key_ordercode" extra; passed to the presenter and to every tracking call.
     */
    private String orderCode;
    private CashierPresenter presenter;

    /**
     * Copies every extra of the given bundle into the intent; with a null bundle no extras arrive
     * and initData closes the screen at once.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        // The order matters: initData sets the presenter that loadData checks, and initViews binds
        // the buttons before any async result writes to them.
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes and presenter stays null, so loadData then takes its
        // fallback path.
        if (bundle == null) {
            finish();
            return;
        }
        orderCode = bundle.getString("key_ordercode");
        presenter = new CashierPresenter();
        presenter.attachView(this);
    }

    private void initViews() {
        payActionLayout = findViewById(R.id.ll_pay_action);
        leftActionView = findViewById(R.id.tv_action_left);
        rightActionView = findViewById(R.id.tv_action_right);
        leftActionView.setOnClickListener(this);
        rightActionView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    public void playEntryAnimation() {
        // Slides the action row from its current vertical offset back to zero over 400 ms after a
        // 50 ms delay; the buttons become visible only when the slide begins.
        Animator animator = ObjectAnimator.ofFloat(payActionLayout, "translationY", payActionLayout.getTranslationY(), 0).setDuration(400);
        animator.setStartDelay(50);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Stored here and cleared on end, so onDestroy cancels only an animation that is
                // still running.
                PaySuccessActivity.this.animator = animation;
                leftActionView.setVisibility(View.VISIBLE);
                rightActionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PaySuccessActivity.this.animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void loadData() {
        // A null presenter means initData found no extras; the default page is shown without any
        // request.
        if (presenter == null || !presenter.isViewAttached()) {
            showDefaultPage(null);
            return;
        }
        presenter
                .loadCashierInfo(orderCode)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConsultantModel>() {
                    @Override
                    public void accept(ConsultantModel consultantModel) throws Exception {
                        requestRecommend(consultantModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any load error gives the page without coupon or consultant data.
                        showDefaultPage(null);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The tag holds a link set by requestRecommend; it is null when no recommendation arrived.
        String action = (String) v.getTag();
        int id = v.getId();
        if (id == R.id.tv_action_left) {
            // Without a tag the left button goes home and the right one opens a fixed web page.
            handleAction(TextUtils.isEmpty(action) ? "goHome" : action);
        } else if (id == R.id.tv_action_right) {
            handleAction(TextUtils.isEmpty(action) ? "http://w.shop.example/active/recommend.html" : action);
        }
        // Checked apart from the two action buttons, since the back icon carries no action tag.
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void handleAction(String action) {
        try {
            // "goHome" is the only value that skips the URL interceptor and routes straight to
            // "kwhome".
            if (TextUtils.equals("goHome", action)) {
                Internal.getInstance().getRouter().navigate(this, "kwhome", null);
            } else {
                Internal.getInstance().getInterceptor().intercept(this, action, null, new UrlInterceptor() {
                    @Override
                    public boolean intercept(UrlInterceptor.InterceptorHost host, String url, String targetPage, UrlInterceptor next) {
                        if (url.startsWith("http")) {
                            url = PayUtils.appendParam(url, "cmd", "share");
                            RouterUrlBuilder builder = new RouterUrlBuilder();
                            builder.setUrl(url);
                            Internal.getInstance().getRouter().open(host.provideContext(), "kwh5", builder.build());
                        }
                        // Returns true for every url, so the chain never passes on to next.
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so any tap on an action button closes the screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on each resume with the same event codes and order code that onPause flushes.
        TrackUtils.trackEvent("130101", "001", "10020", orderCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackUtils.flushTracking("130101", "001", "10020", orderCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter makes a loadPayInfo callback that arrives later see it missing and
        // fall back to the default page.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void showDefaultPage(CashierPaySuccessDianZongModel cashierPaySuccessDianZongModel) {
        showFragment(null, null, cashierPaySuccessDianZongModel);
    }

    private void showFragment(CashierSiteInfoModel.BannerModel bannerInfo, CashierSiteInfoModel.BannerModel dialogInfo, CashierPaySuccessDianZongModel cashierPaySuccessDianZongModel) {
        // Only the first result adds the fragment; later calls return here, so a fallback after a
        // successful load does not stack a second page.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        // The fragment gets the same extras the activity was started with.
        PaySuccessFragment fragment = PaySuccessFragment.newInstance(getIntent().getExtras());
        fragment.setCouponBannerInfo(bannerInfo);
        fragment.setCouponDialogInfo(dialogInfo);
        fragment.setCashierPaySuccessDianZongModel(cashierPaySuccessDianZongModel);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
        // Both coupon parts are absent on every showDefaultPage call, so the push dialog appears
        // there and whenever neither a banner nor a popup passed validation.
        if (bannerInfo == null && dialogInfo == null) {
            PushNotifyDialog
                    .newInstance(new PushNotifyConfig())
                    .show(this, getSupportFragmentManager(), "pushDialog");
        }
    }

    private void requestRecommend(final ConsultantModel consultantModel) {
        // A null consultant model ends the flow here without adding any fragment.
        if (consultantModel == null) {
            return;
        }
        presenter.loadPayInfo(new RequestCallback<CashierSiteInfoModel>() {
            @Override
            public void onSuccess(CashierSiteInfoModel cashierSiteInfoModel) {
                // Checked again because the view may have detached while the request ran.
                if (presenter == null || !presenter.isViewAttached()) {
                    showDefaultPage(null);
                    return;
                }

                if (cashierSiteInfoModel != null && cashierSiteInfoModel.getData() != null) {
                    List<CashierSiteInfoModel.RecommendItemModel> list = cashierSiteInfoModel.getData().getRight_rec();
                    // Needs at least two items; a shorter list leaves both buttons on their
                    // default actions, and a null item leaves just its own button unchanged.
                    if (list != null && !list.isEmpty() && list.size() >= 2) {
                        CashierSiteInfoModel.RecommendItemModel rec1 = list.get(0);
                        CashierSiteInfoModel.RecommendItemModel rec2 = list.get(1);
                        if (rec1 != null) {
                            leftActionView.setText(rec1.getTitle());
                            leftActionView.setTag(rec1.getLink());
                        }
                        if (rec2 != null) {
                            rightActionView.setText(rec2.getTitle());
                            rightActionView.setTag(rec2.getLink());
                        }
                    }

                    CashierPaySuccessDianZongModel cashierPaySuccessDianZongModel = PayUtils.buildConsultantModel(consultantModel);

                    // Without a coupon, banner and popup are ignored and the default page shows
                    // the consultant data plus the push dialog.
                    if (!consultantModel.isHasCoupon()) {
                        showDefaultPage(cashierPaySuccessDianZongModel);
                        return;
                    }

                    CashierSiteInfoModel.BannerModel banner = cashierSiteInfoModel.getData().getCoupon_banner();
                    // An invalid banner is dropped to null, the same as a missing one.
                    if (banner != null && PayUtils.isBannerValid(banner)) {
                    } else {
                        banner = null;
                    }

                    CashierSiteInfoModel.BannerModel dialog = cashierSiteInfoModel.getData().getCoupon_popUp();
                    if (dialog != null && PayUtils.isBannerValid(dialog)) {
                    } else {
                        dialog = null;
                    }

                    // Example: a valid banner and an invalid popup give showFragment(banner, null,
                    // model), and because a banner is set no push dialog is shown.
                    showFragment(banner, dialog, cashierPaySuccessDianZongModel);
                } else {
                    // Missing site data gives the page without consultant data.
                    showDefaultPage(null);
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                showDefaultPage(null);
            }
        });
    }


}
