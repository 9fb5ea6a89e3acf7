package com.quarinex.kidsoder.ui.base;

/**
 * Base fragment of the order module: the app's base fragment without a presenter, with the
 * module's setup hooks (onCreateView(Bundle) once the view exists, initData when the activity is
 * created) and findViewById on the fragment's root view.
 */
public abstract class BaseFragment extends com.quarinex.freshlegend.ui.base.BaseFragment<Object> implements InitView, IBaseView {
}
