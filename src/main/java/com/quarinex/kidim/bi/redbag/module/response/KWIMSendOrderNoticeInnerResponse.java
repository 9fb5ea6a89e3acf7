package com.quarinex.kidim.bi.redbag.module.response;

/**
 * Reply of ORDER_NOTICE.
 */
public class KWIMSendOrderNoticeInnerResponse {
}
