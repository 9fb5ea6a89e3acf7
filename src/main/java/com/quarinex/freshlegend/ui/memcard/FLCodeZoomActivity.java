/*
 * Shows the pay code full-screen as either a rotated barcode or a QR code, at full window
 * brightness. onCreateView reads the code and its type from the intent, then waits for layout
 * before drawing so the image view has a real width. While open it listens on the event bus. A new
 * code redraws the image, and login cancellation or payment success closes the screen.
 */
package com.quarinex.freshlegend.ui.memcard;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.memcard.events.FLChangeCodeEvent;
import com.quarinex.freshlegend.ui.memcard.events.FLPaySucessEvent;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.FLZxingUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLCodeZoomActivity extends BaseActivity {

    private Unbinder unbinder;
    private String payCode;
    private String codeType;

    @BindView(R.id.title_bar)
    TitleBarLayout titleBarLayout;
    @BindView(R.id.iv_code_zoom)
    ImageView ivCodeZoom;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_code_zoom;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1.0f is the maximum brightness, applied to this window only.
        lp.screenBrightness = 1.0f;
        getWindow().setAttributes(lp);
        Events.register(this);
        unbinder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBarLayout, "付款");
        Bundle bundle = getIntent().getExtras();
        payCode = bundle.getString("payCode");
        codeType = bundle.getString("codeType");
        showLoadingProgress();
        // Posting twice, first to the decor view and then to ivCodeZoom, defers drawing until the
        // view is measured. Otherwise getWidth() can return 0 and the barcode would be built with
        // zero width.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ivCodeZoom.post(new Runnable() {
                    @Override
                    public void run() {
                        createCodeBitmap();
                    }
                });

            }
        });
    }

    /**
     * Type "1" builds a barcode as wide as the view and 100 high, then rotates it 90 degrees: for
     * a 1080-wide view, the 1080x100 image becomes 100x1080. Type "2" builds a QR code sized from
     * the view. Any other type leaves bitmap null, so only the spinner is hidden.
     */
    private void createCodeBitmap() {
        Bitmap bitmap = null;
        if (codeType.equals("1")) {
            Matrix matrix = new Matrix();
            bitmap = FLZxingUtils.creatBarcode(mContext, payCode, ivCodeZoom.getWidth(), 100, true);
            if (bitmap != null) {
                matrix.setRotate(90f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        if (codeType.equals("2")) {
            bitmap = FLZxingUtils.string2QRCode(payCode, ivCodeZoom);
        }
        hideLoadingProgress();
        if (bitmap != null) {
            ivCodeZoom.setImageBitmap(bitmap);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        Events.unregister(this);
    }

    /**
     * Keeps codeType and redraws the image with the new code.
     */
    public void onEventMainThread(FLChangeCodeEvent event) {
        if (event != null) {
            payCode = event.getPaycode();
            createCodeBitmap();
        }
    }

    /**
     * Login cancellation and payment success both close the screen.
     */
    public void onEventMainThread(FLLoginCancelEvent event) {
        if (event != null) {
            finish();
        }
    }

    public void onEventMainThread(FLPaySucessEvent event) {
        if (event != null) {
            finish();
        }
    }

}
