/*
 * Registers three command strings for cart-related classes and looks them up by exact key once
 * loadInto has created and filled the map.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.velvoro.ui.activity.FLShoppingCart;
import com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet;

import cart.repository.CartRepository;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$kidscart implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        // The map's value type is raw Class, so CartRepository need not share a supertype with the
        // other two entries. Keys are case-sensitive, so "icartprovider" would return null.
        routes.put("ICartProvider", CartRepository.class);
        routes.put("kwshoppingcart", FLShoppingCart.class);
        routes.put("sxcart", FLCartFragmnet.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
