/*
 * Sends the logged-in user's real-name data to the server and uploads ID pictures, reporting
 * outcomes to a single VerifyListener. Each request starts from session(), which reads uid and
 * skey from AccountManager's current account, and identityParams adds the card, name and two
 * picture fields on top of that. Add, modify and delete replies pass through the inner Callback,
 * which reports start and finish and then routes errno 0 to the matching listener method, errno
 * 1024 to onAuthError and any other errno to onError. The status query uses its own callback so
 * that it can also notify the caller's ResultCallback. A picture upload reads the whole image into
 * memory, posts it directly through OkHttp, and moves the result back to the main thread through
 * handler.
 */
package auth;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.usercenter.user.model.AuthRespModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.Account;
import account.AccountManager;
import app.core.DefaultApiClient;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Real-name check of the logged-in user (user/Get|Add|Modify|DelRealNameInfo) and the ID photo upload
 * (pic/stream/upload.do). Results go to the VerifyListener on the main thread; errno 1024 goes to onAuthError.
 */
public class IdentityVerifier extends DefaultApiClient {

    private final Context context;
    /**
     * Bound to the main looper because OkHttp delivers upload callbacks on its own threads, so
     * uploaded() is posted here before the listener is touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be null. Callback.onSuccess returns before onDone when it is null, so the onDone bodies
     * can call it without a check.
     */
    private VerifyListener listener;

    public IdentityVerifier(Context context) {
        this.context = context;
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        // Clearing the listener before cancel() means that any reply still delivered finds no
        // listener and is dropped by the null checks.
        listener = null;
        cancel();
    }

