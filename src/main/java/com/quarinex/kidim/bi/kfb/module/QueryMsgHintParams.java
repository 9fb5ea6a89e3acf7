/*
 * Adds a nested Builder that wraps one QueryMsgHintParams and passes each chained call to the
 * matching MsgHintRequest setter, so the calls can come in any order and any field left out stays
 * null.
 */
package com.quarinex.kidim.bi.kfb.module;

/**
 * MsgHintRequest built step by step.
 */
public class QueryMsgHintParams extends MsgHintRequest {

    public static class Builder {
        /**
         * Created once per Builder, and build() hands out this same object, so calling a setter
         * after build(), or calling build() twice, changes and returns the one shared instance.
         */
        private final QueryMsgHintParams params = new QueryMsgHintParams();

        public Builder userId(String userId) {
            params.setUserId(userId);
            return this;
        }

        public Builder longitude(String longitude) {
            params.setLongitude(longitude);
            return this;
        }

        public Builder latitude(String latitude) {
            params.setLatitude(latitude);
            return this;
        }

        public Builder deviceId(String deviceId) {
            params.setDeviceId(deviceId);
            return this;
        }

        public Builder loginState(String loginState) {
            params.setLoginState(loginState);
            return this;
        }

        public Builder scene(String scene) {
            params.setScene(scene);
            return this;
        }

        public Builder source(String source) {
            params.setSource(source);
            return this;
        }

        public QueryMsgHintParams build() {
            return params;
        }
    }
}
