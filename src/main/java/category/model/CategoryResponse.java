/*
 * Maps a category-list reply: errcode and errmsg carry the status, and data wraps the list of
 * top-level categories. CategoryData holds the list and CategoryItem gives each entry's numeric id
 * and display name. Every field starts at Java defaults (0 or null) until a setter or parser fills
 * it, so data and its list may be null.
 */
package category.model;

import java.util.List;

public class CategoryResponse {

    private int errcode;
    private String errmsg;

    private CategoryData data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public CategoryData getData() {
        return data;
    }

    public void setData(CategoryData data) {
        this.data = data;
    }

    /**
     * Wrapper whose only content is the category list, kept as a package-private field.
     */
    public static class CategoryData{
        List<CategoryItem> categoryList;

        public List<CategoryItem> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<CategoryItem> categoryList) {
            this.categoryList = categoryList;
        }

    }
    /**
     * One category, identified by an int id paired with its name.
     */
    public static class CategoryItem{
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
