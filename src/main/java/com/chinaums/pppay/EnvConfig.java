/*
 * Names the environments; WebViewActivity compares TEST with PayUtils.currentEnv to pick the
 * coupon page host.
 */
package com.chinaums.pppay;

public final class EnvConfig {

    public static final class EnvUrls {
        public static String PROD = "PROD";
        public static String UAT = "UAT";
        public static String TEST = "TEST";
    }
}
