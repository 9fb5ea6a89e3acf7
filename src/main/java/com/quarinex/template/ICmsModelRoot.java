package com.quarinex.template;

import com.quarinex.template.model.CmsModel;

/**
 * One module's table of component type code -> model class (generated KW$$KCmsModel$$&lt;module&gt;).
 * loadInto fills the table and must run before getParseModel.
 */
public interface ICmsModelRoot {

    void loadInto();

    /**
     * Returns null for a code this module does not register.
     */
    Class<? extends CmsModel> getParseModel(String type);
}
