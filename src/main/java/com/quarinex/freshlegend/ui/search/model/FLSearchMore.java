package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * "More" link row of the composite search list (e.g. 查看更多商品).
 */
public class FLSearchMore implements FLProguardBean {
    private String text;

    public FLSearchMore(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
