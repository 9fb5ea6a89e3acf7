package com.quarinex.template;

import android.view.View;

import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

/**
 * Holds the loaded registries. They are generated per module as
 * com.quarinex.android.annotation.modules.KW$$KTemplate$$&lt;module&gt; (template id -> View class) and
 * com.quarinex.android.annotation.models.KW$$KCmsModel$$&lt;module&gt; (type code -> model class) and are
 * found by class name, so a module that is not built in is skipped.
 */
public class CmsViewData {
    private static final String VIEW_ROOT_PREFIX = "com.quarinex.android.annotation.modules.KW$$KTemplate$$";
    private static final String MODEL_ROOT_PREFIX = "com.quarinex.android.annotation.models.KW$$KCmsModel$$";
    /** Modules whose tables may be on the class path; the first one wins on a shared code. */
    private static final String[] MODULES = {"common", "module_mine"};

    private static final CmsViewData INSTANCE = new CmsViewData();

    private final ArrayList<ICmsViewRoot> viewRoots = new ArrayList<>();
    private final ArrayList<ICmsModelRoot> modelRoots = new ArrayList<>();
    private boolean loaded;

    private CmsViewData() {
    }

    public static CmsViewData getInstance() {
        return INSTANCE;
    }

    /**
     * Loads every module's tables once; later calls do nothing.
     */
    public synchronized void load() {
        if (loaded) {
            return;
        }
        for (String module : MODULES) {
            ICmsViewRoot viewRoot = newRoot(VIEW_ROOT_PREFIX + module, ICmsViewRoot.class);
            if (viewRoot != null) {
                viewRoot.loadInto();
                viewRoots.add(viewRoot);
            }
            ICmsModelRoot modelRoot = newRoot(MODEL_ROOT_PREFIX + module, ICmsModelRoot.class);
            if (modelRoot != null) {
                modelRoot.loadInto();
                modelRoots.add(modelRoot);
            }
        }
        loaded = true;
    }

    private static <T> T newRoot(String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className);
            if (type.isAssignableFrom(clazz)) {
                return type.cast(clazz.newInstance());
            }
        } catch (ClassNotFoundException e) {
            // module not built in
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ICmsViewRoot> getViewRoots() {
        load();
        return viewRoots;
    }

    public ArrayList<ICmsModelRoot> getModelRoots() {
        load();
        return modelRoots;
    }

    /**
     * Returns null when no module registers a view for this template id.
     */
    public Class<? extends View> getViewClass(String id) {
        for (ICmsViewRoot root : getViewRoots()) {
            Class<? extends View> clazz = root.getModuleView(id);
            if (clazz != null) {
                return clazz;
            }
        }
        return null;
    }

    /**
     * Returns null when no module registers a model for this type code.
     */
    public Class<? extends CmsModel> getModelClass(String code) {
        for (ICmsModelRoot root : getModelRoots()) {
            Class<? extends CmsModel> clazz = root.getParseModel(code);
            if (clazz != null) {
                return clazz;
            }
        }
        return null;
    }
}
