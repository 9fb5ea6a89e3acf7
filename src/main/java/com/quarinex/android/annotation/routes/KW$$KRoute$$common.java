/*
 * Holds five command strings mapped to classes, filled by loadInto and read by kwFindValueByCmd.
 * The map is created lazily in loadInto, so a lookup before that call hits a null field and throws
 * NullPointerException.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.ui.preview.AnimationImageActivity;
import com.quarinex.freshlegend.ui.preview.ImageActivity;
import com.quarinex.freshlegend.ui.shopowner.FLEvaluteShopownerActivity;
import com.quarinex.freshlegend.zxing.activity.ASScanActivity;
import com.quarinex.freshlegend.zxing.activity.MiniScanActivity;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$common implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        // Keys are matched exactly, so "image_preview" must be passed with its underscore. The
        // AnimationImageActivity here comes from the freshlegend preview package and is a
        // different class from the same-named one registered under "kwimagepreview".
        routes.put("iamgeactivity", AnimationImageActivity.class);
        routes.put("image_preview", ImageActivity.class);
        routes.put("nrscanlogisticscode", ASScanActivity.class);
        routes.put("sxevaluteshopowner", FLEvaluteShopownerActivity.class);
        routes.put("sxminiscancode", MiniScanActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
