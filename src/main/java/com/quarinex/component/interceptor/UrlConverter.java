/*
 * Wraps an optional IUrlConverter so that both conversions fall back to the input URL when no
 * converter was set or it returns null or empty. The Builder supplies the converter.
 */
package com.quarinex.component.interceptor;

import android.text.TextUtils;

/**
 * Guard around an IUrlConverter: without one, or when it gives an empty result, the URL stays
 * as it was.
 */
public class UrlConverter implements IUrlConverter {

    private final IUrlConverter converter;

    private UrlConverter(Builder builder) {
        converter = builder.converter;
    }

    @Override
    public String convertDomain(String url) {
        String res = converter == null ? null : converter.convertDomain(url);
        return TextUtils.isEmpty(res) ? url : res;
    }

    @Override
    public String convertScheme(String url) {
        String res = converter == null ? null : converter.convertScheme(url);
        return TextUtils.isEmpty(res) ? url : res;
    }

    public static class Builder {
        private IUrlConverter converter;

        public Builder setUrlconverter(IUrlConverter converter) {
            this.converter = converter;
            return this;
        }

        /**
         * Calling build without setUrlconverter gives a converter that returns every URL
         * unchanged.
         */
        public UrlConverter build() {
            return new UrlConverter(this);
        }
    }
}
