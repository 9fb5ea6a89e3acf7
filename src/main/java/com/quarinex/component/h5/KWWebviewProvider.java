/*
 * Immutable holder built by its Builder: build copies the context and the IWebviewBaseProvider
 * into final fields, and the getters return them. Unlike H5Config, it stores the context exactly
 * as given and applies no null defaults, so either getter returns null if the builder never got a
 * value.
 */
package com.quarinex.component.h5;

import android.content.Context;

/**
 * The older start-up's web view provider: the app context and its IWebviewBaseProvider.
 */
public class KWWebviewProvider implements IWebviewProvider {

    private final Context context;
    private final IWebviewBaseProvider provider;

    private KWWebviewProvider(Builder builder) {
        context = builder.context;
        provider = builder.provider;
    }

    public Context getContext() {
        return context;
    }

    public IWebviewBaseProvider getProvider() {
        return provider;
    }

    public static class Builder {
        private Context context;
        private IWebviewBaseProvider provider;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProvider(IWebviewBaseProvider provider) {
            this.provider = provider;
            return this;
        }

        public KWWebviewProvider build() {
            return new KWWebviewProvider(this);
        }
    }
}
