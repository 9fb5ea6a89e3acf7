package com.quarinex.kidim.base.config.submodule;

/**
 * How many IM errors are reported, and how often.
 */
public class ImMonitorConfig {

    private int maxcount;
    private int mintime;

    public int getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public int getMintime() {
        return mintime;
    }

    public void setMintime(int mintime) {
        this.mintime = mintime;
    }
}