    /** Loads the stored real-name data; page and limit are handed back with it. */
    public void checkAuthStatus(final int page, final int limit, final ResultCallback cb) {
        // The request sends only uid and skey; page and limit are not sent and are only passed
        // through to onAuthPassed.
        post(ApiUrls.GET_REAL_NAME_URL, session(), new NetCallbacks.RequestCallback<AuthRespModel>() {
            @Override
            public void onStart() {
                // cb is optional, and a null cb only skips the caller's progress and failure
                // hooks.
                if (cb != null) {
                    cb.onStart();
                }
            }

            @Override
            public void onSuccess(AuthRespModel result) {
                // Success needs both errno 0 and a data body. Errno 0 with no data is treated as a
                // failure and reaches onFail with the server's errmsg.
                if (result.getErrno() == 0 && result.getData() != null) {
                    if (listener != null) {
                        listener.onAuthPassed(page, limit, result, cb);
                    }
                } else if (!handleReLogin(result)) {
                    // Reuses this callback's own onFail, so a server-side error reaches both cb
                    // and the listener just like a network failure. With errno 1024 and a listener
                    // set, only onAuthError runs and cb is not told.
                    onFail(new KidException(result.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (cb != null) {
                    cb.onFail(e);
                }
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    public void submitIdentity(final String idCard, final String name, final String front, final String back) {
        // front and back are sent as identityfrontpic and identityreversepic, and all four values
        // are echoed to onIdentitySubmitted along with the server message.
        Map<String, String> params = identityParams(idCard, name, front, back);
        post(ApiUrls.ADD_REAL_NAME_URL, params, new Callback() {
            @Override
            void onDone(FLCommonBaseBean result) {
                listener.onIdentitySubmitted(idCard, name, front, back, result.getErrmsg());
            }
        });
    }

    public void updateIdentity(String origIdCard, final String idCard, final String name, final String front, final String back) {
        Map<String, String> params = identityParams(idCard, name, front, back);
        // oldidentitycard names the record being replaced. A null value is sent as an empty
        // string, while the new fields are put as given.
        params.put("oldidentitycard", origIdCard == null ? "" : origIdCard);
        post(ApiUrls.MODIFY_REAL_NAME_URL, params, new Callback() {
            @Override
            void onDone(FLCommonBaseBean result) {
                listener.onIdentityUpdated(idCard, name, front, back, result.getErrmsg());
            }
        });
    }

    /** Removes the stored real-name data of idCard. */
    public void deleteIdentity(String idCard) {
        // The delete request carries only the session keys plus the card number.
        Map<String, String> params = session();
        params.put("identitycard", idCard);
        post(ApiUrls.DEL_REAL_NAME_URL, params, new Callback() {
            @Override
            void onDone(FLCommonBaseBean result) {
                listener.onIdentityDeleted(result.getErrmsg());
            }
        });
    }

    /** Uploads the picture at uri; type (front/back) is handed back with the download url. */
    public void uploadPicture(final int type, final Uri uri) {
        byte[] bytes;
        // Any failure to open or read the picture reports onPictureUploadFailed synchronously and
        // sends nothing. A null stream skips the loop and leaves bytes empty, which is still
        // uploaded.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; the > 0 test also stops the loop on a zero-length
            // read.
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            if (listener != null) {
                listener.onPictureUploadFailed(type);
            }
            return;
        }
        // Falls back to a fixed name when the uri has no last path segment. The name is used both
        // as the URL-encoded fileName query value and as the multipart file name, and the part is
        // always declared image/jpeg.
        String fileName = uri.getLastPathSegment() == null ? "idcard.jpg" : uri.getLastPathSegment();
        String url = ApiUrls.PIC_UPLOAD_URL + "?bucket=dynamicpic&fileName=" + Uri.encode(fileName) + "&contentType=image/jpeg";
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/jpeg"), bytes)).build();
        NetClient.getOkHttpClient().newCall(new Request.Builder().url(url).post(body).tag(this).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is reported as a null url, which uploaded() turns into
                        // onPictureUploadFailed on the main thread.
                        handler.post(() -> uploaded(type, uri, null));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String downloadUrl = null;
                        // Expects a body shaped like {"content":{"downloadUrl":...}}. A missing
                        // body, a missing content object or unparsable text leaves downloadUrl
                        // null. The HTTP status code is not checked; only the body decides the
                        // result.
                        try (ResponseBody b = response.body()) {
                            JSONObject json = b == null ? null : JSON.parseObject(b.string());
                            JSONObject content = json == null ? null : json.getJSONObject("content");
                            downloadUrl = content == null ? null : content.getString("downloadUrl");
                        } catch (Exception ignored) {
                        }
                        // Effectively final copy so the lambda can capture the parsed value.
                        final String result = downloadUrl;
                        handler.post(() -> uploaded(type, uri, result));
                    }
                });
    }

    private void uploaded(int type, Uri uri, String url) {
        // Runs on the main thread. With no listener the result is dropped, and a null or empty url
        // counts as a failed upload.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            listener.onPictureUploadFailed(type);
        } else {
            listener.onPictureUploaded(type, uri, url);
        }
    }

    private Map<String, String> session() {
        Account account = AccountManager.getInstance().getAccount();
        // A fresh map on each call, so callers can add their own keys without affecting other
        // requests.
        Map<String, String> params = new HashMap<>();
        params.put("uid", account.getUid());
        params.put("skey", account.getSkey());
        return params;
    }

    private Map<String, String> identityParams(String idCard, String name, String front, String back) {
        Map<String, String> params = session();
        params.put("identitycard", idCard);
        params.put("realname", name);
        params.put("identityfrontpic", front);
        params.put("identityreversepic", back);
        return params;
    }

    private boolean handleReLogin(FLCommonBaseBean result) {
        // Errno 1024 is consumed only when a listener exists. Otherwise this returns false and the
        // caller falls back to its normal error path.
        if (result.getErrno() == 1024 && listener != null) {
            listener.onAuthError(result.getErrno());
            return true;
        }
        return false;
    }

    /** Common handling of the add/modify/delete replies. */
    private abstract class Callback implements NetCallbacks.RequestCallback<FLCommonBaseBean> {

        /**
         * Called only for errno 0, and only after onSuccess has confirmed that the listener is
         * non-null.
         */
        abstract void onDone(FLCommonBaseBean result);

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onRequestStart();
            }
        }

        @Override
        public void onSuccess(FLCommonBaseBean result) {
            if (listener == null) {
                return;
            }
            // Sent before the outcome for success, re-login and error alike, so each
            // onRequestStart is paired with one finish when a listener is present.
            listener.onRequestFinish();
            if (result.getErrno() == 0) {
                onDone(result);
            } else if (!handleReLogin(result)) {
                listener.onError(result.getErrmsg());
            }
        }

        @Override
        public void onFail(KidException e) {
            // On a network failure the listener gets finish followed by the error message. With no
            // listener, nothing happens.
            if (listener != null) {
                listener.onRequestFinish();
                listener.onError(e.getMessage());
            }
        }
    }

    /** Page results of a PagedLoader. */
    public interface ResultCallback<T> {
        void onStart();

        void onFail(KidException e);

        void onSuccess(int page, int totalPage, List<T> items);
    }

    public interface VerifyListener {
        void onRequestStart();

        void onRequestFinish();

        void onError(String msg);

        void onAuthPassed(int pageType, int page, AuthRespModel result, ResultCallback callback);

        void onIdentitySubmitted(String idCard, String name, String frontPicUrl, String backPicUrl, String msg);

        void onIdentityUpdated(String idCard, String name, String frontPicUrl, String backPicUrl, String msg);

        void onIdentityDeleted(String msg);

        void onAuthError(int errorCode);

        void onPictureUploaded(int type, Uri uri, String url);

        void onPictureUploadFailed(int type);
    }
}
