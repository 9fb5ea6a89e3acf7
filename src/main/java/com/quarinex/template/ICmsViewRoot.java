package com.quarinex.template;

import android.view.View;

/**
 * One module's table of template id -> View class (generated KW$$KTemplate$$&lt;module&gt;).
 * loadInto fills the table and must run before getModuleView.
 */
public interface ICmsViewRoot {

    void loadInto();

    /**
     * Returns null for an id this module does not register.
     */
    Class<? extends View> getModuleView(String id);
}
