/*
 * Wraps the update info one level down: data holds androidupdateinfo, and either may be null, so
 * reading the Android entry takes two null checks.
 */
package com.quarinex.freshlegend.update.model;

/**
 * The version file (CMS publish/998/version2017.json) as cached under key_version_info:
 * {"data": {"androidupdateinfo": {...}}}.
 */
public class UpdateModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Holder for the Android entry only.
     */
    public static class Data {

        private UpdateInfo androidupdateinfo;

        public UpdateInfo getAndroidupdateinfo() {
            return androidupdateinfo;
        }

        public void setAndroidupdateinfo(UpdateInfo androidupdateinfo) {
            this.androidupdateinfo = androidupdateinfo;
        }
    }
}
