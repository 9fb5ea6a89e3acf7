/*
 * Holds the process-wide monitor configuration and runs one-time startup. The first call to init
 * stores the config and installs a logger adapter gated on the debug flag. It then builds a
 * MonitorLoader when dynamics is on and calls LoadingView.start when statistics are enabled. Later
 * init calls are ignored, so the first config wins. Other classes read the static config field
 * directly, so it stays null until init runs.
 */
package com.quarinex.monitor;

import dispatch.LoadingView;

import logging.LogAdapter;
import logging.LogCenter;
import logging.LogFormat;

import monitor.config.MonitorLoader;

public final class KWMonitorClient {
    public static KWMonitorConfig config;
    private static boolean initialized;

    private KWMonitorClient() {
    }

    public static void init(KWMonitorConfig monitorConfig) {
        if (!initialized) {
            initialized = true;
            config = monitorConfig;
            initLogger();
            if (monitorConfig.isDynamics()) {
                initRemoteConfig();
            }
            if (monitorConfig.isEnableStatistics()) {
                LoadingView.start();
            }
        }
    }

    private static void initLogger() {
        LogFormat logConfigBuilder = LogFormat.newBuilder()
                .debug(config.isDebug())
                .methodCount(0)
                .methodOffset(7)
                .tag("KWMonitor")
                .build();
        LogCenter.addLogAdapter(new LogAdapter(logConfigBuilder) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Reads the shared config on every log call, so output follows the debug flag of
                // the config that init stored.
                return config.isDebug();
            }
        });
    }

    private static void initRemoteConfig() {
        new MonitorLoader.Builder()
                .setSource(config.getRemoteUrl(), config.isRemoteFile())
                .setMaxVersion(config.getVersionCode())
                .build();
    }

    public static void openRemoteDebug() {
        LoadingView.openRemoteDebug();
    }

    public static void closeRemoteDebug() {
        LoadingView.closeRemoteDebug();
    }
}
