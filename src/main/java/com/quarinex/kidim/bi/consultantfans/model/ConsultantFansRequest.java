package com.quarinex.kidim.bi.consultantfans.model;

/**
 * Request of CONSULTANT_FANS.
 */
public class ConsultantFansRequest {
}
