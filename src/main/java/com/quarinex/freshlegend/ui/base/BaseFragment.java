package com.quarinex.freshlegend.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.dialog.LoadingDialog;

import mvp.BasePresenterContract;

/**
 * Base fragment. onCreateView inflates getLayoutId(); onViewCreated calls the view hooks
 * (initView and the other names subclasses use for it) and initListener(); onActivityCreated
 * calls initData(). onFirstVisible() runs once per view, the first time it is shown to the user
 * (ViewPager hint, not hidden). getPresenter() (optional) is attached in onCreate and detached
 * in onDestroy.
 */
public abstract class BaseFragment<P> extends BaseRootFragment implements PageInitializer, LoadingView, IBaseView {

    protected Context context;
    protected Context mContext;
    protected P presenter;
    protected P mPresenter;
    private LoadingDialog loadingDialog;
    private boolean firstVisibleDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = getPresenter();
        mPresenter = presenter;
        if (presenter instanceof BasePresenterContract) {
            ((BasePresenterContract) presenter).attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        rootView = layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView(savedInstanceState);
        initView();
        onCreateView(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        onInitData(savedInstanceState);
        initListener();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            onStateRestored(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isLazyLoad()) {
            initData();
        }
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
        if (isVisibleToUser && getView() != null && !isHidden()) {
            onVisibleToUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
        if (!hidden && getView() != null && getUserVisibleHint()) {
            onVisibleToUser();
            tryLoad();
        }
    }

    /** The page has become visible to the user again (tab switch or shown). */
    public void onVisibleToUser() {
    }

    /** Hook for pages whose presenter reports a finished refresh. */
    public void onRefreshDone() {
    }

    private void checkFirstVisible() {
        if (!firstVisibleDone && getView() != null && isAdded() && getUserVisibleHint() && !isHidden()) {
            firstVisibleDone = true;
            if (isLazyLoad()) {
                initData();
            }
            onFirstVisible();
        }
    }

    /**
     * True when initData() waits for the first visible moment instead of onActivityCreated.
     */
    boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    /** View setup without the saved state; runs right after initView(Bundle). */
    public void initView() {
    }

    /** The view state was restored from a saved instance (not called on a fresh start). */
    public void onStateRestored(Bundle savedInstanceState) {
    }

    /**
     * Loads the page if it has not loaded yet; run when the page is shown again after being
     * hidden. Pages that load lazily override it and guard against loading twice.
     */
    public void tryLoad() {
    }

    /** A request of this page has ended: runs when its loading progress is hidden. */
    public void onRequestEnd() {
    }

    public void onCreateView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    public void initListener() {
    }

    public void onFirstVisible() {
    }

    public P getPresenter() {
        return null;
    }

    @Override
    public int provideId() {
        return hashCode();
    }

    @Override
    public Context provideContext() {
        return getActivity() != null ? getActivity() : context;
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showFailMessage(String msg) {
        showMessage(msg);
    }

    public void showToast(String msg) {
        showMessage(msg);
    }

    public void hideLoading() {
        hideLoadingProgress();
    }

    /** Hook for a page's empty-state action; pages that have one override it. */
    public void onEmptyAction() {
    }

    @Override
    public void showLoadingProgress() {
        if (getActivity() instanceof LoadingView) {
            ((LoadingView) getActivity()).showLoadingProgress();
        } else if (loadingDialog == null && isAdded()) {
            loadingDialog = LoadingDialog.create(getString(R.string.base_loading));
            getChildFragmentManager().beginTransaction().add(loadingDialog, "base_loading").commitAllowingStateLoss();
        }
    }

    @Override
    public void hideLoadingProgress() {
        if (getActivity() instanceof LoadingView) {
            ((LoadingView) getActivity()).hideLoadingProgress();
        } else if (loadingDialog != null) {
            if (loadingDialog.getFragmentManager() != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }
        onRequestEnd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstVisibleDone = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenterContract) {
            ((BasePresenterContract) presenter).detachView();
        }
    }
}
