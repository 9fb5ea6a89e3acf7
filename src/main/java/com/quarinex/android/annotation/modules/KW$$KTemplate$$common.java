/*
 * Registers a fixed table that maps string ids to View subclasses and answers lookups against it.
 * loadInto fills the modules map and getModuleView reads it, so loadInto has to run first. Until
 * then the field is null and getModuleView throws a NullPointerException. Each id maps to exactly
 * one class, and lookups match the whole string exactly.
 */
package com.quarinex.android.annotation.modules;

import android.view.View;

import com.quarinex.freshlegend.ui.home.view.Cms4View31001;
import com.quarinex.freshlegend.ui.home.view.Cms4View31040;
import com.quarinex.freshlegend.ui.home.view.CmsView60002;
import com.quarinex.freshlegend.ui.home.view.CmsView60003;
import com.quarinex.freshlegend.ui.home.view.CmsView60004;
import com.quarinex.freshlegend.ui.home.view.CmsView60006;
import com.quarinex.freshlegend.ui.home.view.CmsView60007;
import com.quarinex.freshlegend.ui.home.view.CmsView60008;
import com.quarinex.freshlegend.ui.home.view.CmsView60009;
import com.quarinex.freshlegend.ui.home.view.CmsView60010;
import com.quarinex.freshlegend.ui.home.view.CmsView60011;
import com.quarinex.freshlegend.ui.home.view.CmsView60012;
import com.quarinex.freshlegend.ui.home.view.CmsView60013;
import com.quarinex.freshlegend.ui.home.view.CmsView60014;
import com.quarinex.freshlegend.ui.home.view.CmsView60015;
import com.quarinex.template.ICmsViewRoot;

import java.util.HashMap;
import java.util.Map;

public class KW$$KTemplate$$common implements ICmsViewRoot {
	/**
	 * Created on the first loadInto call and reused afterwards. Its value type only admits classes
	 * that extend View.
	 */
	private Map<String, Class<? extends View>> modules;

	@Override
	public void loadInto() {
		// Because the map is reused, a second loadInto call refills the same map. Every put uses a
		// fixed key, so it overwrites earlier entries instead of adding duplicates, and the map
		// stays at 15 entries.
		if (modules == null) {
			modules = new HashMap();
		}
		modules.put("60002", CmsView60002.class);
		modules.put("60003", CmsView60003.class);
		modules.put("60004", CmsView60004.class);
		modules.put("60006", CmsView60006.class);
		modules.put("60007", CmsView60007.class);
		modules.put("60008", CmsView60008.class);
		modules.put("60009", CmsView60009.class);
		modules.put("60010", CmsView60010.class);
		modules.put("60011", CmsView60011.class);
		modules.put("60012", CmsView60012.class);
		modules.put("60013", CmsView60013.class);
		modules.put("60014", CmsView60014.class);
		modules.put("60015", CmsView60015.class);
		modules.put("31001", Cms4View31001.class);
		modules.put("31040", Cms4View31040.class);
	}

	@Override
	public Class<? extends View> getModuleView(String id) {
		// Returns null for an id that loadInto did not put, for example "60005" or "60016", and
		// for a null id, so callers must handle a missing view class.
		return modules.get(id);
	}

}
