package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;

/**
 * One page of a product's comments: the total count and the comments of this page.
 */
public class ProductCommentBean implements KidProguardBean {
    private int count;
    private ArrayList<ProductCommentInfo> list = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ProductCommentInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ProductCommentInfo> list) {
        this.list = list;
    }
}
