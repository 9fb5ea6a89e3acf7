/*
 * Shows the confirmation screen after an after-sales request is filed: it fills four text views
 * from intent extras and offers two ways out. initData binds the views and sets the title before
 * it reads the extras and writes them out, so the views must be bound first. The back button
 * routes to "kwhome" and the submit button opens the "asdetail" route, passing the order id under
 * "brefundId", which is the key the detail screen reads. Both buttons finish this screen after
 * navigating.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

/**
 * 申请售后成功页
 */
public class ASCreateSuccessActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleBarLayout titleBar;
    @BindView(R.id.tv_time) TypeFaceTextView tvTime;
    @BindView(R.id.tv_type) TypeFaceTextView tvType;
    @BindView(R.id.tv_state) TypeFaceTextView tvState;
    @BindView(R.id.tv_orderId) TypeFaceTextView tvOrderId;
    @BindView(R.id.tv_back) TextView tvBack;
    @BindView(R.id.tv_submit) TextView tvSubmit;
    /**
     * Set in initData and released in onDestroy; it stays null if initData never ran.
     */
    private Unbinder unbinder;
    private String time;
    private long orderId;
    private int type;
    private int state;

    @Override
    public int getLayoutId() {
        return R.layout.activity_as_create_success;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this,titleBar,"退款申请");
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        // A missing "orderId" extra gives 0, which the screen then shows as "0".
        orderId = intent.getLongExtra("orderId",0);
        // A missing "type" or "state" extra defaults to 1, so the screen then shows the
        // refund-only label and the first state label.
        type = intent.getIntExtra("type",1);
        state = intent.getIntExtra("state",1);
        tvTime.setText(time);
        // Concatenating with an empty string turns the long into its decimal text, so 1024 becomes
        // "1024".
        tvOrderId.setText(""+orderId);
        tvState.setText(getStateText(state));
        // Only type 1 gets the refund-only label; every other value, including 0, gets the
        // return-and-refund label.
        tvType.setText(type == 1?"仅退款":"退货退款");
    }

    @OnClick({R.id.tv_back, R.id.tv_submit})
    public void onViewClicked(View view ) {
        int i = view.getId();
        if (i == R.id.tv_back) {
            Router.getInstance().build("kwhome")
                    .withString("to_tag","kwhome").navigate(context);
            finish();

        } else if (i == R.id.tv_submit) {
            Router.getInstance().build("asdetail")
                    .withLong("brefundId", orderId).navigate(context);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from calling unbind when binding never happened.
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void refreshData() {

    }

    /**
     * Maps state codes 1 through 8 to fixed labels. Any other code, such as 0 or a negative value,
     * returns an empty string, so the state view shows nothing.
     */
    private String getStateText(int state){
        switch (state) {
            case 1:
                return "待审核";
            case 2:
                return "审核未通过";
            case 3:
                return "待退货";
            case 4:
                return "退货中";
            case 5:
                return "退货失败";
            case 6:
                return "待退款";
            case 7:
                return "已完成";
            case 8:
                return "已取消";
            default:
                return "";
        }
    }
}
