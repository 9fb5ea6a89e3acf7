/*
 * Decodes images from resources, files, file descriptors, byte arrays and content providers into
 * bitmaps that fit a requested box, and writes size-limited JPEG copies. Each bounded decode runs
 * twice. A bounds-only pass fills outWidth and outHeight, and computeTargetSize derives the target
 * box. computeSampleSize then picks a power-of-two sample size capped by an eighth of the heap,
 * and a final createScaledBitmap trims any remaining excess. File paths also go through
 * readExifRotation and rotateBitmap so the pixels come out upright, and compressImage samples a
 * file down and hands it to saveCompressedBitmap, which tunes JPEG quality against the config's
 * size limits and writes the file.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Passing 0 for both limits decodes at full size. Otherwise the result is resized to exactly
     * the target box when the sampled decode still exceeds it. Returns null when decoding fails or
     * memory runs out.
     */
    public static Bitmap decodeResource(Resources res, int resId, int maxWidth, int maxHeight) {

        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        try {
            if (maxWidth == 0 && maxHeight == 0) {
                bitmap = BitmapFactory.decodeResource(res, resId, opts);
            } else {
                // The bounds-only pass returns no bitmap but fills outWidth and outHeight, which
                // all the sizing below depends on.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(res, resId, opts);
                int srcW = opts.outWidth;
                int srcH = opts.outHeight;

                // Width and height come from the same helper with its arguments swapped. Example:
                // limits 1000x600 and a 4000x3000 source give a ratio of 0.75. Since 1000*0.75=750
                // exceeds 600, the width is 600/0.75=800. The swapped call gives a ratio of 1.33,
                // and 600*1.33=800 stays under 1000, so the height is 600.
                int desW = BitmapUtils.computeTargetSize(maxWidth, maxHeight, srcW, srcH);
                int desH = BitmapUtils.computeTargetSize(maxHeight, maxWidth, srcH, srcW);

                // This must be reset before the real decode, or the second call would again return
                // only bounds and no pixels.
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // For 4000x3000 into 800x600 both shrink factors are 5, so the sample size is 4
                // and the decode yields 1000x750, unless the heap cap forces a larger value.
                opts.inSampleSize =
                        BitmapUtils.computeSampleSize(srcW, srcH, desW, desH, getMemoryCacheSize());

                if (SdkVersionUtils.supportsMutableBitmap()) {
                    BitmapUtils.enableMutable(opts);
                }

                bitmap = BitmapFactory.decodeResource(res, resId, opts);

                if (bitmap != null) {
                    // Sampling can only divide, so the decoded image is often still larger than
                    // the target. In that case it is resized to exactly desW by desH and the
                    // intermediate bitmap is recycled.
                    if (bitmap.getWidth() > desW || bitmap.getHeight() > desH) {
                        Bitmap bit = Bitmap.createScaledBitmap(bitmap, desW, desH, true);
                        bitmap.recycle();
                        bitmap = bit;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Uses the same sizing as decodeResource, plus EXIF rotation in both the full-size and the
     * bounded paths.
     */
    public static Bitmap decodeFile(String pathName, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        try {
            if (maxWidth == 0 && maxHeight == 0) {
                bitmap = BitmapFactory.decodeFile(pathName, opts);
            } else {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathName, opts);
                int srcW = opts.outWidth;
                int srcH = opts.outHeight;

                int desW = BitmapUtils.computeTargetSize(maxWidth, maxHeight, srcW, srcH);
                int desH = BitmapUtils.computeTargetSize(maxHeight, maxWidth, srcH, srcW);

                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

                opts.inSampleSize =
                        BitmapUtils.computeSampleSize(srcW, srcH, desW, desH, getMemoryCacheSize());

                if (SdkVersionUtils.supportsMutableBitmap()) {
                    BitmapUtils.enableMutable(opts);
                }

                Bitmap decoded = BitmapFactory.decodeFile(pathName, opts);

                if (decoded != null && (decoded.getWidth() > desW || decoded.getHeight() > desH)) {
                    bitmap = Bitmap.createScaledBitmap(decoded, desW, desH, true);
                    decoded.recycle();
                } else {
                    bitmap = decoded;
                }
            }

            // Rotation runs after scaling, so a 90 or 270 degree turn swaps the final width and
            // height. rotateBitmap hands back a null bitmap unchanged.
            int rotation = BitmapUtils.readExifRotation(pathName);
            if (rotation != 0) {
                bitmap = BitmapUtils.rotateBitmap(rotation, bitmap);
            }

        } catch (OutOfMemoryError e) {
        }

        // A memory error while decoding or scaling leaves bitmap unassigned, so null is returned.
        return bitmap;
    }

    /**
     * Follows the same two-pass flow as decodeResource, reading through a file descriptor. No EXIF
     * rotation is applied here.
     */
    public static Bitmap decodeFileDescriptor(FileDescriptor fd, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        try {
            if (maxWidth == 0 && maxHeight == 0) {
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
            } else {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, opts);
                int srcW = opts.outWidth;
                int srcH = opts.outHeight;

                int desW = BitmapUtils.computeTargetSize(maxWidth, maxHeight, srcW, srcH);
                int desH = BitmapUtils.computeTargetSize(maxHeight, maxWidth, srcH, srcW);

                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inSampleSize =
                        BitmapUtils.computeSampleSize(srcW, srcH, desW, desH, getMemoryCacheSize());

                if (SdkVersionUtils.supportsMutableBitmap()) {
                    BitmapUtils.enableMutable(opts);
                }

                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
                if (bitmap != null) {
                    if (bitmap.getWidth() > desW || bitmap.getHeight() > desH) {
                        Bitmap bit = Bitmap.createScaledBitmap(bitmap, desW, desH, true);
                        bitmap.recycle();
                        bitmap = bit;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Null or empty data returns null before any decoder work. Otherwise the flow matches
     * decodeResource, without rotation.
     */
    public static Bitmap decodeByteArray(byte[] data, int maxWidth, int maxHeight) {
        if (data == null || data.length == 0) {
            return null;
        }

        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        try {
            if (maxWidth == 0 && maxHeight == 0) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } else {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                int srcW = opts.outWidth;
                int srcH = opts.outHeight;

                int desW = BitmapUtils.computeTargetSize(maxWidth, maxHeight, srcW, srcH);
                int desH = BitmapUtils.computeTargetSize(maxHeight, maxWidth, srcH, srcW);

                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

                opts.inSampleSize =
                        BitmapUtils.computeSampleSize(srcW, srcH, desW, desH, getMemoryCacheSize());

                if (SdkVersionUtils.supportsMutableBitmap()) {
                    BitmapUtils.enableMutable(opts);
                }

                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                if (bitmap != null) {
                    if (bitmap.getWidth() > desW || bitmap.getHeight() > desH) {
                        Bitmap bit = Bitmap.createScaledBitmap(bitmap, desW, desH, true);
                        bitmap.recycle();
                        bitmap = bit;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Asks the decoder for a mutable bitmap. The decode methods call it only when
     * SdkVersionUtils.supportsMutableBitmap() reports support.
     */
    private static void enableMutable(BitmapFactory.Options opts) {
        opts.inMutable = true;
    }

    // BitmapFactory.Options中的inSampleSize的值必须是2的幂，否则自动会取到最接近的2的幂上
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Doubles the sample size while both halved dimensions still exceed the request. It then
        // keeps doubling while the pixel count divided by the sample size is above twice the
        // requested area. Example: 4000x3000 with a 500x500 request reaches 4 in the first loop.
        // Then 3,000,000 pixels drop to 375,000 over three more doublings, returning 32.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfH = height / 2;
            int halfW = width / 2;
            while ((halfH / inSampleSize) > reqHeight && (halfW / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            long totalPixels = width * height / inSampleSize;
            long totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the target size for one axis, and callers swap the arguments to get the other axis.
     * A zero limit on this axis scales the source by the other axis's ratio. A zero limit on the
     * other axis just returns this axis's limit.
     */
    private static int computeTargetSize(int reqW, int reqH, int srcW, int srcH) {
        if (reqW == 0 && reqH == 0) {
            return srcW;
        } else if (reqW == 0) {
            return (int) (srcW * ((double) reqH / srcH));
        } else if (reqH == 0) {
            return reqW;
        } else {
            double ratio = srcH / (double) srcW;
            // Very tall images, with height at least four times width, take the width limit. Very
            // wide ones, with height at most 0.3 of width, keep their source width. Otherwise the
            // width shrinks to reqH/ratio when using the full width limit would push the height
            // past its limit.
            if (ratio >= 4.0d) {
                return reqW;
            } else if (ratio <= 0.3f) {
                return srcW;
            } else if (reqW * ratio > reqH) {
                return (int) (reqH / ratio);
            } else {
                return reqW;
            }
        }
    }

    static int computeSampleSize(int srcW, int srcH, int desW, int desH, int max) {
        // Takes the smaller of the two shrink factors so neither dimension falls below the target,
        // then the largest power of two not above it. Factors under 2 leave the sample size at 1.
        double w = Math.min((double) srcW / desW, (double) srcH / desH);

        float sampleSize = 1;
        while (sampleSize * 2 <= w) {
            sampleSize *= 2;
        }

        if (sampleSize < 1) {
            sampleSize = 1;
        }
        sampleSize = adjustSampleSize(srcW, srcH, (int) sampleSize, max, true);
        return (int) sampleSize;
    }

    /**
     * Keeps raising the sample size while the full-size byte count, at 4 bytes per pixel, divided
     * by it still exceeds max. minimizeBy2 chooses doubling over adding 1, and a max of 0 or less
     * skips the check. Example: 4000x3000 is 48,000,000 bytes, so with a max of 33,554,432 a
     * sample size of 1 becomes 2, giving 24,000,000.
     */
    private static int adjustSampleSize(int srcW, int srcH, int sampleSize, int max,
            boolean minimizeBy2) {
        if (max > 0) {
            int bitmapSize = srcW * srcH * 4;
            while ((bitmapSize / sampleSize) > max) {
                if (minimizeBy2) {
                    sampleSize *= 2;
                } else {
                    sampleSize += 1;
                }
            }
        }
        return sampleSize;
    }

    /**
     * Queries one column with the given selection and decodes the blob in the first row at full
     * size, with no sampling or rotation. Any exception, no rows or an empty blob yields null. The
     * cursor is closed in every case.
     */
    public static Bitmap loadBitmapFromProvider(Context context, Uri uri, String column,
            String where) {
        Bitmap bitmap = null;
        Cursor csr = null;
        try {
            csr =
                    context.getContentResolver().query(uri, new String[] {
                            column
                    }, where, null, null);
            if (csr != null && csr.moveToNext()) {
                byte[] data = csr.getBlob(0);
                if (data != null && data.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (Exception e) {
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Flips, transposes, a missing tag and an unreadable
     * file all give 0.
     */
    public static int readExifRotation(String pathName) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(pathName);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Rotates into a new bitmap and recycles the input, so callers must use only the returned
     * bitmap afterwards. A rotation of 0 or a null bitmap returns the input as is.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        if (rotation != 0 && bitmap != null) {
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap newBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                bitmap.recycle();

                bitmap = newBitmap;
            } catch (OutOfMemoryError e) {
                // 虽然没成功旋转，也起码返回原图
            }
        }
        return bitmap;
    }

    /**
     * This is the byte budget used by computeSampleSize. For a 256 MB heap limit it comes to
     * 33,554,432.
     */
    private static int getMemoryCacheSize() {
        // Use 1/8th of the available memory.
        return Math.round(Runtime.getRuntime().maxMemory() * 0.125f);
    }

    /**
     * Picks the longer side if it exceeds its configured limit and uses the integer quotient as
     * the sample size. It then decodes once and returns the saved path or an empty string.
     * Example: 4000x3000 with a width limit of 1000 gives 4. A square source matches neither
     * branch and is decoded at full size.
     */
    public static String compressImage(ImageCompressConfig mConfig, Context mContext) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        int heightScale = 0, widthScale = 0; // 缩放值
        BitmapFactory.decodeFile(mConfig.getSrcPath(), opts); // 此时返回的bitmap为null
        int widthRatio = opts.outWidth;
        int heightRatio = opts.outHeight;
        int ratio = 1;

        if (heightRatio > widthRatio && heightRatio > mConfig.getHeight()) {
            heightScale = (int) (opts.outHeight / mConfig.getHeight());
            ratio = heightScale;
        } else if (widthRatio > heightRatio && widthRatio > mConfig.getWidth()) {
            widthScale = (int) (opts.outWidth / mConfig.getWidth());
            ratio = widthScale;
        }

        // 缩放比,由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        if (ratio <= 0) {
            ratio = 1;
        }
        opts.inSampleSize = ratio;
        // 注意此处,一定要设置为false,因为上面我们已经将此设置为true了不然每次都为null
        opts.inJustDecodeBounds = false;
        // If the file cannot be decoded this is null, and saveCompressedBitmap then returns an
        // empty string.
        Bitmap bitmap = BitmapFactory.decodeFile(mConfig.getSrcPath(), opts);

        return saveCompressedBitmap(bitmap, mContext, mConfig);
    }

    /**
     * 保存压缩过得图片
     *
     * @param bmp
     * @param mContext
     * @param mConfig
     * @return 保存的文件路径，失败时为空字符串
     */
    private static String saveCompressedBitmap(Bitmap bmp, Context mContext,
            ImageCompressConfig mConfig) {
        File file = null;
        if (bmp != null) {
            try {
                // A positive EXIF rotation is baked into the pixels before encoding. The unrotated
                // bitmap is recycled only if the rotated copy was created.
                int degress = readExifRotation(mConfig.getSrcPath());
                if (degress > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(degress);
                    Bitmap mb =
                            Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,
                                    true);
                    if (mb != null) {
                        bmp.recycle();
                        bmp = mb;
                    }
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 100表示不改变原图质量
                // Quality tuning starts only when the full-quality JPEG is over getMaxSize.
                // Otherwise that full-quality output is written as is.
                if (baos.toByteArray().length > mConfig.getMaxSize()) {// 超过设置的最大值
                    baos.reset();
                    bmp.compress(Bitmap.CompressFormat.JPEG, mConfig.getDefaultOption(), baos);

                    while (baos.toByteArray().length > mConfig.getMaxSize()
                            && mConfig.getDefaultOption() > 0) { // 压缩后仍大于最大值则继续压缩
                        int length = baos.toByteArray().length;
                        baos.reset();// 重置baos即清空baos
                        // Scales the quality by the ratio of the limit to the current size and
                        // stores it back in mConfig, so the config keeps the last quality after
                        // this call. Example: quality 80, a limit of 200,000 and a length of
                        // 400,000 give 40.
                        mConfig.setDefaultOption(mConfig.getDefaultOption() * mConfig.getMaxSize()
                                / length);
                        bmp.compress(Bitmap.CompressFormat.JPEG, mConfig.getDefaultOption(), baos);
                    }

                    while (baos.toByteArray().length < mConfig.getMinSize()) { // 压缩后小于最小值则加大压缩质量
                        baos.reset();// 重置baos即清空baos
                        // Steps the quality up by getOptions and also writes each new value into
                        // mConfig.
                        mConfig.setDefaultOption(mConfig.getDefaultOption() + mConfig.getOptions());
                        bmp.compress(Bitmap.CompressFormat.JPEG, mConfig.getDefaultOption(), baos);
                    }
                }
                // The destination file is created or overwritten with the buffered bytes, and the
                // stream is closed even when writing fails.
                file = new File(mConfig.getDestPath());
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(baos.toByteArray());
                    fos.flush();
                } finally {
                    fos.close();
                }
                baos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } catch (Exception e) {
                // Any other exception shows a short toast and returns an empty string.
                Toast.makeText(mContext, "图片过大", Toast.LENGTH_SHORT).show();
                return "";
            } finally {
                // The bitmap passed in, or its rotated replacement, is recycled on every path, so
                // the caller must not use it after this call.
                if (bmp != null) {
                    bmp.recycle();
                }
            }
            return file.getPath();
        }
        return "";
    }

}
