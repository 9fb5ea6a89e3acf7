package com.quarinex.freshlegend.order.order.ui.model.base;

/**
 * Envelope of the store detail. Same errno / errmsg shape as {@link FLOrderBaseBean}.
 */
public class FLStoreDetailBaseBean extends FLOrderBaseBean {
}
