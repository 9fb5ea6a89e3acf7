package com.quarinex.template.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base of every CMS component model. A model is parsed with fastjson from the "data" object of one
 * page entry; the parser then sets what the entry's "meta" says.
 * <ul>
 * <li>viewType: the template id that picks the view (meta.code, e.g. 60002). When no parser set
 * it, it is read from the class name, so CmsModel60002 and Cms4Model31001 give 60002 and 31001.</li>
 * <li>type: 0 for a list row; any other value marks a floating module that is laid over the page
 * instead of scrolling with the list.</li>
 * <li>index: 1-based position of the module on the page, used in report parameters.</li>
 * </ul>
 */
public abstract class CmsModel {
    private int viewType;
    private int type;
    private int index;
    private String moduleId;

    public int getViewType() {
        if (viewType == 0) {
            viewType = codeOf(getClass().getSimpleName());
        }
        return viewType;
    }

    @JSONField(deserialize = false)
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    @JSONField(deserialize = false)
    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * False drops the model while a page is parsed. Models check their own data.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Trailing digits of a class name, 0 when there are none.
     */
    private static int codeOf(String name) {
        int i = name.length();
        while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
            i--;
        }
        try {
            return i < name.length() ? Integer.parseInt(name.substring(i)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
