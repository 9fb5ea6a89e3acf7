package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLRefundsBaseBean;

/**
 * Response of the newer address service {"code": "0", "msg": "...", "content": {...}}, the content
 * typed by T. code "0" is success and "1024" asks for a new login.
 */
public class FLNewAddressObjectBaseBean<T> extends FLRefundsBaseBean {
    private T content;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
