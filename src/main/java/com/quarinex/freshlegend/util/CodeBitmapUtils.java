/*
 * Turns strings into QR or Code 128 bitmaps with ZXing's MultiFormatWriter, and can stack a
 * rendered text caption under a barcode. Each encoder asks ZXing for a BitMatrix at a requested
 * size. It then copies the set modules into a flat int pixel array in row-major order (index y *
 * width + x) and hands that array to Bitmap.setPixels. createBarcodeWithText chains encodeBitmap,
 * renderTextBitmap and combineBitmaps: the barcode is drawn 20 px in from the left and the caption
 * is placed at y = targetHeight beneath it. All methods are static and share no state.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quarinex.freshlegend.R;

public class CodeBitmapUtils {

    /**
     * Sizes the QR code to the view's current width and height, so the view must already be laid
     * out; until then both report 0. Unset modules keep Java's default 0 in the array, which is
     * fully transparent in ARGB_8888, so only dark modules become visible. Returns null for an
     * empty string, and also when encoding throws, since bitmap is still null at that point.
     */
    public static Bitmap createQrCode(String str, View codeView) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Bitmap bitmap = null;
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, codeView.getWidth(), codeView.getHeight());
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Unlike the view-based overload, the loops run over the requested widthPix by heightPix
     * rather than over the matrix's own size, so the bitmap is exactly that size. Example: 300 by
     * 300 gives a 90000-entry array, and pixel (x=10, y=2) lands at index 2 * 300 + 10 = 610.
     */
    public static Bitmap createQrCode(String str, int widthPix, int heightPix) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Bitmap bitmap = null;
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthPix, heightPix);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Code 128 counterpart of the view-based QR encoder, which also returns null for a null view.
     * A WriterException is caught without logging, and the method then returns the still-null
     * bitmap.
     */
    public static Bitmap createBarcode(String str, View codeView) {

        if(TextUtils.isEmpty(str) || codeView == null){
            return null;
        }

        Bitmap bitmap = null;
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(str, BarcodeFormat.CODE_128, codeView.getWidth(), codeView.getHeight());
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {}
        return bitmap;
    }


    /**
     * With visibleText false the bare barcode from encodeBitmap is returned. Otherwise the caption
     * is made 40 px wider than the barcode (20 px of padding per side) and 50 dp tall, converted
     * to pixels by DisplayUtils. combineBitmaps then places the caption at (0, targetHeight),
     * directly under the barcode. Example: targetWidth 400 gives a 440 px wide caption.
     */
    public static Bitmap createBarcodeWithText(Context context, String text, int targetWidth, int targetHeight, boolean visibleText) {
        if(TextUtils.isEmpty(text)){
            return null;
        }

        Bitmap barcodeBitmap = encodeBitmap(text, BarcodeFormat.CODE_128, targetWidth, targetHeight);
        if(!visibleText){
            return barcodeBitmap;
        }

        int textPadding = 20;
        int textHeight = DisplayUtils.dpToPx(50.0F);
        Bitmap textBitmap = renderTextBitmap(text, targetWidth + textPadding * 2, textHeight, context);

        return combineBitmaps(barcodeBitmap, textBitmap, new PointF(0, targetHeight));
    }

    /**
     * Unlike the other encoders, every pixel is written here: dark modules become Color.BLACK and
     * light ones Color.WHITE, so the result has an opaque white background. Encoding failure is
     * logged and yields null.
     */
    protected static Bitmap encodeBitmap(String content, BarcodeFormat format, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Bitmap bitmap = null;
        BitMatrix matrix = null;
        try {
            //参数依次为内容、码制、宽、高、编码提示
            matrix = new MultiFormatWriter().encode(content, format, width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int bitMatrixWidth = matrix.getWidth();
        int bitMatrixHeight = matrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            // offset is the index where row y starts in the flat array.
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK
                        : Color.WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Renders the text through an off-screen TextView and returns that view's drawing cache as the
     * bitmap. The text is centred horizontally, coloured from fl_color_333333 and sized at 20 in
     * the TextView's default unit, sp. Empty text gives null.
     */
    protected static Bitmap renderTextBitmap(String barcode, int width, int height, Context context){
        if(TextUtils.isEmpty(barcode)){
            return null;
        }
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(barcode);
        textView.setHeight(height);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setWidth(width);
        textView.setPadding(0, 8, 0, 8);
        textView.setDrawingCacheEnabled(true);
        textView.setTextColor(context.getResources().getColor(R.color.fl_color_333333));
        textView.setTextSize(20);

        // Manual measure and layout are needed because this view is never attached to a window;
        // without them it keeps zero size and the drawing cache has nothing to draw. UNSPECIFIED
        // specs let the view take its natural size.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 5, textView.getMeasuredWidth(), textView.getMeasuredHeight());

        textView.buildDrawingCache();
        Bitmap bitmapRet = textView.getDrawingCache();

        return bitmapRet;
    }



    /**
     * Returns null when any argument is null. Otherwise it draws both bitmaps onto one new canvas
     * and returns the new bitmap.
     */
    protected static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2, PointF bitmap2Location){
        if(bitmap1 == null || bitmap2 == null || bitmap2Location == null){
            return null;
        }
        // Result width covers bitmap1 at its 20 px offset and bitmap2 at its location, and its
        // height is the sum of both heights. ARGB_4444
        // stores fewer bits per channel than the inputs.
        Bitmap resultBitmap = Bitmap.createBitmap(
                Math.max(bitmap1.getWidth() + 20, (int) bitmap2Location.x + bitmap2.getWidth()),
                bitmap1.getHeight() + bitmap2.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(resultBitmap);

        // The 20 px left offset matches the 20 px caption padding used by createBarcodeWithText,
        // so the barcode sits centred over the wider caption. Example: a 400 px barcode and a 440
        // px caption give a width of max(420, 440) = 440.
        canvas.drawBitmap(bitmap1, 20, 0, null);
        canvas.drawBitmap(bitmap2, bitmap2Location.x, bitmap2Location.y, null);

        canvas.save();
        canvas.restore();

        return resultBitmap;
    }

}
