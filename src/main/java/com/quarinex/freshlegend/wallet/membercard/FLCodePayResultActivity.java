/*
 * Shows the details of a completed code payment. Its pay code comes from the launching intent and
 * is used to fetch the record from the server. initView binds the views, reads "payCode" and
 * creates the WalletApi. initData then calls getPayInfoByPaycode with the user's uid and skey and
 * fills the fields from the response. That covers amount, shop, time, order number and a barcode
 * of the order number. Failures show only a toast.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.CodeBitmapUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.membercard.model.FLCodePayResultMode;

import java.util.HashMap;
import java.util.Map;

import walletapi.WalletApi;
import usermanager.UserManager;

/**
 * <p>
 * desc：成功详情
 */

public class FLCodePayResultActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result_info)
    TypeFaceTextView tvResultInfo;
    @BindView(R.id.tv_money)
    TypeFaceTextView tvMoney;
    @BindView(R.id.tv_store)
    TypeFaceTextView tvStore;
    @BindView(R.id.tv_time)
    TypeFaceTextView tvTime;
    @BindView(R.id.tv_desc)
    TypeFaceTextView tvDesc;
    @BindView(R.id.tv_ordernum)
    TypeFaceTextView tvOrdernum;
    @BindView(R.id.tv_type)
    TypeFaceTextView tvType;
    @BindView(R.id.iv_orderid)
    ImageView ivOrderId;

    private Unbinder unbinder;
    private WalletApi presenter;
    /**
     * Read from the "payCode" extra. initData depends on it being set first.
     */
    private String payCode;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_codepay_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);

        FreshLegendUtils.setupTitleBar(this, titleBar, "交易成功");
        Bundle bundle = getIntent().getExtras();
        payCode = bundle.getString("payCode");

        // The presenter must exist before initData runs, because initData uses it right away.
        presenter = new WalletApi();

    }

    /**
     * A response flagged as not successful is passed to onFail with the server message, so it ends
     * in the same toast as a network error.
     */
    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("paycode", payCode);

        presenter.getPayInfoByPaycode(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLCodePayResultMode>>(
                this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLCodePayResultMode> baseBean, boolean success) {
                if (baseBean.isSuccess()) {
                    hideLoadingProgress();
                    showResult(baseBean.getData());
                    return;
                }
                onFail(new KidException(baseBean.getMsg()));
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * A null payload leaves the views as they are in the layout.
     */
    private void showResult(FLCodePayResultMode data) {
        if (data == null) {
            return;
        }
        tvResultInfo.setText("交易成功");
        tvMoney.setText(data.getAmount());
        tvStore.setText(data.getShopName());
        tvTime.setText(data.getPaymentTime());
        // Prefixes the app's name to a fixed suffix. For example, an app_name of "X" gives "X订单".
        String appname = String.format("%s订单", getString(R.string.app_name));
        tvDesc.setText(appname);
        tvType.setText("钱包");
        tvOrdernum.setText(data.getOrderNo());
        // The same order number is shown as text and as a barcode. The barcode is built for
        // ivOrderId and passed that view.
        ivOrderId.setImageBitmap(CodeBitmapUtils.createBarcode(data.getOrderNo(), ivOrderId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Cancels any fetch still in flight and drops the presenter reference once the screen is
        // gone.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }
}
