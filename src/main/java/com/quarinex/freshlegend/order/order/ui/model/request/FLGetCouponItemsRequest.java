/*
 * Request type with no fields or methods of its own; it only implements FLProguardBean.
 */
package com.quarinex.freshlegend.order.order.ui.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLGetCouponItemsRequest implements FLProguardBean {
}
