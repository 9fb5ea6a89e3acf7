/*
 * Drives the real-name authentication screen by sending requests to fetch, add, update and delete
 * identity records through FLUserInfoService. Each server reply becomes calls on an attached
 * AuthViews. Identity photos are compressed and watermarked off the main thread and then uploaded.
 * A view must be attached with attach for results to show; after detach, replies still arrive but
 * every view call is skipped. Image handling stores each in-flight photo by request code in a
 * shared map, so only the latest Uri chosen for a code can report an upload result.
 */
package com.quarinex.freshlegend.ui.user.mvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.ui.user.model.AuthRespModel;
import com.quarinex.freshlegend.ui.user.model.UploadPictureModel;
import com.quarinex.freshlegend.ui.user.service.FLUserInfoService;
import com.quarinex.freshlegend.util.BitmapUtil;
import com.quarinex.freshlegend.util.DeviceUtil;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.UploadPictureUtil;
import com.quarinex.freshlegend.util.UriFileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证
 */

public class AuthPresenter {

    private Context mContext;
    private FLUserInfoService mUserApiService;
    /**
     * Null until attach and again after detach; every callback checks it because network replies
     * can arrive after the screen is gone.
     */
    private AuthViews mViews;
    /**
     * Maps each image request code to the Uri most recently passed to handleImage; entries are
     * replaced but never removed here, and isUriInHandle compares them by reference.
     */
    private SparseArray<Uri> mImageInHandle;

    public AuthPresenter(Context context) {
        mContext = context;
        mUserApiService = new FLUserInfoService();
        mImageInHandle = new SparseArray<>();
    }

    public void attach(AuthViews view) {
        mViews = view;
    }

    public void detach() {
        mViews = null;
    }

    /**
     * Account fields are added only when an account is logged in; otherwise the request is sent
     * without uid and skey. page and pagesize are not sent; they are handed back to the view
     * unchanged together with callback.
     */
    public void getAuthInfo(final int page, final int pagesize, final ServiceCallback callback) {
        Map<String, String> params = new HashMap<>();
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            params.put("uid", account.getUid());
            params.put("skey", account.getSkey());
        }
        mUserApiService.getAuthInfo(params, new IKWApiClient.Callback<AuthRespModel>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(AuthRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    // Errno 0 and 3509 are both treated as a usable reply and passed to the view
                    // along with the caller's callback; this method never calls callback.onSuccess
                    // itself.
                    case 0:
                    case 3509:
                        if (mViews != null) {
                            mViews.onAuthReceived(page, pagesize, model, callback);
                        }
                        break;
                    case 1024:
                        if (mViews != null) {
                            // Asks the view to log in again with 94 as initiatepage, then fails
                            // with a message-less exception, so callback.onFail runs but the
                            // view's onFail does not.
                            mViews.secondLogin(94);
                        }
                        onFail(new KidException());
                        break;
                    default:
                        // Any other errno becomes a failure carrying the server's errmsg, which
                        // may be shown by onFail below.
                        onFail(new KidException(model.getErrmsg()));
                        break;

                }
            }

