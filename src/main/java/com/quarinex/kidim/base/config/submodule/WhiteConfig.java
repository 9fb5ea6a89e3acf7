/*
 * Keeps the host list as given, with no trimming, lower-casing or duplicate removal, and it is
 * null until set.
 */
package com.quarinex.kidim.base.config.submodule;

import java.util.List;

/**
 * Hosts the chat web views may open.
 */
public class WhiteConfig {

    private List<String> webViewHostList;

    public List<String> getWebViewHostList() {
        return webViewHostList;
    }

    public void setWebViewHostList(List<String> webViewHostList) {
        this.webViewHostList = webViewHostList;
    }
}
