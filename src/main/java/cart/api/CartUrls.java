/*
 * Collects the endpoint addresses used by CartApi as string constants, each a host prefix joined
 * to a service path. Because they are static final, they are fixed once when the class
 * initializes.
 */
package cart.api;

import com.quarinex.freshlegend.app.ApiUrls;

/**
 * Holds constants only; CartApi reads them directly and never creates an instance.
 */
public class CartUrls extends ApiUrls {

    /**
     * Used by loadOmniCart. The read paths sit under omnishow, while every cart change path sits
     * under omnimodify.
     */
    public static final String showOmniCartUrl = HostConfig.CART_HOST + "omnishow/ShowOmniCart";

    /**
     * Used by addOmniProduct, the one cart call whose callback is typed ApiResponse rather than
     * String or a bean.
     */
    public static final String addOmniProductUrl = HostConfig.CART_HOST + "omnimodify/AddOmniProduct";

    /**
     * Mini-cart read used by loadOmniMiniCart, whose callback is typed SearchResponse rather than
     * CartBean.
     */
    public static final String showOmniMiniCartUrl = HostConfig.CART_HOST + "omnishow/ShowOmniMiniCart";

    /**
     * 优惠券
     */
    public static final String couponResourceInfoUrl = HostConfig.COUPON_HOST+ "couponview/GetCouponResourceInfo";


    /**
     * 取消选择
     */
    public static final String unselectOmniProductUrl = HostConfig.CART_HOST+ "omnimodify/UnSelectOmniProduct";

    /**
     * 选择某一项商品
     */
    public static final String selectOmniProductUrl = HostConfig.CART_HOST + "omnimodify/SelectOmniProduct";
    /**
     * 取消选择全部商品
     */
    public static final String unselectAllOmniProductUrl = HostConfig.CART_HOST + "omnimodify/UnSelectAllOmniProduct";

    /**
     * 选择全部商品
     */
    public static final String selectAllOmniProductUrl = HostConfig.CART_HOST + "omnimodify/SelectAllOmniProduct";

    /**
     * 增加商品数量
     */
    public static final String addOmniCountUrl = HostConfig.CART_HOST + "omnimodify/AddOmniCount";
    /**
     * 减少商品数量
     */
    public static final String reduceOmniCountUrl = HostConfig.CART_HOST + "omnimodify/ReduceOmniCount";
    /**
     * 清除所有购物车
     */
    public static final String clearOmniProductUrl = HostConfig.CART_HOST + "omnimodify/ClearOmniProduct";
    /**
     * 删除购物车商品
     */
    public static final String deleteOmniProductUrl = HostConfig.CART_HOST + "omnimodify/DeleteOmniProduct";
    /**
     * 更新赠品
     */
    public static final String updateOmniPresentUrl = HostConfig.CART_HOST + "omnimodify/UpdateOmniPresent";
    /**
     * 分享优惠券
     */
    public static final String shareCouponUrl = HostConfig.H5_HOST+ "coupon/center?cmd=share&shareType=0";
}
