/*
 * Shows the details of one wallet transaction identified by extras from the launching intent.
 * onCreateView reads the order number, operation type and other extras, and attaches an empty
 * FLTransactionInfoAdapter to the list. initData then queries the wallet service with the account
 * uid and skey plus orderNo and operateType. A successful response that carries data fills the
 * type label, the amount and the list rows from getShowInfo. A rejected response or missing data
 * ends in a toast of the server message.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.quarinex.freshlegend.ui.wallet.adapter.FLTransactionInfoAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLTransactionInfoModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * @des 交易信息
 */
public class FLTransactionInfoActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_type)
    TypeFaceTextView tvType;
    @BindView(R.id.tv_balance)
    TypeFaceTextView tvBalance;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    /**
     * Created in onCreateView and cancelled in onDestroy.
     */
    private FLWalletService mFLWalletService;
    private FLTransactionInfoAdapter mAdapter;


    private String orderNo;
    private String operateType;
    private String transactionTime;
    private String waterNum;


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_transaction_info;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "交易信息");
        mFLWalletService = new FLWalletService();
        Bundle bundle = getIntent().getExtras();
        // Of these extras, only orderNo and operateType go into the detail request in initData.
        orderNo = bundle.getString("order_no");
        operateType = bundle.getString("operate_type");
        transactionTime = bundle.getString("transaction_time");
        waterNum = bundle.getString("water_num");
        // Starts empty; rows arrive in queryTransactionDetailSuccess after the request returns.
        mAdapter = new FLTransactionInfoAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        params.put("orderNo", orderNo);
        params.put("operateType", operateType);
        mFLWalletService.queryTransactionDetailV1(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLTransactionInfoModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The progress shown here is hidden on both the success path and the failure path.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLTransactionInfoModel> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    // A success flag with no data is still handled as a failure, so the user sees
                    // the server message instead of an empty screen.
                    if (response.getData() != null) {
                        hideLoadingProgress();
                        queryTransactionDetailSuccess(response.getData());
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                // super.onFail runs first, then the progress is hidden and the exception message
                // is shown; when routed from onSuccess, that message is the server's.
                super.onFail(ex);
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
            }
        });
    }

    private void queryTransactionDetailSuccess(FLTransactionInfoModel data) {
        tvType.setText(data.getOperateName());
        tvBalance.setText(data.getAmount());
        // The adapter gets the showInfo list, and notifyDataSetChanged redraws the rows.
        mAdapter.setDataList(data.getShowInfo());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // The null check covers a destroy that happens before onCreateView created the service.
        if (mFLWalletService != null) {
            mFLWalletService.cancel();
        }
    }

}
