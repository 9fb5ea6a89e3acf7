/*
 * Wraps another UrlConverter so that a null or empty result from either conversion throws
 * KidException instead of being returned. Builder rejects a null converter in setConverter, but
 * build() without setConverter leaves it null, and then both methods return the input unchanged.
 */
package app.renvorio;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;

/**
 * <p>Description UrlConverter的代理类，转换结果为空时抛出异常</p>
 **/

public class SafeUrlConverter implements UrlConverter {

    private UrlConverter converter;

    private SafeUrlConverter() {
    }

    private SafeUrlConverter(Builder builder) {
        converter = builder.converter;
    }

    public static class Builder {
        private UrlConverter converter;

        public Builder setConverter(UrlConverter converter) {
            if (converter == null) {
                throw new IllegalStateException("converter == null");
            }
            this.converter = converter;
            return this;
        }

        public SafeUrlConverter build() {
            return new SafeUrlConverter(this);
        }
    }

    @Override
    public String convertDomain(String realUrl) {
        if (converter == null) {
            return realUrl;
        }
        String res = converter.convertDomain(realUrl);
        // Example: an inner converter that returns "" makes this throw; DefaultApiClient's convert
        // catches the exception and sends the original url.
        if (TextUtils.isEmpty(res)) {
            throw new KidException("IUrlConverter-->convertDomain() return null");
        }
        return res;
    }

    @Override
    public String convertScheme(String realUrl) {
        if (converter == null) {
            return realUrl;
        }
        // Same rule as convertDomain: an empty result throws KidException.
        String scheme = converter.convertScheme(realUrl);
        if (TextUtils.isEmpty(scheme)) {
            throw new KidException("IUrlConverter-->convertScheme() return null");
        }
        return scheme;
    }
}
