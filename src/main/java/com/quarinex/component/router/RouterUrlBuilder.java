/*
 * Carries one web address between screens as a Bundle: setUrl stores it, toBundle writes it under
 * KEY_WEB_URL, and parse reads it back into a new builder.
 */
package com.quarinex.component.router;

import android.os.Bundle;

/**
 * Extras of an H5 page: the address under "key_web_url".
 */
public class RouterUrlBuilder implements RouterParams {

    public static final String KEY_WEB_URL = "key_web_url";

    private String url;

    public RouterUrlBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public Object parse(Bundle parameter) {
        // A null Bundle, or one without the key, gives a builder whose url is null.
        return new RouterUrlBuilder().setUrl(parameter == null ? null : parameter.getString(KEY_WEB_URL));
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WEB_URL, url);
        return bundle;
    }
}
