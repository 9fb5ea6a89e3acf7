package com.quarinex.component.function.kibana;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A problem to report to the trace collector: its log type and key/value details (sent as
 * "##key:value" pairs).
 */
public class KWKibanaException extends Exception {

    private final String logType;
    private final Map<String, String> dataJson;

    public KWKibanaException(String logType, Map<String, String> data) {
        super(logType);
        this.logType = logType;
        this.dataJson = data == null ? new LinkedHashMap<String, String>() : data;
    }

    public String getLogType() {
        return logType;
    }

    public Map<String, String> getDataJson() {
        return dataJson;
    }
}
