/*
 * Wraps a config response as data, whose CcsRespModel keeps a monitor JSON object and an AB JSON
 * array as Gson tree types, so their contents need no fixed schema. DomainCheckerImpl.loadConfig
 * reads data.monitor from it.
 */
package com.quarinex.kibana;

import com.alibaba.fastjson.annotation.JSONType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import delegate.IKwRootViewDelegate;

/**
 * The deserializer named here is used when fastjson parses this class;
 * DomainCheckerImpl.loadConfig parses it with Gson, which does not read this annotation.
 */
@JSONType(deserializer = CcsConfigDeserializer.class)
public class CcsConfigRespModel implements IKwRootViewDelegate {

    /**
     * data : CcsRespModel
     */

    private CcsRespModel data;

    public CcsRespModel getData() {
        return data;
    }

    public void setData(CcsRespModel data) {
        this.data = data;
    }

    public static class CcsRespModel implements IKwRootViewDelegate{

        /**
         * monitor : JsonObject
         */

        private JsonObject monitor;

        public JsonObject getMonitor() {
            return monitor;
        }

        public void setMonitor(JsonObject monitor) {
            this.monitor = monitor;
        }


        private JsonArray AB;

        public JsonArray getAB() {
            return AB;
        }

        public void setAB(JsonArray AB) {
            this.AB = AB;
        }
    }
}
