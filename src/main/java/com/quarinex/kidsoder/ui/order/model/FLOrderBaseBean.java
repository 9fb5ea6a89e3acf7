package com.quarinex.kidsoder.ui.order.model;

/**
 * Order service envelope {"errno": 0, "errmsg": "..."} as the order module's callbacks see it:
 * errno 0 is success, 1024 asks for a new login.
 */
public class FLOrderBaseBean extends com.quarinex.freshlegend.model.base.FLOrderBaseBean implements IBaseRespBean, FLProguardBean {
}