            @Override
            public void onFail(KidException ex) {
                // callback.onFail runs even with no view attached; the view gets a message only
                // when there is non-empty text to show.
                callback.onFail(ex);
                if (mViews != null && !TextUtils.isEmpty(ex.getMessage()))
                    mViews.onFail(ex.getMessage());
            }
        });
    }

    /**
     * Sends the identity number, name and both photo values as given, with no checks here;
     * progress is shown on start and hidden on every outcome.
     */
    public void addAuth(final String idcard, final String name, final String front, final String back) {
        Map<String, String> params = new HashMap<>();
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            params.put("uid", account.getUid());
            params.put("skey", account.getSkey());
        }
        params.put("identitycard", idcard);
        params.put("realname", name);
        params.put("identityfrontpic", front);
        params.put("identityreversepic", back);
        mUserApiService.addAuth(params, new IKWApiClient.Callback<FLCommonBaseBean>() {
            @Override
            public void onStart() {
                if (mViews != null) mViews.showProgress();
            }

            @Override
            public void onSuccess(FLCommonBaseBean model) {
                // Progress is hidden before errno is checked, so a non-zero errno calls
                // hideProgress a second time through onFail.
                if (mViews != null) mViews.hideProgress();
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        if (mViews != null) {
                            // The submitted values are echoed back to the view together with the
                            // server's errmsg.
                            mViews.onAddAuthSuccess(idcard, name, front, back, model.getErrmsg());
                        }
                        break;
                    default:
                        onFail(new KidException(model.getErrmsg()));
                        break;

                }
            }

            @Override
            public void onFail(KidException e) {
                if (mViews != null) mViews.hideProgress();
                if (mViews != null && !TextUtils.isEmpty(e.getMessage()))
                    mViews.onFail(e.getMessage());
            }
        });
    }

    /**
     * Same flow as addAuth, but the record is identified by idcardOld, sent as oldidentitycard,
     * while idcard carries the number to store.
     */
    public void updateAuth(final String idcardOld, final String idcard, final String name, final String front, final String back) {
        Map<String, String> params = new HashMap<>();
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            params.put("uid", account.getUid());
            params.put("skey", account.getSkey());
        }
        params.put("oldidentitycard", idcardOld);
        params.put("identitycard", idcard);
        params.put("realname", name);
        params.put("identityfrontpic", front);
        params.put("identityreversepic", back);
        mUserApiService.updateAuth(params, new IKWApiClient.Callback<FLCommonBaseBean>() {
            @Override
            public void onStart() {
                if (mViews != null) mViews.showProgress();
            }

            @Override
            public void onSuccess(FLCommonBaseBean model) {
                if (mViews != null) mViews.hideProgress();
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        if (mViews != null) {
                            mViews.onUpdateAuthSuccess(idcard, name, front, back, model.getErrmsg());
                        }
                        break;
                    default:
                        onFail(new KidException(model.getErrmsg()));
                        break;

                }
            }

            @Override
            public void onFail(KidException e) {
                if (mViews != null) mViews.hideProgress();
                if (mViews != null && !TextUtils.isEmpty(e.getMessage()))
                    mViews.onFail(e.getMessage());
            }
        });
    }

    /**
     * The Uri is recorded before the task starts, so a later call with the same code supersedes
     * it: picking photo A and then photo B for code 1 leaves B in the map, and isUriInHandle drops
     * A's result. The task holds the application context rather than mContext.
     */
    public void handleImage(int requestcode, Uri uri) {
        mImageInHandle.put(requestcode, uri);
        ImageCompress mTask = new ImageCompress(mContext.getApplicationContext(), requestcode, uri);
        mTask.execute();
    }

    /**
     * source is the Uri the user picked and serves only to check it is still current; uri is the
     * processed temp file that is actually uploaded. The check runs before the upload starts and
     * again in each response path.
     */
    private void uploadImg(final int requestcode, final Uri source, final Uri uri) {
        if (isUriInHandle(requestcode, source)) {
            UploadPictureUtil.uploadPic(uri, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null && !TextUtils.isEmpty(response.toString())) {
                        UploadPictureModel picture = JSON.parseObject(response.toString(), UploadPictureModel.class);
                        // If the response is empty or has no download URL, the failure callback
                        // fires.
                        if (picture != null && picture.getContent() != null && !TextUtils.isEmpty(picture.getContent().getDownloadUrl())) {
                            String picWebUrl = picture.getContent().getDownloadUrl();
                            if (mViews != null && isUriInHandle(requestcode, source)) {
                                mViews.onImageUploadSuccess(requestcode, uri, picWebUrl);
                            }
                            // Returning here keeps the success path from also reaching the failure
                            // call below.
                            return;
                        }
                    }
                    if (mViews != null && isUriInHandle(requestcode, source)) {
                        mViews.onImageUploadFail(requestcode);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mViews != null && isUriInHandle(requestcode, source)) {
                        mViews.onImageUploadFail(requestcode);
                    }
                }
            }, null, 1, String.valueOf(requestcode), true, new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Matches requests whose tag, as a string, equals the request code, which is
                    // the same string passed as this upload's tag, so only requests for this photo
                    // slot satisfy the filter.
                    return TextUtils.equals(String.valueOf(requestcode), String.valueOf(request.getTag()));
                }
            });
        }
    }

    /**
     * Decodes, watermarks and saves the photo on a background thread, then hands the saved file to
     * uploadImg in onPostExecute; it works from its stored mUri, not from execute's arguments.
     */
    private class ImageCompress extends AsyncTask<Uri, Void, Uri> {

        private Context mContext;
        private int mRequestcode;
        private Uri mUri;

        public ImageCompress(Context context, int requestcode, Uri uri) {
            mContext = context;
            mRequestcode = requestcode;
            mUri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Uri doInBackground(Uri... params) {
            if (params == null) {
                return null;
            }
            Bitmap bitmap = null;
            Uri uri = mUri;
            int[] pixe = BitmapUtil.decodedBitmapSize(UriFileUtils.getPath(mContext, uri));
            // An image wider than the device width is decoded capped at screen size. Otherwise, or
            // if that decode returns null, the full bitmap is read from the Uri.
            if (pixe[0] > DeviceUtil.getInstance().getWidth()) {
                bitmap = FLUIUtils.decodeBitmapMaxAsScreenSize(uri);
            }
            if (bitmap == null) {
                bitmap = BitmapUtil.getBitmapFromUri(uri, mContext);
            }
            // The watermarked copy replaces the bitmap only when addWaterMark returns one;
            // otherwise the unmarked image is saved.
            Bitmap mark = BitmapUtil.addWaterMark(mContext, bitmap);
            if (mark != null) {
                bitmap = mark;
            }
            uri = FLUIUtils.saveShareTempBitmap(bitmap, true);
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // A null result means nothing was saved, so no upload starts and the view gets neither
            // an upload success nor a failure for this code.
            if (uri != null) {
                uploadImg(mRequestcode, mUri, uri);
            }
        }
    }

    private boolean isUriInHandle(int requestcode, Uri uri) {
        // Uses ==, so the Uri must be the same object stored by handleImage, not merely an equal
        // one; if the map is null, every result passes.
        return mImageInHandle == null || mImageInHandle.get(requestcode) == uri;
    }

    /**
     * Deletes the record for idcard; on errno 0 the view gets only the server message, not the
     * removed number.
     */
    public void delAuth(final String idcard) {
        Map<String, String> params = new HashMap<>();
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            params.put("uid", account.getUid());
            params.put("skey", account.getSkey());
        }
        params.put("identitycard", idcard);
        mUserApiService.delAuth(params, new IKWApiClient.Callback<FLCommonBaseBean>() {
            @Override
            public void onStart() {
                if (mViews != null) mViews.showProgress();
            }

            @Override
            public void onSuccess(FLCommonBaseBean model) {
                if (mViews != null) mViews.hideProgress();
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        if (mViews != null) {
                            mViews.onDelAuthSuccess(model.getErrmsg());
                        }
                        break;
                    default:
                        onFail(new KidException(model.getErrmsg()));
                        break;

                }
            }

            @Override
            public void onFail(KidException e) {
                if (mViews != null) mViews.hideProgress();
                if (mViews != null && !TextUtils.isEmpty(e.getMessage()))
                    mViews.onFail(e.getMessage());
            }
        });
    }

    /**
     * Every call the presenter makes on this interface is guarded by a null check on mViews, so an
     * implementation never receives calls after detach.
     */
    public interface AuthViews {

        void showProgress();

        void hideProgress();

        void onAuthReceived(int page, int pagesize, AuthRespModel model, ServiceCallback callback);

        void onAddAuthSuccess(String idcard, String name, String front, String back, String msg);

        void onUpdateAuthSuccess(String idcard, String name, String front, String back, String msg);

        void onDelAuthSuccess(String msg);

        void onImageUploadSuccess(int requestcode, Uri uri, String picWebUrl);

        void onImageUploadFail(int requestcode);

        void onFail(String msg);

        void secondLogin(int initiatepage);

    }

    /**
     * Result channel for getAuthInfo; the presenter itself calls only onStart and onFail, and
     * leaves onSuccess to the AuthViews implementation.
     */
    public interface ServiceCallback<T> {
        void onStart();

        void onSuccess(int page, int pagesize, List<T> list);

        void onFail(KidException e);
    }

}
