/*
 * Adds a ProductCommentBean payload as data to whatever ProductBaseBean supplies; data is null
 * until set.
 */
package com.quarinex.freshlegend.product.ui.model;

public class ProductCommentResponse extends ProductBaseBean{
    private ProductCommentBean data;

    public ProductCommentBean getData() {
        return data;
    }

    public void setData(ProductCommentBean data) {
        this.data = data;
    }
}
