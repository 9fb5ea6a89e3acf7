package com.quarinex.freshlegend.order.order.ui.model.base;

/**
 * Envelope of the coupon service (and the pick-up notify call). Same errno / errmsg shape as {@link FLOrderBaseBean}.
 */
public class FLCouponListBaseBean extends FLOrderBaseBean {
}
