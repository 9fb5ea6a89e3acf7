/*
 * Lets the user enter the return shipment for a refund, a courier company and a tracking number,
 * and submit them. initView reads the goods, store name, logo, refund id and amount from the
 * intent, and closes the page if the goods or the refund id are missing. loadData then preloads
 * the courier list without any feedback. The submit button becomes usable once a company has been
 * picked in the dialog and a tracking number has been typed or scanned. A successful save returns
 * RESULT_OK and closes the page, and login events from EventDispatcher close or reload it.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.EventDispatcher;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.R2;
import com.quarinex.freshlegend.order.order.ui.dialog.LogisticsCompanyDialog;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.order.refund.model.ASWLGSModel;
import com.quarinex.freshlegend.order.refund.model.ASWLGSRespponse;
import com.quarinex.freshlegend.order.refund.model.AfterSalesBaseResponseModel;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.order.refund.model.request.ASSaveWLRequest;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import app.aftersales.net.AfterSalesApi;

import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款时，填写物流信息页
 */
public class ASExpressActivity extends BaseActivity {


    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.tv_code_desc)
    TypeFaceTextView tvCodeDesc;
    @BindView(R2.id.tv_name_desc)
    TypeFaceTextView tvNameDesc;
    @BindView(R2.id.tv_name)
    TypeFaceTextView tvName;
    @BindView(R2.id.iv_store_logo)
    ImageView ivStoreLogo;
    @BindView(R2.id.gv)
    GoodsListView gv;
    @BindView(R2.id.et_express_code)
    TypeFaceEditText etExpressCode;
    @BindView(R2.id.tv_express_name)
    TypeFaceTextView tvExpressName;
    @BindView(R2.id.tv_submit)
    TextView tvSubmit;

    @BindView(R2.id.tv_refund_money)
    TypeFaceTextView tvRefundMoney;


    private Unbinder unbinder;
    /**
     * Network client for the courier list and the save call; it is created only after the intent
     * check passes, so it stays null when initView closes the page early, and onDestroy checks for
     * that.
     */
    private AfterSalesApi presenter;
    private List<ItemListBean> items = new ArrayList<>();
    /**
     * Courier list cache filled by loadExpressCompanies; while it is empty, tapping the company
     * row fetches the list with loading and error feedback.
     */
    private List<ASWLGSModel.LogisticsValue> companies = new ArrayList<>();

    /**
     * Set only from the dialog; its content is parsed as the company id, and its name is sent with
     * the request.
     */
    private ASWLGSModel.LogisticsValue selectedCompany;

    private String storeName;
    private String storeLogo;
    private long refundId;
    /**
     * Amount from the "money" extra, used only for display through formatFenToYuan; 0 when the
     * extra is missing.
     */
    private long money;

    /**
     * expressName and expressCode mirror the chosen company name and the text field, and both must
     * be non-empty for submit to be enabled.
     */
    private String expressName;
    private String expressCode;

    /**
     * Request code for the scanner screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_as_express;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        unbinder = ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers receive login
        // events while the page exists.
        EventDispatcher.register(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "\u9000\u6b3e\u7533\u8bf7");
        // The unchecked cast relies on the sender putting a List of ItemListBean under "data", as
        // ASDetailWithGoodsActivity does.
        items = (List<ItemListBean>) getIntent().getSerializableExtra("data");
        storeName = getIntent().getStringExtra("storeName");
        storeLogo = getIntent().getStringExtra("storeLogo");
        refundId = getIntent().getLongExtra("brefundId", 0);
        money = getIntent().getLongExtra("money", 0);

        // Without goods or a refund id there is nothing to submit, so the page closes before the
        // client and views are set up.
        if (items == null || items.size() == 0 || refundId == 0) {
            ToastUtils.showToast("\u53c2\u6570\u9519\u8bef");
            finish();
            return;
        }

        presenter = new AfterSalesApi();
        tvName.setText(storeName == null ? "" : storeName);
        // The currency sign is the first character, so span 0..1 draws it at 12dp and the rest at
        // 15dp; for a six-character string, index 0 gets 12dp and indices 1 to 5 get 15dp.
        String moneyStr = "\uffe5" + FreshLegendUtils.formatFenToYuan(money);
        SpannableString spannableString = new SpannableString(moneyStr);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 1, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvRefundMoney.setText(spannableString);
        gv.setEditable(true);
        gv.setDataList((ArrayList<ItemListBean>) items);
        // The store icon serves as both placeholder and error image, so a failed logo load still
        // shows an icon.
        Glide.with(context)
                .load(storeLogo)
                .placeholder(R.mipmap.fl_icon_order_store)
                .error(R.mipmap.fl_icon_order_store)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivStoreLogo);

        etExpressCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText after a scan, updates expressCode and
                // re-evaluates the submit button.
                expressCode = s.toString();
                updateSubmitState();
            }
        });
    }

    /**
     * Enables submit only when both the code and the name are non-empty, and swaps the background
     * to match.
     */
    private void updateSubmitState() {
        boolean enable = true;
        if (TextUtils.isEmpty(expressCode) || TextUtils.isEmpty(expressName)) {
            enable = false;
        }
        tvSubmit.setEnabled(enable);
        tvSubmit.setBackground(ContextCompat.getDrawable(context, enable ? R.drawable.bg_as_button_enable : R.drawable.bg_as_button_disable));
    }

    @Override
    public void loadData() {
        // The preload passes false, so there is no spinner, toast or dialog, and a failure leaves
        // the cache empty until the company row is tapped.
        loadExpressCompanies(false);
    }

    /**
     * show marks a user-driven fetch: a spinner at the start, a toast on failure and the dialog on
     * success.
     */
    private void loadExpressCompanies(final boolean show) {
        presenter.getLogisticsDict(null, new NetCallbacks.RequestCallback<ASWLGSRespponse>() {

            @Override
            public void onStart() {
                if (show) {
                    showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(ASWLGSRespponse body) {
                // Called even when no spinner was shown, as in the silent preload.
                hideLoadingProgress();
                if (body == null) {
                    onFail(new KidException("\u83b7\u53d6\u7269\u6d41\u516c\u53f8\u5931\u8d25"));
                    return;
                }
                // Only a successful response with a non-empty value list replaces the cache; a
                // null body and every other case go to onFail, the latter with the server message.
                if (body.success() && body.getContent() != null && body.getContent().getResult() != null && body.getContent().getResult().getValues() != null && body.getContent().getResult().getValues().size() > 0) {
                    companies.clear();
                    companies.addAll(body.getContent().getResult().getValues());
                    if (show) {
                        showCompanyDialog();
                    }
                } else {
                    onFail(new KidException(body.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                if (show) {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    private void showCompanyDialog() {

        // Selecting a company stores it and its name, shows the name and refreshes the submit
        // button.
        LogisticsCompanyDialog dialog = new LogisticsCompanyDialog(context, companies, "\u7269\u6d41\u516c\u53f8", new LogisticsCompanyDialog.LogisticsCompanySelectListener() {
            @Override
            public void onCompanySelected(ASWLGSModel.LogisticsValue company) {
                selectedCompany = company;
                expressName = selectedCompany.getName();
                tvExpressName.setText(expressName);
                updateSubmitState();
            }
        });
        dialog.show();
    }

    @OnClick({R2.id.tv_submit, R2.id.rl_express_name, R2.id.iv_wl_scan})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Repeats the checks behind the button state and also requires a company code, so a
            // company without one blocks submission silently.
            if (TextUtils.isEmpty(expressName) || TextUtils.isEmpty(expressCode) || (selectedCompany == null || TextUtils.isEmpty(selectedCompany.getCode()))) {
                return;
            }
            submitExpress();
        } else if (view.getId() == R.id.rl_express_name) {
            // Reuses the cached list when there is one; otherwise it fetches with feedback and
            // opens the dialog on success.
            if (companies.size() > 0) {
                showCompanyDialog();
            } else {
                loadExpressCompanies(true);
            }

        } else if (view.getId() == R.id.iv_wl_scan) {
            // The scanned code comes back through onActivityResult under REQUEST_CODE_SCAN.
            Router.getInstance().build("nrscanlogisticscode").navigate(ASExpressActivity.this, REQUEST_CODE_SCAN);
        }
    }

    private void submitExpress() {

        ASSaveWLRequest request = new ASSaveWLRequest();
        request.setBrefundId(refundId);
        request.setExpressCompanyId(Long.valueOf(selectedCompany.getContent()));
        request.setExpressCompanyName(selectedCompany.getName());
        request.setExpressId(expressCode);

        // The request travels as a JSON string under "params", together with the current user's
        // uid and skey.
        Map<String, String> map = new HashMap<>();
        map.put("params", JSON.toJSONString(request));
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());

        presenter.uploadExpressId(map, new NetCallbacks.RequestCallback<AfterSalesBaseResponseModel>() {

            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(AfterSalesBaseResponseModel model) {
                hideLoadingProgress();
                // Success reports RESULT_OK to the caller, which opened this page with its own
                // request code, then closes.
                if (model != null && model.success()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Failures, including a null body, reach the user as a toast through onFail.
                    onFail(new KidException(model == null ? "\u4fdd\u5b58\u7269\u6d41\u5355\u53f7\u5931\u8d25" : model.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is applied; setText fires the text watcher, which recomputes the
        // submit state, and the cursor is moved to the end of the code.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            expressCode = data.getStringExtra("expressCode");
            etExpressCode.setText(expressCode);
            etExpressCode.requestFocus();
            etExpressCode.setSelection(etExpressCode.getText().toString().length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventDispatcher.unregister(ASExpressActivity.this);
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * A cancelled login closes the page.
     */
    public void onEventMainThread(CancelLoginEvent cancelLoginEvent) {
        finish();
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // After a login the courier list is preloaded again, unless the event is null or no
        // basePresenter is set.
        if (loginEvent == null || basePresenter == null) {
            return;
        }
        loadData();
    }


}
