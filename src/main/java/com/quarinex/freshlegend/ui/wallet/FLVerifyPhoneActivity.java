/*
 * Hosts FLVerifyFragment under a password-setup title and closes when FLSettingPwdSucessEvent
 * arrives. The fragment is added with null arguments under the tag verifyfragment. The Events
 * registration made in onCreateView is undone in onDestroy, after the ButterKnife views are
 * unbound.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.ui.wallet.fragment.FLVerifyFragment;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLVerifyPhoneActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.content_view)
    FrameLayout contentView;

    private Unbinder unbinder;
    private String busid;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_verify_phone;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "设置支付密码");
        // The verifyfragment tag lets the fragment be found later through the support fragment
        // manager.
        getSupportFragmentManager().beginTransaction().add(R.id.content_view, FLVerifyFragment.newInstance(null), "verifyfragment").commit();

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        Events.unregister(this);
    }

    /**
     * Finishes along with the other password-setup screens once a password has been set.
     */
    public void onEventMainThread(FLSettingPwdSucessEvent settingPwdSucessEvent) {
        finish();
    }
}
