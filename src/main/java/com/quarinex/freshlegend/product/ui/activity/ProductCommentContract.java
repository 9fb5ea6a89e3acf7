/*
 * Declares the view and presenter interfaces for the product screens. The presenter takes request
 * maps or ids, and View2 gets the results back through setters for details, share key, comments,
 * FAQ, ads, follow status and cart count, with message-carrying failure callbacks beside most of
 * them. ProductCommentActivity implements View2 and reacts only to the comment callbacks and to
 * the follow and unfollow failures, leaving the rest empty.
 */
package com.quarinex.freshlegend.product.ui.activity;

import com.quarinex.freshlegend.product.ui.model.ProductCmsAdvBean;
import com.quarinex.freshlegend.product.ui.model.ProductCommentBean;
import com.quarinex.freshlegend.product.ui.model.ProductDetails;
import com.quarinex.freshlegend.product.ui.model.ProductFAQBean;

import mvp.BasePresenterContract;
import mvp.BaseView;

import java.util.Map;

public class ProductCommentContract {

    /**
     * View层接口
     */
    interface View2 extends BaseView {

        void setProductDeatails(ProductDetails productDetails);// 商品详情信息

        void setShareKey(String key);// 一键分享信息

        /**
         * Receives one page of comments; ProductCommentActivity appends its list to the recycler.
         */
        void setProductComment(ProductCommentBean productCommentBean);// 商品评价信息

        void setProductFAQ(ProductFAQBean productFAQBean);

        void setProductCmsAdv(ProductCmsAdvBean productCmsAdvBean);

        void setProductFollowStatus(boolean isAttention);//关注状态

        void showLoading(boolean cancelable);

        void onLoginRequired();
        //加入购物车失败
        void onAddToCartFailed(String msg);

        //关注不成功
        void onFollowFailed(String msg);

        //取消关注成功
        void onUnfollowed(String msg);

        //取消关注失败
        void onUnfollowFailed(String msg);

        //广告栏图片获取失败
        void onCmsAdvEmpty(String msg);

        //获取购物车数量失败
        void onCartNumberFailed(String msg);

        //获取购物车数量
        void showCartNumber(int carCount);

        void showMessage(String msg);

        void showToast(String msg);

        //商品评价失败
        void onCommentError(String msg);

        void onFaqFailed(String msg);

        /**
         * Reports the cart result as a flag, apart from onAddToCartFailed, which carries a
         * message.
         */
        void onAddedToCart(boolean success);


    }

    /**
     * 逻辑层接口
     */
    interface Presenter extends BasePresenterContract<View2> {
        void requestShareKey(String shareKeyRequest);// 请求一键分享信息

        void requestProductDetails(Map<String, String> params);

        /**
         * ProductCommentActivity fills this map with object_id, size, page, show_user and
         * show_reply.
         */
        void requestComments(Map<String, String> params);// 请求商品评价

        void getProductFAQ();// 获取商品问答内容

        void getCMSAdv();// 获取广告banner消息

        void requestFollowStatus(Map<String, String> params);// 获取商品关注状态

        void followProduct(Map<String, String> params);// 关注商品

        void unfollowProduct(Map<String, String> params);// 取消关注商品

        void addToCart(String skuImgUrl, String productId, String skuId, int quantity, int limitNum);// 添加购物车

        void getCartNumber(); // 获取购物车数量

        boolean isLogin();// 判断用户登录状态
    }
}
