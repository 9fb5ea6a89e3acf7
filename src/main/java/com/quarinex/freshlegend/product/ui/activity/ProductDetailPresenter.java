/*
 * Drives the product detail screen: each request method sends one call through a
 * ProductRemoteRepository, and its callback passes the outcome to the view only while
 * isViewAttached() holds, so results that arrive after detach are dropped. When a follow or
 * unfollow response asks for re-login, the presenter opens the "login" route and records the
 * action and its params in pendingAction and followParams. A later LoginEvent from the EventBus
 * runs restoreLoginAction, which adds the current uid and skey and re-sends that request. The
 * constructor registers with the EventBus, and destroy cancels the repository and unregisters, so
 * every presenter needs a matching destroy call.
 */
package com.quarinex.freshlegend.product.ui.activity;

import android.text.TextUtils;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.event.EmptyEvent;
import com.quarinex.freshlegend.event.SuccessEvent;
import com.quarinex.freshlegend.product.ui.model.ProductCmsAdvResponse;
import com.quarinex.freshlegend.product.ui.model.ProductCommentResponse;
import com.quarinex.freshlegend.product.ui.model.ProductDetails;
import com.quarinex.freshlegend.product.ui.model.ProductFAQResponse;
import com.quarinex.freshlegend.product.ui.model.ProductFollowStatusResponse;
import com.quarinex.freshlegend.product.ui.model.ShareKeyModel;
import com.quarinex.freshlegend.ui.setting.event.FLLoginOutEvent;
import com.quarinex.router.Router;

import usermanager.UserManager;
import mvp.BasePresenter;
import usermodel.UserProvider;

import java.util.Map;

public class ProductDetailPresenter extends BasePresenter<ProductCommentContract.View2> implements ProductCommentContract.Presenter {
    private final String emptyText = "暂无数据";

    /**
     * Created once in the constructor and shared by every request; destroy cancels through this
     * same instance.
     */
    private ProductRemoteRepository productApi;

    /**
     * The exact map object passed to the follow or unfollow request that hit re-login, not a copy,
     * so restoreLoginAction's uid and skey puts also change the caller's map.
     */
    private Map<String, String> followParams;

    /**
     * Re-login bookkeeping. 0 means nothing is pending. Follow and unfollow store 2 or 3 together
     * with their params when the server asks for re-login. restoreLoginAction re-sends for 1, 2
     * and 3, and it resets any non-zero value back to 0.
     */
    private int pendingAction = 0;

    /**
     * Registration happens here rather than in start, so LoginEvents can reach the presenter from
     * construction until destroy.
     */
    public ProductDetailPresenter() {
        EventBus.register(this);
        this.productApi = new ProductRemoteRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void requestProductDetails(Map<String, String> params) {
        // Success needs a non-null response with code 0. Any other code or a null body only shows
        // an empty-text toast, and a network failure shows the failure message and then the same
        // empty toast.
        this.productApi.getProductDetails(params, new NetCallbacks.RequestCallback<ProductDetails>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductDetails response) {
                if (isViewAttached()) {
                    if (null == response || response.getCode() != 0) {
                        getView().showToast("");
                    } else {
                        getView().setProductDeatails(response);
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().showFailMessage(e.getMessage());
                    getView().showToast("");
                }
            }
        });
    }

