/*
 * Shows one after-sales refund request: store, goods, progress records, return address, shipping
 * details, amounts and up to two action buttons. initData takes the request id from the
 * "brefundId" extra and registers for events. refreshData asks the RefundDetailPresenter from
 * getPresenter to load that id, and showDetail, showCancelSuccess and showError are the view
 * methods that put the results on screen. Actions from the model's command list either confirm and
 * cancel the request or open the waybill screen. A successful cancel, an OK result from the
 * waybill screen and a login event each reload the detail. brefundId, itemList, the store fields
 * and aftersalesAmount keep values from the last model, so the later actions use them.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.ASWaterListView;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.order.refund.model.ASDetailModel;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.quarinex.template.CmsUtil;

import app.refund.AfterSalesContract;
import app.refund.RefundDetailPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款详情页
 */
public class ASDetailActivity extends BaseActivity<AfterSalesContract.AfterSalesPresenter> implements AfterSalesContract.AfterSalesView {

    /**
     * The request code for the waybill screen; onActivityResult reloads only for this code when
     * the result is RESULT_OK.
     */
    public static final int REQUEST_CODE = 100;
    @BindView(R.id.title_bar) TitleBarLayout titleBar;
    @BindView(R.id.iv_store_logo) ImageView ivStoreLogo;
    @BindView(R.id.tv_name) TypeFaceTextView tvName;
    @BindView(R.id.gv) GoodsListView gv;
    @BindView(R.id.gv_water) ASWaterListView gvWater;
    @BindView(R.id.tv_one) TextView tvOne;
    @BindView(R.id.tv_two) TextView tvTwo;
    @BindView(R.id.ll_button) LinearLayout llButton;
    @BindView(R.id.tv_reciver) TypeFaceTextView tvReciver;
    @BindView(R.id.tv_reciver_address) TypeFaceTextView tvReciverAddress;
    @BindView(R.id.ll_as_receive) LinearLayout llAsReceive;
    @BindView(R.id.tv_express_name) TypeFaceTextView tvExpressName;
    @BindView(R.id.tv_express_code) TypeFaceTextView tvExpressCode;
    @BindView(R.id.tv_as_type) TypeFaceTextView tvAsType;
    @BindView(R.id.tv_as_applymoney) TypeFaceTextView tvAsApplymoney;
    @BindView(R.id.tv_as_money) TypeFaceTextView tvAsMoney;
    @BindView(R.id.tv_as_method) TypeFaceTextView tvAsMethod;
    @BindView(R.id.tv_as_orderid) TypeFaceTextView tvAsOrderid;
    @BindView(R.id.ll_as_express) LinearLayout llASExpress;
    @BindView(R.id.tv_refund_money) TypeFaceTextView tvRefundMoney;
    @BindView(R.id.tv_as_copy) TypeFaceTextView tvAsCopy;
    @BindView(R.id.scrollView) ScrollView scrollView;
    private Unbinder unbinder;

    /**
     * Starts as the intent extra, then is replaced by the id in each loaded model; loading,
     * cancelling and the waybill screen all use whichever value is current.
     */
    private long brefundId;
    /**
     * A copy of the last loaded goods list, passed whole to the waybill screen. It is cleared
     * before each refill so repeated loads do not pile up entries.
     */
    private List<ItemListBean> itemList = new ArrayList<>();
    private String storeName;
    private String storeLogo;
    /**
     * The after-sales amount from the last model, forwarded as "money" to the waybill screen.
     */
    private long aftersalesAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_as_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // Paired with unregister in onDestroy; the onEventMainThread methods below receive the
        // login events.
        EventBusHelper.register(this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        brefundId = intent.getLongExtra("brefundId", 0);
        FreshLegendUtils.setupTitleBar(this, titleBar, "退款详情");

    }

    @Override
    public AfterSalesContract.AfterSalesPresenter getPresenter() {
        return new RefundDetailPresenter();
    }

    @Override
    public void refreshData() {
        presenter.loadDetail(brefundId);
    }

