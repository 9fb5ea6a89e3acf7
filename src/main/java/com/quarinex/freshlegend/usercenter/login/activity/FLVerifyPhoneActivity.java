/*
 * Hosts FLVerifyFragment in content_view under a title bar with a fixed title string. The fragment
 * is added under the tag "verifyfragment" only on first creation, so a recreated screen keeps the
 * restored one. Bound views are released in onDestroy.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.usercenter.login.fragment.FLVerifyFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLVerifyPhoneActivity extends BaseActivity {
    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.content_view)
    FrameLayout contentView;

    private Unbinder unbinder;

    private String phoneNumber;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_verify_phone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "设置支付密码");
        // Without braces, only the transaction is guarded by this check. It uses plain commit,
        // which raises an exception if the activity state has already been saved.
        if (savedInstanceState == null)
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_view, FLVerifyFragment.newInstance(null), "verifyfragment")
                .commit();
    }

    @Override
    public void onAttachViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // There is no null check here, so this relies on init having bound the views; unbinding
        // twice throws.
        unbinder.unbind();
    }
}
