/*
 * Maps CMS component type codes to the CmsModel subclass used to parse each one. loadInto fills
 * the map and getParseModel only reads it, so loadInto must run first. Lookups use the exact
 * string, and a code that is not registered yields null.
 */
package com.quarinex.android.annotation.models;

import com.quarinex.freshlegend.ui.home.model.Cms4Model31001;
import com.quarinex.freshlegend.ui.home.model.Cms4Model31040;
import com.quarinex.freshlegend.ui.home.model.CmsModel60001;
import com.quarinex.freshlegend.ui.home.model.CmsModel60002;
import com.quarinex.freshlegend.ui.home.model.CmsModel60003;
import com.quarinex.freshlegend.ui.home.model.CmsModel60004;
import com.quarinex.freshlegend.ui.home.model.CmsModel60005;
import com.quarinex.freshlegend.ui.home.model.CmsModel60006;
import com.quarinex.freshlegend.ui.home.model.CmsModel60007;
import com.quarinex.freshlegend.ui.home.model.CmsModel60008;
import com.quarinex.freshlegend.ui.home.model.CmsModel60009;
import com.quarinex.freshlegend.ui.home.model.CmsModel60010;
import com.quarinex.freshlegend.ui.home.model.CmsModel60011;
import com.quarinex.freshlegend.ui.home.model.CmsModel60012;
import com.quarinex.freshlegend.ui.home.model.CmsModel60013;
import com.quarinex.freshlegend.ui.home.model.CmsModel60014;
import com.quarinex.freshlegend.ui.home.model.CmsModel60015;
import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.model.CmsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * ================================================
 * 组件模型分发
 * ================================================
 */
public class KW$$KCmsModel$$common implements ICmsModelRoot {

    /**
     * Created lazily by loadInto. Calling loadInto again reuses this map and overwrites the same
     * keys, so it keeps 17 entries.
     */
    private Map<String, Class<? extends CmsModel>> models;

    @Override
    public void loadInto() {

        if (models == null) {
            models = new HashMap<String, Class<? extends CmsModel>>();
        }

        // The order of the puts has no effect on lookup. Codes 31040 and 31001 map to Cms4Model
        // classes, and the rest map to CmsModel classes with the same number.
        models.put("31040", Cms4Model31040.class);
        models.put("60009", CmsModel60009.class);
        models.put("60008", CmsModel60008.class);
        models.put("60007", CmsModel60007.class);
        models.put("60006", CmsModel60006.class);
        models.put("60005", CmsModel60005.class);
        models.put("60004", CmsModel60004.class);
        models.put("60015", CmsModel60015.class);
        models.put("31001", Cms4Model31001.class);
        models.put("60003", CmsModel60003.class);
        models.put("60014", CmsModel60014.class);
        models.put("60013", CmsModel60013.class);
        models.put("60002", CmsModel60002.class);
        models.put("60012", CmsModel60012.class);
        models.put("60001", CmsModel60001.class);
        models.put("60011", CmsModel60011.class);
        models.put("60010", CmsModel60010.class);
    }

    @Override
    public Class<? extends CmsModel> getParseModel(String type) {
        // Codes are compared as whole strings, so "60001" matches but "060001" does not.
        return models.get(type);
    }
}
