/*
 * Payment management menu with two rows that both open the same "sxsetpaycode" route. The page
 * registers with the event bus only so that it can close itself after FLSettingPwdSucessEvent,
 * returning the user past it once a password change completes.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

/**
 * 支付管理
 */

public class FLPaymentManageActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_change_pwd)
    TypeFaceTextView tvChangePwd;
    @BindView(R.id.tv_find_pwd)
    TypeFaceTextView tvFindPwd;

    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_payment_manage;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // Registration is needed so the onEventMainThread handler below can close this page.
        // onDestroy undoes it.
        Events.register(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "支付管理");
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

    @OnClick({R.id.tv_change_pwd, R.id.tv_find_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Change password and find password share one case and open the same route, with no
            // extra to tell them apart.
            case R.id.tv_change_pwd:
            case R.id.tv_find_pwd:
                Router.getInstance().openRouter(mContext, "sxsetpaycode");
                break;
        }
    }

    /**
     * FLMyWalletActivity also reloads its balances on this same event.
     */
    public void onEventMainThread(FLSettingPwdSucessEvent settingPwdSucessEvent){
        finish();
    }

}
