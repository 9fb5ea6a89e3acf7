package order.event;

import com.quarinex.freshlegend.event.BaseEvent;
import com.quarinex.freshlegend.order.order.ui.model.GodmodCouponsBean;

import java.util.List;

/**
 * The coupons chosen in the coupon picker (null when none) and the number of usable coupons; the
 * checkout applies them.
 */
public class CouponSelectEvent extends BaseEvent {
    private final List<GodmodCouponsBean> couponSelectList;
    private final int couponNum;

    public CouponSelectEvent(int eventid, List<GodmodCouponsBean> couponSelectList, int couponNum) {
        super(eventid);
        this.couponSelectList = couponSelectList;
        this.couponNum = couponNum;
    }

    public List<GodmodCouponsBean> getCouponSelectList() {
        return couponSelectList;
    }

    public int getCouponNum() {
        return couponNum;
    }
}
