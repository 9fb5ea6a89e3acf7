package com.quarinex.freshlegend.mine.model;

import com.quarinex.template.CmsData;

import java.util.List;

/**
 * The parsed mine page: its CMS modules, the pull-down header background ("header") and the
 * float bar entries ("header_center"). cache is true for the copy read back from SpUtil.
 */
public class MineModel {
    private CmsData cmsData;
    private MineBackInfo backInfo;
    private List<MineTitleInfo> titleInfo;
    private boolean cache;

    public MineModel(CmsData cmsData, MineBackInfo backInfo, List<MineTitleInfo> titleInfo) {
        this.cmsData = cmsData;
        this.backInfo = backInfo;
        this.titleInfo = titleInfo;
    }

    public CmsData getCmsData() {
        return cmsData;
    }

    public MineBackInfo getBackInfo() {
        return backInfo;
    }

    public List<MineTitleInfo> getTitleInfo() {
        return titleInfo;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
