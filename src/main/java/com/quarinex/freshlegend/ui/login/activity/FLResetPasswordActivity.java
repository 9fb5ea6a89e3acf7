/*
 * Shows the reset-password screen: a title bar and one FLResetPwdFragment placed in the content
 * container.
 */
package com.quarinex.freshlegend.ui.login.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.login.fragment.FLResetPwdFragment;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

/**
 * 重置密码
 */

public class FLResetPasswordActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    private Unbinder binder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_reset_password;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        binder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "重置密码");
        // After recreation the fragment manager restores the fragment already in fr_content, so a
        // new one is only added when that slot is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fr_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_content,
                    FLResetPwdFragment.newInstance(null))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binder is null if onCreateView never ran, so unbinding is skipped then.
        if (binder != null) {
            binder.unbind();
        }
    }
}
