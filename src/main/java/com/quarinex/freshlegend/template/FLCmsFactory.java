/*
 * Builds recycler view holders for CMS item types by looking up a view class from the type number.
 * A class named "CmsView" plus the type is searched first in the given package, then next to
 * CmsView. isCmsView reports whether either lookup succeeds. createView instantiates the class
 * found and uses CmsViewFake when none is found or construction fails.
 */
package com.quarinex.freshlegend.template;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.template.CmsViewFactoryImpl;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewFake;

import java.lang.reflect.Constructor;

public class FLCmsFactory extends CmsViewFactoryImpl {

    @Override
    public boolean isCmsView(int type, String packageName) {
        return getViewClass(type, packageName) != null;
    }

    @Override
    public RecyclerView.ViewHolder createView(Context mContext, int type, String packageName) {
        View view = null;
        try {
            Class<? extends View> clazz = getViewClass(type, packageName);
            if (clazz != null) {
                // The view class needs a public constructor taking only a Context; without one,
                // the placeholder view is used.
                Constructor<? extends View> constructor = clazz.getConstructor(Context.class);
                view = constructor.newInstance(new Object[]{mContext});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view == null) {
            view = new CmsViewFake(mContext);
        }
        return RecyclerViewHolder.createViewHolder(mContext, view);
    }

    /**
     * Example: type 3 with package "a.b" tries "a.b.CmsView3", then CmsView's canonical name plus
     * "3". Returns null if neither exists.
     */
    private Class<? extends View> getViewClass(int type, String packageName) {
        Class<? extends View> clazz = null;
        String className = null;
        if (packageName != null) {
            className = packageName + ".CmsView" + type;
        }
        try {
            if (className == null) {
                // no package given, use the default view package
                throw new ClassNotFoundException();
            }
            clazz = (Class<? extends View>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            String cName = CmsView.class.getCanonicalName() + type;
            try {
                clazz = (Class<? extends View>) Class.forName(cName);
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return clazz;
    }
}
