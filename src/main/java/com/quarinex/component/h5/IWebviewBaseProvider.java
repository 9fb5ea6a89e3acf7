package com.quarinex.component.h5;

import java.util.List;
import java.util.Map;

/**
 * What the older start-up (AppContextWrapper) tells its web views; H5Callback is the live twin.
 */
public interface IWebviewBaseProvider {

    /**
     * Trusted domains; a leading dot covers the subdomains.
     */
    List<String> kwAppDomain();

    Map<String, String> generateWebCookies();

    /**
     * The app name web pages see.
     */
    String generateWebAppName();

    List<String> getCookieDomains();

    List<String> getDisableRefreshDomains();
}
