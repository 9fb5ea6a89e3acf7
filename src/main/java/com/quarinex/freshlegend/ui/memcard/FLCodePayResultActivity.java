/*
 * Shows the details of a finished code payment. onCreateView reads the pay code from the intent
 * and creates the service, and initData sends the code with the account's uid and skey to
 * getPayInfoByPaycode. A successful response fills the text views from the returned record. An
 * unsuccessful response or a failed call shows the message as a toast and leaves the layout as it
 * was.
 */
package com.quarinex.freshlegend.ui.memcard;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.memcard.model.FLCodePayResultMode;
import com.quarinex.freshlegend.ui.memcard.service.FLCodePayService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

public class FLCodePayResultActivity extends BaseActivity {

    private Unbinder unbinder;
    private String paycode;
    private FLCodePayService mFLCodePayService;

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
    @BindView(R.id.tv_type)
    TypeFaceTextView tvType;
    @BindView(R.id.tv_ordernum)
    TypeFaceTextView tvOrdernum;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_codepay_result;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "交易成功");
        // The "payCode" extra is required, and getExtras() is assumed non-null.
        paycode = getIntent().getExtras().getString("payCode");
        mFLCodePayService = new FLCodePayService();
    }

    @Override
    public void initData() {
        // Depends on paycode and mFLCodePayService, which are set in onCreateView, so that method
        // must run first.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        params.put("paycode", paycode);
        mFLCodePayService.getPayInfoByPaycode(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLCodePayResultMode>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLCodePayResultMode> response, boolean isPretreatmentError) {
                // The spinner is hidden in both branches: here directly, otherwise inside onFail.
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    getPayInfoSucess(response.getData());
                } else {
                    // Non-success responses reuse onFail with the server message, so the user sees
                    // the same toast as for a transport error.
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
            }
        });
    }

    /**
     * A null record leaves every view at its layout default. The result label, description and
     * payment type are fixed texts. Only amount, shop name, payment time and order number come
     * from the response, shown as given with no formatting.
     */
    private void getPayInfoSucess(FLCodePayResultMode data) {
        if (data != null) {
            tvResultInfo.setText("交易成功");
            tvMoney.setText(data.getAmount());
            tvStore.setText(data.getShopName());
            tvTime.setText(data.getPaymentTime());
            tvDesc.setText("生鲜传奇订单");
            tvType.setText("钱包");
            tvOrdernum.setText(data.getOrderNo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields bound in onCreateView.
        unbinder.unbind();
    }

}
