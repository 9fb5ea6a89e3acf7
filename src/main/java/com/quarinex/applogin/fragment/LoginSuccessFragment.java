/*
 * Shows a list of items after login, filled by a LoginDataLoader request that carries the lng and
 * lat arguments. The list base class asks the service from createService for page data, and that
 * starts the loader. The loader answers through onLoginResult or getLoginFailResult, and each of
 * these rebuilds the whole adapter. Item clicks from LoginSuccessAdapter open a banner page or a
 * group-talk link, each followed by an analytics report, or copy a WeChat account to the
 * clipboard.
 */
package com.quarinex.applogin.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quarinex.applogin.R;
import com.quarinex.applogin.model.DefaultOrderModel;
import com.quarinex.applogin.model.LoginModelBundle;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemListFragment;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageCallback;
import com.quarinex.component.base.PageService;
import com.quarinex.component.router.RouterUrlBuilder;

import app.login.view.LoginSuccessAdapter;
import app.core.Internal;
import app.login.LoginDataLoader;
import app.login.LoginResultListener;
import util.AnalyticsUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginSuccessFragment extends ItemListFragment<ItemPlaceHolder> implements LoginSuccessAdapter.ClickListener,
        LoginResultListener {

    /**
     * Coordinates read as strings from the arguments; both stay null when no arguments were given
     * and are passed to the loader as they are.
     */
    private String longitude;
    private String latitude;

    private LoginDataLoader presenter;

    public static LoginSuccessFragment newInstance(Bundle extras) {
        LoginSuccessFragment f = new LoginSuccessFragment();
        if (extras != null) {
            f.setArguments(extras);
        }
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            longitude = getArguments().getString("lng");
            latitude = getArguments().getString("lat");
        }
        presenter = new LoginDataLoader(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.reportPage("210004", "005", "10038", null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setBackgroundColor(ContextCompat.getColor(getRecyclerView().getContext(), R.color.white));
    }

    @Override
    protected ItemAdapter<ItemPlaceHolder> createAdapter() {
        return new LoginSuccessAdapter(this);
    }

    @Override
    protected PageService<ItemPlaceHolder> createService() {
        return new PageService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int page, int pageCount, PageCallback<ItemPlaceHolder> callback) {
                if (presenter != null) {
                    presenter.load(longitude, latitude);
                }
            }
        };
    }

    @Override
    public void onLoginResult(LoginModelBundle loginModelBundle) {
        ItemAdapter<ItemPlaceHolder> adapter = getAdapter();
        // A null bundle leaves the current list as it is.
        if (adapter != null && loginModelBundle != null) {
            // Clearing first makes each result replace the whole list rather than append to it.
            adapter.clear();
            List<ItemPlaceHolder> list = new ArrayList<>();
            // DefaultOrderModel is always the first item; the other two are added only when their
            // data is present.
            list.add(new DefaultOrderModel());
            // The consultant item needs its own model plus a banner model with isWxswitch true.
            // Example: a consultant model and a banner model with wxswitch false and a banner set
            // give two items, DefaultOrderModel and then the banner model.
            if (loginModelBundle.getLoginConsultantInfoModel() != null && loginModelBundle.getLoginSuccessBannerModel() != null && loginModelBundle.getLoginSuccessBannerModel().isWxswitch()) {
                list.add(loginModelBundle.getLoginConsultantInfoModel());
            }
            if (loginModelBundle.getLoginSuccessBannerModel() != null && loginModelBundle.getLoginSuccessBannerModel().getBanner() != null) {
                list.add(loginModelBundle.getLoginSuccessBannerModel());
            }
            adapter.addItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getLoginFailResult() {
        // On failure the list falls back to the single DefaultOrderModel item.
        ItemAdapter<ItemPlaceHolder> adapter = getAdapter();
        if (adapter == null)
            return;
        adapter.clear();
        adapter.addItem(new DefaultOrderModel());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onBannerClick(String url) {
        RouterUrlBuilder builder = new RouterUrlBuilder();
        // A null or empty url falls back to a fixed page address.
        if (TextUtils.isEmpty(url)) {
            builder.setUrl("https://w.shop.example/active/new-client.html?activeId=7208");
        } else {
            builder.setUrl(url);
        }
        // The page opens through the app router under the kwh5 route with the built url.
        Internal.getInstance().getRouter().open(getActivity(), "kwh5", builder.build());
        AnalyticsUtil.reportClick("210004", "005", "10038", null, "200104", null);
    }

    @Override
    public void onGroupTalkClick(String businessKey, String productName) {
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl("https://api.app.example?cmd=imgroup&businesskey=" + businessKey);
        // The link is not opened directly; it is handed to the app interceptor with this fragment
        // as the source.
        Internal.getInstance().getInterceptor().intercept(this, builder.getUrl(), null, null);
        // The extra analytics field joins the two values with an underscore, so A1 and Math give
        // A1_Math.
        AnalyticsUtil.reportClick("210004", "005", "10038", null, "200103", businessKey + "_" + productName);
    }

    @Override
    public void onWechatCopy(String num) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The account number serves as both the clip label and its text.
        ClipData clipData = ClipData.newPlainText(num, num);
        cm.setPrimaryClip(clipData);
        ToastUtil.show(getActivity(), getString(R.string.copy_wechat_account_success));
    }
}
