/*
 * Uploads a picture as a multipart request on the application's upload queue. The shorter
 * overloads fill in defaults and fall through to the last one. That overload corrects EXIF
 * rotation by saving a rotated copy, builds the query URL, and configures the request. When asked,
 * it cancels queued uploads matched by the filter before adding the new one, and returns the
 * request so callers can track or cancel it.
 */
package com.quarinex.freshlegend.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.quarinex.freshlegend.app.AppInitializer;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.util.upload.MultiPartRequest;
import com.quarinex.freshlegend.util.upload.PictureMultiPartRequest;

import java.io.File;

import org.json.JSONObject;

public class UploadPictureUtil {
	/**
	 * These values select the bucket in the upload URL: NORMAL uses dynamicpic and IM uses
	 * ktalkpic.
	 */
	public static final int NORMAL = 1;
	public static final int IM = 2;

	public static PictureMultiPartRequest uploadPic(Uri uri, Response.Listener<JSONObject> okResponseListener,
			Response.ErrorListener errorResponseListener,Object tag) {
		// This passes no progress listener and sets cancelAll, so every pending upload on the
		// queue is cancelled.
		return uploadPic(uri, okResponseListener,errorResponseListener,null,tag,true);
	}


	public static PictureMultiPartRequest uploadPic(Uri uri, Response.Listener<JSONObject> okResponseListener,
			Response.ErrorListener errorResponseListener, MultiPartRequest.ProgressListener progressListener,
			Object tag,boolean canelAll) {
		// The filter accepts every request, so with canelAll true the whole upload queue is
		// cleared.
		return uploadPic(uri,okResponseListener,errorResponseListener,progressListener,NORMAL,tag,canelAll,new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}


	public static PictureMultiPartRequest uploadPic(Uri uri, Response.Listener<JSONObject> okResponseListener,
													Response.ErrorListener errorResponseListener, MultiPartRequest.ProgressListener progressListener,
													int upType, Object tag, boolean canelAll) {
		return uploadPic(uri,okResponseListener,errorResponseListener,progressListener,upType,tag,canelAll,new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	/**
	 *
	 * @param uri
	 * @param okResponseListener
	 * @param errorResponseListener
	 * @param progressListener
	 * @param upType
	 * @param tag
	 * @param canelAll
	 * @param filter 取消队列请求时使用的过滤器
	 * @return
	 */
	public static PictureMultiPartRequest uploadPic(Uri uri, Response.Listener<JSONObject> okResponseListener,
			Response.ErrorListener errorResponseListener, MultiPartRequest.ProgressListener progressListener, int upType, Object tag,boolean canelAll, RequestQueue.RequestFilter filter) {
		// The Uri's path component is read as a file path, so a file Uri is expected.
		String uploadPicPath = uri.getPath();
		int degree = BitmapUtils.readExifRotation(uploadPicPath);
		// For a nonzero angle, e.g. 90, the bitmap is rotated and saved as a new jpg. If saving
		// fails, the original unrotated file is uploaded.
		if (degree != 0) {
			Bitmap bitmap = BitmapUtils.rotateBitmap(degree, BitmapUtil.getBitmapFromUri(uri, AppInitializer.getInstance().getBaseContext()));
			String fileName = FileUtils.getUniquePicName(".jpg", "upload");
			String filePath = FileUtils.buildFilePath("freshlegend/icon", fileName);
			boolean isSave = BitmapUtil.saveBitmapToSD(filePath, bitmap);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();// 回收图片所占的内存
			}
			if (isSave) {
				uploadPicPath = filePath;
			}
		}

		File file = new File(uploadPicPath);
		// Both values are percent-encoded for the query: image/jpeg becomes image%2Fjpeg and a
		// b.jpg becomes a%20b.jpg. An upType other than NORMAL or IM leaves url empty.
		String contentType = Uri.encode(FileUtils2.getMimeType(file));
		String fileName = Uri.encode(file.getName());
		String url = "";
		if (upType == NORMAL) {
			url = ApiUrls.PIC_UPLOAD_URL + "?bucket=dynamicpic&fileName="+fileName+"&contentType="+contentType;
		}else if (upType == IM) {
			url = ApiUrls.PIC_UPLOAD_URL + "?bucket=ktalkpic&fileName="+fileName+"&contentType="+contentType;		
		}
		PictureMultiPartRequest request = new PictureMultiPartRequest(url, okResponseListener, errorResponseListener);
		
		request.addFile(file.getName(), uploadPicPath);
		request.setNeedBinaryParam(false);
		request.setTag(tag);
		if (progressListener != null) {
			request.setProgressListener(progressListener);
		}
		// Cancelling runs before the add, so this call never cancels the request it is adding.
		if (canelAll) {
			AppInitializer.getInstance().getUploadRequestQueue().cancelAll(filter);
		}
		AppInitializer.getInstance().getUploadRequestQueue().add(request);
		return request;
	}
}
