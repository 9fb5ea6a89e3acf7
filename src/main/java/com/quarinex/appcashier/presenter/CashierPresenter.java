/*
 * Drives the cashier screens. It builds query strings for order lookup, payment, message and
 * status calls, passes them to PayRequestApi or RecommendApi, and routes each result to the
 * attached view. attachView sets the view and detachView clears it; each callback checks the view
 * and casts it to CashierOrderView, CashierPayView or CashierRecommendView, so a view without that
 * interface gets no call. submitPayment signs part of its parameters through signParams when a
 * password is given. loadCashierInfo joins two RxJava streams, a coupon check and consultant data,
 * into one ConsultantModel.
 */
package com.quarinex.appcashier.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.model.CashierConsultantInfoModelResp;
import com.quarinex.appcashier.model.CashierOrderDetailRespModel;
import com.quarinex.appcashier.model.CashierOrderView;
import com.quarinex.appcashier.model.ConsultantModel;
import com.quarinex.appcashier.model.OrderResponse;
import com.quarinex.appcashier.model.PanelResponse;
import com.quarinex.appcashier.model.PartnerConfigResponse;
import com.quarinex.appcashier.model.PayRespModel;
import com.quarinex.appcashier.model.RecommendRespModel;
import com.quarinex.appcashier.network.ConsultantApi;
import com.quarinex.appcashier.network.OrderDetailApi;
import com.quarinex.appcashier.network.PayRequestApi;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageCallback;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.recommend.RecommendModel;

import app.core.AuthAccount;
import app.core.Internal;

