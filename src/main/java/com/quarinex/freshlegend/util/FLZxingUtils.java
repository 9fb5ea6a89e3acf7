/*
 * Turns text into barcode or QR code bitmaps with zxing. Each public builder returns null for
 * empty text and falls back to default sizes when it gets no positive size or no measured view.
 * All of them pass through encode, which asks MultiFormatWriter for a bit matrix (UTF-8,
 * one-module margin) and paints it black on white. creatBarcode can also draw the content as text
 * under the bars on a white canvas of the full requested size.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 条形码 / 二维码生成 (zxing). A view that is not laid out yet (width 0) gets a default size.
 */
public class FLZxingUtils {

    /**
     * Fallback width in pixels for barcodes, and the fallback side length of QR codes.
     */
    private static final int DEFAULT_WIDTH = 600;
    /**
     * Fallback barcode height in pixels.
     */
    private static final int DEFAULT_BAR_HEIGHT = 160;

    /**
     * CODE_128 barcode of content, sized w x h; with displayCode the content is drawn below the bars.
     */
    public static Bitmap creatBarcode(Context context, String content, int w, int h, boolean displayCode) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        w = w > 0 ? w : DEFAULT_WIDTH;
        h = h > 0 ? h : DEFAULT_BAR_HEIGHT;
        // The text band takes a fifth of the height, but at least 24 px. With h 160 the band is 32
        // px, and the bars are encoded 128 px high so that bars and text fit together in w x h.
        int textHeight = displayCode ? Math.max(h / 5, 24) : 0;
        Bitmap bars = encode(content, BarcodeFormat.CODE_128, w, h - textHeight);
        // With no text, textHeight is 0, so the bare bars already have the full h. If encoding
        // failed, null is returned as it is.
        if (bars == null || !displayCode) {
            return bars;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bars, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textHeight * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is 80% of the band high, centred across the width, with its baseline 15% of the
        // band above the bottom edge. For the 32 px band that is 25.6 px text at y 155.2.
        canvas.drawText(content, w / 2f, h - textHeight * 0.15f, paint);
        return out;
    }

    /**
     * 一维码 (CODE_128) filling the image view's width.
     */
    public static Bitmap string2OneCode(String content, ImageView view) {
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : DEFAULT_BAR_HEIGHT;
        return TextUtils.isEmpty(content) ? null : encode(content, BarcodeFormat.CODE_128, w, h);
    }

    /**
     * 二维码, square, the image view's smaller side.
     */
    public static Bitmap string2QRCode(String content, ImageView view) {
        int size = DEFAULT_WIDTH;
        // Both sides must be measured. Otherwise the code is a 600 px square.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            size = Math.min(view.getWidth(), view.getHeight());
        }
        return TextUtils.isEmpty(content) ? null : encode(content, BarcodeFormat.QR_CODE, size, size);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int w, int h) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, w, h, hints);
            // The matrix may differ from the requested size, so the bitmap takes the matrix's own
            // width and height.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: point (x, y) sits at index y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
