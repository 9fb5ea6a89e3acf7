/*
 * Registers three command strings and their classes in a map that loadInto creates lazily.
 * kwFindValueByCmd then resolves a command by exact match and returns null for anything else.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity;
import com.quarinex.freshlegend.product.ui.activity.ProductCommentActivity;

import app.product.api.ProductApiImpl;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$module_product implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        // Because the values are raw Class, ProductApiImpl sits in the same map as the other two
        // entries without needing a common supertype.
        routes.put("IProductProvider", ProductApiImpl.class);
        routes.put("kwproduct", FLProductDetailsActivity.class);
        routes.put("sxproductdetailcomment", ProductCommentActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
