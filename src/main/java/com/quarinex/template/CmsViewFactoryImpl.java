package com.quarinex.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.template.view.CmsViewFake;

import java.lang.reflect.Constructor;

/**
 * Finds and creates the view of a CMS template id. The loaded registries decide first; a view not
 * registered is looked up by name as packageName + ".CmsView" + type.
 */
public abstract class CmsViewFactoryImpl {

    /**
     * True when the type has a view, or is a registered model type; the latter is shown by a
     * CmsViewFake, so a list never gets a type it cannot create.
     */
    public boolean isCmsView(int type, String packageName) {
        return findViewClass(type, packageName) != null
                || CmsViewData.getInstance().getModelClass(String.valueOf(type)) != null;
    }

    public abstract RecyclerView.ViewHolder createView(Context context, int type, String packageName);

    /**
     * Returns null when neither the registries nor the package have a View for the type.
     */
    protected Class<? extends View> findViewClass(int type, String packageName) {
        Class<? extends View> clazz = CmsViewData.getInstance().getViewClass(String.valueOf(type));
        if (clazz == null && packageName != null) {
            try {
                Class<?> named = Class.forName(packageName + ".CmsView" + type);
                if (View.class.isAssignableFrom(named)) {
                    clazz = named.asSubclass(View.class);
                }
            } catch (ClassNotFoundException e) {
                // not in this package
            }
        }
        return clazz;
    }

    /**
     * Creates the view through its (Context) constructor, full width unless the view set its own
     * layout. Any failure gives a CmsViewFake, so this never returns null.
     */
    protected View newView(Context context, int type, String packageName) {
        View view = null;
        Class<? extends View> clazz = findViewClass(type, packageName);
        if (clazz != null) {
            try {
                Constructor<? extends View> constructor = clazz.getConstructor(Context.class);
                view = constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == null) {
            view = new CmsViewFake(context);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
