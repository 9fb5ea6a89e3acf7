package com.chinaums.pppay.quickpay;

/**
 * The app hosting the pay page, sent with a web page's payment as bundleName (package name) and
 * callerAppName (app label). ScanCodePayWebView fills them in.
 */
public class AppInfo {

    public static String bundleName = "";
    public static String callerAppName = "";
}
