/*
 * Maps two command strings to classes. loadInto fills the map, and kwFindValueByCmd looks entries
 * up by exact key.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.mine.adapter.OrderNumberLoader;
import com.quarinex.freshlegend.mine.fragment.MineFragment;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$module_mine implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        // Keys are case-sensitive, so "IOrderProvider" must be passed with its capitals, and
        // "iorderprovider" returns null.
        routes.put("IOrderProvider", OrderNumberLoader.class);
        routes.put("mine", MineFragment.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
