/*
 * Holds a pv count, a pvid string and a byte array. The setter and getter store and return the
 * array reference without copying it.
 */
package com.quarinex.applogin.model;

public class PageViewModel {

    private int pv;
    private String pvid;
    private byte[] bytes;
    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
