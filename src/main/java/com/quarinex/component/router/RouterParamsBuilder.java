package com.quarinex.component.router;

import android.os.Bundle;

/**
 * Common route extras: login source ("source", "sourceType") and product sku ("skuid").
 * Only the values that were set go into the Bundle.
 */
public class RouterParamsBuilder implements RouterParams {

    private final Bundle bundle = new Bundle();

    public RouterParamsBuilder setSource(int source) {
        bundle.putInt("source", source);
        return this;
    }

    public RouterParamsBuilder setSourceType(int sourceType) {
        bundle.putInt("sourceType", sourceType);
        return this;
    }

    public RouterParamsBuilder setSkuId(String skuId) {
        bundle.putString("skuid", skuId);
        return this;
    }

    @Override
    public Object parse(Bundle parameter) {
        RouterParamsBuilder builder = new RouterParamsBuilder();
        if (parameter != null) {
            builder.bundle.putAll(parameter);
        }
        return builder;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
