/*
 * Shows the signed-in user's member card: masked phone number, nickname, avatar, a sex icon,
 * balance, coupon count, points and a payment barcode. The base pay-code activity supplies the
 * presenter, payCode and awaitingResult. This class fills in views through the showPayCode and
 * showCardInfo callbacks. Views are bound in initView and unbound in onDestroy. Member info is
 * requested again on every onResume and after login. Taps on the card's sections route to other
 * pages or external apps, or enlarge the barcode.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import usermanager.UserManager;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.util.CodeBitmapUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.dialog.TipsDialog;
import com.quarinex.freshlegend.wallet.membercard.events.PaycodeEvent;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

public class FLMyCardActivity extends FLBaseCodePayActivity {
    /**
     * Holds the binding made in initView; onDestroy calls unbind on it, which nulls every bound
     * view field.
     */
    private Unbinder unbinder;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.tv_member_card)
    TypeFaceTextView tvMemberCard;
    @BindView(R.id.iv_memcard_bg)
    ImageView ivMemcardBg;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.fl_bg)
    FrameLayout flBg;
    @BindView(R.id.tv_alipay)
    TypeFaceTextView tvAlipay;
    @BindView(R.id.tv_score)
    TypeFaceTextView tvScore;
    @BindView(R.id.iv_barcode)
    ImageView ivBarcode;
    @BindView(R.id.view_divider_two)
    View viewDividerTwo;
    @BindView(R.id.tv_wechart)
    TypeFaceTextView tvWechart;
    @BindView(R.id.wallet_title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_card_header)
    ImageView ivCardHeader;
    @BindView(R.id.tv_card_phone)
    TypeFaceTextView tvPhone;
    @BindView(R.id.tv_coupon_num)
    TypeFaceTextView tvCouponNum;
    @BindView(R.id.tv_money)
    TypeFaceTextView tvMoney;
    @BindView(R.id.tv_format_score)
    TypeFaceTextView tvFormatScore;
    @BindView(R.id.tv_user_name)
    TypeFaceTextView tvUserName;
    @BindView(R.id.iv_user_sex)
    ImageView ivUserSex;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_my_card;
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public FrameLayout getFLImage() {
        return flBg;
    }

    @Override
    public ImageView getIvMemcardBg() {
        return ivMemcardBg;
    }

    @Override
    public void showPayCode(final String code) {
        tvMemberCard.setText(code);
        payCode = code;
        // show the upgrade tips only the first time
        if(!SpUtil.getBoolean("key_use_new_wallet", false)) {
            SpUtil.putBoolean("key_use_new_wallet", true);
            showTipsDialog();
        }
        // The barcode is drawn in a posted Runnable that runs later on the view's queue. By then
        // unbind may have nulled ivBarcode, so the check is repeated inside.
        if (ivBarcode != null)
            ivBarcode.post(new Runnable() {
                @Override
                public void run() {
                    // The bitmap is set only when createBarcode returns non-null; otherwise the
                    // image keeps whatever it showed before.
                    if(ivBarcode != null && CodeBitmapUtils.createBarcode(code, ivBarcode) != null){
                        ivBarcode.setImageBitmap(CodeBitmapUtils.createBarcode(code, ivBarcode));
                    }
                }
            });
        EventBus.post(new PaycodeEvent(provideId(), payCode));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding runs before super.initView, so the view getters this class overrides already
        // return bound views while the base setup executes.
        unbinder = ButterKnife.bind(this);
        super.initView(savedInstanceState);
        // Must be set before showUserInfo, which hands it to the avatar loader.
        avatarOptions = ImageLoaderUtils.createUncachedCircleOptions(R.mipmap.fl_icon_avatar);
        FreshLegendUtils.setupTitleBar(this, titleBar, R.string.title_activity_my_card);
        showUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Member info is requested on every resume, so values changed on a page opened from here
        // are reloaded on return.
        presenter.getMemberInfo();
        // report page enter to the monitor
        String[] monitorValues = {""};
        // Reports entry to the monitor with fixed identifiers; onPause reports the matching exit
        // with the same identifiers.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.membercard.FLMyCardActivity",
                "com.quarinex.freshlegend.wallet.membercard.FLMyCardActivity", "onResume", false, new Object[0], null,
                void.class, 0, "67000", "10001", "001", new String[]{"param"}, monitorValues, new String[]{""});
    }

    /**
     * Reads every field from UserManager each time, so calling it again after login shows the new
     * user.
     */
    private void showUserInfo() {
        // Only an 11-character phone number is masked, keeping its first three and last four
        // characters. For example, 13812345678 becomes 138****5678. Any other length, or null,
        // shows a format-error message instead.
        if (UserManager.getInstance().getPhone() != null && UserManager.getInstance().getPhone().length() == 11) {
            tvPhone.setText(UserManager.getInstance().getPhone().substring(0, 3) + "****" + UserManager.getInstance().getPhone().substring(UserManager.getInstance().getPhone().length() - 4, UserManager.getInstance().getPhone().length()));
        } else {
            tvPhone.setText("手机号格式错误");
        }
        ImageLoaderUtils.displayOriginal(ivCardHeader, UserManager.getInstance().getUserAvatar(), avatarOptions);
        // With no nickname, the masked phone becomes the name and the separate phone line is
        // hidden so the number is not shown twice. With no valid phone either, a "no nickname"
        // text is shown.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserName())) {
            if (UserManager.getInstance().getPhone() != null && UserManager.getInstance().getPhone().length() == 11) {
                tvUserName.setText(UserManager.getInstance().getPhone().substring(0, 3) + "****" + UserManager.getInstance().getPhone().substring(UserManager.getInstance().getPhone().length() - 4, UserManager.getInstance().getPhone().length()));
            } else {
                tvUserName.setText("暂无昵称");
            }
            tvPhone.setVisibility(View.GONE);
        } else {
            tvUserName.setText(UserManager.getInstance().getUserName());
            tvPhone.setVisibility(View.VISIBLE);
        }
        // "2" selects the man icon and "1" the woman icon. Any other value, including null, hides
        // the icon.
        if (TextUtils.equals("2", UserManager.getInstance().getUserSex())) {
            ivUserSex.setVisibility(View.VISIBLE);
            ivUserSex.setImageResource(R.mipmap.sx_wallet_man);
        } else if (TextUtils.equals("1", UserManager.getInstance().getUserSex())) {
            ivUserSex.setVisibility(View.VISIBLE);
            ivUserSex.setImageResource(R.mipmap.sx_wallet_woman);
        } else {
            ivUserSex.setVisibility(View.GONE);
        }

    }

    public void showTipsDialog() {
        // An existing dialog is looked up by tag, and a new one is created only when none is
        // found.
        TipsDialog tipsDialog = (TipsDialog) getSupportFragmentManager().findFragmentByTag("tips_dialog");
        if (tipsDialog == null) {
            tipsDialog = TipsDialog.newInstance("温馨提示",
                    "会员卡新升级，一次扫码完成结账即尊享所有会员优惠！",
                    "（若有疑问，请咨询店内管理人员，感谢您的配合！）");
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(tipsDialog,"tips_dialog");
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, accepting that the dialog may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if the bindings were already cleared, so this must run once per bind.
        unbinder.unbind();
    }

    @Override
    public void initData() {
        super.initData();
    }
    @Override
    public void refreshAfterLogin(){
        showUserInfo();
        presenter.getMemberInfo();
    }
    @Override
    public void openLogin(){
        Router.getInstance().openUri(context, "login");
    }

    @Override
    public void showCardInfo(String scoreValue, String money, String score, String couponNum) {
        // tvFormatScore wraps the money value of the points, so a scoreValue of 12.5 is shown as
        // (价值￥12.5).
        tvScore.setText("" + score);
        tvCouponNum.setText(couponNum);
        tvMoney.setText(money);
        tvFormatScore.setText("(价值￥" + scoreValue + ")");
    }

    @OnClick({R.id.ll_money, R.id.ll_coupon, R.id.tv_alipay, R.id.tv_wechart, R.id.ll_score, R.id.iv_barcode})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_money) {
            // awaitingResult is set true before each navigation away from this card. The barcode
            // branch and the failed app launches set it false.
            awaitingResult = true;
            Router.getInstance().build("sxflwalletmy").navigation(context);
        } else if (id == R.id.ll_coupon) {
            awaitingResult = true;
            Router.getInstance().openUri(context, ApiUrls.ShareUrls.COUPON_SHARE_URL);
        } else if (id == R.id.tv_alipay) {
            openAlipay();
        } else if (id == R.id.tv_wechart) {
            openWechat();
        } else if (id == R.id.ll_score) {
            awaitingResult = true;
            Router.getInstance().build(ApiUrls.ShareUrls.SCORE_SHARE_URL).navigation(context);
        } else if (id == R.id.iv_barcode) {
            // The large-code page gets the payCode that showPayCode last stored. This is null if
            // no code has arrived yet.
            awaitingResult = false;
            // Passes whatever payCode showPayCode last stored, with codeType "1".
            Router.getInstance().build("sxlargecodeimage")
                    .withString("payCode",payCode)
                    .withString("codeType","1")
                    .navigation(context);
        }
    }

    private void openAlipay() {
        // startActivity throws when no app handles the URI. The catch then shows an "Alipay not
        // installed" toast and resets awaitingResult.
        try {
            awaitingResult = true;
            android.net.Uri uri = android.net.Uri.parse("alipayqr://platformapi/startapp?saId=20000056");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastUtils.showToast("未安装支付宝");
            awaitingResult = false;
        }
    }

    private void openWechat() {
        try {
            awaitingResult = true;
            Uri uri = Uri.parse("weixin://");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            awaitingResult = false;
            ToastUtils.showToast("未安装微信");
        }
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // report page exit to the monitor
        String[] monitorValues = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.membercard.FLMyCardActivity",
                "com.quarinex.freshlegend.wallet.membercard.FLMyCardActivity", "onPause", false, new Object[0], null,
                void.class, 0, "67000", "10001", "001", new String[]{"param"}, monitorValues, new String[]{""});
    }
}
