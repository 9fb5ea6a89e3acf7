/*
 * Maps the two command strings "guide" and "kwhome" to classes. loadInto builds the map on its
 * first call and kwFindValueByCmd reads it, so the load must come first. Unknown commands give
 * null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.main.ui.guide.GuideActivity;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$module_main implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        routes.put("guide", GuideActivity.class);
        routes.put("kwhome", MainActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
