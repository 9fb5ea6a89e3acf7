package com.quarinex.appcashier.thirdpay;

/**
 * The plugin's answer: status "0000" means paid, anything else (e.g. "1000" cancelled) not, with
 * resultInfo saying why.
 */
public interface PayCallback {
    void onResult(String status, String resultInfo);
}
