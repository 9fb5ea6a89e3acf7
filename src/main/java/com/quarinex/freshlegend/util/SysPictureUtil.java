/*
 * Launches the system camera, gallery picker and crop screen for a result, and keeps what the
 * caller needs afterwards in one shared instance. A camera capture stores its output file Uri in
 * mPicUri and sets requestFlag, so after the activity result the caller reads getType, getImageUri
 * or getImagePathFromCamera. getImagePath turns a file Uri into a plain path by trimming it to a
 * storage root, and falls back to FileUtils.getPath for other Uris. The first cropImage variant
 * also overwrites mPicUri.
 */
package com.quarinex.freshlegend.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppInitializer;

import java.io.File;
import java.util.List;

public class SysPictureUtil {

	public static final int REQUEST_ALBUM = 1;
	public static final int REQUEST_CAMARE = 2;

	static SysPictureUtil instance = null;
	private static Object obj = new Object();

	/**
	 * Holds the file Uri of the last camera output, or the Uri handed to the first cropImage. It
	 * is null after a failed camera launch.
	 */
	private Uri mPicUri;

	private SysPictureUtil() {
		String fileName = FileUtils.getUniquePicName(".jpg", "pic");
		// This is the fallback target for an empty path. Instance field initializers run before
		// the constructor body, so the null initializer on the field below does not undo it.
		defaultFilePath = FileUtils.buildFilePath("freshlegend/icon", fileName);
	}

	private int requestFlag = REQUEST_ALBUM;
	private String defaultFilePath = null;

	/**
	 * The application base context is captured when the singleton is built and is used only by the
	 * getImagePath fallback.
	 */
	private Context context = AppInitializer.getInstance().getBaseContext();
	public static SysPictureUtil getInstance() {
		// The null check sits inside the lock, so concurrent first calls still create one
		// instance.
		synchronized (obj) {
			if (instance == null) {
				instance = new SysPictureUtil();
			}
		}

		return instance;
	}
	
	
	public Uri takePictureFromCamera(Activity act, int requestCode) {
		String fileName = FileUtils.getUniquePicName(".jpg",null);
		String  filePath = FileUtils.buildFilePath("freshlegend/icon", fileName,true);
		return takePictureFromCamera(act,filePath,requestCode);
	}
	
	public Uri takePictureFromCamera(Activity act,String filePath, int requestCode) {
		if (checkDir()) {
			if (TextUtils.isEmpty(filePath)) {
				filePath = defaultFilePath;
			}
			requestFlag = REQUEST_CAMARE;
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uriForFile;
				File outputFile = new File(filePath);
				// Up to API 23 a plain file Uri goes to the camera. Newer releases need a
				// FileProvider content Uri, and every activity that answers the capture intent is
				// granted read and write on it so it can store the photo.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
					uriForFile = Uri.fromFile(outputFile);


				} else {
					uriForFile = FileProvider.getUriForFile(act, FreshLegendUtils.getFileProviderAuthority(act), outputFile);

					List<ResolveInfo> resInfoList = act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					for (ResolveInfo resolveInfo : resInfoList) {
						String packageName = resolveInfo.activityInfo.packageName;
						act.grantUriPermission(packageName, uriForFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
				}

				intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
				act.startActivityForResult(intent, requestCode);
				// This is kept as a file Uri even when a content Uri was sent, so getImagePath can
				// strip it to a path. It is set only after a successful launch; each catch clears
				// it and shows a toast instead.
				mPicUri = Uri.fromFile(outputFile);
			} catch (final ActivityNotFoundException anfe) {
				mPicUri = null;
				ToastUtils.showToast(R.string.camera_invalid);
			} catch (SecurityException e) {
				mPicUri = null;
				ToastUtils.showToast(R.string.camera_permission);
			} catch (Exception e) {
				mPicUri = null;
				ToastUtils.showToast(R.string.camera_error);
			}

			return mPicUri;
		} else {
			return null;
		}
	}



	public void takePictureFromAlbum(Activity act, int requestCode) {
		if (checkDir()) {
			requestFlag = REQUEST_ALBUM;
			try {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				act.startActivityForResult(intent, requestCode);
			} catch (final ActivityNotFoundException anfe) {
				ToastUtils.showToast( R.string.album_invalid);
			}
		}
	}

	public void cropImage(Activity act, Uri uri, int width, int height,
			int requestCode) {
		if (uri != null) {
			mPicUri = uri;
			// Asks the crop activity for a square crop returned as a bitmap in the result data. A
			// null uri starts nothing.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("return-data", true);
			act.startActivityForResult(intent, requestCode);
		}
	}

	public void cropImage(Activity act, Uri fromUri, Uri toUri, int aspectX,
			int aspectY, int outputX, int outputY, int requestCode) {
		if (fromUri != null && toUri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(fromUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			// Writes the JPEG crop to toUri instead of returning the bitmap; nothing starts unless
			// both Uris are non-null.
			intent.putExtra("output", toUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			act.startActivityForResult(intent, requestCode);
		}
	}

	public String getImagePathFromCamera() {
		return getImagePath(mPicUri);
	}

	public String getImagePath(Uri uri) {
		if (uri == null) {
			return "";
		}
		String retDir = Uri.decode(uri.toString());
		if (retDir.contains(Environment.getExternalStorageDirectory()
				.getAbsolutePath())){
			retDir = retDir.substring(retDir.indexOf(Environment
					.getExternalStorageDirectory().getAbsolutePath()));
		}else if (retDir.contains(Environment.getDataDirectory()
				.getAbsolutePath())){
			retDir = retDir.substring(retDir.indexOf(Environment
					.getDataDirectory().getAbsolutePath()));
		}else{
			Cursor cursor = null;
			try {
				// Uris under neither root, such as content Uris, are resolved by
				// FileUtils.getPath.
				return FileUtils.getPath(context,uri);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return retDir;
	}

	public int getType() {
		return requestFlag;
	}
	
	public Uri getImageUri() {
		return mPicUri;
	}
	
	private boolean checkDir() {
		FileUtils.getSaveFolder("freshlegend/icon",false);
		return true;
	}
}
