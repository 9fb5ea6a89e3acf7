package com.quarinex.appcashier.model;

/**
 * The chosen "xing bei" option, sent to the server as json: {"key":"..."}.
 */
public class KeyModel {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
