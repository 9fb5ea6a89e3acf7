/*
 * Response wrapper whose only content is one ProductCmsAdvBean held as data, which stays null
 * until set.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

public class ProductCmsAdvResponse implements KidProguardBean {

    private ProductCmsAdvBean data;

    public ProductCmsAdvBean getData() {
        return data;
    }

    public void setData(ProductCmsAdvBean data) {
        this.data = data;
    }
}
