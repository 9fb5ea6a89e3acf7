/*
 * Placeholder page shown for a wallet that has not been opened yet. Its one button routes to
 * "sxpurseprotocol". The page closes itself when an FLSettingPwdSucessEvent arrives on the event
 * bus. Backing out of it posts FLSettingPwdCancleEvent, which makes FLMyWalletActivity finish too.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceButton;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdCancleEvent;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

/**
 * 未开通钱包页
 *
 */

public class FLMyWalletDisableActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;

    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.bt_open_wallet)
    TypeFaceButton btOpenWallet;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_mywallet_disable;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // Registration is needed so the onEventMainThread handler below can close this page.
        // onDestroy undoes it.
        Events.register(this);
        FLUIUtils.setDefaultTitle(this, titleBar, R.string.title_activity_wallect_disable);
        titleBar.setDividerViewColor(getResources().getColor(R.color.fl_color_dbdbdb));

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
     * The switch has only one case; other ids fall through with no action.
     */
    @OnClick(R.id.bt_open_wallet)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_open_wallet:
                Router.getInstance().openRouter(mContext, "sxpurseprotocol");
                break;
        }
    }

    /**
     * Once a payment password is set, this placeholder is no longer needed and closes itself.
     */
    public void onEventMainThread(FLSettingPwdSucessEvent settingPwdSucessEvent){
        finish();
    }


    @Override
    public void onBackPressed() {
        // The cancel event is posted before super.onBackPressed, carrying this page's provideId().
        // FLMyWalletActivity finishes when it receives FLSettingPwdCancleEvent.
        Events.post(new FLSettingPwdCancleEvent(provideId()));
        super.onBackPressed();
    }

}
