/*
 * Adapts the parent scan screen to open mini-program pages. It requests the camera permission
 * itself before passing surfaceCreated to the parent. Scanned or typed codes become a barcode= or
 * sku= query appended to a mini-program index URL.
 */
package com.quarinex.freshlegend.zxing.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.ToastUtil;
import com.quarinex.router.Router;
import com.quarinex.scan.R;

import java.util.regex.Pattern;

public class MiniScanActivity extends com.quarinex.scan.zxing.activity.CaptureActivity {

    public static final int REQUEST_CAMERA_PERMISSION = 3;
    /**
     * True while a permission request is outstanding; onPause then reports the surface as
     * destroyed.
     */
    private boolean permissionPending = false;
    private SurfaceView previewView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Without permission the parent is not told about the surface; onRequestPermissionsResult
     * forwards it later once the permission is granted.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        final int hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtils.show("拍照权限关闭，无法拍照");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            permissionPending = true;
        } else {
            permissionPending = false;
            super.surfaceCreated(holder);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                // A denial or an empty result (an interrupted request) closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    super.surfaceCreated(previewView.getHolder());
                } else {
                    ToastUtils.show("拍照权限关闭，无法拍照");
                    finish();
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (permissionPending) {
            surfaceDestroyed(previewView.getHolder());
        }
    }

    /**
     * A null result restarts the preview after 500 ms instead of navigating.
     */
    @Override
    protected void handleResult(Result result) {
        if (result == null) {
            restartPreviewDelayed(500);
            return;
        }
        final String text = result.getText();
        handleManualCode(text);

    }

    @Override
    public void onCodeInput(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            restartPreviewDelayed(500);
            return;
        }
        handleManualCode(barcode);
    }

    /**
     * All digits, such as "6901234567890", gives barcode=6901234567890. Other text is parsed as a
     * Uri, and a sku query value of 12 gives sku=12. Text with neither, such as an opaque Uri,
     * gives an empty value, a failure toast and a preview restart.
     */
    protected void handleManualCode(String text) {
        String params;
        if (Pattern.matches("[0-9]*", text)) {
            params = "barcode=" + text;
        } else {
            String sku = Uri.parse(text).isHierarchical() ? Uri.parse(text).getQueryParameter("sku") : null;
            if (!TextUtils.isEmpty(sku)) {
                params = "sku=" + Uri.parse(text).getQueryParameter("sku");
            } else {
                params = "";
            }
        }
        if (TextUtils.isEmpty(params)) {
            restartPreviewDelayed(500);
            ToastUtil.show(mContext, "无法识别此二维码", com.quarinex.freshlegend.R.mipmap.toast_icon_fail);
        } else {
            // The formatted index URL is followed directly by the params, so the format string
            // must end where a query parameter can start.
            String url = String.format(ApiUrls.QrCodeUrls.QR_MINIP_INDEX_URL, "MINI_PROGRAM_ID", "0") + params;
            Router.getInstance().build(url).navigation(mContext);
        }
    }
}
