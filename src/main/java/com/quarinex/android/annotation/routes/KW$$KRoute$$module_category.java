/*
 * Registers four command strings for category classes. loadInto puts them into a lazily created
 * map, and kwFindValueByCmd reads them from it.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.category.activity.FLNewCategoryActivity;
import com.quarinex.freshlegend.category.fragment.FLActiveFragment;
import com.quarinex.freshlegend.category.fragment.FLNewCategoryFragment;
import com.quarinex.freshlegend.category.fragment.FLNewPageFragment;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$module_category implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        // Each key is matched exactly, so "sxcategory" does not match "sxcategoryactivity",
        // "sxcategorydetail" or "sxcategorysubdetail", and all four resolve independently.
        routes.put("sxcategory", FLNewCategoryFragment.class);
        routes.put("sxcategoryactivity", FLActiveFragment.class);
        routes.put("sxcategorydetail", FLNewCategoryActivity.class);
        routes.put("sxcategorysubdetail", FLNewPageFragment.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
