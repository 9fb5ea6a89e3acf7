/*
 * Maps the single command string "kwbabyhome" to one class. loadInto must run before
 * kwFindValueByCmd, which returns null for any other command.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.applogin.activity.BabyGuideActivity;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$applogin implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        routes.put("kwbabyhome", BabyGuideActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
