/*
 * Plain data holder: an outer object keeps one list of nested items, and each item keeps two long
 * ids, two ints and a string, read and written only through getters and setters with no checks.
 */
package com.quarinex.freshlegend.ui.search.model;

import java.util.List;

public class ProductListResponse {

    /**
     * Null until setP is called; getP hands back this same list reference, not a copy.
     */
    private List<ProductItem> p;

    public List<ProductItem> getP() {
        return p;
    }

    public void setP(List<ProductItem> p) {
        this.p = p;
    }

    /**
     * Static nested, so items can be built without an outer instance; the numeric fields start at
     * 0 and bulkcode at null.
     */
    public static class ProductItem {
        private long id;
        private int bc;
        private int tp;
        private long pid;
        private String bulkcode;

        public String getBulkcode() {
            return bulkcode;
        }

        public void setBulkcode(String bulkcode) {
            this.bulkcode = bulkcode;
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

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
