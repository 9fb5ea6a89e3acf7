package com.quarinex.freshlegend.event;

/**
 * WeChat auth result: the code to log in with (empty when the user backed out).
 */
public class CodeEvent {
    private String code;

    public CodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
