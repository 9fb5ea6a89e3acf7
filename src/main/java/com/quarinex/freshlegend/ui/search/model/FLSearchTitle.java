package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * Section title row of the composite search list (e.g. 相关商品).
 */
public class FLSearchTitle implements FLProguardBean {
    private String text;

    public FLSearchTitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
