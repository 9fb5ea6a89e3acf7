/*
 * Holds network-layer settings filled through the Builder and then only read through getters.
 * build returns the same instance the Builder has been filling, so setter calls made after build
 * still change that config.
 */
package network;

import android.content.Context;

import com.quarinex.component.function.net.NetCallbacks;

/**
 * <p>Description 网络层配置：签名参数、附加参数、重试与调试开关</p>
 * Read by HttpApiClient, which Internal.setNetworkConfig builds from it.
 **/
public class NetworkConfig {

    /**
     * Every field the Builder does not set stays at its default: null, false or 0.
     */
    private NetCallbacks.ParamsSigner paramsSigner;
    private NetCallbacks.ExtraParamsProvider extraParamsProvider;
    private String appCode;
    private String deviceModel;
    private boolean debugMode;
    /**
     * Stored as given; nothing here checks its range, so a negative count is kept too.
     */
    private int retryCount;

    public NetCallbacks.ParamsSigner getParamsSigner() {
        return paramsSigner;
    }

    public NetCallbacks.ExtraParamsProvider getExtraParamsProvider() {
        return extraParamsProvider;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static class Builder {
        private final NetworkConfig config = new NetworkConfig();

        public Builder(Context context) {
        }

        public Builder setParamsSigner(NetCallbacks.ParamsSigner signer) {
            config.paramsSigner = signer;
            return this;
        }

        public Builder setExtraParamsProvider(NetCallbacks.ExtraParamsProvider provider) {
            config.extraParamsProvider = provider;
            return this;
        }

        public Builder setAppCode(String appCode) {
            config.appCode = appCode;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            config.deviceModel = deviceModel;
            return this;
        }

        /**
         * No copy is made and nothing is validated; for example a missing signer simply stays
         * null.
         */
        public NetworkConfig build() {
            return config;
        }
    }
}
