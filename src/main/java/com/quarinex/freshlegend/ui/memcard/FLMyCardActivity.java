/*
 * Shows the signed-in member's card: wallet balance, avatar, card number, masked phone and a
 * one-dimensional barcode built from the phone, and routes taps to payment, wallet or coupon
 * pages. initData asks FLWalletService for the balance with the account's uid and skey. A success
 * response fills the card through requestDataSucess, while code 8001 zeroes the balance and opens
 * the login route. The activity registers with Events in onCreateView and unregisters in
 * onDestroy, so a login success event reloads the card and a login cancel event closes it. Pay and
 * balance taps first fetch user info and pick their route from the real-name status.
 */
package com.quarinex.freshlegend.ui.memcard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletBalanceModel;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletUserInfoModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.FLZxingUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡
 */

public class FLMyCardActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_card_header)
    ImageView ivCardHeader;
    @BindView(R.id.tv_membercard)
    TypeFaceTextView tvMembercard;
    @BindView(R.id.tv_phone)
    TypeFaceTextView tvPhone;
    @BindView(R.id.tv_money)
    TypeFaceTextView tvMoney;
    @BindView(R.id.iv_barcode)
    ImageView ivBarcode;
    @BindView(R.id.tv_pay)
    TypeFaceTextView tvPay;
    @BindView(R.id.tv_coupon)
    TypeFaceTextView tvCoupon;
    /**
     * Created in onCreateView and used by both the balance and user-info requests; onDestroy
     * null-checks it before cancelling.
     */
    private FLWalletService mFlWalletService;
    /**
     * Avatar display options with the default avatar as placeholder, used for the avatar load in
     * requestDataSucess.
     */
    private DisplayImageOptions displayImageOptions;


    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_my_card;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Binding has to come first, because titleBar and the other bound fields stay null until
        // bind runs.
        unbinder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, R.string.title_activity_my_card);
        titleBar.setDividerViewColor(getResources().getColor(R.color.divider_line));
        mFlWalletService = new FLWalletService();
        displayImageOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_avatar);
        // Registration lets the onEventMainThread handlers receive login results; onDestroy undoes
        // it.
        Events.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mFlWalletService != null)
            mFlWalletService.cancel();
        Events.unregister(this);
    }

    @Override
    public void initData() {
        // The balance query is keyed by the current account's uid and skey and expects an account
        // to exist, whereas getUserInfo checks for one first.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        mFlWalletService.queryWalletBalance(params, new SimpleCallback<FLWalletObjectBaseBean<FLWalletBalanceModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletBalanceModel> response) {
                hideLoadingProgress();
                // Code 8000 is handled like success. Code 8001 shows a zero balance and opens the
                // login route; once login succeeds, the event handler below calls initData again.
                // Any other code goes through onFail with the server message.
                if (response.isSuccess() || response.getCode().equals("8000")) {
                    requestDataSucess(response.getData());
                } else if (response.getCode().equals("8001")) {
                    tvMoney.setText("余额：0.00");
                    Router.getInstance().openRouter(mContext, "login");
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                // A failed request shows a zero balance instead of keeping the previous text.
                tvMoney.setText("余额：0.00");
            }
        });
    }

    /**
     * Fills the card from the balance model and the stored account; a null model shows a zero
     * balance, but the account fields are still filled.
     */
    private void requestDataSucess(FLWalletBalanceModel data) {
        if (data == null) {
            tvMoney.setText("余额：0.00");
        } else {
            tvMoney.setText("余额：" + data.getBalance());
        }
        final Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            ImageLoaderUtils.displayImage(ivCardHeader, account.getAvatar(), displayImageOptions);
            tvMembercard.setText(account.getMembercard());
            // Only an 11-character phone is masked, keeping the first 3 and last 4 characters, so
            // 12345678901 shows as 123****8901; a null phone or any other length shows an error
            // text instead.
            if (account.getPhone() != null && account.getPhone().length() == 11) {
                tvPhone.setText(account.getPhone().substring(0, 3) + "****" + account.getPhone().substring(account.getPhone().length() - 4, account.getPhone().length()));
            } else {
                tvPhone.setText("手机号格式错误");
            }

        }
        // The barcode is built inside two nested posts, so it runs in later UI-thread messages
        // instead of during this callback, and the image view itself is handed to the generator
        // along with the text. A null phone is encoded as an empty string.
        if (account != null) getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ivBarcode.post(new Runnable() {
                    @Override
                    public void run() {
                        ivBarcode.setImageBitmap(FLZxingUtils.string2OneCode(account.getPhone() == null ? "" : account.getPhone(), ivBarcode));
                    }
                });
            }
        });
    }


    /**
     * Pay and balance taps share getUserInfo and are told apart by which = 1 or 2; the coupon tap
     * opens its page directly.
     */
    @OnClick({R.id.tv_pay, R.id.tv_coupon, R.id.tv_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                getUserInfo(1);
                break;
            case R.id.tv_money:
                getUserInfo(2);
                break;
            case R.id.tv_coupon:
                Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_MY_COUPON);
                break;
        }
    }

    /**
     * Without an account, this goes straight to the login route. With one, it requests user info:
     * real-name status 01 or missing data opens flwalletdisable, status 03 opens sxcodepay for
     * which 1 and sxflwalletmy otherwise, and any other status opens nothing.
     */
    private void getUserInfo(final int which) {

        final Map<String, String> map = new HashMap<>();
        if (AccountManager.getInstance().getAccount() != null) {
            map.put("uid", AccountManager.getInstance().getAccount().getUid());
            map.put("skey", AccountManager.getInstance().getAccount().getSkey());
            mFlWalletService.getUserInfo(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletUserInfoModel>>(this) {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingProgress();
                }

                @Override
                public void onSuccess(FLWalletObjectBaseBean<FLWalletUserInfoModel> response, boolean isPretreatmentError) {
                    if (response.isSuccess()) {
                        hideLoadingProgress();
                        if (response.getData() != null && !response.getData().equals("")) {
                            if (response.getData().getRealNameStatus().equals("01")) {
                                Router.getInstance().openRouter(mContext, "flwalletdisable");
                            }
                            if (response.getData().getRealNameStatus().equals("03")) {
                                if (which == 1) {

                                    Router.getInstance().openRouter(mContext, "sxcodepay");
                                } else {

                                    Router.getInstance().openRouter(mContext, "sxflwalletmy");
                                }
                            }
                        } else {
                            Router.getInstance().openRouter(mContext, "flwalletdisable");
                        }
                    } else {
                        // A non-success response reuses onFail, which toasts the message and hides
                        // the progress shown in onStart.
                        onFail(new KidException(response.getMsg()));
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    super.onFail(ex);
                    ToastUtils.showToast(ex.getMessage());
                    hideLoadingProgress();
                }
            });
        } else {
            Router.getInstance().openRouter(mContext, "login");
        }
    }

    /**
     * Runs after login succeeds, for example after the 8001 redirect in initData, and reloads the
     * card.
     */
    public void onEventMainThread(FLLoginSuccessEvent event) {

        if (event != null) {
            initData();
        }
    }

    /**
     * Cancelling login closes this screen.
     */
    public void onEventMainThread(FLLoginCancelEvent event) {

        if (event != null) {
            finish();
        }
    }
}
