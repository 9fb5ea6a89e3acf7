/*
 * Plain mutable holder for a scanned SKU with the fields id, bc, tp, pid and code. The four
 * constructors set growing leading subsets of these fields, and the setters can change any of them
 * afterwards.
 */
package com.quarinex.freshlegend.zxing.model;

public class ScanSku {
    private long id;
    private int bc;
    private int tp;
    /**
     * Boxed Long, so it is null after the no-arg or three-argument constructor, while the
     * constructors that take pid box a primitive long and so never leave it null.
     */
    private Long pid;
    /**
     * Stays null unless the five-argument constructor or setCode assigns it.
     */
    private String code;

    public ScanSku(long id, int bc, int tp) {
        this.id = id;
        this.bc = bc;
        this.tp = tp;
    }

    public ScanSku(long id, int bc, int tp, long pid) {
        this.id = id;
        this.bc = bc;
        this.tp = tp;
        this.pid = pid;
    }

    public ScanSku(long id, int bc, int tp, long pid, String code) {
        this.id = id;
        this.bc = bc;
        this.tp = tp;
        this.pid = pid;
        this.code = code;
    }

    public ScanSku() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBc() {
        return bc;
    }

    public void setBc(int bc) {
        this.bc = bc;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