import recommend.RecommendApi;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashierPresenter {
    /**
     * Null until attachView and again after detachView. While it is null, view updates are
     * dropped, though pay and loadRecommend still report failures to their page callbacks.
     */
    private CashierView view;
    private PayRequestApi api = new PayRequestApi();
    private RecommendApi recommendApi = new RecommendApi();

    /**
     * Sent as the ver parameter by both pay and submitPayment.
     */
    private final static String apiVersion = "410";

    public CashierPresenter() {

    }

    public void attachView(CashierView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Builds the order query and asks the server for the payment data. Only a CashierOrderView
     * receives results, and on success the page callback is passed on to showOrderData.
     */
    public void pay(final Context context, String orderId, String partnerId, int paytype, int newpaytype, int platformId, String cfs, String setype, boolean isAliAppPayNotSupport, final PageCallback<ItemPlaceHolder> callback) {
        final StringBuilder params = new StringBuilder();
        params.append("orderid=").append(orderId);
        params.append("&partnerid=").append(partnerId);
        // client and method are fixed. Values are appended as given, with no URL encoding, so they
        // must not contain & or =. Example: orderId A1, partnerId P and platformId 5 give
        // orderid=A1&partnerid=P&client=2&method=1&platformid=5&ver=410.
        params.append("&client=2");
        params.append("&method=").append(1);
        params.append("&platformid=").append(platformId);
        params.append("&ver=").append(apiVersion);

        // Zero or negative types are left out of the request rather than sent.
        if (paytype > 0) {
            params.append("&paytype=").append(paytype);
        }
        if (newpaytype > 0) {
            params.append("&newpaytype=").append(newpaytype);
        }
        if (!TextUtils.isEmpty(cfs)) {
            params.append("&cfs=").append(cfs);
        }
        if (!TextUtils.isEmpty(setype)) {
            params.append("&setype=").append(setype);
        }
        // The flag is inverted on the wire: isAliAppPayNotSupport true sends 0, and false sends 1.
        params.append("&aliapppsupport=").append(isAliAppPayNotSupport ? 0 : 1);

        api.queryPay(params.toString(), new NetCallbacks.RequestCallback<OrderResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(OrderResponse response) {
                // A response that arrives after detachView is ignored entirely, including the page
                // callback.
                if (!isViewAttached()) {
                    return;
                }
                // Without a context or an order view nothing happens, since the error text comes
                // from string resources.
                if (context != null && view != null && view instanceof CashierOrderView) {
                    CashierOrderView cashierView = (CashierOrderView) view;
                    // Errno 1 and unknown codes go through onFail, so the page callback fails and
                    // the message is shown; codes 0 and 1024 never call the callback's onFail.
                    switch (response.getErrno()) {
                        case 0:
                            cashierView.hideOrderLoading();
                            cashierView.showOrderData(response.getData(), callback);
                            break;
                        case 1:// 参数缺失
                            onFail(new KidException(context.getString(R.string.cashier_wrong_params)));
                            break;
                        case 1024:
                            cashierView.showReLogin();// 关闭收银台
                            break;
                        default:
                            // The server's errmsg is preferred; a null or empty one falls back to
                            // the generic failure string.
                            onFail(new KidException(TextUtils.isEmpty(response.getErrmsg()) ? context.getString(R.string.cashier_info_fail) : response.getErrmsg()));
                            break;
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                // The page callback is told first, even when no order view is attached; the
                // message is shown only on an order view.
                callback.onFail(e);
                if (view != null && view instanceof CashierOrderView) {
                    CashierOrderView cashierView = (CashierOrderView) view;
                    cashierView.showMessage(e.getMessage());
                }
            }
        });
    }

    /**
     * Assembles the payment request in three layers: a base shared by signing and sending, an
     * extended signed set, and trailing fields that are added after the signature and not covered
     * by it.
     */
    public void submitPayment(String orderId, int payWay, int platformId, String partnerId, String payPassword, String walletAmount, String couponId,
                              int channel, String cardId, String scanCode, int instalment, int giftCardId, String kwoption, String cfs, String xb,
                              NetCallbacks.RequestCallback callback) {
        // Example: orderId A1, partnerId P, payWay 3 and channel 2 give
        // orderid=A1&partnerid=P&paytype=3&client=2.
        StringBuilder params1 = new StringBuilder();
        params1.append("orderid=").append(orderId);
        params1.append("&partnerid=").append(partnerId);
        params1.append("&paytype=").append(payWay);
        params1.append("&client=").append(channel);
        //如果需要加签，签名前参数必须按照 key=value 的形式,注意顺序
        StringBuilder signParams = new StringBuilder();
        // signParams holds the text that is signed and params2 the text that is sent; the two
        // start equal and then diverge.
        signParams.append(params1.toString());

        StringBuilder params2 = new StringBuilder();
        params2.append(params1.toString());

        if (!TextUtils.isEmpty(payPassword)) {
            // The encrypted password is signed in raw form but sent URL-encoded, so the signature
            // is computed on the unencoded value.
            String password = PayUtils.encryptString(payPassword);
            signParams.append("&password=").append(password);
            try {
                params2.append("&password=").append(URLEncoder.encode(password, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java runtime must support UTF-8, so this branch is not expected to run; if
                // it did, the password would be missing from the sent text.
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(walletAmount)) {
            signParams.append("&walletamount=").append(walletAmount);
            params2.append("&walletamount=").append(walletAmount);
        }
        if (!TextUtils.isEmpty(cardId)) {
            // cardid is sent but kept out of the signed text.
            params2.append("&cardid=").append(cardId);
        }
        // With no password this returns params2 unchanged, and no sign field is added.
        String sign = signParams(signParams.toString(), params2.toString(), payPassword);
        StringBuilder params = new StringBuilder();
        params.append(sign);
        // Everything from here on follows the sign field and is not part of the signed text.
        if (!TextUtils.isEmpty(couponId)) {
            params.append("&discountid=").append(couponId);
        }
        if (!TextUtils.isEmpty(scanCode)) {
            params.append("&authcode=").append(scanCode);
        }
        if (instalment > 0) {
            params.append("&instalment=").append(instalment);
        }

        if (giftCardId > 0) {
            // The gift card id is wrapped by PayUtils.buildAmountJson and appended without URL
            // encoding; zero or negative ids are left out.
            params.append("&giftcard=").append(PayUtils.buildAmountJson(giftCardId));
        }

        if (!TextUtils.isEmpty(kwoption)) {
            params.append("&").append("kwoption=").append(kwoption);
        }

        if (!TextUtils.isEmpty(cfs)) {
            params.append("&").append("cfs=").append(cfs);
        }

        if (!TextUtils.isEmpty(xb)) {
            params.append("&").append("xb=").append(xb);
        }

        // platformid and ver always come last.
        params.append("&platformid=").append(platformId);
        params.append("&ver=").append(apiVersion);

        // The caller's callback receives the response directly; this presenter does not inspect
        // it.
        api.requestPay(params.toString(), callback);

    }

    /**
     * Delegates straight to notifyPaySuccess with the same callback; no view is involved.
     */
    public void queryPayStatus(String orderId, String partnerId, NetCallbacks.RequestCallback callback) {
        api.notifyPaySuccess(orderId, partnerId, callback);
    }

    /**
     * An empty password returns signString unchanged. Otherwise a key pair is added, all pairs are
     * sorted by name, PayUtils.sign is applied to the sorted string, and "&sign=" plus the
     * upper-cased result is appended to signString. For example, "b=2&a=1" becomes "a=1&b=2&key=…"
     * before signing.
     */
    private String signParams(String params, String signString, String password) {
        // The password serves only as a switch here; its value is not read again.
        if (TextUtils.isEmpty(password)) {
            return signString;
        }
        // A fixed key pair is added to the signed pairs before sorting. It takes part in the
        // digest but is never part of the returned text.
        params += ("&key=" + "SIGN_KEY_PLACEHOLDER");
        String key = null;
        String value = null;
        int pos = 0;
        List<String> keys = new ArrayList<>();
        // Each entry must contain '='. Otherwise indexOf returns -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String[] entries = params.split("&");
        // A HashMap gives no order. Ordering comes only from sorting keys.
        Map<String, String> paramMap = new HashMap<>();
        for (String entry : entries) {
            pos = entry.indexOf("=");
            key = entry.substring(0, pos);
            // Only the first '=' splits the entry, so in password=ab== the value ab== is kept
            // whole.
            value = entry.substring(pos + 1);
            keys.add(key);
            // A duplicate name appears twice in keys, but the map keeps only its last value, so
            // the pair is emitted twice with that value.
            paramMap.put(key.trim(), value.trim());
        }
        // Sorting uses natural String order, which is case-sensitive. Example: client, key,
        // orderid, partnerid, password, paytype, walletamount, because partnerid sorts before
        // password (r < s) and password before paytype (s < y).
        Collections.sort(keys);

        // Pairs are joined with & only between entries, so the result has no leading separator.
        String sortSign = "";
        for (String k : keys) {
            if (sortSign.length() == 0) {
                sortSign += (k + "=" + paramMap.get(k));
            } else {
                sortSign += ("&" + k + "=" + paramMap.get(k));
            }
        }
        // The digest covers the sorted pairs, but only signString, not the sorted text, is
        // returned with it.
        String sign = PayUtils.md5(sortSign).toUpperCase();
        return signString + "&sign=" + sign;
    }

    /**
     * Delegates to getShareBtnAfterPay; the caller's callback gets the response directly.
     */
    public void loadPayInfo(NetCallbacks.RequestCallback callback) {
        api.getShareBtnAfterPay(callback);
    }

    /**
     * 分享信息
     */
    public void loadShareInfo(String orderId) {
        // Only a response with code 1001, active info, a non-empty link, title and description,
        // and at least three images reaches the view; every other case returns quietly.
        api.requestRedPacketInfo(orderId, new SimpleCallback<PanelResponse>() {
            @Override
            public void onSuccess(PanelResponse model) {
                //非1001的统一不处理
                if (model.getCode() != 1001) {
                    return;
                }
                // Any exception thrown inside this block is caught and dropped, so the view then
                // gets neither call.
                try {
                    //数据的健壮性
                    if (model.getData() == null || model.getData().getInfo() == null || !model.getData().getInfo().isActive()) {
                        return;
                    }

                    String link = model.getData().getLink();
                    PanelResponse.PanelInfo info = model.getData().getInfo();
                    String title = info.getTitle();
                    String content = info.getDescription();
                    if (TextUtils.isEmpty(link) ||
                            TextUtils.isEmpty(title) ||
                            TextUtils.isEmpty(content)) {
                        return;
                    }

                    List<PanelResponse.ImageItem> images = info.getImages();
                    //如果:分享图片长度不正确的话,就不处理
                    if (images == null || images.size() < 3) {
                        return;
                    }

                    //先处理分享
                    RecommendRespModel.RedShareInfo redShareInfo = new RecommendRespModel.RedShareInfo();
                    redShareInfo.setCid(info.getCid());
                    redShareInfo.setToken(model.getData().getToken());
                    redShareInfo.setContent(content);
                    redShareInfo.setTitle(title);
                    redShareInfo.setLink(link);
                    // Image slots: index 0 feeds showShare, 1 the share image, 2 both the big icon
                    // and showShare's icon, and 3 the small icon when present.
                    redShareInfo.setImage(images.get(1).getUrl());
                    redShareInfo.setBigIcon(images.get(2).getUrl());
                    //没有第四张图时使用默认图标
                    redShareInfo.setIcon(images.size() > 3
                            ? images.get(3).getUrl()
                            : "https://images.example/share_icon_627x627");

                    //设置分享信息
                    applyRedShareInfo(redShareInfo);

                    // The share info is handed to the view before showShare is called.
                    notifyShare(link,
                            images.get(0).getUrl(),
                            title,
                            content,
                            images.get(2).getUrl());
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Both helpers forward only when the attached view is a CashierRecommendView; otherwise the
     * data is discarded.
     */
    private void notifyShare(String link, String notifyImage, String notifyTitle, String notifyDepict, String notifyIcon) {
        if (view != null && view instanceof CashierRecommendView) {
            CashierRecommendView recommendView = (CashierRecommendView) view;
            recommendView.showShare(link, notifyImage, notifyTitle, notifyDepict, notifyIcon);
        }
    }

    private void applyRedShareInfo(RecommendRespModel.RedShareInfo redShareInfo) {
        if (view != null && view instanceof CashierRecommendView) {
            CashierRecommendView recommendView = (CashierRecommendView) view;
            recommendView.setRedShareInfo(redShareInfo);
        }

    }

    /**
     * 推荐内容
     */
    public void loadRecommend(int page, int pageSize, final PageCallback<ItemPlaceHolder> callback) {
        // onStart is forwarded to the page callback. Success is delivered through the view's
        // showRecommend, which receives the same callback.
        recommendApi.queryRecommend(page, pageSize, new NetCallbacks.RequestCallback<RecommendRespModel>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(RecommendRespModel model) {
                // A nonzero errno fails the page with a KidException that carries no message.
                if (model.getErrno() != 0) {
                    onFail(new KidException());
                } else {
                    final List<RecommendModel> recommendModels = model.getRmdlist();
                    // A null or empty list fails only the first page (page 0); later pages with no
                    // items still reach the view.
                    if (page == 0 && (recommendModels == null || recommendModels.isEmpty())) {
                        onFail(new KidException());
                    } else {
                        // Without a recommend view, a successful response reaches neither the view
                        // nor the callback.
                        if (view != null && view instanceof CashierRecommendView) {
                            CashierRecommendView recommendView = (CashierRecommendView) view;
                            recommendView.showRecommend(page, pageSize, model, callback);
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    public void submitUnionPay(PayRespModel.PayEntity unionPayModel, NetCallbacks.RequestCallback callback) {
        // Copies twenty fields of the payment entity into an ArrayMap keyed by the names the
        // request uses; nothing is signed or validated here.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("version", unionPayModel.getVersion());
        params.put("encoding", unionPayModel.getEncoding());
        params.put("certId", unionPayModel.getCertId());
        params.put("txnType", unionPayModel.getTxnType());
        params.put("txnSubType", unionPayModel.getTxnSubType());
        params.put("bizType", unionPayModel.getBizType());
        params.put("backUrl", unionPayModel.getBackUrl());
        params.put("signMethod", unionPayModel.getSignMethod());
        params.put("accessType", unionPayModel.getAccessType());
        params.put("merId", unionPayModel.getMerId());
        params.put("orderId", unionPayModel.getOrderId());
        params.put("txnTime", unionPayModel.getTxnTime());
        params.put("payTimeout", unionPayModel.getPayTimeout());
        params.put("txnAmt", unionPayModel.getTxnAmt());
        params.put("currencyCode", unionPayModel.getCurrencyCode());
        params.put("defaultPayType", unionPayModel.getDefaultPayType());
        params.put("reqReserved", unionPayModel.getReqReserved());
        params.put("frontUrl", unionPayModel.getFrontUrl());
        params.put("channelType", unionPayModel.getChannelType());
        params.put("signature", unionPayModel.getSignature());

        api.requestUnionPay(params, callback);
    }

    public void confirmOrder(String orderId, String partnerId) {
        // Loading is shown on start and hidden on both success and failure; all three steps are
        // skipped unless the view is a CashierPayView.
        api.queryOrderDetail(orderId, partnerId, new SimpleCallback<RespModel>() {
            @Override
            public void onStart() {
                if (view != null && view instanceof CashierPayView) {
                    CashierPayView payView = (CashierPayView) view;
                    payView.showLoading();
                }
            }

            @Override
            public void onSuccess(RespModel model) {
                if (view != null && view instanceof CashierPayView) {
                    CashierPayView payView = (CashierPayView) view;
                    payView.hideLoading();
                    // A null body hides the loading indicator but shows no result.
                    if (model != null) {
                        payView.showResult(model.getErrno(), model.getErrmsg());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null && view instanceof CashierPayView) {
                    CashierPayView payView = (CashierPayView) view;
                    payView.hideLoading();
                    payView.showError(e.getMessage());
                }
            }
        });
    }

    public void getJumpLinks() {
        // Partner configs reach the view only when the response, its data and a non-empty config
        // list are all present and an order view is attached. No onFail is overridden here.
        api.getCmsConfig(new SimpleCallback<PartnerConfigResponse>() {
            @Override
            public void onSuccess(PartnerConfigResponse model) {
                if (model != null) {
                    if (model.getData() != null) {
                        if (model.getData().getConfig() != null && model.getData().getConfig().size() > 0) {
                            if (view != null && view instanceof CashierOrderView) {
                                CashierOrderView cashierView = (CashierOrderView) view;
                                cashierView.showPartnerConfigs(model.getData().getConfig());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送支付短信通知
     *
     * @param orderId       订单号
     * @param payWay        支付方式
     * @param amount        支付金额
     * @param msgType       消息类型
     * @param requestParams 请求回调
     */
    public void sendPaymentMessage(String orderId, int payWay, String partnerId, int amount, int msgType, NetCallbacks.RequestCallback requestParams) {
        // Values are concatenated without URL encoding; amount is an int, so it goes out in
        // whatever unit the caller uses.
        api.queryAuthCode("orderid=" + orderId + "&paytype=" + payWay + "&partnerid=" + partnerId + "&msgtype=" + msgType + "&amount=" + amount, requestParams);
    }

    /**
     * 加载收银台需要的信息
     * <p>
     * bdealcode: 需要和checkHasCoupon方法传入的参数一致
     */
    @SuppressWarnings("unchecked")
    public Observable<ConsultantModel> loadCashierInfo(String bdealcode) {
        // zip pairs the first item of each stream. A failed coupon check fails the whole result,
        // while loadConsultantInfo turns consultant errors into an empty response.
        return Observable.zip(checkHasCoupon(bdealcode), loadConsultantInfo(), new BiFunction<Boolean, CashierConsultantInfoModelResp, ConsultantModel>() {
            @Override
            public ConsultantModel apply(Boolean hasCoupon, CashierConsultantInfoModelResp consultantInfoModelResp) throws Exception {
                ConsultantModel consultantModel = new ConsultantModel();
                consultantModel.setHasCoupon(hasCoupon);
                consultantModel.setCashierConsultantInfoModelResp(consultantInfoModelResp);
                return consultantModel;
            }
        });
    }

    /**
     * 检测是否有可用优惠券
     */
    public Observable<Boolean> checkHasCoupon(String bdealcode) {
        // Both start empty, so the request still goes out when the account lookup fails.
        String uid = "";
        String skey = "";
        try {
            AuthAccount authAccount = Internal.getInstance().getAuthAccount();
            // The cashier config's account uid wins when it exists and is non-empty; otherwise the
            // main account's uid is used. skey always comes from the main account.
            uid = (null != Internal.getInstance().getCashierConfig().getCashierAuthAccount()
                    && !TextUtils.isEmpty(Internal.getInstance().getCashierConfig().getCashierAuthAccount().getUid()))
                    ? Internal.getInstance().getCashierConfig().getCashierAuthAccount().getUid()
                    : authAccount.getUid();
            skey = authAccount.getSkey();
        } catch (Exception e) {
            // An exception here can leave uid set while skey stays empty.
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        params.put("ip", PayUtils.getIp());
        params.put("bdealcode", bdealcode);
        params.put("querytype", "2");
        params.put("version", "2");

        return NetClient.create(OrderDetailApi.class)
                .queryOrderMid(params)
                .filter(new Predicate<CashierOrderDetailRespModel>() {
                    @Override
                    public boolean test(CashierOrderDetailRespModel model) throws Exception {
                        // The filter never drops an item: errno 0 passes, and any other value
                        // raises a KidException carrying errmsg, which ends the stream with an
                        // error.
                        if (model.getErrno() != 0) {
                            throw new KidException(model.getErrmsg());
                        }
                        return true;
                    }
                })
                .flatMap(new Function<CashierOrderDetailRespModel, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(final CashierOrderDetailRespModel model) throws Exception {
                        // Each response maps to exactly one Boolean from hasCoupon.
                        return Observable.just(model.hasCoupon());
                    }
                });
    }

    /**
     * 加条管家信息
     */
    private Observable<CashierConsultantInfoModelResp> loadConsultantInfo() {
        // The uid is read when the Observable is built, not when it is subscribed.
        String uid = Internal.getInstance().getAuthAccount().getUid();
        return NetClient.create(ConsultantApi.class)
                .queryConsultants(uid)
                .onErrorReturn(new Function<Throwable, CashierConsultantInfoModelResp>() {
                    @Override
                    public CashierConsultantInfoModelResp apply(Throwable throwable) throws Exception {
                        return new CashierConsultantInfoModelResp();
                    }
                });
    }

}
