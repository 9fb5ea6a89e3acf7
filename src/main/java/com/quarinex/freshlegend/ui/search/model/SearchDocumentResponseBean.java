/*
 * Holds one page of article search results under content: a total count and a list of articles.
 * Each article has an id, title text, cover path, link and a keyword list. The class only stores
 * what it is given; unset fields stay null, or 0 for count.
 */
package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLSearchBaseBean;

import java.util.List;

/**
 * Article search result: {"errorCode": "0", "content": {"count": n, "rows": [ArticleItem...]}}. titleText may hold
 * highlight markup (HTML).
 */
public class SearchDocumentResponseBean extends FLSearchBaseBean {
    private SearchDocumentContent content;

    public SearchDocumentContent getContent() {
        return content;
    }

    public void setContent(SearchDocumentContent content) {
        this.content = content;
    }

    public static class SearchDocumentContent {
        /**
         * A primitive int, so a missing count reads as 0 rather than null.
         */
        private int count;
        /**
         * Null, not empty, until it is set, so readers check it before iterating.
         */
        private List<ArticleItem> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ArticleItem> getRows() {
            return rows;
        }

        public void setRows(List<ArticleItem> rows) {
            this.rows = rows;
        }
    }

    public static class ArticleItem {
        private String id;
        /**
         * Because it may contain HTML highlight markup, showing it as plain text would display the
         * tags.
         */
        private String titleText;
        private String coverPath;
        private String link;
        /**
         * Keywords of the article, held as a list of plain strings.
         */
        private List<String> amskeyWordStr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<String> getAmskeyWordStr() {
            return amskeyWordStr;
        }

        public void setAmskeyWordStr(List<String> amskeyWordStr) {
            this.amskeyWordStr = amskeyWordStr;
        }
    }
}
