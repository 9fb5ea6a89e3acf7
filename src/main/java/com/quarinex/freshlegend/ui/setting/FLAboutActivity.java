/*
 * Shows the about screen: initData binds the annotated views, then fills the title bar with a
 * title built from the app name, and no listeners are set up.
 */
package com.quarinex.freshlegend.ui.setting;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLAboutActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.titleBar)
    TitleBarLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // Passes the app name string as the format argument of the about-title resource.
        String title = getString(R.string.common_about_title,getString(R.string.app_name));
        FreshLegendUtils.setupTitleBar(this, titleBar,title);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in initData, the only place unbinder is assigned.
        unbinder.unbind();
    }
}
