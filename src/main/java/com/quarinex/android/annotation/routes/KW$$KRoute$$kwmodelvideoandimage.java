/*
 * Maps the single command "kwimagepreview" to the AnimationImageActivity from the
 * kwmodelvideoandimage package. loadInto must run before kwFindValueByCmd, and any other command
 * returns null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$kwmodelvideoandimage implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			routes = new HashMap();
		}
        routes.put("kwimagepreview", AnimationImageActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        return routes.get(cmd);
    }

}
