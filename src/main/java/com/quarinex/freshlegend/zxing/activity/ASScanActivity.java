package com.quarinex.freshlegend.zxing.activity;

import android.content.Intent;
import android.os.Bundle;

public class ASScanActivity extends MiniScanActivity {

    /**
     * A logistics number is returned as it is, not opened as a mini-program product.
     */
    @Override
    protected void handleManualCode(String text) {
        onScanResult(text);
    }

    /**
     * Returns the scan text under "expressCode" and closes the screen.
     */
    @Override
    protected void onScanResult(String scanResult) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("expressCode", scanResult);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
