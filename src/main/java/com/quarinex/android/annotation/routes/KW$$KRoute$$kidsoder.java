/*
 * Registers sixteen command strings for order and after-sales classes and resolves them by exact
 * key. loadInto creates the routes map on first use and fills it, while kwFindValueByCmd only
 * reads it. Calling kwFindValueByCmd before loadInto dereferences a null map and throws
 * NullPointerException. Any command not listed yields null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.order.order.ui.activity.FLCouponActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLCreatOrderSuccessActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLEvaluteGoodsActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderConfirmActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderDetailActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderMarkActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLWaitEvaluteActivity;
import com.quarinex.freshlegend.order.order.ui.activity.PickMapActivity;
import com.quarinex.freshlegend.order.refund.actiivty.ASCreateSuccessActivity;
import com.quarinex.freshlegend.order.refund.actiivty.ASDetailActivity;
import com.quarinex.freshlegend.order.refund.actiivty.ASDetailWithGoodsActivity;
import com.quarinex.freshlegend.order.refund.actiivty.ASExpressActivity;
import com.quarinex.freshlegend.order.refund.actiivty.AfterSalesApplyActivity;
import com.quarinex.freshlegend.order.refund.actiivty.AfterSalesTypeActivity;
import com.quarinex.freshlegend.order.refund.actiivty.FLRefundsListActivity;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$kidsoder implements IKwRootViewDelegate,ItemAdapter{
    /**
     * Holds raw Class values, one per key, since HashMap keeps only the last put for a given key.
     */
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		// Reusing an existing map makes repeated loadInto calls harmless, because the same sixteen
		// keys are overwritten with the same classes.
		if (routes == null) {
			routes = new HashMap();
		}
        routes.put("asapply", AfterSalesApplyActivity.class);
        // Keys match whole strings, not prefixes. "asdetail" and "asdetailgoods" are distinct
        // entries, and a lookup of "asdetailgoo" finds neither.
        routes.put("asdetail", ASDetailActivity.class);
        routes.put("asdetailgoods", ASDetailWithGoodsActivity.class);
        routes.put("asexpress", ASExpressActivity.class);
        routes.put("assuccess", ASCreateSuccessActivity.class);
        routes.put("astype", AfterSalesTypeActivity.class);
        routes.put("kworderdetail", FLOrderDetailActivity.class);
        routes.put("kworderlist", FLOrderActivity.class);
        routes.put("nrevaluatingproducts", FLWaitEvaluteActivity.class);
        routes.put("ordermark", FLOrderMarkActivity.class);
        routes.put("ordersuccess", FLCreatOrderSuccessActivity.class);
        routes.put("pickmap", PickMapActivity.class);
        routes.put("sxcoupon", FLCouponActivity.class);
        routes.put("sxevalutegoods", FLEvaluteGoodsActivity.class);
        routes.put("sxorderconfirm", FLOrderConfirmActivity.class);
        routes.put("sxrefundgoodslist", FLRefundsListActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        // HashMap.get returns null for an unknown or null command, so the caller decides what a
        // missing route means.
        return routes.get(cmd);
    }

}
