/*
 * Models the one-key share reply, where the status is text and the key sits two levels down, in
 * content.result.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

/**
 * Reply of the one-key share service: {"code": "0", "content": {"result": "<key>"}}; code "1024" means not logged in.
 */
public class ShareKeyModel implements KidProguardBean {
    /**
     * A String, so compare with "0".equals(code) or "1024".equals(code); == tests identity, not
     * text.
     */
    private String code;
    private String msg;
    /**
     * Null when the reply has no content object, so check it before calling getResult().
     */
    private Content content;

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

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements KidProguardBean {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
