/*
 * Holds the heading text the adapter shows above a subcategory's node rows.
 */
package category.model;

/**
 * 子分类标题
 */
public class TitleItem {
    private String title;//标题文字

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
