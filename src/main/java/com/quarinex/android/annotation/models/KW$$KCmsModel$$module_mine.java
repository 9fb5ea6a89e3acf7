/*
 * Registers the four CMS type codes 60101 to 60104 against their model classes. loadInto must fill
 * the map before getParseModel reads it, and an unregistered code yields null.
 */
package com.quarinex.android.annotation.models;

import com.quarinex.freshlegend.mine.templet.model.CmsModel60101;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60102;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60103;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60104;
import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.model.CmsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * ================================================
 * 组件模型分发
 * ================================================
 */
public class KW$$KCmsModel$$module_mine implements ICmsModelRoot {

    /**
     * Created lazily; calling loadInto again reuses this map and keeps the same four entries.
     */
    private Map<String, Class<? extends CmsModel>> models;

    @Override
    public void loadInto() {

        if (models == null) {
            models = new HashMap<String, Class<? extends CmsModel>>();
        }

        models.put("60104", CmsModel60104.class);
        models.put("60103", CmsModel60103.class);
        models.put("60102", CmsModel60102.class);
        models.put("60101", CmsModel60101.class);
    }

    @Override
    public Class<? extends CmsModel> getParseModel(String type) {
        return models.get(type);
    }
}
