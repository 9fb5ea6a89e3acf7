/*
 * Hosts the reset-password fragment under a title bar given a fixed title string. The fragment is
 * added once into fr_content and is restored by the fragment manager after recreation. Bindings
 * made in init are released in onDestroy.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.usercenter.login.fragment.FLResetPwdFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLResetPasswordActivity extends BaseActivity {
    private Unbinder unbinder;

    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_reset_password;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "重置密码");
        // The fragment is added only on first creation. Committing with state loss avoids a crash if state
        // was already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fr_content, FLResetPwdFragment.newInstance(null))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttachViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if init never ran, so the check avoids a NullPointerException on
        // early teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
