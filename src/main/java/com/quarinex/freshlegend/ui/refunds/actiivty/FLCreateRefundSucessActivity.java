/*
 * Shows the confirmation screen after a refund request is submitted, reading its data from a
 * serialized FLCreateRefundModel passed in the launching intent's extras. onCreateView validates
 * the extras, binds the views and fills in the time, type and status text. The two buttons then
 * use Router to go either to the main screen or to the refund detail screen.
 */
package com.quarinex.freshlegend.ui.refunds.actiivty;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.refunds.model.FLCreateRefundModel;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

public class FLCreateRefundSucessActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_time)
    TypeFaceTextView tvTime;
    @BindView(R.id.tv_type)
    TypeFaceTextView tvType;
    @BindView(R.id.tv_state)
    TypeFaceTextView tvState;
    @BindView(R.id.tv_back_home)
    TypeFaceTextView tvBackHome;
    @BindView(R.id.tv_progress)
    TypeFaceTextView tvProgress;

    private FLCreateRefundModel flCreateRefundModel;

    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_create_refund;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        // If the extras or the model are missing, the screen shows an error toast and finishes
        // before binding, which leaves unbinder null; onDestroy checks for that case.
        Bundle bundle = this.getIntent().getExtras();
        flCreateRefundModel = bundle == null ? null : (FLCreateRefundModel) bundle.getSerializable("key_create_refund");
        if (bundle == null || flCreateRefundModel == null) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }

        unbinder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "退款申请");
        titleBar.setDividerViewColor(getResources().getColor(R.color.fl_color_dbdbdb));
        tvTime.setText("申请时间：" + flCreateRefundModel.getRefundTimeDesc());
        tvType.setText("申请类型：" + flCreateRefundModel.getApplyServiceDesc());
        // The status label is fixed text and is not read from the model.
        tvState.setText("状态：待审核");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_back_home, R.id.tv_progress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back_home:
                // Goes to the main route with fromStoreSelected set to true but does not call
                // finish here, unlike the progress branch.
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("fromStoreSelected", true);
                Router.getInstance().openRouter(mContext, "main", bundle1);
                break;
            case R.id.tv_progress:
                Bundle bundle = new Bundle();
                // The refund id is turned into a String by concatenating an empty string, e.g. an
                // id of 123 becomes "123"; this screen then finishes after opening the detail
                // route.
                bundle.putString("refund_id", flCreateRefundModel.getRefundId() + "");
                Router.getInstance().openRouter(mContext, "sxrefundgoodsdetail", bundle);
                finish();
                break;
            default:
                break;
        }
    }
}
