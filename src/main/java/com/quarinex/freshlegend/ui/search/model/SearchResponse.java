/*
 * Holds a reply made of a nested data object, an error message and an error number, each with a
 * getter and setter and no validation.
 */
package com.quarinex.freshlegend.ui.search.model;

public class SearchResponse {
    private ResultData data;
    private String errmsg;
    private int errno;

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    /**
     * Static nested class holding two int values, both 0 until set; data in the outer object stays
     * null until setData is called.
     */
    public static class ResultData{
        private int entityId;
        private int num;

        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
