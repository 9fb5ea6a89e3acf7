/*
 * Shows the details of one wallet transaction, identified by the order number and operate type
 * passed in the intent. initView reads those extras and sets up the list, and leaves early when no
 * order number was given. loadData sends both values to ActiveRechargeApi.getTransactionInfo. On a
 * successful response with data, bindData fills in the type, amount, detail rows and an
 * order-number barcode. Any failure or missing data only hides the progress and shows the server
 * message.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.quarinex.freshlegend.wallet.wallet.model.FLTransactionInfoModel;

import java.util.HashMap;
import java.util.Map;

import usermanager.UserManager;
import adapter.TransactionInfoAdapter;
import walletapi.ActiveRechargeApi;

public class FLTransactionInfoActivity extends BaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.wallet_title_bar)
    TitleBarLayout titleBar;

    @BindView(R.id.tv_type)
    TypeFaceTextView tvType;

    @BindView(R.id.tv_balance)
    TypeFaceTextView tvBalance;

    @BindView(R.id.tv_orderNo)
    TypeFaceTextView tvOrderNo;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.iv_barcode)
    ImageView ivBarcode;

    @BindView(R.id.ll_barcode)
    LinearLayout llBarcode;

    private ActiveRechargeApi request;

    private TransactionInfoAdapter adapter;

    /**
     * Both come from the intent extras; operateType may stay null and is still put in the request.
     */
    private String orderNo;
    private String operateType;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_transaction_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "交易信息");
        // The request and the unbinder are set up before the order-number check, so onDestroy has
        // both even when the screen finishes early.
        request = new ActiveRechargeApi();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("order_no");
            operateType = bundle.getString("operate_type");
        }

        // Without an order number there is nothing to look up: for example, an intent with only
        // operate_type shows an error toast and closes the screen, and the adapter is never
        // created.
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }

        adapter = new TransactionInfoAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);


    }


    @Override
    public void loadData() {

        // The map is sized for the four fields put below.
        Map<String, String> map = new HashMap<>(4);
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        map.put("orderNo", orderNo);
        map.put("operateType", operateType);

        request.getTransactionInfo(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLTransactionInfoModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLTransactionInfoModel> response, boolean cache) {
                if (response.isSuccess()) {
                    // A success flag with null data is treated as a failure, so bindData never
                    // receives null.
                    if (response.getData() != null) {
                        hideLoadingProgress();
                        bindData(response.getData());
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }

                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());

            }

        });


    }

    private void bindData(FLTransactionInfoModel data) {
        tvType.setText(data.getOperateName());
        tvBalance.setText(data.getAmount());

        adapter.setDataList(data.getShowInfo());
        // The whole list is redrawn after its rows are replaced with the response's showInfo.
        adapter.notifyDataSetChanged();

        // The barcode block is shown only for a non-empty order number; the image is built from
        // that number and the target image view, and tvOrderNo is set either way.
        if (!TextUtils.isEmpty(data.getOrderNo())) {
            llBarcode.setVisibility(View.VISIBLE);
            Bitmap bit = CodeBitmapUtils.createBarcode(data.getOrderNo(), ivBarcode);
            ivBarcode.setImageBitmap(bit);
        } else {
            llBarcode.setVisibility(View.GONE);
        }
        tvOrderNo.setText(data.getOrderNo());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (request != null) {
            request.cancel();
        }
    }
}
