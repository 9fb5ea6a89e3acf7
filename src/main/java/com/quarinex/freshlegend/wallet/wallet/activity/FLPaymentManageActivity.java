/*
 * Shows the payment settings screen, where both the change-password and the find-password entries
 * route to "sxsetpaycode". It registers on AppEventBus and finishes when FLSettingPwdSucessEvent
 * arrives, so it closes after a password is set. onDestroy unbinds the views and unregisters from
 * the bus. onResume and onPause report enter and exit to Monitor with code "64700".
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.AppEventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.event.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

public class FLPaymentManageActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_change_pwd)
    TypeFaceTextView tvChangePwd;
    @BindView(R.id.tv_find_pwd)
    TypeFaceTextView tvFindPwd;
    /**
     * Kept from initView so onDestroy can clear the bound fields and listeners.
     */
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_payment_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // Registration is needed for the password-set handler below to be called.
        AppEventBus.register(this);
        FreshLegendUtils.setupTitleBar(this,titleBar,"支付管理");
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        AppEventBus.unregister(this);
    }

    @OnClick({R.id.tv_change_pwd, R.id.tv_find_pwd})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both entries go to the same route with no bundle, so this call does not tell the next
        // screen which entry was tapped.
        if (id == R.id.tv_change_pwd || id == R.id.tv_find_pwd) {
            Router.getInstance().navigate(mContext, "sxsetpaycode");
        }
    }

    /**
     * 设置支付密码成功事件
     **/
    public void onEventMainThread(FLSettingPwdSucessEvent event) {
        // Finishes without looking at the event, the same way as the disabled-wallet screen.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Holds one empty value, matched to the single "param" name below.
        String[] ss = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLPaymentManageActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLPaymentManageActivity", "onPause", false,
                new Object[0], null, void.class, 0, "64700", "10001", "001", new String[]{"param"}, ss,
                new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] ss = {""};
        // Pairs with the exit report in onPause and uses the same codes.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLPaymentManageActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLPaymentManageActivity", "onResume", false,
                new Object[0], null, void.class, 0, "64700", "10001", "001", new String[]{"param"}, ss,
                new String[]{""});
    }
}
