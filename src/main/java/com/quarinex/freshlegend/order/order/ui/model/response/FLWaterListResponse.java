package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.order.order.ui.model.base.FLOrderBaseBean;

/**
 * Envelope of the order flow (getFlowInfo.do), errno / errmsg.
 */
public class FLWaterListResponse extends FLOrderBaseBean {
}
