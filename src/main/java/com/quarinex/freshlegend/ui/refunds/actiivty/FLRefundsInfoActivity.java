/*
 * Shows the detail of one refund, chosen by the "refund_id" extra, and wires its action buttons.
 * onCreateView reads the id, binds the views and creates the service. initData then queries that
 * service with the account's skey and uid plus the id. A good reply goes to reqeustSucess, which
 * fills the header text, the goods list, the record list with its expand toggle, one command
 * button and the customer-contact link. A failed or incomplete reply shows a toast and closes the
 * screen, and the Unbinder obtained in onCreateView is released in onDestroy.
 */
package com.quarinex.freshlegend.ui.refunds.actiivty;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.model.FLRefundsObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLRefundsRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.product.view.NoScrollRecyclerView;
import com.quarinex.freshlegend.ui.refunds.adapter.FLRefundInfoGoodsListAdapter;
import com.quarinex.freshlegend.ui.refunds.adapter.FLRefundInfoRecordListAdapter;
import com.quarinex.freshlegend.ui.refunds.model.FLRefundInfoModel;
import com.quarinex.freshlegend.ui.refunds.model.FLRefundInfoModel.CommandBean;
import com.quarinex.freshlegend.ui.refunds.service.FLRefundsService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.quarinex.router.util.TextUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FLRefundsInfoActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_storelogo)
    ImageView ivStorelogo;
    @BindView(R.id.tv_store_name)
    TypeFaceTextView tvStoreName;
    @BindView(R.id.tv_ordernum)
    TypeFaceTextView tvOrdernum;
    @BindView(R.id.tv_time)
    TypeFaceTextView tvTime;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.goods_recyclerview)
    NoScrollRecyclerView goodsRecyclerview;
    @BindView(R.id.record_recyclerview)
    NoScrollRecyclerView recordRecyclerview;
    @BindView(R.id.tv_apply_service)
    TypeFaceTextView tvApplyService;
    @BindView(R.id.tv_apply_money)
    TypeFaceTextView tvApplyMoney;
    @BindView(R.id.tv_apply_type)
    TypeFaceTextView tvApplyType;
    @BindView(R.id.tv_button)
    TypeFaceTextView tvButton;
    @BindView(R.id.tv_contact_customer)
    TypeFaceTextView tvContactCustomer;

    @BindView(R.id.ll_show_more)
    LinearLayout llShowMore;
    @BindView(R.id.tv_more)
    TypeFaceTextView tvMore;

    @BindView(R.id.tv_actual_money)
    TypeFaceTextView tvActualMony;

    /**
     * Returned by ButterKnife.bind in onCreateView and kept only so onDestroy can clear the bound
     * view fields.
     */
    private Unbinder unbinder;
    private DisplayImageOptions displayImageOptions;
    private FLRefundsService flRefundsService;
    /**
     * Set from the launching intent in onCreateView; initData sends it as the "refundId" request
     * parameter.
     */
    private String refundId;


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_refunds_info;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The assignment inside the condition stores the extra in refundId while testing it, so a
        // missing bundle and a missing "refund_id" key both take the error branch, which shows a
        // toast and calls finish.
        if (bundle == null || (refundId = bundle.getString("refund_id")) == null) {
            ToastUtils.showToast("参数错误");
            finish();
        }
        unbinder = ButterKnife.bind(this);
        flRefundsService = new FLRefundsService();
        FLUIUtils.setDefaultTitle(this, titleBar, "退款详情");
        // Built once here and reused by reqeustSucess when loading the store logo.
        displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.mipmap.fl_icon_order_store, null);
    }

    @Override
    public void initData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("skey", AccountManager.getInstance().getSkey());
        maps.put("uid", AccountManager.getInstance().getUid());
        maps.put("refundId", refundId);
        // The callback is given this activity; onFail is overridden to add a toast and close the
        // screen after the inherited handling.
        flRefundsService.getRefundsInfo(maps, new FLRefundsRespCallBack<FLRefundsObjectBaseBean<FLRefundInfoModel>>(this) {

            @Override
            public void onSuccess(FLRefundsObjectBaseBean<FLRefundInfoModel> result, boolean isPretreatmentError) {
                // A reply without data or without a product list counts as a failure even if the
                // server flagged success, because reqeustSucess hands getProductList straight to
                // the goods adapter.
                if (result == null || result.getData() == null || result.getData().getProductList() == null) {
                    onFail(new KidException("查询错误"));
                    return;
                }
                if (result.isSuccess()) {
                    reqeustSucess(result.getData());
                } else {
                    // When the server reports failure, its message becomes the toast text.
                    onFail(new KidException(result.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                ToastUtils.showToast(e.getMessage());
                // Every failure path, including the local checks in onSuccess, ends here and
                // closes the detail screen.
                FLRefundsInfoActivity.this.finish();
            }
        });

    }

    /**
     * Fills all views from one successful reply; the click listeners created here capture
     * refundInfoModel and the filtered command list, so they act on this reply's data.
     */
    private void reqeustSucess(final FLRefundInfoModel refundInfoModel) {
        ImageLoaderUtils.displayImageForList(ivStorelogo, refundInfoModel.getStoreLogo(), displayImageOptions);
        tvStoreName.setText(refundInfoModel.getStoreName());
        tvOrdernum.setText("退款单号：" + refundInfoModel.getRefundId());
        tvTime.setText(refundInfoModel.getRefundTimeDesc());
        tvApplyService.setText("申请服务 " + refundInfoModel.getApplyServiceDesc());
        tvApplyMoney.setText("申请金额 " + refundInfoModel.getFormatApplyRefundAmount());
        tvApplyType.setText("退款方式 " + refundInfoModel.getRefundMethodDesc());
        // An actual refund amount of 0 hides this line, so only the applied amount is shown; any
        // other value shows the formatted actual amount.
        if (refundInfoModel.getActualRefundAmount() == 0) {
            tvActualMony.setVisibility(View.GONE);
        } else {
            tvActualMony.setVisibility(View.VISIBLE);
            tvActualMony.setText("实退金额 " + refundInfoModel.getFormatActualRefundAmount());
        }



        // A null command list becomes an empty list, so the filter and the size check below need
        // no null test.
        final List<CommandBean> list = refundInfoModel.getCommand() == null ? new ArrayList<CommandBean>() : refundInfoModel.getCommand();

        // commands of type "201" are not shown as a button
        for (Iterator<CommandBean> iterator = list.iterator(); iterator.hasNext(); ) {
            CommandBean commandBean = iterator.next();
            if ("201".equals(commandBean.getType())) {
                iterator.remove();
            }
        }

        // Only the first remaining command drives the button; e.g. with commands of types "201"
        // then "202", the "201" entry is removed and the button shows the "202" entry's text.
        if (list.size() == 0) tvButton.setVisibility(View.GONE);
        else {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(list.get(0).getText());

            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty link is opened as a route and the type is ignored; with an empty
                    // link, types "203" and "115" open the refund goods list and finish this
                    // screen, "202" opens the wallet route, and any other type does nothing.
                    if (TextUtils.isEmpty(list.get(0).getLink())) {
                        if ("203".equals(list.get(0).getType())) {
                            Bundle bundle = new Bundle();
                            // Same key as FLRefundsListActivity.FROM_REFUND_INFO, which that
                            // activity checks in onNewIntent to switch back to its first tab.
                            bundle.putBoolean("fromRefundInfo", true);
                            Router.getInstance().openRouter(mContext, "sxrefundgoodslist", bundle);
                            finish();
                        }
                        if ("202".equals(list.get(0).getType())) {
                            Router.getInstance().openRouter(mContext, "sxflwalletmy");
                        }
                        if("115".equals(list.get(0).getType())){
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("fromRefundInfo", true);
                            Router.getInstance().openRouter(mContext, "sxrefundgoodslist", bundle);
                            finish();
                        }
                    } else
                        Router.getInstance().openRouter(mContext, list.get(0).getLink());
                }
            });
        }
        tvContactCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund id is appended as a query parameter so the customer-service page
                // opens for this refund.
                Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_CUSTOMER_IM_PROD+"?refundId="+refundInfoModel.getRefundId());
            }
        });

        LinearLayoutManager ordXlayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager storeXlayoutManager = new LinearLayoutManager(mContext);
        goodsRecyclerview.setLayoutManager(ordXlayoutManager);
        recordRecyclerview.setLayoutManager(storeXlayoutManager);

        FLRefundInfoGoodsListAdapter ordXadapter = new FLRefundInfoGoodsListAdapter(mContext, 3);
        ordXadapter.setDataList(refundInfoModel.getProductList());
        goodsRecyclerview.setAdapter(ordXadapter);
        // Adds a 1-size divider between goods rows, with none after the last row.
        RecyclerViewDivider.with(mContext).hideLastDivider().color(getResources().getColor(R.color.fl_color_dbdbdb)).size(1).build().addTo(goodsRecyclerview);

        final FLRefundInfoRecordListAdapter storeXadapter = new FLRefundInfoRecordListAdapter(mContext);
        // With no records the list is hidden and never gets an adapter; otherwise it starts with
        // only the first record, e.g. 3 records show 1 row.
        if (refundInfoModel.getRecordList() == null || refundInfoModel.getRecordList().size() == 0) {
            recordRecyclerview.setVisibility(View.GONE);
        } else {
            recordRecyclerview.setVisibility(View.VISIBLE);
            storeXadapter.setDataList(refundInfoModel.getRecordList().subList(0, 1));
            recordRecyclerview.setAdapter(storeXadapter);
            storeXadapter.notifyDataSetChanged();
        }

        // The toggle appears only with at least two records, since with one record the collapsed
        // and expanded lists would be the same.
        if (refundInfoModel.getRecordList() == null || refundInfoModel.getRecordList().size() <= 1) {
            llShowMore.setVisibility(View.GONE);

        } else {
            llShowMore.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds
            // are set to its natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMore.setCompoundDrawables(null, null, drawable, null);
            tvMore.setText("查看更多");
        }
        // toggles between the first record and the full record list
        llShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable;
                // The adapter's current size holds the toggle state, with 1 meaning collapsed.
                // With 3 records, a tap while collapsed loads all 3 and shows the up arrow; the
                // next tap sees 3, reloads only record 0 and shows the down arrow.
                if (storeXadapter.getDataList().size() == 1) {
                    storeXadapter.clear();
                    storeXadapter.addAll(refundInfoModel.getRecordList());
                    drawable = getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);
                    tvMore.setText("收起");
                } else {
                    storeXadapter.clear();
                    storeXadapter.addItem(refundInfoModel.getRecordList().get(0));
                    drawable = getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                    tvMore.setText("查看更多");
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvMore.setCompoundDrawables(null, null, drawable, null);
                storeXadapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; the binding throws if unbind runs a second time.
        unbinder.unbind();
    }

}
