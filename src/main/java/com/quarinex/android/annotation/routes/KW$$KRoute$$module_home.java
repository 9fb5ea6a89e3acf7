/*
 * Registers four command strings for home classes. loadInto creates and fills the map, so it must
 * come before any kwFindValueByCmd call.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.home.fragment.HomeChoiceFragment;
import com.quarinex.freshlegend.home.fragment.HomeFragment;
import com.quarinex.freshlegend.home.fragment.StoreFragment;
import com.quarinex.freshlegend.home.fragment.TakeGoodsFragment;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$module_home implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        routes.put("nrmall", HomeChoiceFragment.class);
        routes.put("reachstore", StoreFragment.class);
        routes.put("sxpickup", TakeGoodsFragment.class);
        routes.put("sxstore", HomeFragment.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        // Returns null rather than throwing for a command not registered here, for example
        // "sxhome".
        return routes.get(cmd);
    }

}
