package com.quarinex.kwmoduleshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import java.util.EnumMap;
import java.util.Map;

import util.AnalyticsUtil;
import util.ToastUtil;

/**
 * Helpers of the share scenes: mini-program test, image urls, QR bitmaps and the RK recommend
 * report.
 */
public class ShareSceneUtils {

    /**
     * A share is a mini-program one when a mini code can be drawn for it: page and scene are set.
     */
    public static boolean isMiniProgram(ShareEntity shareEntity) {
        return shareEntity != null && !TextUtils.isEmpty(shareEntity.getPage()) && !TextUtils.isEmpty(shareEntity.getScene());
    }

    public static String formatImageUrl(String url) {
        return ToastUtil.formatUrl(url);
    }

    /**
     * The text as a black-on-white QR code of width x height pixels (zxing, margin 1).
     */
    public static Bitmap createQrBitmap(String text, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(ToastUtil.nullToEmpty(text), BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Reports a share of an RK recommend poster to a channel ("5" WeChat, "6" Moments, "9"
     * download); the recommend source travels as the view param.
     */
    public static void onRecommendShare(Context context, Fragment fragment, String recommendFromRk, String channel) {
        if (context == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        AnalyticsUtil.trackClick("280195", "001", "100142", recommendFromRk, "280170", channel);
    }
}
