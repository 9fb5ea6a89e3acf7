package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;

/**
 * Response of the newer address service {"code": "0", "msg": "...", "content": {...}}, the content
 * typed by T. code "0" is success and "1024" asks for a new login.
 */
public class FLNewAddressObjectBaseBean<T> implements FLProguardBean, FLRespStatus {
    private String code;
    private String msg;
    private T content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    @Override
    public boolean isSuccess() {
        return "0".equals(code);
    }

    @Override
    public String getRespCode() {
        return code;
    }

    @Override
    public String getRespErrorCode() {
        return code;
    }
}
