/*
 * Wraps the list p of PBean entries, each pairing a string id with a count bc; every accessor
 * passes values straight through without checks.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

/**
 * The "p" parameter of omnimodify/UpdateOmniPresent: each chosen gift's serial id with its count.
 */
public class GiftPBean implements KidProguardBean {
    /**
     * getP returns this list itself, so changes a caller makes to it are seen here.
     */
    private List<PBean> p;

    public List<PBean> getP() {
        return p;
    }

    public void setP(List<PBean> p) {
        this.p = p;
    }

    public static class PBean implements KidProguardBean {
        private String id;
        /**
         * Held as a double, so a count of 2 reads back as 2.0.
         */
        private double bc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getBc() {
            return bc;
        }

        public void setBc(double bc) {
            this.bc = bc;
        }
    }
}
