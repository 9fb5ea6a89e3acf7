package com.quarinex.template.model.style;

/**
 * Module settings of a CMS 4 component. anchor names the module, so a page can scroll to it.
 */
public class SettingEntity implements Cloneable {
    private String anchor;

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    @Override
    public SettingEntity clone() {
        try {
            return (SettingEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
