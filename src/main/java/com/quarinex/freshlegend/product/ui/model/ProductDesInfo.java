package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

/**
 * A key/value text row of the product description (e.g. 产地: 山东).
 */
public class ProductDesInfo implements KidProguardBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
