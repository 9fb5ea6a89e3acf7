package com.chinaums.pppay.quickpay;

/**
 * How the current quick payment was started: fromRemote when another app asked for it, which
 * then hears the result as a broadcast.
 */
public class QuickPayConfig {

    public static boolean fromRemote = false;
}