    @Override
    public void requestComments(Map<String, String> params) {
        // A null body or success() being false goes to onCommentError with empty text, while a
        // network failure only shows the failure message and never calls onCommentError.
        this.productApi.getProductComments(params, new NetCallbacks.RequestCallback<ProductCommentResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductCommentResponse response) {
                if (isViewAttached()) {
                    if (null == response || !response.success()) {
                        getView().onCommentError("");
                    } else {
                        getView().setProductComment(response.getData());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().showFailMessage(e.getMessage());
                }
            }
        });
    }

    @Override
    public void getProductFAQ() {
        this.productApi.getProductFaq(new NetCallbacks.RequestCallback<ProductFAQResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductFAQResponse response) {
                if (isViewAttached()) {
                    // The view only receives setProductFAQ when at least one problem is present. A
                    // null response, null data, null problems or an empty list all count as a
                    // failure, just like a network error.
                    if (null == response || null == response.getData() || null == response.getData().getProblems() || response.getData().getProblems().isEmpty()) {
                        getView().onFaqFailed("");
                    } else {
                        getView().setProductFAQ(response.getData());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onFaqFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void requestFollowStatus(Map<String, String> params) {
        queryFollowStatus(params);
    }

    /**
     * Only a successful response that lists at least one sku marks the product followed. A null
     * body, a re-login code, any other error code and a network failure all set it to false.
     */
    public void queryFollowStatus(final Map<String, String> params) {
        this.productApi.getFollowStatus(params, new NetCallbacks.RequestCallback<ProductFollowStatusResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductFollowStatusResponse response) {
                if (isViewAttached()) {
                    if (null != response) {
                        if (response.success()) {
                            if (null != response.getData() && null != response.getData().getSkus() && !response.getData().getSkus().isEmpty()) { //已关注
                                getView().setProductFollowStatus(true);
                            }
                        } else if (response.reLogin()) {
                            getView().setProductFollowStatus(false);
                        } else { //没关注
                            getView().setProductFollowStatus(false);
                        }
                    } else { //没关注
                        getView().setProductFollowStatus(false);
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().setProductFollowStatus(false);
                }
            }
        });
    }

    @Override
    public void followProduct(Map<String, String> params) {
        requestFollow(params);
    }

    /**
     * A response that asks for re-login is not reported as a failure. The user is sent to login,
     * and this request is saved so that it runs again once a LoginEvent arrives.
     */
    public void requestFollow(final Map<String, String> params) {
        this.productApi.followProduct(params, new NetCallbacks.RequestCallback<ProductFollowStatusResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductFollowStatusResponse response) {
                if (isViewAttached()) {
                    if (null != response) {
                        if (response.success()) {
                            getView().showMessage(response.getMessage());
                        } else if (response.reLogin()) {
                            Router.getInstance().navigate(getView().provideContext(), "login");

                            // Value 2 is the one restoreLoginAction maps back to requestFollow. It
                            // is stored together with the params so the replay can reuse the same
                            // map.
                            pendingAction = 2;
                            followParams = params;
                        } else {
                            getView().onFollowFailed(response.getMessage());
                        }
                    } else {
                        // A null body has no server message, so a fixed failure text is shown
                        // instead.
                        getView().onFollowFailed("收藏失败");
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onFollowFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void unfollowProduct(Map<String, String> params) {
        requestUnfollow(params);
    }

    /**
     * Mirrors requestFollow, but a re-login answer records 3 so that the replay goes to
     * requestUnfollow.
     */
    public void requestUnfollow(final Map<String, String> params) {
        this.productApi.unfollowProduct(params, new NetCallbacks.RequestCallback<ProductFollowStatusResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductFollowStatusResponse response) {
                if (isViewAttached()) {
                    if (null != response) {
                        if (response.success()) {
                            getView().onUnfollowed(response.getMessage());
                        } else if (response.reLogin()) {
                            Router.getInstance().navigate(getView().provideContext(), "login");

                            pendingAction = 3;
                            followParams = params;
                        } else {
                            getView().onUnfollowFailed(response.getMessage());
                        }
                    } else {
                        getView().onFollowFailed("取消收藏失败");
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onUnfollowFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void getCMSAdv() {
        this.productApi.getCmsAdv(new NetCallbacks.RequestCallback<ProductCmsAdvResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductCmsAdvResponse response) {
                if (isViewAttached()) {
                    // A response counts as empty unless it carries at least one activity, while a
                    // network failure goes to showFailMessage instead of onCmsAdvEmpty.
                    if (null == response || null == response.getData() || null == response.getData().getActivities() || response.getData().getActivities().isEmpty()) {
                        getView().onCmsAdvEmpty("");
                    } else {
                        getView().setProductCmsAdv(response.getData());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().showFailMessage(e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isLogin() {
        if (isViewAttached()) {
            Object result = Router.getInstance().getProvider("IUserProvider").provide(getView().provideContext());
            if (result != null && result instanceof UserProvider) {
                return ((UserProvider) result).isLogin();
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void getCartNumber() {
        // The count is passed to the view exactly as received, with no checks.
        productApi.getCartNumber(new NetCallbacks.RequestCallback<Integer>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Integer response) {
                if (isViewAttached()) {
                    getView().showCartNumber(response);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onCartNumberFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void addToCart(String code, String price, String uuid, int quantity, int shoppingType) {
        // The Boolean result goes to the view as received, and network failures go to
        // onAddToCartFailed.
        productApi.addToCart(code, price, uuid, quantity, shoppingType, new NetCallbacks.RequestCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean response) {
                if (isViewAttached()) {
                    getView().onAddedToCart(response);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onAddToCartFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void requestShareKey(String shareKeyRequest) {
        this.productApi.getShareKey(shareKeyRequest, new NetCallbacks.RequestCallback<ShareKeyModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ShareKeyModel response) {
                if (isViewAttached()) {
                    if (null != response) {
                        // Code "1024" goes to onLoginRequired. It sets no share key, not even the
                        // empty one.
                        if (TextUtils.equals("1024", response.getCode())) {
                            getView().onLoginRequired();
                        } else if (TextUtils.equals("0", response.getCode()) && (null !=  response.getContent()) && !TextUtils.isEmpty(response.getContent().getResult())) {
                            getView().setShareKey(response.getContent().getResult());
                        } else {
                            onFail(new KidException());
                        }
                    } else {
                        onFail(new KidException());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().setShareKey("");
                }
            }
        });
    }

    /**
     * The only bus event that does work. Logging in from the login screen opened by requestFollow
     * or requestUnfollow replays the saved action.
     */
    public void onEventMainThread(LoginEvent event) {
        restoreLoginAction();
    }

    /**
     * These handlers receive their events but do nothing with them.
     */
    public void onEventMainThread(CancelLoginEvent event) {

    }

    public void onEventMainThread(EmptyEvent event) {

    }

    //退出登陆事件
    public void onEventMainThread(FLLoginOutEvent event) {
    }

    public void onEventMainThread(SuccessEvent event) {

    }

    @Override
    public void destroy() {
        // After cancel and unregister, no LoginEvent can trigger a replay on this presenter.
        super.destroy();
        this.productApi.cancel();

        EventBus.unregister(this);
    }

    /**
     * Worked case: an unfollow returns re-login, so pendingAction is 3 and followParams holds its
     * map. After login the map gets the new uid and skey, overwriting any old values, then
     * requestUnfollow is sent and both fields are cleared.
     */
    private void restoreLoginAction() {
        // Guards against LoginEvents that arrive with nothing pending, such as a login started
        // elsewhere in the app.
        if (0 == pendingAction || null == followParams) {
            return;
        }

        followParams.put("uid", UserManager.getInstance().getUid());
        followParams.put("skey", UserManager.getInstance().getSkey());

        if (1 == pendingAction) {
            queryFollowStatus(followParams);
        } else if (2 == pendingAction) {
            requestFollow(followParams);
        } else if (3 == pendingAction) {
            requestUnfollow(followParams);
        }

        // Clearing after sending stops a second LoginEvent from replaying the same request again.
        pendingAction = 0;
        followParams = null;
    }
}
