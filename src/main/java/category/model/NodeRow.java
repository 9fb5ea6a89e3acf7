/*
 * Holds the node items shown in one grid row; the list starts empty and CategoryAdapter fills it
 * with up to three entries.
 */
package category.model;

import java.util.ArrayList;
import java.util.List;

public class NodeRow {

    private List<SubCategoryResponse.NodeItem> nodeList = new ArrayList<>();

    public List<SubCategoryResponse.NodeItem> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<SubCategoryResponse.NodeItem> nodeList) {
        this.nodeList = nodeList;
    }
}
