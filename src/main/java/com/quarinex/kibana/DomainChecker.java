package com.quarinex.kibana;

import io.reactivex.Observable;

/**
 * PageCallback's gate, configured by the CCS "monitor" section: whether Android reporting is on,
 * whether a url's host is blacklisted, whether a body's result code is one its module expects, and
 * whether request timings are wanted for a url.
 */
public interface DomainChecker {

    void loadConfig(String configJson);

    Observable<Boolean> isAndroidValid();

    Observable<Boolean> checkBlackDomain(String url);

    Observable<Boolean> checkCodes(String url, String body);

    Observable<Boolean> checkReqDomain(String url);
}
