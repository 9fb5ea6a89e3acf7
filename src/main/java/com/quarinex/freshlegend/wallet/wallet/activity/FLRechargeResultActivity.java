/*
 * Recharge success page. After the title is set, one button closes the page and the other opens
 * the top-up page again and then closes this one. Clicks are wired through ButterKnife's @OnClick,
 * which FLRechargeResultActivity_ViewBinding turns into listeners that call onClick.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.router.Router;

public class FLRechargeResultActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_recharge)
    TypeFaceTextView tvRecharge;
    private Unbinder unbinder;

    /**
     * Nothing is fetched; the page is static.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_recharge_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "充值成功");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not null-checked, so it relies on initView having set unbinder before destroy.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_mywallet, R.id.tv_recharge})
    public void onClick(View v) {
        // Both buttons reach this one handler and are told apart by view id.
        int id = v.getId();
        if (id == R.id.tv_mywallet) {
            finish();
        } else if (id == R.id.tv_recharge) {
            // Routes to "sxtopup" and finishes, so the new top-up screen takes this page's place.
            Router.getInstance().openUri(context, "sxtopup");
            finish();
        }
    }
}
