/*
 * String keys used to look up providers through the router. Each value has to match a registered
 * route name, and ProviderRouter.loadProvider takes one of them.
 */
package providers;

public class ProviderNames {

    /**
     * 用户信息Provider
     */
    public static final String USER_PROVIDER = "IUserProvider";

    /**
     * 订单 Provider
     */
    public static final String ORDER_PROVIDER = "IOrderProvider";

    /**
     *  购物车 Provider
     */
    public static final String CART_PROVIDER = "ICartProvider";

    /**
     *  商品 Provider
     */
    public static final String PRODUCT_PROVIDER = "IProductProvider";

    /**
     * 首页 Provider
     */
    public static final String HOME_PROVIDER = "IHomeProvider";
}
