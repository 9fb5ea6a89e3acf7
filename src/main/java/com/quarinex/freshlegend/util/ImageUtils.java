/*
 * Bitmap helpers that render a view, load an image from a Uri, undo EXIF rotation by saving a
 * rotated copy, and write bitmaps as JPEG files that the media scanner is told about. They also
 * scale, watermark and desaturate bitmaps and read image bounds without decoding pixels.
 * rotateUriImage chains loadBitmap, BitmapUtils.rotateBitmap and saveBitmapToFile.
 * saveBitmapToGallery chains saveBitmapToFile and scanMediaFile and toasts the outcome.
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

public class ImageUtils {

	/**
	 * The view must already have a size; a zero width or height makes createBitmap throw
	 * IllegalArgumentException. The copy uses four bytes per pixel.
	 */
	public static Bitmap captureView(View view) {
		Bitmap screenShot = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenShot);
		view.draw(c);
		return screenShot;
	}

	public static Bitmap loadBitmap(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		Bitmap bitmap;
		try {
			// Reads through the content resolver first and decodes the Uri's path as a file only
			// when getBitmap returns null. If getBitmap throws, the file fallback is skipped and
			// the method returns null.
			String filePath = uri.getPath();
			bitmap = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(), uri);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	public static Uri rotateUriImage(Uri auri) {
		if (auri == null) {
			return null;
		}
		String filePath = auri.getPath();
		// The Uri's path is read as a file path for EXIF; an angle of 0 returns the input Uri
		// unchanged.
		int angle = BitmapUtils.readExifRotation(filePath);

		Uri uri = auri;

		if (angle != 0) {
			Bitmap bitmap = ImageUtils.loadBitmap(auri, AppInitializer
					.getInstance().getBaseContext());

			// If the rotated bitmap is null or can't be saved, the original Uri is returned.
			bitmap = BitmapUtils.rotateBitmap(angle, bitmap);

			if (bitmap != null) {
				String outName = FileUtils2.getPathWithName("freshlegend/icon",
						FileUtils2.createUniqueFileName(".jpg", "pic_temp"));

				if (ImageUtils.saveBitmapToFile(outName, bitmap)) {
					Uri targeturi = Uri.parse("file://" + outName);
					uri = targeturi;
				}
			}
		}

		return uri;
	}

	public static boolean saveBitmapToFile(String fpath, Bitmap bitmap) {
		boolean ret = false;
		FileOutputStream fos = null;

		if (bitmap == null) {
			return false;
		}

		try {
			fos = new FileOutputStream(fpath);
			// Always writes JPEG at quality 100, whatever the file's extension. ret stays false if
			// the file can't be opened or compress fails, and the finally block closes the stream
			// in every case.
			ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	public static Boolean saveBitmap(final Context context, Bitmap bitmap) {
		return saveBitmapToGallery(context, bitmap, false);
	}

	public static Boolean saveBitmapToGallery(Context context, Bitmap bitmap, boolean isPng) {
		final Context fcontext = context;
		Boolean ret = true;

		final File imgLoc = new File("freshlegend/icon");
		if (!imgLoc.exists()) {
			imgLoc.mkdirs();
		}

		// isPng is used here only to build the path. The name gets a ".jpg" suffix and a "kw"
		// prefix.
		String fpath = FileUtils2.getPathWithChild("freshlegend/icon",
				FileUtils2.createUniqueFileName(".jpg", "kw"), isPng);

		// Toast.makeText needs a thread with a Looper, so this is meant to run on the UI thread.
		if (ImageUtils.saveBitmapToFile(fpath, bitmap)) {
			Toast.makeText(fcontext, "图片已保存到\r\n" + fpath, Toast.LENGTH_SHORT)
					.show();
			scanMediaFile(fcontext, fpath);
		} else {
			Toast.makeText(fcontext, "图片保存失败", Toast.LENGTH_SHORT).show();
			ret = false;
		}

		return ret;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		Bitmap btm = null;

		if (bitmap == null) {
			return null;
		}

		int tmpw = bitmap.getWidth();
		int tmph = bitmap.getHeight();

		Matrix matrix = new Matrix();

		// Each axis is scaled to its exact target, so aspect ratio is not kept: 200×100 to 100×100
		// gives wscale 0.5 and hscale 1.0.
		float wscale = width / (float) tmpw;
		float hscale = height / (float) tmph;

		matrix.postScale(wscale, hscale);

		btm = Bitmap.createBitmap(bitmap, 0, 0, tmpw, tmph, matrix, true);

		bitmap = btm;
		return bitmap;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so recycle is not called twice.
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	public static void scanMediaFile(Context context, String fpath) {
		File file = new File(fpath);
		Uri uri = Uri.fromFile(file);
		Intent scanFileIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(scanFileIntent);
	}

	/**
	 * 获取图片的宽高，不会将图片加载到内存中，防止OOM
	 * 
	 * @return width,height
	 */
	public static int[] getImageSize(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inInputShareable = true;
		options.inPurgeable = true;

		int[] res = new int[2];

		try {
			// Decode image size
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);

			// With inJustDecodeBounds no pixel memory is allocated. An unreadable path leaves both
			// values at -1, and an OutOfMemoryError returns {0, 0}.
			res[0] = options.outWidth;
			res[1] = options.outHeight;
		} catch (OutOfMemoryError e) {
			return res;
		}

		return res;
	}

	/**
	 * 添加水印
	 */
	public static Bitmap addWatermark(Context context, Bitmap src) {
		try {
			if (src == null) {
				return null;
			}
			int width = src.getWidth();
			int height = src.getHeight();
			Bitmap newb = Bitmap
					.createBitmap(width, height, Bitmap.Config.ARGB_4444); // 创建一个新的和SRC长度宽度一样的位图
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(true);
			Canvas cv = new Canvas(newb);
			// The background color fills wherever src is transparent. The watermark drawable is
			// then stretched over the full bitmap and drawn last, so it sits on top.
			cv.drawColor(context.getResources().getColor(R.color.fl_color_EDECE4));
			cv.drawBitmap(src, 0, 0, paint);// 在 0，0坐标开始画入src
			Drawable logod = context.getResources().getDrawable(
					R.drawable.icon_watermark);
			logod.setBounds(0, 0, width, height);
			logod.draw(cv);
			src = newb;
			return src;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static Bitmap toGrayscale(Bitmap bmpOriginal)
    {        
        if(bmpOriginal==null){
        	return null;
        }
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();    

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0.1 keeps a trace of color; 0 would give pure gray.
        cm.setSaturation(0.1f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

}
