/*
 * Serializable response base that carries only an integer result code, which subclasses extend
 * with their payload.
 */
package com.quarinex.applogin.model;

import java.io.Serializable;

public class BaseResponse2 implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
