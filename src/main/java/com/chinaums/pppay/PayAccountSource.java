package com.chinaums.pppay;

/**
 * Where a wallet payment comes from: the source type and terminal the pay token is asked for,
 * and the merchant when one launched the plugin.
 */
final class PayAccountSource {

    static final String sourceType = "1";
    static String terminalId = "";
    static String merchantId = PayLoadingActivity.merchantId;
    static String merchantUserId = PayLoadingActivity.merchantUserId;
}
