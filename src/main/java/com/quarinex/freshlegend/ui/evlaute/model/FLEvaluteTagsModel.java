package com.quarinex.freshlegend.ui.evlaute.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * An evaluation tag offered to the user (e.g. "新鲜"); the ids of the chosen tags are submitted.
 */
public class FLEvaluteTagsModel implements FLProguardBean {
    private String id;
    private String name;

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
}
