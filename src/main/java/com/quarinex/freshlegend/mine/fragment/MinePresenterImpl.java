package com.quarinex.freshlegend.mine.fragment;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.mine.model.MineModel;
import com.quarinex.freshlegend.ui.setting.event.FLLoginOutEvent;

import catalogmodel.CategoryState;
import mvp.BasePresenter;
import usermodel.UserInfo;

import java.util.List;

/**
 * Presenter of the mine tab over MineRepository: the CMS page (cached copy, then network), the
 * order counts of the logged-in user, and a refresh of the header and badges on login and logout.
 * A login state change seen while the page is not visible is applied when it shows again.
 */
public class MinePresenterImpl extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenter {

    private MineRepository repository = new MineRepository();
    private boolean userVisible = true;
    private boolean loginChanged;

    @Override
    public void attachView(MineContract.MineView view) {
        super.attachView(view);
        EventBus.register(this);
    }

    @Override
    public void detachView() {
        EventBus.unregister(this);
        repository.release();
        super.detachView();
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        if (userVisible && loginChanged) {
            onLoginChanged();
        }
    }

    @Override
    public void getCmsData() {
        repository.loadMine(new NetCallbacks.RequestCallback<MineModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MineModel model) {
                if (isViewAttached()) {
                    getView().setCmsModel(model);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().showError(e.getMessage());
                }
            }
        });
    }

    /**
     * Logged out: the badges are cleared (a null list resets every count to 0) and nothing is sent.
     */
    @Override
    public void getOrderNumber() {
        if (!isViewAttached()) {
            return;
        }
        if (!isLogin()) {
            getView().setOrderNumber(null);
            return;
        }
        repository.loadOrderNumbers(new NetCallbacks.RequestCallback<List<CategoryState>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CategoryState> categoryStates) {
                if (isViewAttached()) {
                    getView().setOrderNumber(categoryStates);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().setOrderNumberFail(e.getMessage());
                }
            }
        }, getView());
    }

    @Override
    public boolean isLogin() {
        return repository.isLogin();
    }

    public void onEventMainThread(LoginEvent event) {
        onLoginChanged();
    }

    public void onEventMainThread(FLLoginOutEvent event) {
        onLoginChanged();
    }

    /**
     * Redraws the header for the new login state, then fetches the fresh user info and the order
     * counts (or clears them after a logout).
     */
    private void onLoginChanged() {
        if (!isViewAttached() || !userVisible) {
            loginChanged = true;
            return;
        }
        loginChanged = false;
        getView().refreshAdapter();
        getOrderNumber();
        if (isLogin()) {
            repository.loadUserInfo(new NetCallbacks.RequestCallback<UserInfo>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    if (isViewAttached()) {
                        getView().setUserInfo(userInfo);
                    }
                }

                @Override
                public void onFail(KidException e) {
                    if (isViewAttached()) {
                        getView().showToast(e.getMessage());
                    }
                }
            }, true);
        }
    }
}
