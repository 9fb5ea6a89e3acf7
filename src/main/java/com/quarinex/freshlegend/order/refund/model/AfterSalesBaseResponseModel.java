package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.order.order.ui.model.base.FLOrderBaseBean;

/**
 * Envelope of the appaftersales service, {"errno": 0, "errmsg": "...", "data": ...}: errno 0 is
 * success, 1024 asks for a new login. Subclasses add their data.
 */
public class AfterSalesBaseResponseModel extends FLOrderBaseBean {
}
