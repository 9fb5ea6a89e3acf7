/*
 * Holds one display row of second-level category nodes, which the sub-category adapter fills up to
 * its per-row limit before starting a new row.
 */
package com.quarinex.freshlegend.ui.category.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 商品分类二级类型
 */

public class SubCategoryNodeRow {
    private List<NavNodeBean.SubCategoryNode> nodeList;

    /**
     * Starts with an empty list, so nodes can be appended through getNodeList straight away.
     */
    public SubCategoryNodeRow() {
        nodeList = new ArrayList<NavNodeBean.SubCategoryNode>();
    }

    public List<NavNodeBean.SubCategoryNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<NavNodeBean.SubCategoryNode> nodeList) {
        this.nodeList = nodeList;
    }
}
