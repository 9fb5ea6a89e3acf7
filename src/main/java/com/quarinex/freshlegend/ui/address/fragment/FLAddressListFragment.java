/*
 * Shows the logged-in user's receive addresses in a single unpaged recycler list loaded through
 * AddressPresenter, and handles the row actions that ReceiveAddressAdapter reports back. initView
 * must run before anything else: it registers with EventBus, creates the presenter and reads the
 * show type and store code that newInstance put into the arguments, and loadData, the adapter
 * factory and the event handlers all use those fields. Address-change and login events reload the
 * list, a cancelled login finishes the host activity, and onDestroy unregisters and cancels the
 * presenter. Picking a default address refreshes the list, while picking a location asks for
 * stores near it and closes the activity once a delivering store is found.
 */
package com.quarinex.freshlegend.ui.address.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.event.FLQzcChangedEvent;
import com.quarinex.freshlegend.model.FLAddressObjectBaseBean;
import com.quarinex.freshlegend.model.FLListBean;
import com.quarinex.freshlegend.model.FLNewAddressObjectBaseBean;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLAddressCommonRespCallBack;
import com.quarinex.freshlegend.model.callback.FLNewAddressCommonRespCallBack;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.address.model.FLReceiveAddressModel;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import usermanager.UserManager;

import ui.address.ReceiveAddressAdapter;

import event.AddressChangedEvent;

import service.AddressPresenter;

import recycler.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLAddressListFragment extends RecyclerCommonNoTitleFragment<FLReceiveAddressModel> implements ReceiveAddressAdapter.ReceiveAddressListener {
    public static final String SHOW_TYPE_KEY = "show_type";
    private AddressPresenter presenter;
    private int showType;
    private String storeCode;

    /**
     * The store code goes under the literal key "storecode", and initView reads it back with that
     * same literal, not with SHOW_TYPE_KEY.
     */
    public static FLAddressListFragment newInstance(int showType, String storeCode) {
        FLAddressListFragment fragment = new FLAddressListFragment();
        Bundle args = new Bundle();
        args.putInt(SHOW_TYPE_KEY, showType);
        args.putString("storecode", storeCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.register(this);
        presenter = new AddressPresenter();
        // A missing show type falls back to 1.
        showType = getArguments().getInt(SHOW_TYPE_KEY, 1);
        storeCode = getArguments().getString("storecode");
        // A non-empty store code forces show type 2 whatever was passed, so newInstance(1, "S01")
        // ends up with showType 2.
        if (!TextUtils.isEmpty(storeCode)) {
            showType = 2;
        }
        emptyView.setEmptyImageRes(R.mipmap.fl_icon_empty_address);
        emptyView.setEmptyText(getString(R.string.fl_empty_address));
    }

    @Override
    public void loadData(boolean isRefresh) {
        // When not logged in, this opens the login route and returns without appending anything,
        // so the list keeps its previous state; a later LoginEvent triggers the reload.
        if (!UserManager.getInstance().isLogin()) {
            Router.getInstance().openRoute(context, "login");
            return;
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        // storeId is sent only when a store code was given, so without one the request carries
        // just uid and skey.
        if (!TextUtils.isEmpty(storeCode)) {
            params.put("storeId", storeCode);
        }
        presenter.getAddressList(params, new FLNewAddressCommonRespCallBack<FLNewAddressObjectBaseBean<FLListBean<FLReceiveAddressModel>>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog appears only after the base class has finished its initial
                // load and only when this is not a refresh, so neither the first load nor a
                // refresh shows it.
                if (!initialLoad && !isRefresh) {
                    showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLNewAddressObjectBaseBean<FLListBean<FLReceiveAddressModel>> content, boolean isCache) {
                hideLoadingProgress();
                // A null body hides the progress but leaves the list as it is. A non-success body
                // is routed into onFail, so its message toast and the empty append happen in one
                // place.
                if (content != null) {
                    if (content.isSuccess()) {
                        if (content.getContent() != null) {
                            appendData(content.getContent().getResult());
                        } else {
                            appendData(null);
                        }
                    } else {
                        onFail(new KidException(content.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                // After the base handling, the progress is hidden, the message is shown, and null
                // is appended to end the load.
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                appendData(null);
            }
        });
    }

    @Override
    public boolean isLoadMoreEnable() {
        // The whole list arrives in one request, so paging stays off.
        return false;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public BaseRecyclerAdapter<FLReceiveAddressModel> getRecyclerAdapter() {
        // The adapter gets the current showType and this fragment as its listener, so row taps
        // come back to onDefaultChanged and onLocationChosen.
        return new ReceiveAddressAdapter(context, showType, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here stops later events and pending responses from reaching
        // a destroyed fragment.
        EventBus.unregister(this);
        if (presenter != null) {
            presenter.cancel();
        }
    }

    public void onEventMainThread(AddressChangedEvent event) {
        // The presenter check skips events delivered before initView has created it.
        if (event != null && presenter != null) {
            loadData(false);
        }
    }

    public void onEventMainThread(CancelLoginEvent event) {
        if (event != null) {
            getActivity().finish();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (event != null && presenter != null) {
            loadData(false);
        }
    }

    @Override
    public void onDefaultChanged(int addressId) {
        // addrtype is always "0", and the id is sent as a decimal string, so 42 becomes "42". On
        // success the server's errmsg is shown as a toast and refreshData reloads the list; on
        // failure only a toast appears and the list is kept.
        Map<String, String> params = new HashMap<>(4);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("addrtype", "0");
        params.put("addrid", addressId + "");
        presenter.setDefaultAddress(params, new FLAddressCommonRespCallBack<FLAddressObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLAddressObjectBaseBean<String> content, boolean isCache) {
                hideLoadingProgress();
                if (content != null) {
                    if (content.isSuccess()) {
                        ToastUtils.showToast(content.getErrmsg());
                        refreshData();
                    } else {
                        onFail(new KidException(content.getErrmsg()));
                    }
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

    @Override
    public void onLocationChosen(String lat, String lng, final String address) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        // onStart is overridden empty without calling super, so this lookup shows no progress.
        presenter.getNearStores(params, new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreInfo>>(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FLStoreListBaseBean<FLStoreInfo> content, boolean isCache) {
                // Only the first store in the result is checked. An empty, failed or null response
                // does nothing visible.
                if (content != null && content.isSuccess() && content.getData() != null && content.getData().size() > 0) {
                    if (content.getData().get(0).isDeliveryFlag()) {
                        StoreUtils.saveQzcStoreInfo(content.getData().get(0));
                        // The event carries this fragment's hashCode together with the chosen
                        // address text, and the activity closes right after the store is saved.
                        EventBus.post(new FLQzcChangedEvent(hashCode(), address));
                        getActivity().finish();
                    } else {
                        // The first store does not deliver to this location, so an out-of-range
                        // message is shown and the activity stays open.
                        ToastUtils.showToast("当前地址不在配送范围之内");
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });
    }
}
