/*
 * Carries three string values: code, type and flag. Each starts as an empty string rather than
 * null, so the getters return non-null until a setter stores null.
 */
package com.quarinex.appcashier.model;

public class CashierCodeModel {

    private String code = "";
    private String type = "";
    private String flag = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
