package com.quarinex.kidim.bi.redbag.module.response;

/**
 * Reply of SNATCH_ORDER.
 */
public class KWIMSnatchOrderResponse {
}
