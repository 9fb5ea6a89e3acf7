/*
 * Maps the second-level category reply. Its data holds a list of SubCategory groups and a list of
 * AdItem banners, next to errcode and errmsg. Each SubCategory has a title, a check flag and its
 * NodeItem entries, and each NodeItem holds string id, name, image URL and search URL.
 * CategoryAdapter reads SubCategory titles and node lists and the first AdItem to build its rows.
 * Nothing validates the data, so any field may be null except where a getter replaces it.
 */
package category.model;

import java.util.ArrayList;
import java.util.List;

//二级子分类 数据 bean
public class SubCategoryResponse {
    private int errcode;
    private String errmsg;
    private SubCategoryData data;

    public SubCategoryData getData() {
        return data;
    }

    public void setData(SubCategoryData data) {
        this.data = data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * Banner entry with an image URL and a link. The fields are public as well as exposed through
     * accessors.
     */
    public static class AdItem{
        public String image;
        public String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * One tappable subcategory cell. The id is kept as a string, unlike CategoryItem's int id.
     */
    public static class NodeItem{
        private String id;
        private String name;
        private String imageUrl;
        private String searchUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSearchUrl() {
            return searchUrl;
        }

        public void setSearchUrl(String searchUrl) {
            this.searchUrl = searchUrl;
        }
    }

    public static class SubCategory{
        private String title;
        private List<NodeItem> nodeList;// 子分类项

        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A null list reads as a fresh empty list, so callers can loop without a null check. When
         * the field is null, items added to that returned list are not stored.
         */
        public List<NodeItem> getNodeList() {
            return nodeList == null ? new ArrayList<SubCategoryResponse.NodeItem>() : nodeList;
        }

        public void setNodeList(List<NodeItem> nodeList) {
            this.nodeList = nodeList;
        }

    }

    /**
     * Both lists are package-private fields and stay null unless set; neither getter replaces
     * null.
     */
    public static class SubCategoryData{
        List<SubCategory> subCategoryList; // 子分类
        List<AdItem> ad;

        public List<SubCategory> getSubCategoryList() {
            return subCategoryList;
        }

        public void setSubCategoryList(List<SubCategory> subCategoryList) {
            this.subCategoryList = subCategoryList;
        }

        public List<AdItem> getAd() {
            return ad;
        }

        public void setAd(List<AdItem> ad) {
            this.ad = ad;
        }
    }
}
