package com.quarinex.kidim.base.bridge.open;

/**
 * Fixed addresses of the chat library.
 */
public interface OpenApiUrls {

    /**
     * Where the connection errors of the chat (MonitorReporter) are reported, as a JSON list.
     */
    String MONITOR_URL = "https://kcsp.chatservice.example/monitor/upload.do";
}
