/*
 * Holds the CMS address and platform id that CmsConfig readers get, and can only be made through
 * the nested Builder. Its build() rejects an empty url or a zero platformId with a KidException
 * before the private constructor copies both values. There are no setters, so the values stay as
 * built.
 */
package com.quarinex.appcashier.manager;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;

import config.CmsConfig;

import base.Model;

public class KWCashierConfigManager implements CmsConfig, Model {

    private String cmsUrl;
    private int platformId;

    private KWCashierConfigManager(Builder builder) {
        cmsUrl = builder.url;
        platformId = builder.platformId;
    }

    @Override
    public String getCmsUrl() {
        return cmsUrl;
    }

    @Override
    public int getPlatformId() {
        return platformId;
    }

    public static class Builder implements Model {
        private String url;
        private int platformId;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPlatformId(int platformId) {
            this.platformId = platformId;
            return this;
        }

        /**
         * Checks run url first, then platformId, so if both are missing the message names url.
         * TextUtils.isEmpty treats null and "" the same.
         */
        public KWCashierConfigManager build() {
            if (TextUtils.isEmpty(url)) {
                throw new KidException("url == null");
            }
            if (platformId == 0) {
                throw new KidException("platformId == 0");
            }
            return new KWCashierConfigManager(this);
        }

    }

}
