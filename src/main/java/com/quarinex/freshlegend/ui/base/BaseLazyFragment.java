package com.quarinex.freshlegend.ui.base;

import android.content.Context;
import android.view.View;

/**
 * Fragment whose initData() waits until the page is first shown to the user (e.g. the current
 * ViewPager page), instead of running as soon as the view exists.
 */
public abstract class BaseLazyFragment extends BaseFragment<Object> {

    protected Context attachedContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    boolean isLazyLoad() {
        return true;
    }

    public <T extends View> T findViewInRoot(int id) {
        return findView(id);
    }
}
