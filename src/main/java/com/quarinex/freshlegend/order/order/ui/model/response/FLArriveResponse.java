/*
 * Response type that declares nothing beyond what it inherits from FLCouponListBaseBean.
 */
package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.order.order.ui.model.base.FLCouponListBaseBean;

public class FLArriveResponse extends FLCouponListBaseBean {
}
