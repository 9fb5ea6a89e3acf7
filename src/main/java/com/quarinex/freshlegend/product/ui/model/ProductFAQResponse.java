/*
 * Response wrapper holding one ProductFAQBean as data, null until set; it carries nothing else.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

public class ProductFAQResponse implements KidProguardBean {

    private ProductFAQBean data;

    public ProductFAQBean getData() {
        return data;
    }

    public void setData(ProductFAQBean data) {
        this.data = data;
    }
}
