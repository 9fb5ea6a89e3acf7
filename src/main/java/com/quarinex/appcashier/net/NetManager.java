/*
 * Sends request objects to the server in the background and hands the parsed response to a
 * callback on the UI thread. The static send methods go through a lazily created singleton, and
 * init must run first because it creates the client the background task uses. Each request gets a
 * fresh random key, is turned into JSON, packed and sent. The reply header is then read, its error
 * code checked, the data's MAC compared, and the data decoded and parsed into the given response
 * class. Failures come back from the background step as exception objects, and onPostExecute
 * routes them to onError, onTimeout or a session-expired dialog.
 */
package com.quarinex.appcashier.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.R;
import com.chinaums.pppay.net.NoSessionException;
import com.chinaums.pppay.net.SystemException;
import com.chinaums.pppay.net.TimeoutException;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.JsonUtils;
import com.chinaums.pppay.util.LogUtil;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONObject;

/**
 * 网络库
 */

public final class NetManager implements NetService {

    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads cannot
     * create two instances.
     */
    private static NetManager instance;
    private static ArrayList<com.chinaums.pppay.net.base.BaseRequest> pendingRequests = new ArrayList<com.chinaums.pppay.net.base.BaseRequest>();
    /**
     * Null until init runs. fetch calls send on it, so a missing client ends as an exception that
     * is routed to onError.
     */
    com.chinaums.pppay.net.NetClient client;

    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }


    /**
     * This overload always shows the loading mask.
     */
    public static void send(Context context, com.chinaums.pppay.net.base.BaseRequest request, TimeoutLevel timeoutLevel, Class<? extends BaseResponse> responseClass,
                            com.chinaums.pppay.net.RequestCallback callback) {
        getInstance().startRequest(context, request, timeoutLevel, responseClass, true, callback);
    }

    public static void send(Context context, com.chinaums.pppay.net.base.BaseRequest request, TimeoutLevel timeoutLevel, Class<? extends BaseResponse> responseClass,
                            boolean isShowMask, com.chinaums.pppay.net.RequestCallback callback) {
        getInstance().startRequest(context, request, timeoutLevel, responseClass,
                isShowMask, callback);
    }

    @Override
    public void init(Context context) {
        client = new com.chinaums.pppay.net.NetClient();
    }

    /**
     * 非立即请求方式
     */
    private void startRequest(final Context context, final com.chinaums.pppay.net.base.BaseRequest request, final TimeoutLevel timeoutLevel, final Class<? extends BaseResponse> responseClass,
                              final boolean showDialog, final com.chinaums.pppay.net.RequestCallback callback) {
        // An invalid request only gets an error toast; the callback is never called for it.
        if (request.isValid()) {
            // A fresh 16-character key for each request, drawn from code points 32 to 126 (the end
            // bound 127 is exclusive) with no letter or digit restriction. It is used for packing
            // and, unless local keys are enabled, for the keys read further down.
            final String secretKey = RandomStringUtils.random(16, 32, 127, false, false, null, new SecureRandom());
            // Message ids for the dialog and progress text. Index 0 is needed whenever the dialog
            // is shown; indexes 1 and 2 are used only when there are at least three ids.
            final int[] messageIds = request.getRequestingMsg();
            // onPreExecute shows the dialog, doInBackground runs fetch, onProgressUpdate shows
            // stage text and onPostExecute routes the result.
            new AsyncTask<Void, com.chinaums.pppay.net.NetClient.Progress, Object>() {
                private com.chinaums.pppay.util.ToastUtils.LoadingDialog dialog;

                @Override
                protected void onPreExecute() {
                    try {
                        // There is no dialog without a context or for an Activity that is
                        // finishing; a failure while showing it is only printed.
                        if (showDialog && context != null && !((context instanceof Activity) && ((Activity)context).isFinishing())) {
                            String msg = context.getResources().getText(messageIds[0]).toString();
                            dialog = new com.chinaums.pppay.util.ToastUtils.LoadingDialog(context, msg, false);
                            try{
                                dialog.show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        // Any other setup failure drops the dialog and toasts the message, and the
                        // request still runs.
                        dismissDialog();
                        ToastUtils.showMessage(context, e.getMessage());
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    // Tracks whether the callback has already run, so the outer catch calls
                    // onError only when nothing was delivered yet.
                    boolean delivered = false;
                    try {
                        if (result != null) {
                            if (result instanceof BaseResponse) {
                                BaseResponse base = (BaseResponse) result;

                                boolean hasError;
                                // A failure inside hasError is reported as onError with no code
                                // and the response attached; the return still runs the finally
                                // block that hides the dialog.
                                try {

                                    hasError = base.hasError();

                                } catch (Exception e) {
                                    delivered = true;
                                    callback.onError(context, null, e.getLocalizedMessage(), base);
                                    return;
                                }

                                delivered = true;
                                if (hasError) {
                                    callback.onError(context, base.getErrorCode(), base.getErrorMsg(), base);
                                } else {
                                    callback.onSuccess(context, base);
                                }
                            } else if (result instanceof TimeoutException) {
                                delivered = true;
                                callback.onTimeout(context);
                            } else if (result instanceof SystemException) {
                                SystemException e = (SystemException) result;
                                delivered = true;
                                callback.onError(context, e.getErrorCode(), e.getMessage(), null);
                            } else if (result instanceof NoSessionException) {
                                // For an expired session, the stored session is cleared and a
                                // dialog is shown whose confirm leaves the cashier; no callback
                                // method is called in this case.
                                CardStorage.clearSession();
                                PayUtils.showAlertDialog(context, context.getResources().getString(R.string.ppplugin_session_timeout_prompt), context.getResources().getString(R.string.confirm), Gravity.CENTER, 30, false, new DialogCallback() {

                                    @Override
                                    public void onConfirm() {
                                        CashierManager.getInstance().exitCashier();
                                    }
                                });
                            } else if (result instanceof Exception) {
                                delivered = true;
                                callback.onError(context, null, ((Exception) result).getMessage(), null);
                            } else {
                                // A result that is neither a response nor an exception is reported
                                // as an empty response.
                                delivered = true;
                                callback.onError(context, null, CashierManager.getString(R.string.empty_response), null);
                            }
                        } else {
                            // A null result from the background step is reported as a
                            // communication error.
                            delivered = true;
                            callback.onError(context, null, context.getResources().getString(R.string.comunication_error), null);
                        }
                    } catch (Exception e) {
                        ToastUtils.showMessage(context, e.getMessage());
                        if (!delivered)
                            callback.onError(context, null, CashierManager.getString(R.string.empty_response), null);
                    } finally {
                        // The dialog is hidden on every path, including the early return above.
                        if (showDialog) {
                            dismissDialog();
                            android.util.Log.d("ddebug", "正常隐藏 dialogLoading.dismiss();");
                        }
                    }
                }


                // Clearing the field makes a second call, one from fetch and one from
                // onPostExecute, do nothing.
                private void dismissDialog() {
                    if (showDialog && dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                @Override
                protected Object doInBackground(Void... params) {
                    return fetch();
                }

                // Runs on the background thread and does not throw. Any failure, including a reply
                // too short for a field, is returned as the exception object instead.
                private Object fetch() {
                    try {
                        // Forwards client progress to onProgressUpdate on the UI thread.
                        com.chinaums.pppay.net.NetClient.ProgressListener cb = new com.chinaums.pppay.net.NetClient.ProgressListener() {
                            @Override
                            public void onProgress(com.chinaums.pppay.net.NetClient.Progress state) {
                                publishProgress(state);
                            }
                        };

                        // The stored session id is encoded into the request before it is
                        // serialised.
                        request.sessionId = request.encodeSessionId(CardStorage.getSessionId());
                        // Undoes string escaping of nested JSON. A field whose value is escaped
                        // object text inside quotes becomes a plain nested object: the escaped
                        // quotes are unescaped first, then the quotes around the braces are
                        // dropped.
                        String jsonContent = request.toJson().replace("\\\"", "\"")
                                .replace("\\\\\"", "").replace("\"{", "{").replace("}\"", "}");
                        String TX_DM = request.getFunctionCode();

                        // An empty body stops the request before anything is sent.
                        if (PayUtils.isNullOrEmpty(jsonContent))
                            throw new Exception("通讯报文异常");

                        JSONObject jsonObject = JsonUtils.parse(jsonContent);

                        // For these three function codes, the keys of the nested dataJson object
                        // are moved into the top level.
                        List<String> weixinAliPayList = Arrays.asList("81010012", "81010013","81010011");

                        if (!PayUtils.isEmpty(TX_DM) && weixinAliPayList.contains(TX_DM)) {
                            if (jsonObject.has("dataJson")) {
                                JSONObject jsObj = JsonUtils.parse(jsonObject.get("dataJson").toString());
                                for (Iterator iterator = jsObj.keys(); iterator.hasNext(); ) {
                                    String key = (String) iterator.next();
                                    // Keys already at the top level keep their outer value.
                                    // dataJson is removed and the text rebuilt only when at least
                                    // one key was copied.
                                    if (!jsonObject.has(key)) {
                                        jsonObject.put(key, jsObj.get(key));
                                        jsonObject.remove("dataJson");
                                        jsonContent = jsonObject.toString();
                                    }
                                }
                            }
                        }

                        // Turns the escaped forms of the equals sign and the ampersand back into
                        // the plain characters.
                        jsonContent = jsonContent.replace("\\u003d", "=");
                        jsonContent = jsonContent.replace("\\u0026", "&");

                        LogUtil.d("NetManager", "请求报文:" + jsonContent);

                        // A body of just {} is sent as zero bytes.
                        byte[] plainTextBytes = "{}".equals(jsonContent) ? new byte[0] : jsonContent.getBytes("UTF-8");
                        plainTextBytes = com.chinaums.pppay.net.RequestPacker.pack(plainTextBytes, request.getFunctionCode(), secretKey);
                        // client.send returns the raw reply, which replaces the packed bytes in
                        // the same variable.
                        plainTextBytes = client.send(plainTextBytes, timeoutLevel.getValue(), cb);

                        byte[] publicKey = null;
                        byte[] remotePublicKey = null;
                        // With local keys enabled, both keys come from KeyProvider; otherwise they
                        // come from MposLib calls on this request's secret key. publicKey is used
                        // to decode the data and remotePublicKey for the MAC.
                        if (CardStorage.useLocalKeys()) {
                            publicKey = KeyProvider.getDecryptKey();
                            remotePublicKey = KeyProvider.getMacKey();
                        } else {
                            publicKey = MposLib.a(secretKey);
                            remotePublicKey = MposLib.b(secretKey);
                        }

                        byte[] clearBytes = null;

                        byte version[] = new byte[4];
                        byte transCode[] = new byte[8];

                        byte sessionId[] = new byte[32];
                        byte errorCode[] = new byte[8];

                        byte resLenBytes[] = new byte[4];

                        String version_response = "";
                        String transCode_response = "";
                        String sessionId_response = "";
                        String errorCode_response = "";
                        String errorMsg = "";

                        // The reply is read in this order: 4-byte version, 8-byte transaction
                        // code, 32-byte session id, 8-byte error code, 4-byte message length, the
                        // message, the data and an 8-byte MAC. A reply shorter than any field
                        // makes ByteBuffer throw.
                        ByteBuffer buffer = ByteBuffer.wrap(plainTextBytes);

                        buffer.get(version);
                        version_response = new String(version, "UTF-8").trim();

                        buffer.get(transCode);
                        transCode_response = new String(transCode, "UTF-8").trim();

                        buffer.get(sessionId);
                        sessionId_response = new String(sessionId, "UTF-8").trim();
                        // The session id is stored before the error code is checked, so even
                        // failing replies replace it.
                        CardStorage.setSessionId(sessionId_response);

                        buffer.get(errorCode);
                        errorCode_response = new String(errorCode, "UTF-8").trim();

                        buffer.get(resLenBytes);

                        int resLen = com.chinaums.pppay.util.ByteUtils.toInt(resLenBytes);

                        // The length decoded from the 4 bytes just read sizes the error message.
                        byte[] errorMsgBytes = new byte[resLen];
                        buffer.get(errorMsgBytes);
                        errorMsg = new String(errorMsgBytes, "UTF-8").trim();

                        // Error code 11000001 becomes a session-expired result. Any code other
                        // than 00000000 becomes a SystemException carrying the code and the
                        // message.
                        if (errorCode_response.equals("11000001")) {
                            throw new NoSessionException(errorMsg);
                        } else if (!errorCode_response.equals("00000000")) {
                            throw new SystemException(errorCode_response, errorMsg);
                        }

                        byte[] dataBytes = com.chinaums.pppay.util.ByteUtils.readData(buffer); // 实际数据

                        byte[] dataMacBytes = new byte[8];
                        byte[] mac = new byte[1024];
                        byte[] mac_real = new byte[8];

                        // Data longer than 1024 bytes is MAC-checked on its first 1024 bytes only;
                        // 3000 bytes of data, for example, are checked on bytes 0 to 1023.
                        if (dataBytes.length > 1024) {
                            ByteBuffer macBuffer = ByteBuffer.wrap(dataBytes);
                            macBuffer.get(mac);
                            mac_real = MposLib.c(mac, remotePublicKey); // 计算mac值
                        } else if (dataBytes.length != 0) {
                            mac_real = MposLib.c(dataBytes, remotePublicKey); // 计算mac值
                        }

                        // The 8 bytes after the data are compared byte by byte with the computed
                        // value, and any mismatch aborts with the check error before decoding.
                        buffer.get(dataMacBytes);

                        for (int i = 0; i < 8; i++) {
                            if (mac_real[i] != dataMacBytes[i]) {
                                throw new Exception(CashierManager.getContext().getResources().getString(R.string.check_response_error));
                            }
                        }

                        if (dataBytes.length > 0) {
                            clearBytes = MposLib.b(dataBytes, publicKey);
                        } else {
                            clearBytes = new byte[0];
                        }

                        // An empty decoded result is reported with the trade password error text.
                        if (clearBytes == null || clearBytes.length == 0) {
                            throw new Exception(CashierManager.getString(R.string.trade_password_error));
                        } else {
                            String response = new String(clearBytes, "UTF-8").trim();

                            LogUtil.d("NetManager", "应答报文:" + response);

                            return BaseResponse.parse(response, responseClass);
                        }
                    } catch (Exception e) {
                        // Hides the dialog early; the later call from onPostExecute then finds it
                        // already cleared.
                        dismissDialog();
                        android.util.Log.d("", "Exception:" + e.getMessage());
                        return e;
                    }
                }

                @Override
                protected void onProgressUpdate(
                        com.chinaums.pppay.net.NetClient.Progress[] values) {
                    // Progress text needs three message ids: index 0 while sending, index 2 while
                    // receiving, and index 1 for any other state. Only the latest update in each
                    // batch is shown.
                    if (messageIds.length >= 3) {
                        com.chinaums.pppay.net.NetClient.Progress state = values[values.length - 1];
                        String progressStr = state.percent + "%";

                        if (state.state == com.chinaums.pppay.net.NetClient.State.SENDING) {
                            ToastUtils.showProgressMessage(context, messageIds[0], "");

                        } else if (state.state == com.chinaums.pppay.net.NetClient.State.RECEIVING) {
                            ToastUtils.showProgressMessage(context, messageIds[2], "");

                        } else {
                            ToastUtils.showProgressMessage(context, messageIds[1], "");
                        }
                    }
                }
            }.execute();
        } else {
            ToastUtils.showToast(context, R.string.net_request_error);
        }
    }

    @Override
    public void release() {
    }

    /**
     * Timeout value passed to client.send for each request.
     */
    public static enum TimeoutLevel {
        FAST(10000),

        NORMAL(30000),

        SLOW(60000),
        VERY_SLOW(90000);
        private int timeout;

        TimeoutLevel(int v) {
            this.timeout = v;
        }

        public int getValue() {
            return timeout;
        }

    }


}
