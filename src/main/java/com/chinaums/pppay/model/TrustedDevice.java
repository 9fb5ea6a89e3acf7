package com.chinaums.pppay.model;

/**
 * One device the user trusts: its model and since when.
 */
public class TrustedDevice {

    public String model;
    public String date;
}
