/*
 * Order-submitted screen offering two exits, to the order list or back to home. Each exit routes
 * to another screen and then finishes this one, so Back does not return here.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.R2;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

public class FLCreatOrderSuccessActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in initView and cleared in onDestroy through the unbinder.
     */
    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;

    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_order_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds the title bar and both click handlers; the Unbinder is kept so that onDestroy can
        // release them.
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "提交订单");
        titleBar.setDividerColor(getResources().getColor(R.color.fl_color_dbdbdb));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views; calling it a second time throws, because the binding refuses a
        // repeated unbind.
        unbinder.unbind();
    }

    /**
     * The annotation uses R2 ids while the branches compare against R ids; both buttons share this
     * single handler.
     */
    @OnClick({R2.id.tv_back_home, R2.id.tv_go_orderlist})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_go_orderlist) {
            Router.getInstance().build("kworderlist").navigate(mContext);
            finish();
        } else if (view.getId() == R.id.tv_back_home) {
            // The home route gets a bundle carrying the flag below.
            Bundle bundle = new Bundle();
            //标识从门店选择定位
            bundle.putBoolean("fromStoreSelected", true);
            Router.getInstance()
                    .openRoute(mContext,
                            "kwhome",
                            bundle);
            finish();
        }
    }
}
