package com.chinaums.pppay.model;

/**
 * The pay token the password was traded for, with its serial number and validity.
 */
public class PayTokenInfo {

    public String paySn;
    public String payToken;
    public String payTokenEndDate;
    public String payTokenInvalidTime;

    public void clear() {
        paySn = null;
        payToken = null;
        payTokenEndDate = null;
        payTokenInvalidTime = null;
    }
}
