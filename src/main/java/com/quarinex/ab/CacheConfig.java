package com.quarinex.ab;

import em.CacheManager;

/**
 * Builds the A/B CacheManager on KWABGrayWorker. The timeout is the app's version code, which the
 * worker checks each experiment's version range against; the filter supplies the user facts.
 */
public class CacheConfig implements CacheManager {

    private final KWABGrayWorker worker;

    private CacheConfig(Builder builder) {
        worker = new KWABGrayWorker(builder.timeout, builder.networkOptions);
    }

    @Override
    public String getValue(String sourceUrl) {
        return worker.kwGetHitRouterUrl(sourceUrl);
    }

    @Override
    public String getStringValue(String sourceUrl) {
        return worker.kwGetHitH5Url(sourceUrl);
    }

    @Override
    public String getDefaultValue(String sourceUrl) {
        return worker.kwGetHitPageLayoutUrl(sourceUrl);
    }

    @Override
    public void saveValue(String abJsonArray) {
        worker.kwSetABData(abJsonArray);
    }

    public static class Builder {
        private String appName;
        private int timeout;
        private IKWABGrayFilter networkOptions;

        /**
         * The experiments come already scoped to this app by its config url; the name is kept
         * with the builder only.
         */
        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setTimeout(int versionCode) {
            this.timeout = versionCode;
            return this;
        }

        public Builder setNetworkOptions(IKWABGrayFilter filter) {
            this.networkOptions = filter;
            return this;
        }

        public CacheManager build() {
            return new CacheConfig(this);
        }
    }
}
