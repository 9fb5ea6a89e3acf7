package com.quarinex.component.h5;

import java.util.List;
import java.util.Map;

/**
 * What the app tells its H5 pages (H5Config.Builder.setCallback).
 */
public interface H5Callback {

    /**
     * Domains whose pages may use the JS bridge; a leading dot covers the subdomains.
     */
    List<String> getTrustedDomains();

    /**
     * The signed-in user's parameters for trusted pages.
     */
    Map<String, String> getUserParams();

    String getAppCode();

    /**
     * Domains that get the app's cookies.
     */
    List<String> getCookieDomains();

    /**
     * Domains whose pages have no pull-to-refresh.
     */
    List<String> getDisableRefreshDomains();
}
