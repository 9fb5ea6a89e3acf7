package com.quarinex.template;

import android.content.Context;

/**
 * Entry of the CMS template engine. init loads the generated view and model tables of every
 * known module, so that pages parsed later find their models and views.
 */
public class KWTemplate {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        CmsViewData.getInstance().load();
    }

    public static Context getContext() {
        return appContext;
    }
}
