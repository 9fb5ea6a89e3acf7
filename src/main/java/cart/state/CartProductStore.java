/*
 * Holds the cart product list in one static field shared across the process. The setter replaces
 * the reference, so lists fetched earlier stop being the store's list.
 */
package cart.state;

import com.quarinex.freshlegend.api.cart.CartSkuInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CartProductStore {

    private static List<CartSkuInfoModel> cartProducts = new ArrayList<>();

    public static List<CartSkuInfoModel> getCartProductList() {
        return cartProducts;
    }

    public static void setCartProductList(List<CartSkuInfoModel> cartProducts) {
        CartProductStore.cartProducts = cartProducts;
    }

}
