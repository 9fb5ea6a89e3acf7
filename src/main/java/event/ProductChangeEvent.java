package event;

/**
 * A product page's state changed elsewhere: type 1 followed, 2 unfollowed, 3 cart changed (refresh the count).
 * Sent on the greenrobot bus that FLProductDetailsActivity registers with.
 */
public class ProductChangeEvent {

    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_UNFOLLOW = 2;
    public static final int TYPE_CART = 3;

    public final int type;

    public ProductChangeEvent(int type) {
        this.type = type;
    }
}
