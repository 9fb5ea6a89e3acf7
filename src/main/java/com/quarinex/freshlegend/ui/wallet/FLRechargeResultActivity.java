/*
 * Recharge result page with two actions: go back to the wallet by finishing, or start another
 * top-up. Unlike the other wallet pages it does not register with the event bus, and initData is
 * empty.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

/**
 * 充值结果页
 *
 */

public class FLRechargeResultActivity extends BaseActivity{

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result_info)
    TypeFaceTextView tvResultInfo;
    @BindView(R.id.tv_recharge)
    TypeFaceTextView tvRecharge;
    @BindView(R.id.tv_mywallet)
    TypeFaceTextView tvMywallet;


    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_recharge_result;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "充值结果");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_mywallet, R.id.tv_recharge})
    public void onClick(View view) {
        switch (view.getId()){
            // Finishing returns to whatever page is beneath this one in the back stack.
            case R.id.tv_mywallet:  //返回我的钱包
                finish();
                break;
            case R.id.tv_recharge:  // 继续充值
                // The sxtopup route opens here without the "type" bundle that FLMyWalletActivity
                // passes. finish then removes this result page, so back from the new top-up page
                // does not land here.
                Router.getInstance().openRouter(mContext, "sxtopup");
                finish();
                break;
        }
    }
}
