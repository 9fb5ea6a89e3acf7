/*
 * Holds one mutable string code; the constructor sets it and the setter replaces it.
 */
package com.quarinex.applogin.eventbus;

public class CodeHolder {
    private String code;

    public CodeHolder(String code){
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
