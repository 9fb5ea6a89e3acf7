package com.quarinex.template;

import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.style.PageInfoEntity;

import java.util.ArrayList;

/**
 * One parsed CMS page: its models in page order and its page settings.
 */
public class CmsData {
    private ArrayList<CmsModel> list;
    private PageInfoEntity pageInfoEntity;

    public ArrayList<CmsModel> getList() {
        return list;
    }

    public void setList(ArrayList<CmsModel> list) {
        this.list = list;
    }

    public PageInfoEntity getPageInfoEntity() {
        return pageInfoEntity;
    }

    public void setPageInfoEntity(PageInfoEntity pageInfoEntity) {
        this.pageInfoEntity = pageInfoEntity;
    }
}
