/*
 * Builds and sends the cashier's payment, query, notification and configuration requests through
 * the post and get methods inherited from DefaultApiClient. Each method starts from an ApiUrls
 * default and switches to the config's URL when Internal reports a cashier config, so a config URL
 * must have the same %s slots in the same order. Methods that need an identity call resolveUid,
 * which prefers the cashier account's uid over the login account's. Methods that also need a
 * session key send uid and skey as headers.
 */
package com.quarinex.appcashier.network;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.quarinex.appcashier.common.CashierConstants.ApiUrls;
import com.quarinex.component.function.net.NetCallbacks;

import app.core.AuthAccount;
import app.core.DefaultApiClient;
import app.core.Internal;

import java.util.HashMap;
import java.util.Map;

public class PayRequestApi extends DefaultApiClient {


    /**
     * 收银屏接口
     */
    public void requestPay(String params, NetCallbacks.RequestCallback callback) {
        String uid = null;
        String skey = null;

        // A null auth account throws inside this block and is caught, which leaves skey null so
        // the method returns; resolveUid alone can still succeed because it checks the cashier
        // account first.
        try {
            AuthAccount authAccount = Internal.getInstance().getAuthAccount();
            uid = resolveUid(authAccount);
            skey = authAccount.getSkey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here skips post entirely, so callback gets neither success nor failure.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(skey)) {
            return;
        }


        Map<String, String> heads = new HashMap<String, String>();
        heads.put("uid", uid);
        heads.put("skey", skey);


        String formatUrl = ApiUrls.REQUEST_PAY_URL;
        if (Internal.getInstance().getCashierConfig() != null) {
            formatUrl = Internal.getInstance().getCashierConfig().getPayUrl();
        }

        // The params text goes into the single %s exactly as given; nothing is encoded here.
        post(String.format(formatUrl, params), heads, callback);

    }

    // 优先使用收银台账号的 uid，否则使用登录账号的 uid
    private String resolveUid(AuthAccount authAccount) {
        // authAccount is only dereferenced on the fallback path, so a null account still yields
        // the configured cashier uid when one is set.
        if (Internal.getInstance().getCashierConfig() != null && Internal.getInstance().getCashierConfig().getCashierAuthAccount() != null && !TextUtils.isEmpty(Internal.getInstance().getCashierConfig().getCashierAuthAccount().getUid())) {
            return Internal.getInstance().getCashierConfig().getCashierAuthAccount().getUid();
        }
        return authAccount.getUid();
    }

    public void notifyPaySuccess(String providerPaymentId, String partnerId, NetCallbacks.RequestCallback callback) {
        String uid = null;
        try {
            AuthAccount authAccount = Internal.getInstance().getAuthAccount();
            // Only uid is needed here, so a cashier-config uid is enough even without a logged-in
            // account; no skey header is sent.
            uid = resolveUid(authAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(providerPaymentId)) {
            return;
        }

        String formatUrl = ApiUrls.PAY_NOTIFY_URL;
        if (Internal.getInstance().getCashierConfig() != null) {
            formatUrl = Internal.getInstance().getCashierConfig().getPaySuccessNoticeUrl();
        }

        // Slots are filled with the payment id first and then uid. A config URL with the slots
        // reversed would swap them, and one with a third %s throws MissingFormatArgumentException.
        String requestUrl = String.format(formatUrl,
                providerPaymentId,
                uid);

        // partnerid is appended after formatting, so a null partnerId becomes the text null.
        requestUrl += "&partnerid=" + partnerId;

        post(requestUrl, callback);
    }

    public void queryPay(String params, NetCallbacks.RequestCallback callback) {
        String uid = null;
        String skey = null;

        try {
            AuthAccount authAccount = Internal.getInstance().getAuthAccount();
            uid = resolveUid(authAccount);
            skey = authAccount.getSkey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(skey)) {
            return;
        }


        Map<String, String> heads = new HashMap<String, String>();
        heads.put("uid", uid);
        heads.put("skey", skey);


        String formatUrl = ApiUrls.QUERY_NEW_URL;
        if (Internal.getInstance().getCashierConfig() != null) {
            formatUrl = Internal.getInstance().getCashierConfig().getQueryUrl();
        }

        post(String.format(formatUrl, params), heads, callback);
    }

    /**
     * This needs no uid or skey; objectId goes into the parameter map under object_id.
     */
    public void requestRedPacketInfo(String objectId, NetCallbacks.RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("object_id", objectId);
        String formatUrl = ApiUrls.REGISTER_RP_URL;
        if (Internal.getInstance().getCashierConfig() !=null) {
            formatUrl = Internal.getInstance().getCashierConfig().getRedPacketInfoUrl();
        }
        post(formatUrl, params, callback);
    }

    public void getShareBtnAfterPay(NetCallbacks.RequestCallback callback) {
        String formatUrl = ApiUrls.PAY_COMPLETE_SHARE_URL;
        if (Internal.getInstance().getCashierConfig() != null) {
            formatUrl = Internal.getInstance().getCashierConfig().getShareBtnAfterPayUrl();
        }
        get(formatUrl, callback);
    }


    /**
     * This always posts to UNION_TRANS_URL; the cashier config is never consulted and no identity
     * is attached.
     */
    public void requestUnionPay(ArrayMap<String, String> params, NetCallbacks.RequestCallback callback) {
        String formatUrl = ApiUrls.UNION_TRANS_URL;
        post(formatUrl, params, callback);
    }


    public void queryOrderDetail(String orderId, String partnerId, NetCallbacks.RequestCallback callback) {
        String uid = null;
        try {
            AuthAccount authAccount = Internal.getInstance().getAuthAccount();
            uid = resolveUid(authAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only uid is checked, and this GET carries no skey header.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String formatUrl = ApiUrls.ORDER_QUERY_URL;
        if (Internal.getInstance().getCashierConfig() !=null) {
            formatUrl = Internal.getInstance().getCashierConfig().getQueryOrderDetailsUrl();
        }
        // Arguments are formatted in the order uid, orderId, partnerId, matching the three %s in
        // ORDER_QUERY_URL.
        String requestUrl = String.format(formatUrl,
                uid, orderId, partnerId);
        get(requestUrl, callback);
    }

    public void getCmsConfig(NetCallbacks.RequestCallback callback) {
        String formatUrl = ApiUrls.CASHIER_CMS_URL;
        if (Internal.getInstance().getCashierConfig() != null) {
            formatUrl = Internal.getInstance().getCashierConfig().getCmsUrl();
        }
        get(formatUrl, callback);
    }

    public void queryAuthCode(String params, NetCallbacks.RequestCallback callback) {
        String uid = null;
        String skey = null;

        try {
            AuthAccount authAccount = Internal.getInstance().getAuthAccount();
            uid = resolveUid(authAccount);
            skey = authAccount.getSkey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(skey)) {
            return;
        }


        Map<String, String> heads = new HashMap<String, String>();
        heads.put("uid", uid);
        heads.put("skey", skey);


        String formatUrl = ApiUrls.AUTHCODE_QUERY_URL;
        if (Internal.getInstance().getCashierConfig() != null) {
            // The config overrides only the URL here; otherwise this behaves like requestPay, with
            // uid and skey headers and params placed in a single %s.
            formatUrl = Internal.getInstance().getCashierConfig().getBxhGetVerificationCodeUrl();
        }


        post(String.format(formatUrl, params), heads, callback);
    }

}
