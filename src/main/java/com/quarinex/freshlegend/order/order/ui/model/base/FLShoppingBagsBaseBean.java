package com.quarinex.freshlegend.order.order.ui.model.base;

/**
 * Envelope of the shopping-bag list of the store. Same errno / errmsg shape as {@link FLOrderBaseBean}.
 */
public class FLShoppingBagsBaseBean extends FLOrderBaseBean {
}
