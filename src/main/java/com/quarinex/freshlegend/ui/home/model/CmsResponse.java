/*
 * Wraps one tab's nav config as data, whose interfaceConfig is read as a NavBar; either level may
 * be null when the source lacks it, so readers must check both before reaching the title.
 */
package com.quarinex.freshlegend.ui.home.model;

/**
 * A tab's nav config file: {"data": {"interfaceConfig": {"title": {...}}}}.
 */
public class CmsResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private NavBar interfaceConfig;

        public NavBar getInterfaceConfig() {
            return interfaceConfig;
        }

        public void setInterfaceConfig(NavBar interfaceConfig) {
            this.interfaceConfig = interfaceConfig;
        }
    }
}