    @Override
    public void showDetail(final ASDetailModel model) {

        // A null model leaves every view and cached field as it was.
        if (model == null) {
            return;
        }
        storeName = model.getStoreName();
        storeLogo = model.getStoreLogo();
        tvName.setText(storeName);
        aftersalesAmount = model.getAftersalesAmount();
        // For example, if the formatted amount is "12.50", str is "￥12.50" with length 6. The
        // first span then covers index 0 to 1, the currency sign, at 12dp, and the second covers 1
        // to 6 at 15dp.
        String str = "￥" + FreshLegendUtils.formatFenToYuan(model.getAftersalesAmount());
        SpannableString spannableString = new SpannableString(str);
        AbsoluteSizeSpan sizeSmall = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSmall, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeBig = new AbsoluteSizeSpan(15, true);
        spannableString.setSpan(sizeBig, 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvRefundMoney.setText(spannableString);
        // The store icon shows while loading and when the logo fails; DiskCacheStrategy.ALL stores
        // both the fetched and the transformed image on disk.
        Glide.with(context)
                .load(model.getStoreLogo())
                .placeholder(R.mipmap.fl_icon_order_store)
                .error(R.mipmap.fl_icon_order_store)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivStoreLogo);
        brefundId = model.getBrefundId();
        // The goods list is replaced only when the model has one; a null list leaves the previous
        // rows both on screen and in itemList.
        if(model.getItemList() != null){
            gv.setEditable(true);
            gv.setDataList((ArrayList<ItemListBean>) model.getItemList());
            itemList.clear();
            itemList.addAll((ArrayList<ItemListBean>) model.getItemList());
        }
        if(model.getRecordList() != null){
            // The record list is given together with the refund state, so the list view gets both
            // from the same model.
            gvWater.setDataList((ArrayList) model.getRecordList(),model.getRefundState());
        }
        // The receiver block is hidden when the address is null or blank or the phone is empty;
        // only the address is trimmed before the test.
        if (model.getRefundRecvAddr() == null || TextUtils.isEmpty(model.getRefundRecvAddr().trim()) || TextUtils.isEmpty(model.getRefundRecvPhone())) {
            llAsReceive.setVisibility(View.GONE);
        } else {
            llAsReceive.setVisibility(View.VISIBLE);
            String receiverText = "收货人：" + model.getRefundRecvName() + "  " + model.getRefundRecvPhone();
            SpannableString receiverSpan = new SpannableString(receiverText);
            // "收货人：" is four characters long, so indices 0 to 4 get the fl_color_999999 prefix
            // color and the rest gets fl_color_333333.
            receiverSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_999999)),
                    0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            receiverSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_333333)),
                    4, receiverText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvReciver.setText(receiverSpan);

            String addressText = "收货地址：" + model.getRefundRecvAddr();
            SpannableString addressSpan = new SpannableString(addressText);
            // The address prefix "收货地址：" is five characters long, so the color split is at index
            // 5.
            addressSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_999999)),
                    0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            addressSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_333333)),
                    5, addressSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvReciverAddress.setText(addressSpan);
        }
        // Shipping details show only when the company id is non-zero and both the express id and
        // the company name are non-empty.
        if (0 == model.getExpressCompanyId() ||
                TextUtils.isEmpty(model.getExpressId()) || TextUtils.isEmpty(model.getExpressCompanyName())) {
            llASExpress.setVisibility(View.GONE);
        } else {
            llASExpress.setVisibility(View.VISIBLE);
            String expressNameText = "快递公司：" + model.getExpressCompanyName();
            SpannableString expressNameSpan = new SpannableString(expressNameText);
            // Both shipping prefixes are five characters long, so each color split is at index 5.
            expressNameSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_999999)),
                    0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            expressNameSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_333333)),
                    5, expressNameSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvExpressName.setText(expressNameSpan);

            String expressCodeText = "快递单号：" + model.getExpressId();
            SpannableString expressCodeSpan = new SpannableString(expressCodeText);
            expressCodeSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_999999)),
                    0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            expressCodeSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fl_color_333333)),
                    5, expressCodeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvExpressCode.setText(expressCodeSpan);

        }
        // The copy listener is set on every load, whatever the visibility of the shipping block.
        // The toast appears only when copyToClipboard returns true.
        tvAsCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FreshLegendUtils.copyToClipboard(context, model.getExpressId())) {
                    ToastUtils.showToast("复制成功");
                }
            }
        });
        // With no commands the button bar hides. With one command only the first button shows.
        // With two or more commands the first two fill the buttons and any further ones are
        // ignored.
        if (model.getCommandList() == null || model.getCommandList().size() == 0) {
            llButton.setVisibility(View.GONE);
        } else {
            llButton.setVisibility(View.VISIBLE);
            if (model.getCommandList().size() == 1) {
                tvOne.setVisibility(View.VISIBLE);
                tvTwo.setVisibility(View.GONE);
                tvOne.setText(model.getCommandList().get(0).getText());
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads the final model captured from this call, so a tap
                        // acts on the model shown last, until the next showDetail replaces the
                        // listener.
                        handleCommand(model.getCommandList().get(0).getType());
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
                        handleCommand(model.getCommandList().get(0).getType());
                    }
                });
                tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCommand(model.getCommandList().get(1).getType());
                    }
                });
            }
        }

        // Only type 1 gets the refund-only label. Only refund route 1 gets the original-route
        // label, and any other route leaves the view empty.
        tvAsType.setText(model.getAftersalesType() == 1 ? "仅退款" : "退货退款");
        tvAsApplymoney.setText("￥" + FreshLegendUtils.formatFenToYuan(model.getAftersalesApplyAmount()));
        tvAsMoney.setText("￥" + FreshLegendUtils.formatFenToYuan(model.getAftersalesAmount()));
        tvAsMethod.setText(model.getRefundRoute() == 1 ? "原路返回" : "");
        tvAsOrderid.setText(model.getBrefundId() + "");

    }

    /**
     * Only command types 204 and 205 are handled; any other type does nothing.
     */
    private void handleCommand(int commandType) {
        //取消售后
        if (commandType == 204) {
            // The confirm button's color is CmsUtil.convertColor given the main color and
            // fl_color_E60000. The request is cancelled only from the confirm click; the cancel
            // click just dismisses the dialog.
            FLEnableDialog.create(null, "确定撤销申请？", "确定", CmsUtil.convertColor(FreshLegendUtils.getMainColor(), ContextCompat.getColor(context, R.color.fl_color_E60000)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消售后的操作
                    presenter.cancelRefund(brefundId);
                }
            }, "取消", ContextCompat.getColor(context, R.color.fl_color_333333), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager(), "dialog_cancel_as");
        }
        //填写运单
        else if (commandType == 205) {
            // The cached itemList, store fields, id and amount go to the "asdetail"-side waybill
            // route "asexpress". Since itemList is an ArrayList, it can be passed as Serializable.
            // The result comes back through onActivityResult under REQUEST_CODE.
            Router.getInstance().build("asexpress")
                    .withSerializable("data", (Serializable) itemList)
                    .withString("storeName", storeName)
                    .withString("storeLogo", storeLogo)
                    .withLong("brefundId", brefundId)
                    .withLong("money",aftersalesAmount)
                    .navigateForResult(this, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload happens only when the result is OK and the code matches; a cancelled waybill
        // screen leaves the detail unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                refreshData();
            }
        }
    }

    @Override
    public void showCancelSuccess() {
        // Reloads after a cancel so the command buttons and records reflect the new state.
        refreshData();
    }

    @Override
    public void showError(int errType, String error) {
        // errType 5 only shows the message, and errType 1 also closes the screen; every other type
        // is ignored without feedback.
        switch (errType) {
            case 5:
                ToastUtils.showToast(error);
                break;
            case 1:
                ToastUtils.showToast(error);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before unbinding so no event handler runs against views that are being
        // cleared.
        EventBusHelper.unregister(this);
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * A cancelled login closes the detail screen.
     */
    public void onEventMainThread(CancelLoginEvent event) {
        finish();
    }

    public void onEventMainThread(LoginEvent event) {
        // An event that arrives before a presenter exists is ignored, because refreshData
        // dereferences presenter.
        if (event != null && presenter != null) {
            refreshData();
        }
    }

}
