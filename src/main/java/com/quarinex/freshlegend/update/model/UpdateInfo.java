package com.quarinex.freshlegend.update.model;

import java.io.Serializable;

/**
 * The Android entry of version2017.json: the newest version (versioncode/versionname), the lowest
 * version still allowed without a forced update (vcforce), forceupdate 1 to force it, the change
 * notes and the APK link. Travels to DownloadService as an intent extra.
 */
public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int versioncode;

    private String versionname;

    private int vcforce;

    private int forceupdate;

    private String desc;

    private String downlink;

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public int getVcforce() {
        return vcforce;
    }

    public void setVcforce(int vcforce) {
        this.vcforce = vcforce;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(int forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownlink() {
        return downlink;
    }

    public void setDownlink(String downlink) {
        this.downlink = downlink;
    }
}
