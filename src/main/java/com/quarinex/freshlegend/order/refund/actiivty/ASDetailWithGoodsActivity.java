/*
 * Shows the details of one after-sales refund. The refund id arrives as the "brefundId" extra, and
 * loadData asks the presenter to load it. The presenter answers through showDetail,
 * showCancelSuccess or showError. showDetail picks the visible status panel from the refund state,
 * fills the goods list and turns up to two server-sent commands into buttons. A command click
 * either asks the presenter to cancel, after which showCancelSuccess scrolls up and reloads, or
 * opens the "asexpress" screen with the goods, store name, logo and refund id that showDetail
 * stored.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.R2;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.order.refund.model.ASDetailModel;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import app.refund.AfterSalesContract;
import app.refund.RefundDetailPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后详情页
 */
public class ASDetailWithGoodsActivity extends BaseActivity<AfterSalesContract.AfterSalesPresenter> implements AfterSalesContract.AfterSalesView {


    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.iv_state)
    ImageView ivState;
    @BindView(R2.id.tv_state)
    TypeFaceTextView tvState;
    @BindView(R2.id.tv_state_desc)
    TypeFaceTextView tvStateDesc;
    @BindView(R2.id.ll_as_wait)
    LinearLayout llAsWait;
    @BindView(R2.id.tv_reciver)
    TypeFaceTextView tvReciver;
    @BindView(R2.id.tv_reciver_address)
    TypeFaceTextView tvReciverAddress;
    @BindView(R2.id.ll_as_receive)
    LinearLayout llAsReceive;
    @BindView(R2.id.tv_express_name)
    TypeFaceTextView tvExpressName;
    @BindView(R2.id.tv_express_desc)
    TypeFaceTextView tvExpressDesc;
    @BindView(R2.id.tv_express_time)
    TypeFaceTextView tvExpressTime;
    @BindView(R2.id.ll_as_express)
    LinearLayout llAsExpress;
    @BindView(R2.id.tv_name)
    TypeFaceTextView tvName;
    @BindView(R2.id.gv)
    GoodsListView gv;
    @BindView(R2.id.tv_one)
    TextView tvOne;
    @BindView(R2.id.tv_two)
    TextView tvTwo;
    @BindView(R2.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R2.id.scrollView)
    ScrollView scrollView;


    /**
     * Kept from ButterKnife.bind in initView so onDestroy can release the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Request code used when onCommandClick opens the "asexpress" screen.
     */
    public static final int REQUEST_CODE_EXPRESS = 100;

    /**
     * Starts as the intent extra, or 0 if it is absent, and is replaced by the id in each loaded
     * model; cancel and the express screen both receive this value.
     */
    private long refundId;

    /**
     * storeName and storeLogo are copied from the model in showDetail so that onCommandClick can
     * forward them; before the first load they are null.
     */
    private String storeName;
    private String storeLogo;
    /**
     * Copy of the latest item list, cleared and refilled on each showDetail so a reload never
     * duplicates entries; it is handed on as the Serializable "data" extra.
     */
    private List<ItemListBean> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_as_detail_goods;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // A missing extra gives 0, which is still passed to loadDetail.
        refundId = getIntent().getLongExtra("brefundId", 0);
        FreshLegendUtils.setupTitleBar(this, titleBar, "\u9000\u6b3e\u8be6\u60c5");
    }

    @Override
    public void loadData() {
        // The result comes back through showDetail or showError; showCancelSuccess also calls this
        // again to refresh the page.
        basePresenter.loadDetail(refundId);
    }

    @Override
    public AfterSalesContract.AfterSalesPresenter getPresenter() {
        return new RefundDetailPresenter();
    }

    @Override
    public void showDetail(final ASDetailModel model) {
        // A null model leaves the page exactly as it was.
        if (model == null) {
            return;
        }
        storeName = model.getStoreName();
        storeLogo = model.getStoreLogo();
        refundId = model.getBrefundId();

        // Only states 1, 3 and 6 change the panels, and each shows exactly one of wait, express
        // and receive; any other state keeps the visibility left by the layout or by the previous
        // load.
        switch (model.getRefundState()) {
            case 1:
                llAsWait.setVisibility(View.VISIBLE);
                llAsExpress.setVisibility(View.GONE);
                llAsReceive.setVisibility(View.GONE);
                break;
            case 3:
                llAsWait.setVisibility(View.GONE);
                llAsExpress.setVisibility(View.VISIBLE);
                llAsReceive.setVisibility(View.GONE);
                break;
            case 6:
                llAsWait.setVisibility(View.GONE);
                llAsExpress.setVisibility(View.GONE);
                llAsReceive.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // With a null item list, the goods view and the cached items keep their previous contents.
        if (model.getItemList() != null) {
            for (ItemListBean itemListBean : model.getItemList()) {
                itemListBean.setItemRefundNum(itemListBean.getItemRefundNum());
            }
            gv.setDataList((ArrayList<ItemListBean>) model.getItemList());
            items.clear();
            items.addAll(model.getItemList());
        }

        // No commands hides the button bar. With one command, only tvTwo is shown. With two or
        // more, the first two fill tvOne and tvTwo and the rest are ignored; a list of three shows
        // buttons for entries 0 and 1.
        if (model.getCommandList() == null || model.getCommandList().size() == 0) {
            llSubmit.setVisibility(View.GONE);
        } else {
            llSubmit.setVisibility(View.VISIBLE);
            if (model.getCommandList().size() == 1) {
                tvOne.setVisibility(View.GONE);
                tvTwo.setVisibility(View.VISIBLE);
                tvTwo.setText(model.getCommandList().get(0).getText());
                tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners read the model captured by this call, so each reload replaces
                        // them with ones bound to the new model.
                        onCommandClick(model.getCommandList().get(0).getType());
                    }
                });
            } else {
                tvOne.setVisibility(View.VISIBLE);
                tvTwo.setVisibility(View.VISIBLE);
                tvOne.setText(model.getCommandList().get(0).getText());
                tvTwo.setText(model.getCommandList().get(1).getText());
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommandClick(model.getCommandList().get(0).getType());
                    }
                });
                tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommandClick(model.getCommandList().get(1).getType());
                    }
                });
            }
        }


    }

    @Override
    public void showCancelSuccess() {
        // Returns to the top, then reloads so the panels and buttons reflect the refund after
        // cancellation.
        scrollView.scrollTo(0, 0);
        loadData();
    }

    @Override
    public void showError(int errcode, String error) {
        // Code 1 shows the message and closes the page, code 5 only shows the message, and any
        // other code is ignored.
        switch (errcode) {
            case 1:
                ToastUtils.showToast(error);
                finish();
                break;
            case 5:
                ToastUtils.showToast(error);
                break;
        }

    }

    /**
     * Type 204 cancels the refund for refundId, type 205 opens the express screen, and any other
     * type does nothing.
     */
    private void onCommandClick(int type) {
        switch (type) {
            case 204:
                // 取消售后
                basePresenter.cancelRefund(refundId);
                break;
            case 205:
                // 回寄物流单号
                Router.getInstance().build("asexpress")
                        .withSerializable("data", (Serializable) items)
                        .withString("storeName", storeName)
                        .withString("storeLogo", storeLogo)
                        .withLong("brefundId", refundId)
                        .navigate(ASDetailWithGoodsActivity.this, REQUEST_CODE_EXPRESS);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class teardown.
        unbinder.unbind();
    }
}
