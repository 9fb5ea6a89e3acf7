/*
 * Concrete pay-code screen: ButterKnife binds its views, the base class sets up the title bar and
 * background, and showPayCode turns the code into a barcode and a QR image and publishes it as a
 * sticky PaycodeEvent. Tapping either image opens an enlarged view of that code, a MemberCardEvent
 * finishes the screen, and onPause and onResume report to Monitor.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.util.CodeBitmapUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.membercard.events.MemberCardEvent;
import com.quarinex.freshlegend.wallet.membercard.events.PaycodeEvent;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import usermanager.UserManager;

public class FLCodePayActivity extends FLBaseCodePayActivity {

    @BindView(R.id.wallet_title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_card_header)
    ImageView ivCardHeader;
    @BindView(R.id.iv_one_code)
    ImageView ivOneCode;
    @BindView(R.id.iv_QR_code)
    ImageView ivQRCode;
    @BindView(R.id.fl_image)
    FrameLayout flImage;
    @BindView(R.id.iv_memcard_bg)
    ImageView ivMemcardBg;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_code_pay;
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public FrameLayout getFLImage() {
        return flImage;
    }

    @Override
    public ImageView getIvMemcardBg() {
        return ivMemcardBg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding has to happen before super.initView, which reads the title bar and background
        // views through the getters. Unbound fields would be null there.
        unbinder = ButterKnife.bind(this);
        super.initView(savedInstanceState);

        // Without a stored avatar URL, the header keeps whatever the layout sets.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserAvatar())) {
            ImageLoaderUtils.displayOriginal(ivCardHeader, UserManager.getInstance().getUserAvatar(), avatarOptions);
        }

        FreshLegendUtils.setupTitleBar(this, titleBar, R.string.title_activity_code_pay);

    }

    @Override
    public void showPayCode(String code) {
        payCode = code;
        // An empty code is still stored, but nothing is drawn or posted.
        if (TextUtils.isEmpty(payCode))
            return;
        // The bitmaps are sized to the image views' current width and height.
        if (CodeBitmapUtils.createBarcodeWithText(context, payCode, ivOneCode.getWidth(), ivOneCode.getHeight(), true) != null) {
            ivOneCode.setImageBitmap(CodeBitmapUtils.createBarcodeWithText(context, payCode, ivOneCode.getWidth(), ivOneCode.getHeight(), true));
        }
        if (CodeBitmapUtils.createQrCode(payCode, ivQRCode) != null) {
            ivQRCode.setImageBitmap(CodeBitmapUtils.createQrCode(payCode, ivQRCode));
        }
        // Posted as sticky, so the latest code also reaches subscribers that register after this
        // post.
        EventBus.postSticky(new PaycodeEvent(provideId(), payCode));
    }

    @OnClick({R.id.iv_one_code, R.id.iv_QR_code})
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("payCode", payCode);
        // codeType is 1 for the barcode and 2 for the QR code, and the payCode goes along in the
        // same bundle.
        int id = v.getId();
        if (id == R.id.iv_one_code) {
            data.putString("codeType", "1");
        } else if (id == R.id.iv_QR_code) {
            data.putString("codeType", "2");
        }
        Router.getInstance().openUri(context, "sxlargecodeimage", data);
    }

    public void onEventMainThread(MemberCardEvent event) {
        // The base class posts this event from showPaySuccess before opening the success page.
        if (event != null) {
            finish();
        }
    }

    /**
     * Card info, login and the post-login hook do nothing on this screen.
     */
    @Override
    public void showCardInfo(String scoreValue, String money, String score, String couponNum) {

    }

    @Override
    public void openLogin() {

    }

    @Override
    public void refreshAfterLogin() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy, which has already unregistered from the event bus and
        // detached the presenter.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        String[] params = {""};
        // Reports leaving to Monitor with this class name, the method name and fixed codes passed
        // as given.
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.membercard.FLCodePayActivity",
                "com.quarinex.freshlegend.wallet.membercard.FLCodePayActivity", "onPause", false, new Object[0], null,
                void.class, 0, "64400", "10001", "001", new String[]{"param"}, params, new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] params = {""};
        // Matching enter report for onResume, with the same fixed codes.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.membercard.FLCodePayActivity",
                "com.quarinex.freshlegend.wallet.membercard.FLCodePayActivity", "onResume", false, new Object[0], null,
                void.class, 0, "64400", "10001", "001", new String[]{"param"}, params, new String[]{""});
    }
}
