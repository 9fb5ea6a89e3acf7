/*
 * Shows the screen for a wallet that is not yet open; its one button routes to "sxpurseprotocol".
 * It finishes when FLSettingPwdSucessEvent arrives on AppEventBus. On back press it posts
 * WalletExitEvent, which makes FLMyWalletActivity finish as well.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.AppEventBus;
import com.quarinex.component.view.font.TypeFaceButton;
import com.quarinex.freshlegend.event.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.router.Router;

import events.WalletExitEvent;

/**
 * 钱包禁用页面
 */
public class FLMyWalletDisableActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.bt_open_wallet)
    TypeFaceButton btOpenWallet;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    /**
     * Kept so onDestroy can clear the bound fields and the button listener.
     */
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_mywallet_disable;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        AppEventBus.register(this);
        // The title comes from a string resource, while the other two screens pass literal text.
        FreshLegendUtils.setupTitleBar(this, titleBar, R.string.title_activity_wallect_disable);
        titleBar.setDividerColor(getResources().getColor(R.color.fl_color_dbdbdb));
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

    @OnClick(R.id.bt_open_wallet)
    public void onClick(View view) {
        // Only the open-wallet button is handled.
        if(view.getId() == R.id.bt_open_wallet){
            Router.getInstance().navigate(mContext, "sxpurseprotocol");
        }
    }
    /** 设置支付密码成功事件**/
    public void onEventMainThread(FLSettingPwdSucessEvent event){
        // Closes once a pay password is set; the event itself is not examined.
        finish();
    }
    @Override
    public void onBackPressed() {
        // Carries provideId() from BaseActivity and is posted before the default back handling
        // finishes this screen.
        AppEventBus.post(new WalletExitEvent(provideId()));
        super.onBackPressed();
    }
}
