/*
 * Pairs a list of scene types with a list of expressions for them; both string lists are stored
 * and returned as given and stay null until set.
 */
package com.quarinex.kidim.base.config.submodule;

import java.util.List;

/**
 * A set of quick expressions for some scene types.
 */
public class ExpressionsPack {

    private List<String> sceneType;
    private List<String> list;

    public List<String> getSceneType() {
        return sceneType;
    }

    public void setSceneType(List<String> sceneType) {
        this.sceneType = sceneType;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
