package com.quarinex.freshlegend.order.order.ui.model.base;

/**
 * Envelope of the address-side services (default receive address, dictionaries), data under content.result. Same errno / errmsg shape as {@link FLOrderBaseBean}.
 */
public class FLOrderDefAddrBaseBean extends FLOrderBaseBean {
}
