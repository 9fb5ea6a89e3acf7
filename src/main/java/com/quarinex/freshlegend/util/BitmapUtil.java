/*
 * Static helpers that turn views and URIs into bitmaps, write bitmaps to JPEG files, and scale,
 * watermark or desaturate them. rotateBitmap chains the others: it reads the EXIF angle behind a
 * URI, loads the image with getBitmapFromUri, rotates it, writes it through the path form of
 * saveBitmapToSD and returns a file URI to the copy. Most helpers answer null, false or the
 * unchanged input on null input or failure rather than throwing.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppInitializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 辅助类
 *
 */

public class BitmapUtil {

    /**
     * 通过View 生成Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // The size comes from the view's current width and height, so the view must already be
        // laid out. ARGB_8888 keeps the alpha channel, so transparent parts stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 通过uri获取bitmap
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {

        if (null == uri) {
            return null;
        }

        Bitmap bm = null;
        // 读取uri所在的图片
        try {
            // The content resolver is tried first, and the URI path is decoded as a plain file
            // only if it returns null. An exception from either call skips the rest and yields
            // null.
            bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            if (null == bm) {
                bm = BitmapFactory.decodeFile(uri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    /**
     * 旋转图片
     */
    public static Uri rotateBitmap(Uri uri) {
        if (null == uri) {
            return null;
        }

        Uri resultUri = uri;
        String path = uri.getPath();
        int degree = BitmapUtils.readExifRotation(path);
        if (degree != 0) {
            Bitmap captureBmp = BitmapUtil.getBitmapFromUri(uri, AppInitializer.getInstance().getBaseContext());
            Bitmap bitmap = BitmapUtils.rotateBitmap(degree, captureBmp);
            if (bitmap != null) {
                String pictureName = FileUtils.getUniquePicName(".jpg", "pic_temp");
                String picturePath = FileUtils.buildFilePath("freshlegend/icon", pictureName);
                boolean saved = BitmapUtil.saveBitmapToSD(picturePath, bitmap);
                if (saved) {
                    resultUri = Uri.parse("file://" + picturePath);
                }
            }
        }
        return resultUri;
    }

    /**
     * 保存位图到sd卡
     *
     */
    public static boolean saveBitmapToSD(String filePath, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            if (fos != null) {
                // Quality 100 is the highest JPEG setting, and the result is whatever compress
                // reports. A path that cannot be opened, such as one in a missing folder, leaves
                // the result false.
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run in finally, so the stream is released whether or not compress
            // succeeded.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap) {
        // Behaves as the three-argument form with noSpace false.
        return saveBitmapToSD(context, bitmap, false);
    }

    /**
     * 保存位图到sd卡
     *
     */
    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap, boolean noSpace) {

        Boolean result = false;

        // The folder is created if it is missing. noSpace is only passed on to
        // FileUtils.buildFilePath.
        String path = "freshlegend/icon";
        File iconFloder = new File(path);
        if (!iconFloder.exists()) {
            iconFloder.mkdirs();
        }

        String pictureName = FileUtils.getUniquePicName(".jpg", "kw");
        String picturePath = FileUtils.buildFilePath("freshlegend/icon", pictureName, noSpace);

        boolean saved = BitmapUtil.saveBitmapToSD(picturePath, bitmap);
        // On success, a toast shows the saved path and a media scan follows; on failure, only a
        // toast is shown and false is returned.
        if (saved) {
            Toast.makeText(context, "图片已保存到\r\n" + picturePath, Toast.LENGTH_SHORT).show();
            scanFile(context, picturePath); // 让手机可以找到拍的图片
            result = true;
        } else {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * 缩放图片
     *
     */
    public static Bitmap getBitmapScale(Bitmap srcBitmap, int destWidth, int destHeight) {
        if (null == srcBitmap) {
            return null;
        }

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // Width and height are scaled independently, so the aspect ratio is not kept: 200x100 to
        // 100x100 gives factors 0.5 and 1.0. The filter flag smooths the result.
        Matrix matrix = new Matrix();
        //计算宽高缩放率
        float scaleWidth = ((float) destWidth / width);
        float scaleHeight = ((float) destHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);

        //创建新的图片
        return Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 回收图片
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check makes a second call on the same bitmap harmless. A recycled bitmap
        // must not be drawn again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void scanFile(Context context, String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }

    /**
     * 获取图片的大小属性
     */
    public static int[] decodedBitmapSize(String path) {
        // With inJustDecodeBounds set, only the header is read and no pixels are allocated; the
        // result is {width, height}. A file that cannot be decoded gives -1 for both, and an
        // OutOfMemoryError leaves {0, 0}.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inInputShareable = true;
        option.inPurgeable = true;
        int[] result = new int[2];

        int actualWidth = 0;
        int actualHeight = 0;
        try {
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, option);

            actualWidth = option.outWidth;
            actualHeight = option.outHeight;

            result[0] = actualWidth;
            result[1] = actualHeight;
        } catch (OutOfMemoryError e) {
        }

        return result;
    }


    /**
     * 添加暂无图标
     */
    public static Bitmap addWaterMark(Context context, Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        Bitmap newBitmap = null;
        try {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            // ARGB_4444 uses half the memory of ARGB_8888 at lower colour depth. The layers are
            // drawn in order: the background colour, the source at the origin, then the watermark
            // drawable stretched over the full size. Any exception returns null.
            newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(context.getResources().getColor(R.color.fl_color_EDECE4));
            canvas.drawBitmap(srcBitmap, 0, 0, paint);

            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_watermark);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);

            return newBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 变灰图片
     */
    public static Bitmap createGrayBitmap(Bitmap bitmap) {
        // A saturation of 0.1 rather than 0 leaves a faint trace of colour, where 0 would be fully
        // grey and 1 unchanged. The source is left untouched, and a new bitmap of the same size is
        // returned.
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //创建与bitmap同等大小的图像  保存灰色图像的地方
        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        //创建颜色变换矩阵
        ColorMatrix colorMatrix = new ColorMatrix();
        //设置饱和度（取值（0-1））
        colorMatrix.setSaturation(0.1f);
        //使用颜色特效过滤器
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        //给画笔添加颜色过滤器
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return faceIconGreyBitmap;
    }
}
