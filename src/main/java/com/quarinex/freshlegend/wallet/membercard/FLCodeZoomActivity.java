/*
 * Shows the pay code full screen at maximum window brightness, as a barcode ("1") or a QR code
 * ("2") depending on the "codeType" extra. Drawing is deferred with two posts to the image view. A
 * PaycodeEvent redraws the image with the new code. A CancelLoginEvent or MemberCardEvent closes
 * the screen. onDestroy unregisters from EventBus and removes any sticky PaycodeEvent.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.CodeBitmapUtils;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.membercard.events.MemberCardEvent;
import com.quarinex.freshlegend.wallet.membercard.events.PaycodeEvent;

/**
 * <p>
 * desc：展示大码
 */

public class FLCodeZoomActivity extends BaseActivity {
    @BindView(R.id.iv_code_zoom)
    ImageView ivCodeZoom;
    @BindView(R.id.title_bar)
    TitleBarLayout titleBarLayout;

    private Unbinder unbinder;
    /**
     * Compared as a string. Values other than "1" or "2" draw nothing.
     */
    private String codeType; // 1：条形码，2：二维码，其他
    private String payCode;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_code_zoom;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A value of 1.0f forces this window to full brightness, whatever the system setting is.
        params.screenBrightness = 1.0f;
        getWindow().setAttributes(params);

        EventBus.register(this);
        unbinder = ButterKnife.bind(this);

        FreshLegendUtils.setupTitleBar(this, titleBarLayout, "付款");
        Bundle bundle = getIntent().getExtras();

        payCode = bundle.getString("payCode");
        codeType = bundle.getString("codeType");
        if (TextUtils.isEmpty(payCode)) {
            ToastUtils.showToast("付款码不能为空");
            finish();
        }
        showLoadingProgress();
        if (ivCodeZoom != null) {
            // The nested posts push showCode back by two rounds of the main message queue. It then
            // runs after the view is attached, and after the loading indicator has been requested.
            ivCodeZoom.post(new Runnable() {
                @Override
                public void run() {
                    ivCodeZoom.post(new Runnable() {
                        @Override
                        public void run() {
                            showCode();
                        }
                    });
                }
            });
        }
    }

    private void showCode() {
        Bitmap bcbitmap = null;
        // The barcode is drawn with its width set to the screen height and its height set to
        // 180dp, then rotated 90 degrees. For example, on a 1920px-tall screen at density 3, a
        // 1920x540 bitmap becomes 540x1920, so it runs along the length of the screen.
        if (TextUtils.equals(codeType, "1")) {
            Matrix matrix = new Matrix();
            bcbitmap = CodeBitmapUtils.createBarcodeWithText(context, payCode, ScreenUtils.getScreenHeight(), DisplayUtils.dpToPx(180f), true);
            if (bcbitmap != null) {
                matrix.setRotate(90);
                bcbitmap = Bitmap.createBitmap(bcbitmap, 0, 0, bcbitmap.getWidth(), bcbitmap.getHeight(), matrix, true);
            }

        }
        // The QR code is sized from ivCodeZoom, which is passed in directly.
        if (TextUtils.equals(codeType, "2")) {
            bcbitmap = CodeBitmapUtils.createQrCode(payCode, ivCodeZoom);
        }
        // The loading indicator is hidden even when no bitmap was produced. In that case the
        // previous image stays in place.
        hideLoadingProgress();
        if (bcbitmap != null) {
            ivCodeZoom.setImageBitmap(bcbitmap);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Removes any sticky PaycodeEvent, so it is not replayed to a later registration.
        EventBus.removeStickyEvent(PaycodeEvent.class);
        EventBus.unregister(this);
    }

    /**
     * Keeps the current codeType and redraws immediately with the new code.
     */
    public void onEventMainThread(PaycodeEvent event) {
        if (event == null) {
            return;
        }
        payCode = event.getPaycode();
        showCode();
    }

    public void onEventMainThread(CancelLoginEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

    public void onEventMainThread(MemberCardEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }
}
