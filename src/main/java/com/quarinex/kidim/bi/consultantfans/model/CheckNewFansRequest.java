package com.quarinex.kidim.bi.consultantfans.model;

/**
 * Request of CHECK_NEW_FANS.
 */
public class CheckNewFansRequest {
}
