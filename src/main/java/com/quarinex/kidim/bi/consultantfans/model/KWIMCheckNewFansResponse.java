package com.quarinex.kidim.bi.consultantfans.model;

/**
 * Reply of CHECK_NEW_FANS.
 */
public class KWIMCheckNewFansResponse {
}
