/*
 * Queries, adds and removes a user's attention on items through three POST requests and reports
 * each outcome to an AttentionView. Every public method writes the fixed source, platform and type
 * values into the caller's own parameter map before posting, so that map is changed in place. Each
 * response callback treats a null body as failure and maps errno CODE_SUCCESS and CODE_RELOGIN to
 * view calls. Any other code goes through the callback's own onFail, which reports false to the
 * view. The check request also tests whether the requested item ids appear in the returned sku
 * list.
 */
package com.quarinex.freshlegend.attention;

import android.text.TextUtils;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.attention.model.AttentionModel;
import com.quarinex.freshlegend.config.Constants;

import java.util.List;
import java.util.Map;

public class AttentionPresenter extends FLApiService {

    /**
     * Set only in the constructor and called without a null check from every response callback.
     */
    private AttentionView attentionView;

    public static final String SOURCE = "1";

    public static final String PLATFORM = "6";

    public static final String TYPE = "1";

    public interface AttentionView {

        void reLogin();

        void isAttention(boolean isAttention, KidException e);

        void onAddAttentionResult(boolean suc, KidException e);

        void onDelAttentionResult(boolean suc, KidException e);
    }

    public AttentionPresenter(AttentionView attentionView) {
        this.attentionView = attentionView;
    }

    //判断是否关注
    public void checkAttention(Map<String, String> params) {
        // An empty or missing item ends the call with no request and no view callback at all, so
        // the view is never told.
        final String item = params.get("item");
        if (TextUtils.isEmpty(item)) {
            return;
        }
        // These puts overwrite any source, platform or type keys the caller already placed in the
        // map.
        params.put("source", SOURCE);
        params.put("platform", PLATFORM);
        params.put("type", TYPE);

        post(FLServerUrl.CHECK_ATTENTION, params, new IKWApiClient.Callback<AttentionModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AttentionModel attentionModel) {
                if (attentionModel == null) {
                    onFail(new KidException());
                    return;
                }

                switch (attentionModel.getErrno()) {
                    case Constants.UserResponseCode.CODE_SUCCESS:
                        // A success code without data or without a sku list still counts as
                        // failure and reaches the view as isAttention(false, ...).
                        if (attentionModel.getData() == null || attentionModel.getData().getSkus() == null) {
                            onFail(new KidException(attentionModel.getErrmsg()));
                            return;
                        }
                        if (isIn(item, attentionModel.getData().getSkus())) {
                            // The exception passed here carries only the server's errmsg; the
                            // boolean is the actual answer.
                            attentionView.isAttention(true, new KidException(attentionModel.getErrmsg()));
                        } else {
                            attentionView.isAttention(false, new KidException(attentionModel.getErrmsg()));
                        }
                        break;
                    case Constants.UserResponseCode.CODE_RELOGIN:
                        // Unlike add and delete, a relogin code here is reported as not attended
                        // with an empty exception, and reLogin is not called.
                        attentionView.isAttention(false, new KidException());
                        break;
                    default:
                        onFail(new KidException(attentionModel.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException e) {
                attentionView.isAttention(false, e);
            }
        });
    }

    /**
     * Splits item on '|' into ids and returns true when any sku's decimal text equals any of them;
     * e.g. item "12|34" with skus [7, 34] matches on 34. The comparison is exact text, so "034" or
     * " 34" does not match 34, and an empty sku list gives false.
     */
    private boolean isIn(String item, List<Integer> attentedList) {
        String[] subItems = null;
        if (item.contains("|")) {
            subItems = item.split("\\|");
        } else {
            subItems = new String[]{item};
        }
        for (int attentionId : attentedList) {
            for (String subitem : subItems) {
                if (String.valueOf(attentionId).equals(subitem)) {
                    return true;
                }
            }
        }
        return false;
    }

    //加关注
    public void addAttention(Map<String, String> params) {
        params.put("source", SOURCE);
        params.put("platform", PLATFORM);
        params.put("type", TYPE);
        post(FLServerUrl.ADD_ATTENTION, params, new IKWApiClient.Callback<AttentionModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AttentionModel attentionModel) {
                if (attentionModel == null) {
                    onFail(new KidException());
                    return;
                }

                switch (attentionModel.getErrno()) {
                    case Constants.UserResponseCode.CODE_SUCCESS:
                        attentionView.onAddAttentionResult(true, new KidException(attentionModel.getErrmsg()));
                        break;
                    case Constants.UserResponseCode.CODE_RELOGIN:
                        // A relogin code calls reLogin and skips onAddAttentionResult, so the view
                        // gets no add result for this request.
                        attentionView.reLogin();
                        break;
                    default:
                        onFail(new KidException(attentionModel.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException e) {
                attentionView.onAddAttentionResult(false, e);
            }
        });
    }

    //取消关注
    public void delAttention(Map<String, String> params) {
        params.put("source", SOURCE);
        params.put("platform", PLATFORM);
        params.put("type", TYPE);
        post(FLServerUrl.DEL_ATTENTION, params, new IKWApiClient.Callback<AttentionModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AttentionModel attentionModel) {
                if (attentionModel == null) {
                    onFail(new KidException());
                    return;
                }

                switch (attentionModel.getErrno()) {
                    case Constants.UserResponseCode.CODE_SUCCESS:
                        attentionView.onDelAttentionResult(true, new KidException(attentionModel.getErrmsg()));
                        break;
                    case Constants.UserResponseCode.CODE_RELOGIN:
                        // As with adding, a relogin code skips onDelAttentionResult.
                        attentionView.reLogin();
                        break;
                    default:
                        onFail(new KidException(attentionModel.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException e) {
                attentionView.onDelAttentionResult(false, e);
            }
        });
    }
}
