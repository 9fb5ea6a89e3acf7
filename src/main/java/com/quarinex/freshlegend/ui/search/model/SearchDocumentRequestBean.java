package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * Request of the article search, sent as the JSON "str" parameter. fls lists the fields wanted per article.
 */
public class SearchDocumentRequestBean implements FLProguardBean {
    private String keyStr;
    private String fls;
    private int rows = 10;
    private int start = 0;

    public SearchDocumentRequestBean(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public String getFls() {
        return fls;
    }

    public void setFls(String fls) {
        this.fls = fls;
    }

    public int getRows() {
        return rows;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
