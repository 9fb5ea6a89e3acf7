package com.quarinex.kidim.bi.consultantfans.model;

/**
 * Reply of CONSULTANT_FANS.
 */
public class KWIMConsultantFansResponse {
}
