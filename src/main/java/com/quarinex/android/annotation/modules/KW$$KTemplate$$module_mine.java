/*
 * Registers the four ids "60101" to "60104", each mapped to a View subclass, and resolves them by
 * exact string match. The map is created by loadInto, so getModuleView may only be called after
 * it.
 */
package com.quarinex.android.annotation.modules;

import android.view.View;

import com.quarinex.freshlegend.mine.templet.view.CmsView60101;
import com.quarinex.freshlegend.mine.templet.view.CmsView60102;
import com.quarinex.freshlegend.mine.templet.view.CmsView60103;
import com.quarinex.freshlegend.mine.templet.view.CmsView60104;
import com.quarinex.template.ICmsViewRoot;

import java.util.HashMap;
import java.util.Map;

public class KW$$KTemplate$$module_mine implements ICmsViewRoot {
	private Map<String, Class<? extends View>> modules;

	@Override
	public void loadInto() {
		if (modules == null) {
			modules = new HashMap();
		}
		modules.put("60101", CmsView60101.class);
		modules.put("60102", CmsView60102.class);
		modules.put("60103", CmsView60103.class);
		modules.put("60104", CmsView60104.class);
	}

	@Override
	public Class<? extends View> getModuleView(String id) {
		// An unregistered id such as "60105" yields null.
		return modules.get(id);
	}

}
