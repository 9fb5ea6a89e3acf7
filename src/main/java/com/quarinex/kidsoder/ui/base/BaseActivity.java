package com.quarinex.kidsoder.ui.base;

/**
 * Base screen of the order module: the app's base screen without a presenter, with the module's
 * setup hooks (getLayoutId, onCreateView(Bundle) after the content is set, initData once the
 * screen is created) and its loading dialog.
 */
public abstract class BaseActivity extends com.quarinex.freshlegend.ui.base.BaseActivity<Object> implements InitView, IBaseView {
}
