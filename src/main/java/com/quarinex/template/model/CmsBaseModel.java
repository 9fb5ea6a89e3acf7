package com.quarinex.template.model;

import com.quarinex.template.model.style.SettingEntity;

/**
 * Model of the CMS 4 components: carries the module's own id ("_id") and its settings.
 */
public abstract class CmsBaseModel extends CmsModel {
    private String _id;
    protected SettingEntity setting;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public SettingEntity getSetting() {
        return setting;
    }

    public void setSetting(SettingEntity setting) {
        this.setting = setting;
    }
}
