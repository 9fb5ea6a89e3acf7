/*
 * Immutable monitor settings collected through the nested Builder. Building has a side effect: the
 * private constructor copies the builder fields and then passes the new object to
 * KWMonitorClient.init. The first config built in the process therefore becomes the active one,
 * and any later config is only a plain value object. Validation happens in buildParam, so a
 * missing Application fails inside build before init is reached.
 */
package com.quarinex.monitor;

import android.app.Application;

import com.quarinex.monitor.remote.IRemoteDebug;
import com.quarinex.monitor.statistics.AopMonitorV2;
import com.quarinex.monitor.statistics.IAopMonitor;

public class KWMonitorConfig {
    private Application application;
    private IAopMonitor aopMonitor;
    private AopMonitorV2 aopMonitorV2;
    private boolean enableStatistics;
    private boolean isDynamics;
    private boolean isDebug;
    private boolean isLogger;

    private String remoteUrl;
    private boolean isRemoteFile;
    private IRemoteDebug remoteDebug;

    private int versionCode;

    /**
     * Copies the fields before calling init, because init reads isDebug, isDynamics, remote
     * settings and isEnableStatistics from this object straight away.
     */
    private KWMonitorConfig(Builder builder) {
        buildParam(builder);
        KWMonitorClient.init(this);
    }

    private void buildParam(Builder builder) {
        application = builder.application;
        // Application is the only required field; build throws IllegalArgumentException without
        // it, and init is never called.
        if (application == null) {
            throw new IllegalArgumentException("KWMonitorConfig::Builder::Application must be not null!");
        }
        enableStatistics = builder.enableStatistics;
        aopMonitor = builder.aopMonitor;
        aopMonitorV2 = builder.aopMonitorV2;

        isDynamics = builder.isDynamics;
        isDebug = builder.isDebug;
        isLogger = builder.isLogger;

        remoteUrl = builder.remoteUrl;
        isRemoteFile = builder.isRemoteFile;

        versionCode = builder.versionCode;

        remoteDebug = builder.remoteDebug;
    }

    public Application getApplication() {
        return application;
    }

    public IAopMonitor getAopMonitor() {
        return aopMonitor;
    }

    public AopMonitorV2 getAopMonitorV2() {
        return aopMonitorV2;
    }

    public boolean isDynamics() {
        return isDynamics;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isLogger() {
        return isLogger;
    }

    public boolean isEnableStatistics() {
        return enableStatistics;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isRemoteFile() {
        return isRemoteFile;
    }

    public IRemoteDebug getRemoteDebug() {
        return remoteDebug;
    }

    public static final class Builder {
        private Application application;

        private IAopMonitor aopMonitor;
        private AopMonitorV2 aopMonitorV2;
        /**
         * Statistics are on unless turned off, while the dynamics, debug and logger flags all
         * start false.
         */
        private boolean enableStatistics = true;

        private boolean isDynamics = false;
        private boolean isDebug = false;
        private boolean isLogger = false;

        private String remoteUrl;
        private boolean isRemoteFile;
        /**
         * Defaults to the largest int when setVersionCode is never called; the value is passed to
         * MonitorLoader.Builder.setMaxVersion.
         */
        private int versionCode = Integer.MAX_VALUE;

        private IRemoteDebug remoteDebug;

        public Builder() {
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setAopMonitor(IAopMonitor aopMonitor) {
            this.aopMonitor = aopMonitor;
            return this;
        }

        public Builder setAopMonitorV2(AopMonitorV2 aopMonitorV2) {
            this.aopMonitorV2 = aopMonitorV2;
            return this;
        }

        public Builder enableDynamicsMonitor(boolean dynamics) {
            isDynamics = dynamics;
            return this;
        }

        public Builder debugMode(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder enableLog(boolean logger) {
            isLogger = logger;
            return this;
        }

        public Builder enableStatistics(boolean b) {
            enableStatistics = b;
            return this;
        }

        /**
         * isFile is passed with the URL to MonitorLoader.Builder.setSource when dynamics is
         * enabled.
         */
        public Builder remoteUrl(String url, boolean isFile) {
            isRemoteFile = isFile;
            remoteUrl = url;
            return this;
        }

        /**
         * The one-argument form always marks the source as a file, so remoteUrl(url) behaves like
         * remoteUrl(url, true).
         */
        public Builder remoteUrl(String url) {
            remoteUrl = url;
            isRemoteFile = true;
            return this;
        }

        public Builder setVersionCode(int code) {
            this.versionCode = code;
            return this;
        }

        public Builder setRemoteDebug(IRemoteDebug debug) {
            this.remoteDebug = debug;
            return this;
        }

        /**
         * Each call creates a new config and calls KWMonitorClient.init again; only the first call
         * in the process takes effect there.
         */
        public KWMonitorConfig build() {
            return new KWMonitorConfig(this);
        }
    }
}
