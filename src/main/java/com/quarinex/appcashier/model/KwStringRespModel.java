package com.quarinex.appcashier.model;

/**
 * Answer of service/encode-string: code 0 and the short id standing for the encoded string.
 */
public class KwStringRespModel {

    private int code;
    private StringData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public StringData getData() {
        return data;
    }

    public void setData(StringData data) {
        this.data = data;
    }

    public static class StringData {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
